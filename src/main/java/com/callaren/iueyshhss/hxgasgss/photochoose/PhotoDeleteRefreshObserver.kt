/*
 * On "delete_iamge" it sets "isrefresh" to true but keeps the activity open, restoring the normal
 * title bar and redrawing the list.
 */
package com.callaren.iueyshhss.hxgasgss.photochoose

import androidx.lifecycle.Observer
import app.util.telemetry.PrefsUtil
import com.callaren.iueyshhss.hxgasgss.photochoose.PhotoDeleteCallback.DeleteAction

/**
 * 删除刷新监听
 */
class PhotoDeleteRefreshObserver<T>(private val deleteAction: DeleteAction) : Observer<String> {
    override fun onChanged(value: String) {
        if (value == "delete_iamge") {
            PrefsUtil.put("isrefresh", true)
            PhotoDetailActivity.showNormalTitleBarOf(deleteAction.activity)
            // Redraws every row, since this observer receives no removed position.
            deleteAction.activity.adapter.notifyDataSetChanged()
        }
    }
}
