/*
 * Gives typed access to the activity_subscribe_cfplus layout: a RelativeLayout root holding two
 * required child views. inflate creates the layout and forwards its root to bind. bind looks each
 * child up by ID and builds the binding, or throws a NullPointerException naming the first ID it
 * could not find.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontButton;

public final class ActivitySubscribeCfplusBinding implements ViewBinding {
    public final FontButton buttonRegister;
    private final RelativeLayout rootView;
    public final LinearLayout registerRoot;

    private ActivitySubscribeCfplusBinding(RelativeLayout rootView, FontButton buttonRegister, LinearLayout registerRoot) {
        this.rootView = rootView;
        this.buttonRegister = buttonRegister;
        this.registerRoot = registerRoot;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySubscribeCfplusBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Always inflates detached so the layout root, not the parent, is what gets bound; viewGroup
     * may be null only when attachToParent is false.
     */
    public static ActivitySubscribeCfplusBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_subscribe_cfplus, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivitySubscribeCfplusBinding bind(View view) {
        int id = R.id.button_register;
        FontButton buttonRegister = (FontButton) ViewBindings.findChildViewById(view, R.id.button_register);
        if (buttonRegister != null) {
            id = R.id.register_root;
            LinearLayout registerRoot = (LinearLayout) ViewBindings.findChildViewById(view, R.id.register_root);
            if (registerRoot != null) {
                return new ActivitySubscribeCfplusBinding((RelativeLayout) view, buttonRegister, registerRoot);
            }
        }
        // id still holds the ID of the failed lookup. For example, if button_register is missing,
        // the message names it and register_root is never searched for.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
