/*
 * Carries one document's pages and attributes between screens as a Parcelable. All the page-list
 * names read and write one mutable list, so a change made through one name is seen through all of
 * them.
 */
package com.rwertet.fbvdsgr.bsgghdddd

import android.os.Parcel
import android.os.Parcelable

/**
 * The images of one document as they travel between screens (the "photos" extra), under the member
 * names that its callers use: list, paths and images are one list; name is path; num the image count.
 */
class Photo(
    photos: List<String>?,
    var type: Int = 0,
    var path: String? = null,
    var title: String? = null,
    var mode: Int = 0,
    var time: Long = 0,
    var id: Int = 0,
) : Parcelable {
    /**
     * A fresh mutable copy of photos. A null input stays null, and num then reads "0".
     */
    var list: MutableList<String>? = photos?.toMutableList()
    var paths: MutableList<String>?
        get() = list
        set(value) { list = value }
    var images: MutableList<String>?
        get() = list
        set(value) { list = value }
    val imageList: MutableList<String>?
        get() = list
    var name: String?
        get() = path
        set(value) { path = value }
    val num: CharSequence
        get() = (list?.size ?: 0).toString()

    override fun describeContents() = 0

    /**
     * The field order here must match the reads in createFromParcel. A null list is written so
     * that createStringArrayList gives null back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(list)
        dest.writeInt(type)
        dest.writeString(path)
        dest.writeString(title)
        dest.writeInt(mode)
        dest.writeLong(time)
        dest.writeInt(id)
    }

    /**
     * Naming the companion CREATOR gives Java the static Photo.CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(source: Parcel) = Photo(
            source.createStringArrayList(), source.readInt(), source.readString(), source.readString(),
            source.readInt(), source.readLong(), source.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
    }
}
