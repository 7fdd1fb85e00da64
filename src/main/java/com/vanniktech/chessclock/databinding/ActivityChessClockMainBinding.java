/*
 * Wraps a layout whose root view is itself the ClockView, so binding needs no child lookup. bind
 * casts the root and stores it in both the root field and the public view field. Each inflate
 * overload inflates the layout and passes its root to bind.
 */
package com.vanniktech.chessclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.vanniktech.chessclock.R;
import com.vanniktech.chessclock.ui.custom.ClockView;

public final class ActivityChessClockMainBinding implements ViewBinding {
    public final ClockView activityMainClockView;
    private final ClockView rootView;

    private ActivityChessClockMainBinding(ClockView rootView, ClockView activityMainClockView) {
        this.rootView = rootView;
        this.activityMainClockView = activityMainClockView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ClockView getRoot() {
        return this.rootView;
    }

    public static ActivityChessClockMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityChessClockMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_chess_clock_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Unlike the lookup-based bindings, this one checks rootView for null explicitly and throws
     * NullPointerException with the message rootView. A non-null root that is not a ClockView
     * throws ClassCastException at the cast.
     */
    public static ActivityChessClockMainBinding bind(View rootView) {
        if (rootView != null) {
            ClockView activityMainClockView = (ClockView) rootView;
            return new ActivityChessClockMainBinding(activityMainClockView, activityMainClockView);
        }
        throw new NullPointerException("rootView");
    }
}
