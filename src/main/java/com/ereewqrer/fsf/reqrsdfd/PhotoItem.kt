package com.ereewqrer.fsf.reqrsdfd

/** One image of the photo detail's batch list and whether it is chosen. */
class PhotoItem {
    var path: String? = null
    var choose: Boolean? = false
    var showChoose: Boolean? = false
    val isChoose: Boolean
        get() = choose == true
}
