package com.callaren.iueyshhss.hxgasgss.photochoose

import android.app.Activity
import android.content.Intent

/** Builds an intent for another screen and starts it for a result. */
class Router private constructor(private val activity: Activity) {
    private val intent = Intent()
    private var requestCode = -1

    fun to(target: Class<*>) = apply { intent.setClass(activity, target) }
    fun putInt(key: String, value: Int) = apply { intent.putExtra(key, value) }
    fun putString(key: String, value: String) = apply { intent.putExtra(key, value) }
    fun requestCode(code: Int) = apply { requestCode = code }
    fun launch() = activity.startActivityForResult(intent, requestCode)

    companion object {
        fun newIntent(activity: Activity) = Router(activity)
    }
}
