package lib.data.local.store.diary

import java.io.Serializable

/** One diary: the day it is written for ([year, month, day]) and its text; id 0 until it is stored. */
class Diary(var id: Long = 0, var date: IntArray? = null, var content: String = "") : Serializable
