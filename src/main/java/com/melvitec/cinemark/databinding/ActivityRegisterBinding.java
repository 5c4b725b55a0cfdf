/*
 * Binds the activity_register layout: inflate builds the tree and optionally adds it to a parent,
 * then bind finds the button_register and register_root views beneath the RelativeLayout root and
 * returns them in one object, or throws naming the first id it cannot find.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontButton;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontButton buttonRegister;

  /**
   * A LinearLayout descendant with id register_root, distinct from the RelativeLayout returned by
   * getRoot despite the name.
   */
  @NonNull
  public final LinearLayout registerRoot;

  private ActivityRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull FontButton buttonRegister, @NonNull LinearLayout registerRoot) {
    this.rootView = rootView;
    this.buttonRegister = buttonRegister;
    this.registerRoot = registerRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation; parent, when given, only shapes layout parameters, and it
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    // If button_register is missing, id still equals R.id.button_register at the break, so that
    // name is the one reported.
    missingId: {
      id = R.id.button_register;
      FontButton buttonRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.register_root;
      LinearLayout registerRoot = ViewBindings.findChildViewById(rootView, id);
      if (registerRoot == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast throws ClassCastException if the layout's top view is not
      // a RelativeLayout.
      return new ActivityRegisterBinding((RelativeLayout) rootView, buttonRegister, registerRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
