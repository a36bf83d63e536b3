/*
 * Orders FileItems by the key toSortKey derives from each path, not the raw path.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import app.data.local.entity.PhotoDaoBean as FileItem
import app.util.base.common.toSortKey

class ItemPathKeyComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(toSortKey((o1 as FileItem).path), toSortKey((o2 as FileItem).path))
    }
}
