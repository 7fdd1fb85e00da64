/*
 * Represents one ToolbarColor option and its selected flag as a SelectableAction titled by that
 * color. It is written to a Parcel as the constant's name plus 1 or 0, and CREATOR reads those two
 * values back in order to rebuild an equal instance.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.vanniktech.ui.SelectableAction
import theme.ToolbarColor
import titles.title

internal data class ActionToolbarColor(
  val toolbarColor: ToolbarColor,
  private val isSelected: Boolean,
) : SelectableAction {

  override fun getTitle(context: Context) = toolbarColor.title(context)

  override fun isSelected() = isSelected

  /**
   * Keep this layout in step with createFromParcel, which expects the name first and then the
   * flag.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(toolbarColor.name)
    dest.writeInt(if (isSelected) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<ActionToolbarColor> = object : Parcelable.Creator<ActionToolbarColor> {
      override fun createFromParcel(parcel: Parcel): ActionToolbarColor {
        // valueOf fails on an unknown name, so a parcel written with a removed ToolbarColor
        // constant cannot be restored.
        return ActionToolbarColor(
          ToolbarColor.valueOf(parcel.readString()!!),
          parcel.readInt() != 0,
        )
      }

      override fun newArray(size: Int): Array<ActionToolbarColor?> {
        return arrayOfNulls(size)
      }
    }
  }
}
