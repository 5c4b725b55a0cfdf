/*
 * Looks up the five child views of a FieldLayout (label, text input, error text, button and
 * switch) and stores them on the target; unbind clears them again. No listeners are attached here,
 * so unbind only has fields to null.
 */
package com.melvitec.cinemark.views;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class FieldLayout_ViewBinding implements Unbinder {
    private FieldLayout target;

    public FieldLayout_ViewBinding(FieldLayout target) {
        this(target, target);
    }

    /**
     * Each lookup is required and type-checked, so the layout under source must hold all five ids
     * with the listed classes, or construction throws.
     */
    public FieldLayout_ViewBinding(FieldLayout target, View source) {
        this.target = target;

        target.label = Utils.findRequiredViewAsType(source, R.id.field_label, "field 'label'", FontTextView.class);
        target.textField = Utils.findRequiredViewAsType(source, R.id.field_text, "field 'textField'", EditText.class);
        target.errorText = Utils.findRequiredViewAsType(source, R.id.field_error, "field 'errorText'", FontTextView.class);
        target.buttonField = Utils.findRequiredViewAsType(source, R.id.field_button, "field 'buttonField'", FontButton.class);
        target.switchField = Utils.findRequiredViewAsType(source, R.id.field_switch, "field 'switchField'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        FieldLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of running again.
        this.target = null;

        target.label = null;
        target.textField = null;
        target.errorText = null;
        target.buttonField = null;
        target.switchField = null;
    }
}
