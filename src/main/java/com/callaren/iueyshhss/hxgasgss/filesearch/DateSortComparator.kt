package com.callaren.iueyshhss.hxgasgss.filesearch

import core.data.model.bean.FileItem
import core.util.image.exif.ExifUtil

// Orders file items by their parsed date.
class DateSortComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        // Every comparison reparses both dates; elements must be FileItem or the cast throws.
        return compareValues(ExifUtil.parseDate((lhs as FileItem).date), ExifUtil.parseDate((rhs as FileItem).date))
    }
}
