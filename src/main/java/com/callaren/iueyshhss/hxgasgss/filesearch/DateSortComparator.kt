/*
 * Sorts items in ascending order of the date that ExifUtil.parseDate reads from them.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import app.data.local.entity.PhotoDaoBean as FileItem
import common.image.lib.core.ExifUtil

// Orders file items by their parsed date.
class DateSortComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        // Each compared element must be a FileItem, or the cast throws.
        return compareValues(ExifUtil.parseDate((lhs as FileItem).date), ExifUtil.parseDate((rhs as FileItem).date))
    }
}
