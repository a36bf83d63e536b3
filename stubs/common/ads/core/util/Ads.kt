// Stand-in for the ad SDK's helpers (an ad service is not rebuilt here): the ad slot stays empty,
// and ctn runs its block at once.
package common.ads.core.util

import android.app.Activity
import android.view.View

fun Activity.showAd(container: View) {
    container.visibility = View.GONE
}

fun Activity.ctn(block: () -> Unit) = block()
