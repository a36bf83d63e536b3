/*
 * Starts the diary editor with the diary as a Serializable extra. It keeps the caller's listener
 * in a static field that the editor reads on save.
 */
package com.selralix.ui.home.adapter

import android.app.Activity
import android.content.Intent
import lib.data.local.store.diary.Diary
import lib.data.local.store.diary.DiaryChangeListener

/** Opens the diary editor on [Diary]; the editor tells [listener] when it saves. */
object DiaryActivityLauncher {
    const val EXTRA_DIARY = "diary"

    var listener: DiaryChangeListener? = null
        private set

    @JvmStatic
    fun start(activity: Activity, diary: Diary, listener: DiaryChangeListener) {
        // Each start replaces the previous listener.
        this.listener = listener
        activity.startActivity(Intent(activity, DiaryEditActivity::class.java).putExtra(EXTRA_DIARY, diary))
    }
}
