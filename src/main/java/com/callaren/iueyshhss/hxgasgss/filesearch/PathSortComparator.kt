package com.callaren.iueyshhss.hxgasgss.filesearch

import app.data.local.entity.PhotoDaoBean as FileItem

// Orders file items by their path.
class PathSortComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        // Elements must be FileItem or the cast throws; null paths sort first.
        return compareValues((lhs as FileItem).path, (rhs as FileItem).path)
    }
}
