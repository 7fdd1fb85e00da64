/*
 * Wraps one DoNotDisturb value and its selected flag as a SelectableAction that is titled by that
 * value and can be passed in a Parcel. writeToParcel stores the enum constant's name, then the
 * flag as 1 or 0, and CREATOR reads them back in the same order.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.vanniktech.ui.SelectableAction
import donotdisturb.title

internal data class ActionDoNotDisturbPreference(
  val doNotDisturb: DoNotDisturb,
  private val isSelected: Boolean,
) : SelectableAction {

  override fun getTitle(context: Context) = doNotDisturb.title(context)

  override fun isSelected() = isSelected

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(doNotDisturb.name)
    dest.writeInt(if (isSelected) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<ActionDoNotDisturbPreference> = object : Parcelable.Creator<ActionDoNotDisturbPreference> {
      override fun createFromParcel(parcel: Parcel): ActionDoNotDisturbPreference {
        // valueOf throws if the stored name no longer matches a DoNotDisturb constant, and !!
        // throws on a null string.
        return ActionDoNotDisturbPreference(
          DoNotDisturb.valueOf(parcel.readString()!!),
          parcel.readInt() != 0,
        )
      }

      override fun newArray(size: Int): Array<ActionDoNotDisturbPreference?> {
        return arrayOfNulls(size)
      }
    }
  }
}
