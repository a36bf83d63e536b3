package com.converter.data.model.bean

import android.os.Parcel
import android.os.Parcelable

/** One unit of a unit list; handed back to the caller of the unit picker. */
data class UnitBean(val id: Int, val name: String, val symbol: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(symbol)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UnitBean> {
        override fun createFromParcel(parcel: Parcel) = UnitBean(parcel.readInt(), parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<UnitBean>(size)
    }
}
