package com.ixletra.feature.home.result

/** The scan camera's capture round: the file saved under each capture key since the screen was set up. */
object CameraManager {
    val saved = HashMap<String, String>()

    /** Starts a new round: the camera screen listens for fresh captures. */
    fun setListener() = saved.clear()
}
