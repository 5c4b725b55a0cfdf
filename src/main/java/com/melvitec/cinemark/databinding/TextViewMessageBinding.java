/*
 * Wraps the text_view_message layout, a RelativeLayout root with one TextView, in a typed field.
 * Both inflate overloads pass the inflated tree to bind, which finds the TextView by ID and throws
 * a NullPointerException naming that ID if it is absent.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;

public final class TextViewMessageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView txtMessage;

    private TextViewMessageBinding(@NonNull RelativeLayout rootView, @NonNull TextView txtMessage) {
        this.rootView = rootView;
        this.txtMessage = txtMessage;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextViewMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextViewMessageBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens below, so attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.text_view_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextViewMessageBinding bind(@NonNull View rootView) {
        // With a single lookup, id never changes, so the error message always names txtMessage.
        int id = R.id.txtMessage;
        missingId: {
            TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
            if (txtMessage == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new TextViewMessageBinding((RelativeLayout) rootView, txtMessage);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
