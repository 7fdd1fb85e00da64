/*
 * Wraps the game-times screen's layout. inflate turns the layout into views, and bind resolves its
 * three children (a button, a recycler view and a toolbar) into public fields under a LinearLayout
 * root. The lookups run in a fixed order, and the first one that finds nothing ends bind with an
 * exception, so any returned binding holds all three views.
 */
package com.vanniktech.chessclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.vanniktech.chessclock.R;
import com.vanniktech.ui.VanniktechRecyclerView;

public final class ActivityGameTimesBinding implements ViewBinding {
    public final Button activityGameTimesCreateView;
    public final VanniktechRecyclerView activityGameTimesRecyclerView;
    public final MaterialToolbar activityGameTimesToolbar;
    private final LinearLayout rootView;

    private ActivityGameTimesBinding(LinearLayout rootView, Button activityGameTimesCreateView, VanniktechRecyclerView activityGameTimesRecyclerView, MaterialToolbar activityGameTimesToolbar) {
        this.rootView = rootView;
        this.activityGameTimesCreateView = activityGameTimesCreateView;
        this.activityGameTimesRecyclerView = activityGameTimesRecyclerView;
        this.activityGameTimesToolbar = activityGameTimesToolbar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityGameTimesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so that the returned view is the layout's own root, then attaches
     * it manually when asked. A null parent with attachToParent true fails at addView.
     */
    public static ActivityGameTimesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_game_times, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityGameTimesBinding bind(View rootView) {
        // id is advanced before each lookup so that the exception names the view that was missing.
        // For example, if the recycler view is absent, the button was already found and id names
        // activityGameTimesRecyclerView.
        int id = R.id.activityGameTimesCreateView;
        Button activityGameTimesCreateView = (Button) ViewBindings.findChildViewById(rootView, R.id.activityGameTimesCreateView);
        if (activityGameTimesCreateView != null) {
            id = R.id.activityGameTimesRecyclerView;
            VanniktechRecyclerView activityGameTimesRecyclerView = (VanniktechRecyclerView) ViewBindings.findChildViewById(rootView, R.id.activityGameTimesRecyclerView);
            if (activityGameTimesRecyclerView != null) {
                id = R.id.activityGameTimesToolbar;
                MaterialToolbar activityGameTimesToolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, R.id.activityGameTimesToolbar);
                if (activityGameTimesToolbar != null) {
                    return new ActivityGameTimesBinding((LinearLayout) rootView, activityGameTimesCreateView, activityGameTimesRecyclerView, activityGameTimesToolbar);
                }
            }
        }
        // Resolves the numeric id to its resource name so the message is readable. Lookups after
        // the failing one are skipped.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
