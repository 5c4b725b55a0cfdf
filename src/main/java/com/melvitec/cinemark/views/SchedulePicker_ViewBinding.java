/*
 * Finds a SchedulePicker's features container, its RecyclerView and a language label under a
 * source view and stores them on the target; unbind nulls all three.
 */
package com.melvitec.cinemark.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class SchedulePicker_ViewBinding implements Unbinder {
    private SchedulePicker target;

    public SchedulePicker_ViewBinding(SchedulePicker target) {
        this(target, target);
    }

    public SchedulePicker_ViewBinding(SchedulePicker target, View source) {
        this.target = target;

        target.features = Utils.findRequiredViewAsType(source, R.id.features, "field 'features'", LinearLayout.class);
        // Only the RecyclerView reference is stored; this class attaches no adapter or layout
        // manager.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.schedule_picker_recycler, "field 'recyclerView'", RecyclerView.class);
        target.langTextView = Utils.findRequiredViewAsType(source, R.id.feature_language, "field 'langTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SchedulePicker target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Resetting target makes the binding single-use, so a second unbind throws at the check
        // above.
        this.target = null;

        target.features = null;
        target.recyclerView = null;
        target.langTextView = null;
    }
}
