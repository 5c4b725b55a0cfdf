/*
 * Binds a FormatRowView's title, description and image views from a source view and clears them in
 * unbind; it handles no clicks.
 */
package com.melvitec.cinemark.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class FormatRowView_ViewBinding implements Unbinder {
    private FormatRowView target;

    public FormatRowView_ViewBinding(FormatRowView target) {
        this(target, target);
    }

    /**
     * These three ids match the ones ContestRowView_ViewBinding uses. Each must resolve to the
     * listed class, or construction throws.
     */
    public FormatRowView_ViewBinding(FormatRowView target, View source) {
        this.target = target;

        target.titleText = Utils.findRequiredViewAsType(source, R.id.format_title, "field 'titleText'", FontTextView.class);
        target.descriptionText = Utils.findRequiredViewAsType(source, R.id.format_description, "field 'descriptionText'", FontTextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.format_image, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        FormatRowView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first is what makes the null check above catch a repeat call.
        this.target = null;

        target.titleText = null;
        target.descriptionText = null;
        target.imageView = null;
    }
}
