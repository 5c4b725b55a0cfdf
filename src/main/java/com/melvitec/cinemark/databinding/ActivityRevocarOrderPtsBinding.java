/*
 * Binds the activity_revocar_order_pts layout through the same path as the other bindings: inflate
 * builds and optionally attaches the tree, and bind looks up the button_register and register_root
 * views beneath the RelativeLayout root, throwing with the name of the first missing id. It uses
 * the same two ids as ActivityRegisterBinding but resolves them within this layout's own tree.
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

public final class ActivityRevocarOrderPtsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontButton buttonRegister;

  /**
   * Despite the name, this is the LinearLayout with id register_root inside
   * activity_revocar_order_pts, not the root returned by getRoot.
   */
  @NonNull
  public final LinearLayout registerRoot;

  private ActivityRevocarOrderPtsBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityRevocarOrderPtsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRevocarOrderPtsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_revocar_order_pts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing view throws with the root already in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRevocarOrderPtsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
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

      // Reached only when both lookups succeed; the cast requires the layout's top view to be a
      // RelativeLayout.
      return new ActivityRevocarOrderPtsBinding((RelativeLayout) rootView, buttonRegister,
          registerRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
