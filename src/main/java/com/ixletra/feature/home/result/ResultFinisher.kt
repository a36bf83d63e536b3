package com.ixletra.feature.home.result

import u30f0u30bbu30bbu30f0u30b1u30c0u30bbu30bbu30bb.u30b1u30b1u30bbu30c0u30b1u30bbu30bbu30bb.u30f0u30f0u30bbu30bbu30f0u30bbu30f0u30bbu30f0.u30f0u30f0u30bbu30bbu30f0u30bbu30f0u30bbu30f0.u30f0u30b1u30bbu30b1u30b1u30f0u30b1u30c0u30b1
import u30f0u30bbu30bbu30f0u30b1u30c0u30bbu30bbu30bb.u30b1u30bbu30b1u30f0u30f0u30b1u30f0u30c0.u30f0u30f0u30bbu30bbu30f0u30bbu30f0u30bbu30f0.u30f0u30f0u30bbu30bbu30f0u30bbu30f0u30bbu30f0.u30b1u30b1u30f0u30b1u30c0u30bbu30f0_2

/**
 * Hands the activity and a ResultFinishTask for this finisher to ケダケヰダケ; the task reads the
 * activity back through this finisher.
 */
class ResultFinisher(val activity: ScanResultActivity) : 
    u30b1u30b1u30f0u30b1u30c0u30bbu30f0_2.u30f0u30f0u30bbu30bbu30f0u30bbu30f0u30bbu30f0 {

    override fun ヰヰセセヰセヰセヰ() {
        u30f0u30b1u30bbu30b1u30b1u30f0u30b1u30c0u30b1.ケダケヰダケ(activity, ResultFinishTask(this))
    }
}
