/*
 * Wraps the view_actionbar_sub layout, a RelativeLayout root with one ImageButton, in a typed
 * field. Both inflate overloads end in bind, which finds the button by ID and throws a
 * NullPointerException naming that ID if it is absent.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;

public final class ViewActionbarSubBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton buttonBack;

    private ViewActionbarSubBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton buttonBack) {
        this.rootView = rootView;
        this.buttonBack = buttonBack;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewActionbarSubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewActionbarSubBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used here only for layout params; the explicit addView below attaches the
        // root, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.view_actionbar_sub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewActionbarSubBinding bind(@NonNull View rootView) {
        // There is a single lookup, so the error message can only name button_back.
        int id = R.id.button_back;
        missingId: {
            // The cast to ImageButton happens at this assignment, so a view of another class with
            // this ID throws ClassCastException.
            ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
            if (buttonBack == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new ViewActionbarSubBinding((RelativeLayout) rootView, buttonBack);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
