/*
 * Wraps the notification_item_layout layout, a LinearLayout root holding a message and a title
 * TextView, in typed fields. Both inflate overloads inflate the layout, attach it only on request,
 * and pass it to bind. bind looks the two children up by ID in a fixed order and throws a
 * NullPointerException naming the first missing one, so a returned instance never holds a null
 * view.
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

public final class NotificationItemLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textMessage;

    @NonNull
    public final TextView textTitle;

    private NotificationItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView textMessage,
                                          @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.textMessage = textMessage;
        this.textTitle = textTitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent here only yields matching layout params, because attachToRoot is
        // false; attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.notification_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationItemLayoutBinding bind(@NonNull View rootView) {
        // textMessage is searched first, so if both children are absent the message names
        // textMessage, not textTitle.
        int id = R.id.textMessage;
        missingId: {
            TextView textMessage = ViewBindings.findChildViewById(rootView, id);
            if (textMessage == null) {
                break missingId;
            }

            id = R.id.textTitle;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // The root is cast only after both lookups succeed, so a root that is not a
            // LinearLayout gives ClassCastException here rather than the missing-ID error.
            return new NotificationItemLayoutBinding((LinearLayout) rootView, textMessage, textTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
