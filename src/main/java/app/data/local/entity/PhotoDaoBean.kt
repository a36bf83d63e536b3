/*
 * Plain holder for one row of CameraRepository's photo table. Each alias below reads and writes
 * the same backing field, so setting title changes name and setting json changes children.
 */
package app.data.local.entity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One saved document: its images are a JSON array of paths, its nested documents (children) a
 * JSON array of PhotoDaoBean.
 */
class PhotoDaoBean {
    var id: Int = 0
    var name: String? = null
    var type: Int = 0
    var cardType: String = ""
    var createTime: Long = 0
    var status: Int = 0
    var images: String? = null
    var children: String? = null
    /**
     * CameraRepository stores no column for this flag, so it lives only on this object.
     */
    var isSelected: Boolean = false

    // the same values under the names that the files list and the photo detail use
    var content: String? get() = images; set(value) { images = value }
    var imagesJson: String? get() = images; set(value) { images = value }
    var childrenJson: String? get() = children; set(value) { children = value }
    var childJson: String? get() = children; set(value) { children = value }
    var json: String? get() = children; set(value) { children = value }
    var isChecked: Boolean get() = isSelected; set(value) { isSelected = value }
    /**
     * Status 1 is the only locked value; isHidden gives the same answer.
     */
    val isLocked: Boolean get() = status == 1
    val isHidden: Boolean get() = isLocked
    /**
     * False for null, for empty text and for the text "[]"; any other text, even blank, counts as
     * having children.
     */
    val hasChildren: Boolean get() = !children.isNullOrEmpty() && children != "[]"
    var title: String? get() = name; set(value) { name = value }
    val path: String get() = cardType
    val time: Long? get() = createTime
    val order: Int get() = id
    /**
     * Reads createTime as milliseconds since the epoch and formats it in the device's time zone
     * and locale; 0 gives the epoch instant.
     */
    val date: String get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(createTime))
}
