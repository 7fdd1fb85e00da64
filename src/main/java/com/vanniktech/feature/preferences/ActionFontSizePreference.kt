/*
 * Pairs a FontSize with a selected flag as a public SelectableAction whose title comes from that
 * size. The object is parcelled as the enum name followed by an int flag, and CREATOR rebuilds it
 * by reading the same two values back.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.vanniktech.ui.SelectableAction
import fontsize.FontSize
import fonttitles.title

public data class ActionFontSizePreference(
  val fontSizePreference: FontSize,
  private val isSelected: Boolean,
) : SelectableAction {

  override fun getTitle(context: Context) = fontSizePreference.title(context)

  override fun isSelected() = isSelected

  /**
   * The write order here must match the reads in createFromParcel: name first, then the flag.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(fontSizePreference.name)
    dest.writeInt(if (isSelected) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<ActionFontSizePreference> = object : Parcelable.Creator<ActionFontSizePreference> {
      override fun createFromParcel(parcel: Parcel): ActionFontSizePreference {
        // Any non-zero int reads as selected. An unknown name makes valueOf throw.
        return ActionFontSizePreference(
          FontSize.valueOf(parcel.readString()!!),
          parcel.readInt() != 0,
        )
      }

      override fun newArray(size: Int): Array<ActionFontSizePreference?> {
        return arrayOfNulls(size)
      }
    }
  }
}
