/*
 * Holds direct references to the views of one theme-entry row: four ColorPreviewView swatches, a
 * delete ImageView and a MaterialRadioButton under a LinearLayout root. Callers either inflate the
 * layout through one of the inflate methods, which both end in bind, or pass an existing view
 * straight to bind. bind looks up every required child by ID and constructs the binding only when
 * all six are found, so each public field is non-null once an instance exists.
 */
package com.vanniktech.chessclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.vanniktech.chessclock.R;
import com.vanniktech.ui.chessclock.ColorPreviewView;

/**
 * Instances come only from bind, because the constructor is private; every field is final and is
 * set exactly once.
 */
public final class AdapterItemThemeEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ColorPreviewView adapterItemThemeEntryColorPreview1;

  @NonNull
  public final ColorPreviewView adapterItemThemeEntryColorPreview2;

  @NonNull
  public final ColorPreviewView adapterItemThemeEntryColorPreview3;

  @NonNull
  public final ColorPreviewView adapterItemThemeEntryColorPreview4;

  @NonNull
  public final ImageView adapterItemThemeEntryDelete;

  @NonNull
  public final MaterialRadioButton adapterItemThemeEntryRadioButton;

  private AdapterItemThemeEntryBinding(@NonNull LinearLayout rootView,
      @NonNull ColorPreviewView adapterItemThemeEntryColorPreview1,
      @NonNull ColorPreviewView adapterItemThemeEntryColorPreview2,
      @NonNull ColorPreviewView adapterItemThemeEntryColorPreview3,
      @NonNull ColorPreviewView adapterItemThemeEntryColorPreview4,
      @NonNull ImageView adapterItemThemeEntryDelete,
      @NonNull MaterialRadioButton adapterItemThemeEntryRadioButton) {
    this.rootView = rootView;
    this.adapterItemThemeEntryColorPreview1 = adapterItemThemeEntryColorPreview1;
    this.adapterItemThemeEntryColorPreview2 = adapterItemThemeEntryColorPreview2;
    this.adapterItemThemeEntryColorPreview3 = adapterItemThemeEntryColorPreview3;
    this.adapterItemThemeEntryColorPreview4 = adapterItemThemeEntryColorPreview4;
    this.adapterItemThemeEntryDelete = adapterItemThemeEntryDelete;
    this.adapterItemThemeEntryRadioButton = adapterItemThemeEntryRadioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemThemeEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the root's layout parameters are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemThemeEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent only supplies layout parameters, and
    // attaches by hand afterwards; with attachToParent true the parent must be non-null, since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.adapter_item_theme_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the freshly inflated root rather than on the parent, so the ID lookups
    // search only within the new row.
    return bind(root);
  }

  @NonNull
  public static AdapterItemThemeEntryBinding bind(@NonNull View rootView) {
    // Each step stores the ID it is about to look up before the lookup. When a break leaves the
    // labeled block, id therefore names the first missing view in declaration order. For example,
    // if the delete icon is absent, id holds R.id.adapterItemThemeEntryDelete, and all four
    // preview lookups have already succeeded.
    int id;
    missingId: {
      id = R.id.adapterItemThemeEntryColorPreview1;
      ColorPreviewView adapterItemThemeEntryColorPreview1 = ViewBindings.findChildViewById(rootView, id);
      if (adapterItemThemeEntryColorPreview1 == null) {
        break missingId;
      }

      id = R.id.adapterItemThemeEntryColorPreview2;
      ColorPreviewView adapterItemThemeEntryColorPreview2 = ViewBindings.findChildViewById(rootView, id);
      if (adapterItemThemeEntryColorPreview2 == null) {
        break missingId;
      }

      id = R.id.adapterItemThemeEntryColorPreview3;
      ColorPreviewView adapterItemThemeEntryColorPreview3 = ViewBindings.findChildViewById(rootView, id);
      if (adapterItemThemeEntryColorPreview3 == null) {
        break missingId;
      }

      id = R.id.adapterItemThemeEntryColorPreview4;
      ColorPreviewView adapterItemThemeEntryColorPreview4 = ViewBindings.findChildViewById(rootView, id);
      if (adapterItemThemeEntryColorPreview4 == null) {
        break missingId;
      }

      id = R.id.adapterItemThemeEntryDelete;
      ImageView adapterItemThemeEntryDelete = ViewBindings.findChildViewById(rootView, id);
      if (adapterItemThemeEntryDelete == null) {
        break missingId;
      }

      id = R.id.adapterItemThemeEntryRadioButton;
      MaterialRadioButton adapterItemThemeEntryRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (adapterItemThemeEntryRadioButton == null) {
        break missingId;
      }

      // Casts the root, so a layout whose root is not a LinearLayout fails here with
      // ClassCastException even when every child is present.
      return new AdapterItemThemeEntryBinding((LinearLayout) rootView,
          adapterItemThemeEntryColorPreview1, adapterItemThemeEntryColorPreview2,
          adapterItemThemeEntryColorPreview3, adapterItemThemeEntryColorPreview4,
          adapterItemThemeEntryDelete, adapterItemThemeEntryRadioButton);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a readable resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
