/*
 * Small view helpers; for example, toSortKey("/a/Photo.JPG") gives "photo.jpg", and null gives
 * null.
 */
package app.util.base.common

import android.widget.ImageView

/** The key that paths sort by: the file name, case-insensitive. */
fun toSortKey(path: String?): String? = path?.substringAfterLast('/')?.lowercase()

/** Returns a toggled icon to its resting state. */
fun resetView(view: ImageView) {
    view.isSelected = false
}
