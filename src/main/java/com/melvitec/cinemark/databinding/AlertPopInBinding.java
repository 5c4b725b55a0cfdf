/*
 * Binds the alert_pop_in layout: a LinearLayout root with a button and two text views, all
 * required. bind resolves btn_alert_popin, msg_alert_popin and title_alert_popin in that order and
 * builds the binding only when each is present; otherwise it throws a NullPointerException naming
 * the missing id.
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

public final class AlertPopInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAlertPopin;

  @NonNull
  public final TextView msgAlertPopin;

  @NonNull
  public final TextView titleAlertPopin;

  /**
   * msgAlertPopin and titleAlertPopin share the TextView type and are matched to fields by
   * position, so swapping them in bind would compile but exchange the two views.
   */
  private AlertPopInBinding(@NonNull LinearLayout rootView, @NonNull Button btnAlertPopin,
      @NonNull TextView msgAlertPopin, @NonNull TextView titleAlertPopin) {
    this.rootView = rootView;
    this.btnAlertPopin = btnAlertPopin;
    this.msgAlertPopin = msgAlertPopin;
    this.titleAlertPopin = titleAlertPopin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertPopInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertPopInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false so the binding wraps the layout root; parent, if given, only
    // shapes its LayoutParams before the optional addView.
    View root = inflater.inflate(R.layout.alert_pop_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertPopInBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported after the block.
    int id;
    // id is set before each lookup, so after a break it names the view that was missing, for
    // example msg_alert_popin when only that one is absent.
    missingId: {
      id = R.id.btn_alert_popin;
      Button btnAlertPopin = ViewBindings.findChildViewById(rootView, id);
      if (btnAlertPopin == null) {
        break missingId;
      }

      id = R.id.msg_alert_popin;
      TextView msgAlertPopin = ViewBindings.findChildViewById(rootView, id);
      if (msgAlertPopin == null) {
        break missingId;
      }

      id = R.id.title_alert_popin;
      TextView titleAlertPopin = ViewBindings.findChildViewById(rootView, id);
      if (titleAlertPopin == null) {
        break missingId;
      }

      return new AlertPopInBinding((LinearLayout) rootView, btnAlertPopin, msgAlertPopin,
          titleAlertPopin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
