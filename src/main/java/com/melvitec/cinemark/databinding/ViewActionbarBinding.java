/*
 * Wraps the view_actionbar layout, a RelativeLayout root with eleven required children, in typed
 * fields. Both inflate overloads inflate the layout, attach it only when asked, and pass it to
 * bind. bind searches for the children one by one in a fixed order and stops at the first that is
 * not found, throwing a NullPointerException named after that ID. Only when all eleven are present
 * does the private constructor run, so every public field of an instance is non-null.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;

public final class ViewActionbarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton buttonMenu;

    /**
     * Declared as ImageView, not ImageButton like the other buttons, so the lookup in bind casts
     * the found view to ImageView.
     */
    @NonNull
    public final ImageView buttonNotification;

    @NonNull
    public final ImageButton buttonSearch;

    @NonNull
    public final ImageButton buttonUser;

    @NonNull
    public final ImageView iconNotifications;

    /**
     * Holds the ImageView whose ID is R.id.id.
     */
    @NonNull
    public final ImageView id_2;

    @NonNull
    public final LinearLayout linearLayoutEntPts;

    /**
     * Typed as RelativeLayout; if the view found for R.id.linear_layout_user is of another class,
     * the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final RelativeLayout linearLayoutUser;

    @NonNull
    public final ImageView notificationCircle;

    @NonNull
    public final TextView textEnt;

    @NonNull
    public final TextView textPts;

    private ViewActionbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton buttonMenu,
                                 @NonNull ImageView buttonNotification, @NonNull ImageButton buttonSearch,
                                 @NonNull ImageButton buttonUser, @NonNull ImageView iconNotifications,
                                 @NonNull ImageView id_2, @NonNull LinearLayout linearLayoutEntPts,
                                 @NonNull RelativeLayout linearLayoutUser, @NonNull ImageView notificationCircle,
                                 @NonNull TextView textEnt, @NonNull TextView textPts) {
        this.rootView = rootView;
        this.buttonMenu = buttonMenu;
        this.buttonNotification = buttonNotification;
        this.buttonSearch = buttonSearch;
        this.buttonUser = buttonUser;
        this.iconNotifications = iconNotifications;
        this.id_2 = id_2;
        this.linearLayoutEntPts = linearLayoutEntPts;
        this.linearLayoutUser = linearLayoutUser;
        this.notificationCircle = notificationCircle;
        this.textEnt = textEnt;
        this.textPts = textPts;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewActionbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewActionbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot is false so the parent only shapes the layout params; the addView below
        // attaches it and needs a non-null parent.
        View root = inflater.inflate(R.layout.view_actionbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewActionbarBinding bind(@NonNull View rootView) {
        // Each step first sets id and then searches for it, so at any break id names the child
        // that failed; if, for example, only notificationCircle is absent, the first eight lookups
        // succeed and the message names notificationCircle.
        int id = R.id.button_menu;
        missingId: {
            // findChildViewById returns a generic type, so the cast to ImageButton happens at this
            // assignment, and a view of another class fails here with ClassCastException, not
            // NullPointerException.
            ImageButton buttonMenu = ViewBindings.findChildViewById(rootView, id);
            if (buttonMenu == null) {
                break missingId;
            }

            id = R.id.button_notification;
            ImageView buttonNotification = ViewBindings.findChildViewById(rootView, id);
            if (buttonNotification == null) {
                break missingId;
            }

            id = R.id.button_search;
            ImageButton buttonSearch = ViewBindings.findChildViewById(rootView, id);
            if (buttonSearch == null) {
                break missingId;
            }

            id = R.id.button_user;
            ImageButton buttonUser = ViewBindings.findChildViewById(rootView, id);
            if (buttonUser == null) {
                break missingId;
            }

            id = R.id.icon_notifications;
            ImageView iconNotifications = ViewBindings.findChildViewById(rootView, id);
            if (iconNotifications == null) {
                break missingId;
            }

            // R.id.id is looked up like any other ID and stored as id_2.
            id = R.id.id;
            ImageView id_2 = ViewBindings.findChildViewById(rootView, id);
            if (id_2 == null) {
                break missingId;
            }

            id = R.id.linearLayoutEntPts;
            LinearLayout linearLayoutEntPts = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutEntPts == null) {
                break missingId;
            }

            id = R.id.linear_layout_user;
            RelativeLayout linearLayoutUser = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutUser == null) {
                break missingId;
            }

            id = R.id.notificationCircle;
            ImageView notificationCircle = ViewBindings.findChildViewById(rootView, id);
            if (notificationCircle == null) {
                break missingId;
            }

            id = R.id.textEnt;
            TextView textEnt = ViewBindings.findChildViewById(rootView, id);
            if (textEnt == null) {
                break missingId;
            }

            id = R.id.textPts;
            TextView textPts = ViewBindings.findChildViewById(rootView, id);
            if (textPts == null) {
                break missingId;
            }

            // The root is cast only after all eleven lookups succeed, so a root that is not a
            // RelativeLayout throws ClassCastException here.
            return new ViewActionbarBinding((RelativeLayout) rootView, buttonMenu, buttonNotification,
                    buttonSearch, buttonUser, iconNotifications, id_2, linearLayoutEntPts, linearLayoutUser,
                    notificationCircle, textEnt, textPts);
        }
        // Only reached through a break, when id holds the ID of the first missing child.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
