/*
 * Wraps one inflated field layout, whose root must be a FieldLayout, and holds typed references to
 * its button, error text and switch. Both inflate overloads end in bind, which resolves each child
 * once and either returns a complete binding or throws, so no field is left null.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FieldLayout;
import com.melvitec.cinemark.views.FontButton;
import com.melvitec.cinemark.views.FontTextView;

public final class LayoutFieldBinding implements ViewBinding {
  @NonNull
  private final FieldLayout rootView;

  @NonNull
  public final FontButton fieldButton;

  @NonNull
  public final FontTextView fieldError;

  @NonNull
  public final SwitchCompat fieldSwitch;

  private LayoutFieldBinding(@NonNull FieldLayout rootView, @NonNull FontButton fieldButton,
      @NonNull FontTextView fieldError, @NonNull SwitchCompat fieldSwitch) {
    this.rootView = rootView;
    this.fieldButton = fieldButton;
    this.fieldError = fieldError;
    this.fieldSwitch = fieldSwitch;
  }

  @Override
  @NonNull
  public FieldLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root rather than the parent,
    // which bind needs; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_field, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFieldBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding the ID just tried, so if field_button is
    // found but field_error is not, the message names field_error.
    missingId: {
      id = R.id.field_button;
      FontButton fieldButton = ViewBindings.findChildViewById(rootView, id);
      if (fieldButton == null) {
        break missingId;
      }

      id = R.id.field_error;
      FontTextView fieldError = ViewBindings.findChildViewById(rootView, id);
      if (fieldError == null) {
        break missingId;
      }

      id = R.id.field_switch;
      SwitchCompat fieldSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fieldSwitch == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FieldLayout.
      return new LayoutFieldBinding((FieldLayout) rootView, fieldButton, fieldError, fieldSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
