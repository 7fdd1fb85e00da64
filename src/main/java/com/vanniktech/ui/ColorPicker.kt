/*
 * Parcelable pair of a title and a Color. It is written as a string and then a parcelable, and
 * read back in that order.
 */
package com.vanniktech.ui

import android.os.Parcel
import android.os.Parcelable

data class ColorPicker(val title: String, val color: Color) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(title)
    out.writeParcelable(color, flags)
  }

  companion object CREATOR : Parcelable.Creator<ColorPicker> {
    /**
     * The !! throws if the parcel holds a null string where the title is expected.
     */
    override fun createFromParcel(parcel: Parcel) = ColorPicker(parcel.readString()!!, parcel.readParcelable<Color>(ColorPicker::class.java.classLoader) as Color)
    override fun newArray(size: Int): Array<ColorPicker?> = arrayOfNulls(size)
  }
}
