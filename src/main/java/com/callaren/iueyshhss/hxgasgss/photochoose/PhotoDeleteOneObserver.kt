/*
 * Reacts only to the "delete_iamge" value, the same key the finish and refresh observers match, by
 * setting "isrefresh" to true and finishing the activity.
 */
package com.callaren.iueyshhss.hxgasgss.photochoose

import androidx.lifecycle.Observer
import app.util.telemetry.PrefsUtil
import com.callaren.iueyshhss.hxgasgss.photochoose.PhotoDeleteCallback.DeleteAction

/**
 * 删除一张时，单张删除监听
 */
class PhotoDeleteOneObserver<T>(private val deleteAction : DeleteAction) : Observer<String> {
    override fun onChanged(value: String) {
        if (value == "delete_iamge") {
            PrefsUtil.put("isrefresh", true)
            deleteAction.activity.finish()
        }
    }
}
