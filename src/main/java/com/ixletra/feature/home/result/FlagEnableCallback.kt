package com.ixletra.feature.home.result

import u30f0u30bbu30bbu30f0u30b1u30c0u30bbu30bbu30bb.u30b1u30b1u30bbu30c0u30b1u30bbu30bbu30bb.u30f0u30f0u30bbu30bbu30f0u30bbu30f0u30bbu30f0.u30f0u30f0u30bbu30bbu30f0u30bbu30f0u30bbu30f0.u30f0u30b1u30bbu30b1u30b1u30f0u30b1u30c0u30b1
import u30f0u30bbu30bbu30f0u30b1u30c0u30bbu30bbu30bb.u30b1u30bbu30b1u30f0u30f0u30b1u30f0u30c0.u30f0u30f0u30bbu30bbu30f0u30bbu30f0u30bbu30f0.u30f0u30f0u30bbu30bbu30f0u30bbu30f0u30bbu30f0.u30b1u30b1u30f0u30b1u30c0u30bbu30f0_2

class FlagEnableCallback(val activity: ScanResultActivity) : 
    u30b1u30b1u30f0u30b1u30c0u30bbu30f0_2.u30f0u30f0u30bbu30bbu30f0u30bbu30f0u30bbu30f0 {

    /**
     * Sets isEdited inside the block given to ケダケヰダケ, so a later finish in mode 0, 1 or 9 returns
     * 1009 instead of 999.
     */
    override fun ヰヰセセヰセヰセヰ() {
        u30f0u30b1u30bbu30b1u30b1u30f0u30b1u30c0u30b1.ケダケヰダケ(activity) {
            activity.isEdited = true
        }
    }
}
