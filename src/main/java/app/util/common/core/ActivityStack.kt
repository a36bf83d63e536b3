/*
 * Tracks activities through lifecycle callbacks: each is added when created and removed when
 * destroyed, so the list holds the activities not yet destroyed. getInstance returns the object
 * itself for Java callers.
 */
package app.util.common.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** The app's open activities (registered by App), so that the app can be left as a whole. */
object ActivityStack : Application.ActivityLifecycleCallbacks {
    private val activities = mutableListOf<Activity>()

    @JvmStatic
    fun getInstance() = this

    /** Finishes every open activity. */
    fun exitApp() = activities.toList().forEach { it.finish() }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
