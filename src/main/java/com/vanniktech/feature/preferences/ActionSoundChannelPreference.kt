/*
 * Represents a SoundChannel choice with its selected state as a SelectableAction titled by that
 * channel. Parcelling writes the enum name, then the flag as 1 or 0, and CREATOR reverses this by
 * reading the name, looking it up, and treating any non-zero int as selected.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.vanniktech.ui.SelectableAction
import soundchannel.SoundChannel
import soundtitles.title

internal data class ActionSoundChannelPreference(
  val soundChannel: SoundChannel,
  private val isSelected: Boolean,
) : SelectableAction {

  override fun getTitle(context: Context) = soundChannel.title(context)

  override fun isSelected() = isSelected

  /**
   * flags is ignored, and the output is always exactly one string followed by one int.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(soundChannel.name)
    dest.writeInt(if (isSelected) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<ActionSoundChannelPreference> = object : Parcelable.Creator<ActionSoundChannelPreference> {
      override fun createFromParcel(parcel: Parcel): ActionSoundChannelPreference {
        // Throws if the parcel holds a null string or a name that SoundChannel lacks, for example
        // after a constant is renamed.
        return ActionSoundChannelPreference(
          SoundChannel.valueOf(parcel.readString()!!),
          parcel.readInt() != 0,
        )
      }

      override fun newArray(size: Int): Array<ActionSoundChannelPreference?> {
        return arrayOfNulls(size)
      }
    }
  }
}
