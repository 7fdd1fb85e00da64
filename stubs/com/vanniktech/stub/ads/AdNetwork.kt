// Stand-in for the ad network's SDK: it starts up but never has an ad to serve.
package com.vanniktech.stub.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import io.reactivex.Maybe
import io.reactivex.Single

/** A loaded interstitial or rewarded ad; showing it emits once it is closed, true when the user earned the reward. */
interface FullScreenAd {
  fun show(activity: Activity): Single<Boolean>
}

object AdNetwork {
  fun initialize(context: Context) {
    Log.i("AdNetwork", "Stand-in ad network for ${context.packageName}: no ads are served")
  }

  fun loadBanner(context: Context, key: String, tablet: Boolean): Maybe<View> = Maybe.empty()

  fun loadFullScreen(activity: Activity, key: String, rewarded: Boolean): Maybe<FullScreenAd> = Maybe.empty()
}
