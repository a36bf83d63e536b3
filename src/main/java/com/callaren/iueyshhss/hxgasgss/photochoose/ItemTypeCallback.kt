package com.callaren.iueyshhss.hxgasgss.photochoose

/** Told how many images are chosen whenever that changes. */
interface ItemTypeCallback {
    fun getItemcount(number: Int)
}
