/*
 * Binds the activity_restore layout: inflate builds the tree and optionally adds it to a parent,
 * and bind collects button_send, an AppCompatButton, and root_layout beneath the RelativeLayout
 * root into one object, throwing with the resource name of the first id not found.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;

public final class ActivityRestoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton buttonSend;

  /**
   * Holds the LinearLayout with id root_layout found under the root; it is not the view returned
   * by getRoot.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private ActivityRestoreBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton buttonSend, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.buttonSend = buttonSend;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching, if asked for, happens next and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_restore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRestoreBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    // button_send is checked first, so when both views are absent the error names button_send.
    missingId: {
      id = R.id.button_send;
      AppCompatButton buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.root_layout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      return new ActivityRestoreBinding((RelativeLayout) rootView, buttonSend, rootLayout);
    }
    // Reached only via a break with id set to the missing view's id; the thrown message carries
    // its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
