/*
 * Wraps the layout of one game-time list item: a RelativeLayout root with a name text, a time text
 * and a play-now button, resolved into public fields. Both inflate and an existing root lead to
 * bind, which finds the three views in order and throws on the first one missing, so a returned
 * binding holds all three.
 */
package com.vanniktech.chessclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vanniktech.chessclock.R;

public final class AdapterItemGameTimeBinding implements ViewBinding {
    public final TextView adapterItemGameTimeName;
    public final Button adapterItemGameTimePlayNow;
    public final TextView adapterItemGameTimeTime;
    private final RelativeLayout rootView;

    private AdapterItemGameTimeBinding(RelativeLayout rootView, TextView adapterItemGameTimeName, Button adapterItemGameTimePlayNow, TextView adapterItemGameTimeTime) {
        this.rootView = rootView;
        this.adapterItemGameTimeName = adapterItemGameTimeName;
        this.adapterItemGameTimePlayNow = adapterItemGameTimePlayNow;
        this.adapterItemGameTimeTime = adapterItemGameTimeTime;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static AdapterItemGameTimeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing a parent with attachToParent false lets the inflater use that parent for the root's
     * layout params while leaving the attaching to the caller. Passing true adds the root
     * immediately and needs a non-null parent.
     */
    public static AdapterItemGameTimeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_item_game_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AdapterItemGameTimeBinding bind(View rootView) {
        // id is updated before each lookup. For example, if only adapterItemGameTimeTime is
        // missing, the first two lookups succeed and the message names that id.
        int id = R.id.adapterItemGameTimeName;
        TextView adapterItemGameTimeName = (TextView) ViewBindings.findChildViewById(rootView, R.id.adapterItemGameTimeName);
        if (adapterItemGameTimeName != null) {
            id = R.id.adapterItemGameTimePlayNow;
            Button adapterItemGameTimePlayNow = (Button) ViewBindings.findChildViewById(rootView, R.id.adapterItemGameTimePlayNow);
            if (adapterItemGameTimePlayNow != null) {
                id = R.id.adapterItemGameTimeTime;
                TextView adapterItemGameTimeTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.adapterItemGameTimeTime);
                if (adapterItemGameTimeTime != null) {
                    // Casts rootView to RelativeLayout, the layout's expected root, only after all
                    // three lookups have succeeded.
                    return new AdapterItemGameTimeBinding((RelativeLayout) rootView, adapterItemGameTimeName, adapterItemGameTimePlayNow, adapterItemGameTimeTime);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
