/*
 * Every save reads the whole list, changes one entry and writes the whole list back with apply.
 * When nothing is stored yet, queryAll parses "[]" and returns an empty list.
 */
package lib.data.local.store.diary

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lf.scan.fengyue.app.App

/** The diaries, kept on the device as one JSON list in the app's preferences. */
object DiaryStorage {
    private const val KEY = "diaries"

    private val prefs get() = App.instance.getSharedPreferences("diary", Context.MODE_PRIVATE)

    @JvmStatic
    fun queryAll(): List<Diary> =
        Gson().fromJson(prefs.getString(KEY, null) ?: "[]", object : TypeToken<List<Diary>>() {}.type)

    /** Replaces the stored diary with the same id, or adds [diary] under the next id when it is new. */
    @JvmStatic
    fun save(diary: Diary) {
        val all = queryAll().toMutableList()
        val index = all.indexOfFirst { it.id == diary.id }
        // A diary whose id is not found is renumbered. With stored ids 1 and 3, a new diary with
        // id 0 becomes 4. With nothing stored it becomes 0 + 1 = 1.
        if (index >= 0) all[index] = diary else all.add(diary.apply { id = (all.maxOfOrNull { it.id } ?: 0) + 1 })
        prefs.edit().putString(KEY, Gson().toJson(all)).apply()
    }
}
