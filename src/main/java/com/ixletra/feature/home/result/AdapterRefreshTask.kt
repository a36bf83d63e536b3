package com.ixletra.feature.home.result

class AdapterRefreshTask(val callback: PhotoCompressCallback) : 
    Runnable {

    override fun run() {
        // Same five-hop walk as AdapterUpdateTask; throws if editedPhoto is null.
        callback.action.getOutter().apply {
            getOutter().apply {
                getOutter().apply {
                    getOutter().apply {
                        getOutter().apply {
                            adapter.list = editedPhoto!!.paths
                        }
                    }
                }
            }
        }
    }
}
