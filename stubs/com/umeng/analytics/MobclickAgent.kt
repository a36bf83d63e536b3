// Stand-in for Umeng's analytics SDK (com.umeng.umsdk:common is not served on Maven Central; an
// analytics service is not rebuilt here): events are only logged.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        // Only logged here, while Umeng's SDK sends the event for analytics.
        Log.d("MobclickAgent", eventId)
    }
}
