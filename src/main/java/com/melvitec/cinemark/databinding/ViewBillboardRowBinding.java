/*
 * Wraps the view_billboard_row layout, whose root is a BillboardRowLayout holding a GridLayout and
 * a label TextView, in typed fields. Both inflate overloads inflate and optionally attach the tree
 * before calling bind. bind finds grid_layout and then label by ID and throws a
 * NullPointerException naming the first missing one. The root itself is exposed twice, through
 * getRoot and through viewBillboardRow.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.BillboardRowLayout;

public final class ViewBillboardRowBinding implements ViewBinding {
    @NonNull
    private final BillboardRowLayout rootView;

    @NonNull
    public final GridLayout gridLayout;

    @NonNull
    public final TextView label;

    /**
     * This is the same object as rootView; bind fills it by casting the root rather than by an ID
     * lookup.
     */
    @NonNull
    public final BillboardRowLayout viewBillboardRow;

    private ViewBillboardRowBinding(@NonNull BillboardRowLayout rootView, @NonNull GridLayout gridLayout,
                                    @NonNull TextView label, @NonNull BillboardRowLayout viewBillboardRow) {
        this.rootView = rootView;
        this.gridLayout = gridLayout;
        this.label = label;
        this.viewBillboardRow = viewBillboardRow;
    }

    @NonNull
    @Override
    public BillboardRowLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewBillboardRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewBillboardRowBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only provides layout params; attachToParent true
        // requires a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.view_billboard_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewBillboardRowBinding bind(@NonNull View rootView) {
        // grid_layout is searched before label, so if both are missing the message names
        // grid_layout.
        int id = R.id.grid_layout;
        missingId: {
            GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
            if (gridLayout == null) {
                break missingId;
            }

            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // This cast runs only after both children were found, so a root of another class
            // throws ClassCastException here rather than the missing-ID error.
            BillboardRowLayout viewBillboardRow = (BillboardRowLayout) rootView;

            return new ViewBillboardRowBinding((BillboardRowLayout) rootView, gridLayout, label,
                    viewBillboardRow);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
