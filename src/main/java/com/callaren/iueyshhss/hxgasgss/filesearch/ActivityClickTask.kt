package com.callaren.iueyshhss.hxgasgss.filesearch

/** The back-level button's action: the list goes one level up. */
class ActivityClickTask(private val listener: ActivityClickListener) : () -> Unit {
    override fun invoke() = listener.fragment.backLevel()
}
