/*
 * Observes a string event: only "delete_all" sets the "isrefresh" preference to true and finishes
 * the activity held by the DeleteAction, ignoring other values.
 */
package com.callaren.iueyshhss.hxgasgss.photochoose

import androidx.lifecycle.Observer
import app.util.telemetry.PrefsUtil
import com.callaren.iueyshhss.hxgasgss.photochoose.PhotoDeleteCallback.DeleteAction

class PhotoDeleteAllObserver<T>(private val deleteAction: DeleteAction) : Observer<String> {
    override fun onChanged(value: String) {
        if (value == "delete_all") {
            PrefsUtil.put("isrefresh", true)
            deleteAction.activity.finish()
        }
    }
}
