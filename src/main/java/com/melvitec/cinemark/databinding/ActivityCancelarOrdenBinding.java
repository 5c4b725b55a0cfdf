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

/**
 * Binding for activity_cancelar_orden. It looks up button_register and register_root, the same ids
 * as the other dynamic-form screens; register_root receives the FieldLayout rows.
 */
public final class ActivityCancelarOrdenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontButton buttonRegister;

  @NonNull
  public final LinearLayout registerRoot;

  private ActivityCancelarOrdenBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityCancelarOrdenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCancelarOrdenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_cancelar_orden, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCancelarOrdenBinding bind(@NonNull View rootView) {
    // Lookups run in field order; the first missing view leaves the block with its id.
    int id;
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

      // The cast requires the layout's top element to be a RelativeLayout.
      return new ActivityCancelarOrdenBinding((RelativeLayout) rootView, buttonRegister,
          registerRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
