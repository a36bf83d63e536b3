/*
 * Orders PhotoDaoBean items ascending by order; compareValues puts null values first.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import app.data.local.entity.PhotoDaoBean as FileItem

class ItemOrderComparator<T> : Comparator<T> {
    override fun compare(a: T?, b: T?): Int = compareValues((a as FileItem).order, (b as FileItem).order)
}
