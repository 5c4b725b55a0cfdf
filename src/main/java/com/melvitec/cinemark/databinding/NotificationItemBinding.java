/*
 * Wraps the notification_item layout, whose LinearLayout root holds a body and a title TextView,
 * in typed fields. Both inflate overloads end in bind, which finds each child by ID and passes
 * them to the private constructor, so any instance holds every view. When a child is missing, bind
 * throws a NullPointerException naming its ID instead of returning.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;

public final class NotificationItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bodyTextView;

    /**
     * This is the same object that getRoot returns, not a separate child; bind gets it by casting
     * rootView rather than by an ID lookup.
     */
    @NonNull
    public final LinearLayout lnNotification;

    @NonNull
    public final TextView titleTextView;

    private NotificationItemBinding(@NonNull LinearLayout rootView, @NonNull TextView bodyTextView,
                                    @NonNull LinearLayout lnNotification, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.bodyTextView = bodyTextView;
        this.lnNotification = lnNotification;
        this.titleTextView = titleTextView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // With attachToRoot false the parent only supplies layout params, and attaching happens
        // just below, so passing attachToParent as true requires a non-null parent.
        View root = inflater.inflate(R.layout.notification_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationItemBinding bind(@NonNull View rootView) {
        // id always holds the ID being searched, so after a break the message names the first
        // child not found: with bodyTextView present and titleTextView absent, it ends with the
        // resource name of titleTextView.
        int id = R.id.bodyTextView;
        missingId: {
            TextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
            if (bodyTextView == null) {
                break missingId;
            }

            // If the root is not a LinearLayout, this cast throws ClassCastException.
            LinearLayout lnNotification = (LinearLayout) rootView;

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            return new NotificationItemBinding((LinearLayout) rootView, bodyTextView, lnNotification,
                    titleTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
