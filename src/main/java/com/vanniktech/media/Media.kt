/*
 * Plays a raw sound resource once, and the player releases itself when playback completes.
 */
package com.vanniktech.media

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes

fun Context.playSoundOnce(@RawRes rawRes: Int) {
  // create() gives null when the platform can't play the sound.
  MediaPlayer.create(this, rawRes)?.run {
    setOnCompletionListener { it.release() }
    start()
  }
}
