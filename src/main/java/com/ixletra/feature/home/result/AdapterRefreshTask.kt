/*
 * Runnable that points the activity's adapter at the edited photo's current path list.
 */
package com.ixletra.feature.home.result

class AdapterRefreshTask(val callback: PhotoCompressCallback) : 
    Runnable {

    override fun run() {
        // Throws if editedPhoto is null.
        callback.action.getOutter().apply {
            adapter.list = editedPhoto!!.paths
        }
    }
}
