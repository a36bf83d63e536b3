/*
 * Runnable that copies the action's shared counter into the activity's current page, and ends the
 * loading step at the last photo.
 */
package com.ixletra.feature.home.result

class AdapterUpdateTask(val callback: PhotoCompressCallback) : 
    Runnable {

    override fun run() {
        // The callback's action leads to the activity.
        callback.action.getOutter().apply {
            currentIndex = this@AdapterUpdateTask.callback.action.index.element
            this@AdapterUpdateTask.callback.index.apply {
                // For example, with 3 paths only index 2 dismisses the dialog and shows the
                // selected photos.
                if (this == this@AdapterUpdateTask.callback.action.photo.paths!!.size - 1) {
                    loadingDialog?.dismiss()
                    adapter.list = selectedPhoto!!.paths
                }
            }
        }
    }
}
