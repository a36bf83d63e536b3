/*
 * Observes a string event: only on "delete_iamge" it stores "isrefresh" as true and then finishes
 * the DeleteAction's activity, ignoring any other value.
 */
package com.callaren.iueyshhss.hxgasgss.photochoose

import androidx.lifecycle.Observer
import app.util.telemetry.PrefsUtil
import com.callaren.iueyshhss.hxgasgss.photochoose.PhotoDeleteCallback.DeleteAction

/**
 * 删除一张时，单张删除监听
 */
class PhotoDeleteFinishObserver<T>(private val deleteAction: DeleteAction) : Observer<String> {
    override fun onChanged(value: String) {
        if (value == "delete_iamge") {
            PrefsUtil.put("isrefresh", true)
            deleteAction.activity.finish()
        }
    }
}
