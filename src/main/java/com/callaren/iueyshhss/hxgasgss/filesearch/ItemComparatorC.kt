package com.callaren.iueyshhss.hxgasgss.filesearch

import app.data.local.entity.PhotoDaoBean as FileItem

/**
 * Same order as ItemNameComparator: by name, with null names first.
 */
class ItemComparatorC<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as FileItem).name, (b as FileItem).name)
    }
}
