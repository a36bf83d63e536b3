package com.ixletra.feature.home.result

import com.rwertet.fbvdsgr.bsgghdddd.Photo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The scan camera's extras, content types and capture keys. */
const val KEY_IS_AGAIN = "isagin"

/** The request that opens the scan result for a new scan (answered 999 / 1009 with the photos by 完成). */
const val RESULT_REQUEST = 1000

/** Content types (the "contentType" extra): 1 card scan and 10 business licence take the figure icon, 0 documents the comic one. */
const val CONTENT_TYPE_COMIC = 0
const val CONTENT_TYPE_FIGURE = 1
const val CONTENT_TYPE_FIGURE_ALTERNATE = 10

/** The mode label when more than one image may be picked. */
const val MULTI_SELECT_MODE_TEXT = "多张模式"

/** Capture keys: the whole page, or a card's face. */
const val FULL_PHOTO_KEY = "full_photo"
const val CARD_PHOTO_KEY = "card_photo"

/** The Photo that the picker and the camera hand on: the images, the content type, named by the time. */
fun newPhoto(paths: List<String>, contentType: Int): Photo = System.currentTimeMillis().let {
    Photo(paths, contentType, SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date(it)), time = it)
}
