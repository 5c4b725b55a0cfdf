/*
 * Wraps the popup_image layout, a RelativeLayout root holding a Button and an ImageView, in typed
 * fields. inflate builds the view tree, attaching it to the parent only when asked, then hands it
 * to bind. bind resolves the button first and the image second, throwing a NullPointerException
 * that names whichever ID is first missing, so the constructor only ever receives found views.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;

public final class PopupImageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnCerrar;

    @NonNull
    public final ImageView popupImageView;

    private PopupImageBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCerrar,
                              @NonNull ImageView popupImageView) {
        this.rootView = rootView;
        this.btnCerrar = btnCerrar;
        this.popupImageView = popupImageView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // attachToRoot stays false so the parent only provides layout params; the explicit addView
        // below does the attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.popup_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupImageBinding bind(@NonNull View rootView) {
        // If btnCerrar is missing, id still holds R.id.btnCerrar at the break, and the error names
        // that ID even when popupImageView is missing too.
        int id = R.id.btnCerrar;
        missingId: {
            Button btnCerrar = ViewBindings.findChildViewById(rootView, id);
            if (btnCerrar == null) {
                break missingId;
            }

            id = R.id.popupImageView;
            ImageView popupImageView = ViewBindings.findChildViewById(rootView, id);
            if (popupImageView == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout makes this cast throw ClassCastException.
            return new PopupImageBinding((RelativeLayout) rootView, btnCerrar, popupImageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
