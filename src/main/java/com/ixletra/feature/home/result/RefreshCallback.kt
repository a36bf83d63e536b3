package com.ixletra.feature.home.result

import u30f0u30bbu30bbu30f0u30b1u30c0u30bbu30bbu30bb.u30b1u30b1u30bbu30c0u30b1u30bbu30bbu30bb.u30f0u30f0u30bbu30bbu30f0u30bbu30f0u30bbu30f0.u30f0u30f0u30bbu30bbu30f0u30bbu30f0u30bbu30f0.u30f0u30b1u30bbu30b1u30b1u30f0u30b1u30c0u30b1
import u30f0u30bbu30bbu30f0u30b1u30c0u30bbu30bbu30bb.u30b1u30bbu30b1u30f0u30f0u30b1u30f0u30c0.u30f0u30f0u30bbu30bbu30f0u30bbu30f0u30bbu30f0.u30f0u30f0u30bbu30bbu30f0u30bbu30f0u30bbu30f0.u30b1u30b1u30f0u30b1u30c0u30bbu30f0_2

class RefreshCallback(val activity: ScanResultActivity) : 
    u30b1u30b1u30f0u30b1u30c0u30bbu30f0_2.u30f0u30f0u30bbu30bbu30f0u30bbu30f0u30bbu30f0 {

    override fun ヰヰセセヰセヰセヰ() {
        u30f0u30b1u30bbu30b1u30b1u30f0u30b1u30c0u30b1.ケダケヰダケ(activity) {
            // editedPhoto gets a new list copied from the selected, else original, paths, so later
            // changes to it leave the source list unchanged.
            if (activity.selectedPhoto != null) {
                ArrayList<String>().apply {
                    // Throws if the chosen photo's paths or editedPhoto is null.
                    addAll(activity.selectedPhoto!!.paths!!)
                    activity.editedPhoto!!.paths = this
                }
            } else {
                ArrayList<String>().apply {
                    addAll(activity.originalPhoto!!.paths!!)
                    activity.editedPhoto!!.paths = this
                }
            }
            // The adapter and title are updated after the copy so both show the new paths.
            activity.adapter.ヰセダヰ(activity.editedPhoto!!.paths)
            activity.updateTitle()
        }
    }
}
