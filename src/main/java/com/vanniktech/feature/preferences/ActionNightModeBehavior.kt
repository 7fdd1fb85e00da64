/*
 * Holds one NightModeBehavior and whether it is selected, as a SelectableAction titled by that
 * behavior. It crosses process or bundle boundaries as a Parcel containing the constant's name and
 * then 1 or 0 for the flag, which CREATOR decodes in the same order.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.vanniktech.ui.SelectableAction
import nightmode.NightModeBehavior
import titles.title

internal data class ActionNightModeBehavior(
  val nightModeBehavior: NightModeBehavior,
  private val isSelected: Boolean,
) : SelectableAction {

  override fun getTitle(context: Context) = nightModeBehavior.title(context)

  override fun isSelected() = isSelected

  /**
   * Storing the name instead of the ordinal means a reordered enum still restores the same
   * constant.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(nightModeBehavior.name)
    dest.writeInt(if (isSelected) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<ActionNightModeBehavior> = object : Parcelable.Creator<ActionNightModeBehavior> {
      override fun createFromParcel(parcel: Parcel): ActionNightModeBehavior {
        // The string must be read before the int. Swapping the reads would misinterpret both
        // values.
        return ActionNightModeBehavior(
          NightModeBehavior.valueOf(parcel.readString()!!),
          parcel.readInt() != 0,
        )
      }

      override fun newArray(size: Int): Array<ActionNightModeBehavior?> {
        return arrayOfNulls(size)
      }
    }
  }
}
