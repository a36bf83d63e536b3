package app.ext.common.core

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import common.ads.core.util.showAd
import common.util.lib.core.ClickUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** Starts [block] on the main thread. */
fun Activity.launch(block: suspend CoroutineScope.() -> Unit): Job = MainScope().launch(block = block)

/** Single-click binding (ClickUtil's 500 ms rule) that hands the view to [block]. */
fun View.onClick(block: (View) -> Unit) = ClickUtil.bind(this) { block(this) }

/** The screen's ad slot (the ad stand-in: it stays empty). */
fun Activity.setup(container: FrameLayout) = showAd(container)
