/*
 * Orders PhotoDaoBean items ascending by time; compareValues puts null times first.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import app.data.local.entity.PhotoDaoBean as FileItem

class ItemTimeComparator<T> : Comparator<T> {
    override fun compare(a: T?, b: T?): Int = compareValues((a as FileItem).time, (b as FileItem).time)
}
