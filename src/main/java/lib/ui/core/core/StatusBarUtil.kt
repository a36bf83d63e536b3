/*
 * Does two jobs. It adds the status bar height to a view's top padding, looking the height up from
 * the platform dimen resource. It also switches the window to draw under a transparent status bar.
 * Every other name here calls one of these two.
 */
package lib.ui.core.core

import android.app.Activity
import android.graphics.Color
import android.view.View

/** Keeps a screen's top bar below the status bar (one helper under the names its callers use). */
object StatusBarUtil {
    /** Pads [view] by the status bar's height, so its content starts below the bar. */
    @JvmStatic
    fun fitStatusBar(activity: Activity?, view: View) {
        val id = view.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource is missing, and the top padding then stays as
        // it was.
        val height = if (id > 0) view.resources.getDimensionPixelSize(id) else 0
        // This adds to the current top padding instead of setting it. With 8 px padding and a 24
        // px bar, the first call gives 32 px and a second call on the same view gives 56 px, so
        // call it once per view.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun bind(activity: Activity?, view: View) = fitStatusBar(activity, view)

    @JvmStatic
    fun setup(activity: Activity?, view: View) = fitStatusBar(activity, view)

    @JvmStatic
    fun bindTopLayout(activity: Activity?, view: View) = fitStatusBar(activity, view)

    @JvmStatic
    fun applyTopPadding(activity: Activity?, view: View) = fitStatusBar(activity, view)

    /** Lays the content under a transparent status bar; [darkText] gives the bar dark icons. */
    @JvmStatic
    fun setStatusBarMode(activity: Activity, darkText: Boolean) {
        activity.window.statusBarColor = Color.TRANSPARENT
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The whole flag set is assigned at once, so any other system UI flags set earlier on the
        // decor view are cleared.
        activity.window.decorView.systemUiVisibility =
            if (darkText) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags
    }

    @JvmStatic
    fun setFullScreen(activity: Activity, darkText: Boolean) = setStatusBarMode(activity, darkText)
}
