/*
 * Compares by name with nulls first; any element not a FileItem makes the cast throw.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import app.data.local.entity.PhotoDaoBean as FileItem

class ItemNameComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as FileItem).name, (o2 as FileItem).name)
    }
}
