/*
 * Collects typed references to the clock screen's views. These are the banner, a ClockTimeView and
 * a move-count TextView for each of players A and B, the play/pause, replay, settings, theme and
 * times icons, and a spacer. Unlike a binding with its own root, inflate adds the layout's
 * contents into a caller-supplied parent and then binds that parent, so getRoot returns the
 * caller's container. bind finds each child by ID in a fixed order and throws on the first one
 * missing, so a returned binding always has all eleven fields set.
 */
package com.vanniktech.chessclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vanniktech.chessclock.R;
import com.vanniktech.feature.ads.BannerView;
import com.vanniktech.ui.chessclock.ClockTimeView;

import java.util.Objects;

/**
 * Fields are public and final and are filled once by the private constructor, which only bind
 * calls.
 */
public final class ViewClockBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever container was handed to inflate or bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final BannerView bannerView;

  /**
   * Bound as a plain View; bind only requires that a view with this ID exists, whatever its class.
   */
  @NonNull
  public final View viewClockControlSpace;

  @NonNull
  public final ImageView viewClockPlayPause;

  @NonNull
  public final ClockTimeView viewClockPlayerClockTimeViewA;

  @NonNull
  public final ClockTimeView viewClockPlayerClockTimeViewB;

  @NonNull
  public final TextView viewClockPlayerMovesA;

  @NonNull
  public final TextView viewClockPlayerMovesB;

  @NonNull
  public final ImageView viewClockReplay;

  @NonNull
  public final ImageView viewClockSettings;

  @NonNull
  public final ImageView viewClockTheme;

  @NonNull
  public final ImageView viewClockTimes;

  private ViewClockBinding(@NonNull View rootView, @NonNull BannerView bannerView,
      @NonNull View viewClockControlSpace, @NonNull ImageView viewClockPlayPause,
      @NonNull ClockTimeView viewClockPlayerClockTimeViewA,
      @NonNull ClockTimeView viewClockPlayerClockTimeViewB,
      @NonNull TextView viewClockPlayerMovesA, @NonNull TextView viewClockPlayerMovesB,
      @NonNull ImageView viewClockReplay, @NonNull ImageView viewClockSettings,
      @NonNull ImageView viewClockTheme, @NonNull ImageView viewClockTimes) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.viewClockControlSpace = viewClockControlSpace;
    this.viewClockPlayPause = viewClockPlayPause;
    this.viewClockPlayerClockTimeViewA = viewClockPlayerClockTimeViewA;
    this.viewClockPlayerClockTimeViewB = viewClockPlayerClockTimeViewB;
    this.viewClockPlayerMovesA = viewClockPlayerMovesA;
    this.viewClockPlayerMovesB = viewClockPlayerMovesB;
    this.viewClockReplay = viewClockReplay;
    this.viewClockSettings = viewClockSettings;
    this.viewClockTheme = viewClockTheme;
    this.viewClockTimes = viewClockTimes;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewClockBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Fails early with a named message if a null parent gets past the annotation, before any
    // inflation work is done.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the inflated content to parent, so
    // the views already exist as its descendants before bind searches them.
    inflater.inflate(R.layout.view_clock, parent);
    // Binds the parent itself rather than using inflate's return value; when attaching, inflate
    // returns that same parent anyway.
    return bind(parent);
  }

  @NonNull
  public static ViewClockBinding bind(@NonNull View rootView) {
    // As in the row binding, id is updated before each lookup so that after a break it identifies
    // the missing view. With the banner absent, for instance, the message names bannerView and no
    // later lookup runs.
    int id;
    missingId: {
      id = R.id.bannerView;
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.viewClockControlSpace;
      View viewClockControlSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewClockControlSpace == null) {
        break missingId;
      }

      id = R.id.viewClockPlayPause;
      ImageView viewClockPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (viewClockPlayPause == null) {
        break missingId;
      }

      id = R.id.viewClockPlayerClockTimeViewA;
      ClockTimeView viewClockPlayerClockTimeViewA = ViewBindings.findChildViewById(rootView, id);
      if (viewClockPlayerClockTimeViewA == null) {
        break missingId;
      }

      id = R.id.viewClockPlayerClockTimeViewB;
      ClockTimeView viewClockPlayerClockTimeViewB = ViewBindings.findChildViewById(rootView, id);
      if (viewClockPlayerClockTimeViewB == null) {
        break missingId;
      }

      id = R.id.viewClockPlayerMovesA;
      TextView viewClockPlayerMovesA = ViewBindings.findChildViewById(rootView, id);
      if (viewClockPlayerMovesA == null) {
        break missingId;
      }

      id = R.id.viewClockPlayerMovesB;
      TextView viewClockPlayerMovesB = ViewBindings.findChildViewById(rootView, id);
      if (viewClockPlayerMovesB == null) {
        break missingId;
      }

      id = R.id.viewClockReplay;
      ImageView viewClockReplay = ViewBindings.findChildViewById(rootView, id);
      if (viewClockReplay == null) {
        break missingId;
      }

      id = R.id.viewClockSettings;
      ImageView viewClockSettings = ViewBindings.findChildViewById(rootView, id);
      if (viewClockSettings == null) {
        break missingId;
      }

      id = R.id.viewClockTheme;
      ImageView viewClockTheme = ViewBindings.findChildViewById(rootView, id);
      if (viewClockTheme == null) {
        break missingId;
      }

      id = R.id.viewClockTimes;
      ImageView viewClockTimes = ViewBindings.findChildViewById(rootView, id);
      if (viewClockTimes == null) {
        break missingId;
      }

      // The root is kept as a View with no cast, so any container type can serve as the root of
      // this binding.
      return new ViewClockBinding(rootView, bannerView, viewClockControlSpace, viewClockPlayPause,
          viewClockPlayerClockTimeViewA, viewClockPlayerClockTimeViewB, viewClockPlayerMovesA,
          viewClockPlayerMovesB, viewClockReplay, viewClockSettings, viewClockTheme,
          viewClockTimes);
    }
    // Only reached when some lookup returned null; the integer ID is resolved to its resource name
    // so the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
