/*
 * Forwards file deletes and updates, with their tag, to CameraViewModel's deleteFile and
 * updateFile. It exposes CameraViewModel's displayText as read-only LiveData under two names.
 */
package com.tellara.vvdrere.caridentify

import androidx.lifecycle.LiveData
import app.data.local.entity.PhotoDaoBean
import com.tellara.vvdrere.vdsysfsf.CameraViewModel

/** The view model of the files list and the photo detail screen. */
class PhotoViewModel : CameraViewModel() {
    fun deleteFold(item: PhotoDaoBean, tag: String) = deleteFile(item, tag)
    fun updateFold(item: PhotoDaoBean, tag: String) = updateFile(item, tag)

    /** The tag of the last finished store call (displayText). */
    val result: LiveData<String> get() = displayText
    fun resultLiveData(): LiveData<String> = displayText
}
