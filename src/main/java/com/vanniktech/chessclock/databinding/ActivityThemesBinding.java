/*
 * Wraps the themes screen's layout. Its root is a CoordinatorLayout holding a preview ClockView, a
 * list, four ColorSeekBar controls, a bottom-sheet LinearLayout, two buttons, a toolbar, a divider
 * and a text view. Either inflate overload produces the root and hands it to bind. bind looks up
 * those twelve children in a fixed order and calls the private constructor only when all of them
 * were found. A failed lookup ends bind with an exception naming the missing id, so callers never
 * receive a binding with null fields.
 */
package com.vanniktech.chessclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.vanniktech.chessclock.R;
import com.vanniktech.chessclock.ui.custom.ClockView;
import com.vanniktech.ui.ColorSeekBar;
import com.vanniktech.ui.VanniktechRecyclerView;

public final class ActivityThemesBinding implements ViewBinding {
    /**
     * All twelve view references are fixed at construction and are non-null, because bind never
     * builds an instance with a missing view.
     */
    public final LinearLayout activityThemesBottomSheet;
    /**
     * A ClockView bound here as a child of the layout, unlike the main clock screen's binding,
     * where the ClockView is the root itself.
     */
    public final ClockView activityThemesClockView;
    public final Button activityThemesCreate;
    public final ColorSeekBar activityThemesCreateThemeBackgroundColor;
    public final ColorSeekBar activityThemesCreateThemeClockBackgroundColor;
    public final ColorSeekBar activityThemesCreateThemeClockTextColor;
    public final ColorSeekBar activityThemesCreateThemeIconColor;
    public final VanniktechRecyclerView activityThemesRecyclerView;
    public final Button activityThemesSave;
    public final MaterialToolbar activityThemesToolbar;
    /**
     * Held as a plain View because bind does not cast it to any narrower type, so only View
     * methods are available on it.
     */
    public final View divider;
    public final TextView editTextView;
    /**
     * The CoordinatorLayout root, exposed through getRoot.
     */
    private final CoordinatorLayout rootView;

    /**
     * Private. bind is the only caller and passes the twelve views in the same order as the
     * fields.
     */
    private ActivityThemesBinding(CoordinatorLayout rootView, LinearLayout activityThemesBottomSheet, ClockView activityThemesClockView, Button activityThemesCreate, ColorSeekBar activityThemesCreateThemeBackgroundColor, ColorSeekBar activityThemesCreateThemeClockBackgroundColor, ColorSeekBar activityThemesCreateThemeClockTextColor, ColorSeekBar activityThemesCreateThemeIconColor, VanniktechRecyclerView activityThemesRecyclerView, Button activityThemesSave, MaterialToolbar activityThemesToolbar, View divider, TextView editTextView) {
        this.rootView = rootView;
        this.activityThemesBottomSheet = activityThemesBottomSheet;
        this.activityThemesClockView = activityThemesClockView;
        this.activityThemesCreate = activityThemesCreate;
        this.activityThemesCreateThemeBackgroundColor = activityThemesCreateThemeBackgroundColor;
        this.activityThemesCreateThemeClockBackgroundColor = activityThemesCreateThemeClockBackgroundColor;
        this.activityThemesCreateThemeClockTextColor = activityThemesCreateThemeClockTextColor;
        this.activityThemesCreateThemeIconColor = activityThemesCreateThemeIconColor;
        this.activityThemesRecyclerView = activityThemesRecyclerView;
        this.activityThemesSave = activityThemesSave;
        this.activityThemesToolbar = activityThemesToolbar;
        this.divider = divider;
        this.editTextView = editTextView;
    }

    /**
     * Covariant override that returns the CoordinatorLayout root rather than a plain View.
     */
    @Override // androidx.viewbinding.ViewBinding
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    /**
     * Shorthand for inflating with no parent and without attaching.
     */
    public static ActivityThemesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told not to attach, so it returns the layout's own root rather than the
     * parent. Attaching is then done by addView when requested, which needs parent to be non-null.
     */
    public static ActivityThemesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_themes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is nested inside the previous one's null check. Views are therefore resolved
     * strictly in field order, and resolution stops at the first missing one. rootView must be the
     * layout's CoordinatorLayout root, or the final cast throws ClassCastException.
     */
    public static ActivityThemesBinding bind(View rootView) {
        // id tracks the lookup in progress. For example, if the first nine views resolve but the
        // toolbar is missing, id has just been set to activityThemesToolbar and the exception
        // reports that name.
        int id = R.id.activityThemesBottomSheet;
        LinearLayout activityThemesBottomSheet = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.activityThemesBottomSheet);
        if (activityThemesBottomSheet != null) {
            id = R.id.activityThemesClockView;
            ClockView activityThemesClockView = (ClockView) ViewBindings.findChildViewById(rootView, R.id.activityThemesClockView);
            if (activityThemesClockView != null) {
                id = R.id.activityThemesCreate;
                Button activityThemesCreate = (Button) ViewBindings.findChildViewById(rootView, R.id.activityThemesCreate);
                if (activityThemesCreate != null) {
                    id = R.id.activityThemesCreateThemeBackgroundColor;
                    ColorSeekBar activityThemesCreateThemeBackgroundColor = (ColorSeekBar) ViewBindings.findChildViewById(rootView, R.id.activityThemesCreateThemeBackgroundColor);
                    if (activityThemesCreateThemeBackgroundColor != null) {
                        id = R.id.activityThemesCreateThemeClockBackgroundColor;
                        ColorSeekBar activityThemesCreateThemeClockBackgroundColor = (ColorSeekBar) ViewBindings.findChildViewById(rootView, R.id.activityThemesCreateThemeClockBackgroundColor);
                        if (activityThemesCreateThemeClockBackgroundColor != null) {
                            id = R.id.activityThemesCreateThemeClockTextColor;
                            ColorSeekBar activityThemesCreateThemeClockTextColor = (ColorSeekBar) ViewBindings.findChildViewById(rootView, R.id.activityThemesCreateThemeClockTextColor);
                            if (activityThemesCreateThemeClockTextColor != null) {
                                id = R.id.activityThemesCreateThemeIconColor;
                                ColorSeekBar activityThemesCreateThemeIconColor = (ColorSeekBar) ViewBindings.findChildViewById(rootView, R.id.activityThemesCreateThemeIconColor);
                                if (activityThemesCreateThemeIconColor != null) {
                                    id = R.id.activityThemesRecyclerView;
                                    VanniktechRecyclerView activityThemesRecyclerView = (VanniktechRecyclerView) ViewBindings.findChildViewById(rootView, R.id.activityThemesRecyclerView);
                                    if (activityThemesRecyclerView != null) {
                                        id = R.id.activityThemesSave;
                                        Button activityThemesSave = (Button) ViewBindings.findChildViewById(rootView, R.id.activityThemesSave);
                                        if (activityThemesSave != null) {
                                            id = R.id.activityThemesToolbar;
                                            MaterialToolbar activityThemesToolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, R.id.activityThemesToolbar);
                                            if (activityThemesToolbar != null) {
                                                id = R.id.divider;
                                                // No cast here, matching the divider field's View
                                                // type, so a view of any type with this id is
                                                // accepted.
                                                View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
                                                if (divider != null) {
                                                    id = R.id.editTextView;
                                                    TextView editTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.editTextView);
                                                    if (editTextView != null) {
                                                        return new ActivityThemesBinding((CoordinatorLayout) rootView, activityThemesBottomSheet, activityThemesClockView, activityThemesCreate, activityThemesCreateThemeBackgroundColor, activityThemesCreateThemeClockBackgroundColor, activityThemesCreateThemeClockTextColor, activityThemesCreateThemeIconColor, activityThemesRecyclerView, activityThemesSave, activityThemesToolbar, divider, editTextView);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric id into the
        // resource name shown in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
