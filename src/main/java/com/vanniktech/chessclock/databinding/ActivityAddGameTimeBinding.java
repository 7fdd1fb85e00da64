/*
 * Wraps the add-game-time screen's layout. It either inflates the layout or takes an already
 * inflated root, then resolves twelve child views by id into public final fields, so callers can
 * reach them without doing their own lookups. Both inflate overloads lead into bind, and bind is
 * the only place the private constructor is called. bind looks up each view in a fixed order. It
 * either returns a complete binding or throws on the first id it cannot find, so a returned
 * instance never holds a null view reference.
 */
package com.vanniktech.chessclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.vanniktech.chessclock.R;

public final class ActivityAddGameTimeBinding implements ViewBinding {
    /**
     * Each of these is set once by the constructor. bind only constructs an instance after every
     * lookup has succeeded, so none of these references is null on a returned binding.
     */
    public final CheckBox activityAddGameTimeDifferentFischerCheckBox;
    public final CheckBox activityAddGameTimeDifferentTimeCheckBox;
    public final TextView activityAddGameTimeFischerA;
    public final TextView activityAddGameTimeFischerB;
    public final TextView activityAddGameTimeFischerHeader;
    public final TextInputEditText activityAddGameTimeName;
    public final TextInputLayout activityAddGameTimeNameInputLayout;
    public final Button activityAddGameTimeSave;
    public final TextView activityAddGameTimeTimeA;
    public final TextView activityAddGameTimeTimeB;
    public final TextView activityAddGameTimeTimeHeader;
    public final MaterialToolbar activityAddGameTimeToolbar;
    /**
     * The inflated layout's top-level view. It is kept private and handed out through getRoot.
     */
    private final LinearLayout rootView;

    /**
     * Private so that bind, which checks each view first, is the only way to obtain an instance.
     * The arguments are stored as given, in the same order as the fields.
     */
    private ActivityAddGameTimeBinding(LinearLayout rootView, CheckBox activityAddGameTimeDifferentFischerCheckBox, CheckBox activityAddGameTimeDifferentTimeCheckBox, TextView activityAddGameTimeFischerA, TextView activityAddGameTimeFischerB, TextView activityAddGameTimeFischerHeader, TextInputEditText activityAddGameTimeName, TextInputLayout activityAddGameTimeNameInputLayout, Button activityAddGameTimeSave, TextView activityAddGameTimeTimeA, TextView activityAddGameTimeTimeB, TextView activityAddGameTimeTimeHeader, MaterialToolbar activityAddGameTimeToolbar) {
        this.rootView = rootView;
        this.activityAddGameTimeDifferentFischerCheckBox = activityAddGameTimeDifferentFischerCheckBox;
        this.activityAddGameTimeDifferentTimeCheckBox = activityAddGameTimeDifferentTimeCheckBox;
        this.activityAddGameTimeFischerA = activityAddGameTimeFischerA;
        this.activityAddGameTimeFischerB = activityAddGameTimeFischerB;
        this.activityAddGameTimeFischerHeader = activityAddGameTimeFischerHeader;
        this.activityAddGameTimeName = activityAddGameTimeName;
        this.activityAddGameTimeNameInputLayout = activityAddGameTimeNameInputLayout;
        this.activityAddGameTimeSave = activityAddGameTimeSave;
        this.activityAddGameTimeTimeA = activityAddGameTimeTimeA;
        this.activityAddGameTimeTimeB = activityAddGameTimeTimeB;
        this.activityAddGameTimeTimeHeader = activityAddGameTimeTimeHeader;
        this.activityAddGameTimeToolbar = activityAddGameTimeToolbar;
    }

    /**
     * Narrows the interface's return type to LinearLayout, the type that bind casts the root to.
     */
    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        // Returns the exact view that was passed to bind, so the caller can set it as content or
        // add it to a parent.
        return this.rootView;
    }

    /**
     * Inflates with no parent and without attaching. The caller is responsible for placing the
     * returned root into a view hierarchy.
     */
    public static ActivityAddGameTimeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and adds the root itself afterwards. This way bind
     * receives the layout's own root rather than the parent, which the inflater would return if it
     * attached. parent may be null only when attachToParent is false; passing true with a null
     * parent fails with a NullPointerException at addView.
     */
    public static ActivityAddGameTimeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_add_game_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any already inflated view of this layout. rootView must be the layout's LinearLayout
     * root, or the final cast throws ClassCastException.
     */
    public static ActivityAddGameTimeBinding bind(View rootView) {
        // id always holds the id currently being looked up, so when a lookup returns null the
        // throw below reports that exact view. For example, if the first five views are found but
        // the name field is absent, id is left at activityAddGameTimeName and the message names
        // that resource.
        int id = R.id.activityAddGameTimeDifferentFischerCheckBox;
        CheckBox activityAddGameTimeDifferentFischerCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.activityAddGameTimeDifferentFischerCheckBox);
        if (activityAddGameTimeDifferentFischerCheckBox != null) {
            id = R.id.activityAddGameTimeDifferentTimeCheckBox;
            CheckBox activityAddGameTimeDifferentTimeCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.activityAddGameTimeDifferentTimeCheckBox);
            if (activityAddGameTimeDifferentTimeCheckBox != null) {
                id = R.id.activityAddGameTimeFischerA;
                TextView activityAddGameTimeFischerA = (TextView) ViewBindings.findChildViewById(rootView, R.id.activityAddGameTimeFischerA);
                if (activityAddGameTimeFischerA != null) {
                    id = R.id.activityAddGameTimeFischerB;
                    TextView activityAddGameTimeFischerB = (TextView) ViewBindings.findChildViewById(rootView, R.id.activityAddGameTimeFischerB);
                    if (activityAddGameTimeFischerB != null) {
                        id = R.id.activityAddGameTimeFischerHeader;
                        TextView activityAddGameTimeFischerHeader = (TextView) ViewBindings.findChildViewById(rootView, R.id.activityAddGameTimeFischerHeader);
                        if (activityAddGameTimeFischerHeader != null) {
                            id = R.id.activityAddGameTimeName;
                            TextInputEditText activityAddGameTimeName = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.activityAddGameTimeName);
                            if (activityAddGameTimeName != null) {
                                id = R.id.activityAddGameTimeNameInputLayout;
                                TextInputLayout activityAddGameTimeNameInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.activityAddGameTimeNameInputLayout);
                                if (activityAddGameTimeNameInputLayout != null) {
                                    id = R.id.activityAddGameTimeSave;
                                    Button activityAddGameTimeSave = (Button) ViewBindings.findChildViewById(rootView, R.id.activityAddGameTimeSave);
                                    if (activityAddGameTimeSave != null) {
                                        id = R.id.activityAddGameTimeTimeA;
                                        TextView activityAddGameTimeTimeA = (TextView) ViewBindings.findChildViewById(rootView, R.id.activityAddGameTimeTimeA);
                                        if (activityAddGameTimeTimeA != null) {
                                            id = R.id.activityAddGameTimeTimeB;
                                            TextView activityAddGameTimeTimeB = (TextView) ViewBindings.findChildViewById(rootView, R.id.activityAddGameTimeTimeB);
                                            if (activityAddGameTimeTimeB != null) {
                                                id = R.id.activityAddGameTimeTimeHeader;
                                                TextView activityAddGameTimeTimeHeader = (TextView) ViewBindings.findChildViewById(rootView, R.id.activityAddGameTimeTimeHeader);
                                                if (activityAddGameTimeTimeHeader != null) {
                                                    id = R.id.activityAddGameTimeToolbar;
                                                    MaterialToolbar activityAddGameTimeToolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, R.id.activityAddGameTimeToolbar);
                                                    if (activityAddGameTimeToolbar != null) {
                                                        // Reached only after all twelve lookups returned
                                                        // non-null views. The cast of rootView assumes the
                                                        // layout's root is a LinearLayout.
                                                        return new ActivityAddGameTimeBinding((LinearLayout) rootView, activityAddGameTimeDifferentFischerCheckBox, activityAddGameTimeDifferentTimeCheckBox, activityAddGameTimeFischerA, activityAddGameTimeFischerB, activityAddGameTimeFischerHeader, activityAddGameTimeName, activityAddGameTimeNameInputLayout, activityAddGameTimeSave, activityAddGameTimeTimeA, activityAddGameTimeTimeB, activityAddGameTimeTimeHeader, activityAddGameTimeToolbar);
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
        // Reached only when one lookup failed, and the lookups after the failed one are never
        // attempted. getResourceName converts the numeric id into its readable resource name for
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
