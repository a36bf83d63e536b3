package com.recognize.viewmodel.caridentify

import app.data.local.entity.PhotoDaoBean
import com.tellara.vvdrere.vdsysfsf.CameraViewModel

/** The view model of the scan result screen. */
class RecognitionViewModel : CameraViewModel() {
    /** Stores the record; the tag arrives on displayText when it is saved. */
    fun saveRecord(record: PhotoDaoBean, tag: String) = recognizePhoto(record, tag)
}
