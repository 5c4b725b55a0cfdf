/*
 * Connects a ContestRowView to its title, description, image and button views found under a source
 * view. Clicks on the button go to onContestClick, and unbind undoes all of this. The clicked view
 * is kept in view7f080070 so its listener can be removed later.
 */
package com.melvitec.cinemark.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class ContestRowView_ViewBinding implements Unbinder {
    private ContestRowView target;

    private View view7f080070;

    public ContestRowView_ViewBinding(ContestRowView target) {
        // With one argument, the target itself is the root searched for every id.
        this(target, target);
    }

    public ContestRowView_ViewBinding(final ContestRowView target, View source) {
        this.target = target;

        View view;
        target.titleText = Utils.findRequiredViewAsType(source, R.id.format_title, "field 'titleText'", FontTextView.class);
        target.descriptionText = Utils.findRequiredViewAsType(source, R.id.format_description, "field 'descriptionText'", FontTextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.format_image, "field 'imageView'", ImageView.class);
        // One lookup serves both the button field and the listener. The description string is used
        // in the error thrown if the id is missing or castView finds the wrong class.
        view = Utils.findRequiredView(source, R.id.button_contest, "field 'button' and method 'onContestClick'");
        target.button = Utils.castView(view, R.id.button_contest, "field 'button'", FontButton.class);
        view7f080070 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContestClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ContestRowView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleText = null;
        target.descriptionText = null;
        target.imageView = null;
        target.button = null;

        // The listener is removed before the stored view is dropped, so the view stops calling
        // onContestClick on the target.
        view7f080070.setOnClickListener(null);
        view7f080070 = null;
    }
}
