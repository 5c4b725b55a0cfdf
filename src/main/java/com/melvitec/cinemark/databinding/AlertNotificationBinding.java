/*
 * Binds the alert_notification layout, a LinearLayout holding two text views and a button, all
 * required. inflate builds the tree and hands it to bind, which looks up body, btnOk and titleN in
 * that order and constructs the binding only when all three exist.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;

public final class AlertNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView titleN;

  private AlertNotificationBinding(@NonNull LinearLayout rootView, @NonNull TextView body,
      @NonNull Button btnOk, @NonNull TextView titleN) {
    this.rootView = rootView;
    this.body = body;
    this.btnOk = btnOk;
    this.titleN = titleN;
  }

  /**
   * Returns LinearLayout, matching the cast in bind, so callers get the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies LayoutParams to the inflater; with attachToParent true a null parent
   * fails at addView with a NullPointerException.
   */
  @NonNull
  public static AlertNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertNotificationBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported after the block.
    int id;
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      // Worked case: if btnOk is absent, body is found first, this check breaks with id at
      // R.id.btnOk, the message names btnOk and titleN is never looked up.
      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.titleN;
      TextView titleN = ViewBindings.findChildViewById(rootView, id);
      if (titleN == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three lookups succeed.
      return new AlertNotificationBinding((LinearLayout) rootView, body, btnOk, titleN);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
