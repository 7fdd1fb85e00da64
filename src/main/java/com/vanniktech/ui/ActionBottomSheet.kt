/*
 * Parcelable bottom-sheet description holding a title, a layout and an action list. All three are
 * written and read back in the same order.
 */
package com.vanniktech.ui

import android.os.Parcel
import android.os.Parcelable
import widgets.Layout

internal data class ActionBottomSheet(val title: String, val layout: Layout, val actions: List<Action>) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(title)
    // The layout is stored by enum name and restored with valueOf, so a parcel reads back only if
    // a Layout constant of that name exists.
    out.writeString(layout.name)
    // The count comes first so that createFromParcel knows how many actions to read. For example,
    // two actions write 2 and then two parcelables.
    out.writeInt(actions.size)
    actions.forEach { out.writeParcelable(it, flags) }
  }

  companion object CREATOR : Parcelable.Creator<ActionBottomSheet> {
    override fun createFromParcel(parcel: Parcel): ActionBottomSheet {
      val title = parcel.readString()!!
      val layout = Layout.valueOf(parcel.readString()!!)
      val actions = parcel.readInt().let { size -> ArrayList<Action>(size).also { (0 until size).forEach { _ -> it += parcel.readParcelable<Action>(ActionBottomSheet::class.java.classLoader) as Action } } }
      return ActionBottomSheet(title, layout, actions)
    }

    override fun newArray(size: Int): Array<ActionBottomSheet?> = arrayOfNulls(size)
  }
}
