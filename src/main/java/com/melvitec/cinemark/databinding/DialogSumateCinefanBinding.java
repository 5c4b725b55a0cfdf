/*
 * Binds the dialog_sumate_cinefan layout: a LinearLayout root holding one button and two text
 * views. Both inflate overloads end in bind. bind resolves btn_usar, txtInfo and txtNameUser in
 * that order and returns a binding only when all three are present.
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

public final class DialogSumateCinefanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUsar;

  @NonNull
  public final TextView txtInfo;

  @NonNull
  public final TextView txtNameUser;

  private DialogSumateCinefanBinding(@NonNull LinearLayout rootView, @NonNull Button btnUsar,
      @NonNull TextView txtInfo, @NonNull TextView txtNameUser) {
    this.rootView = rootView;
    this.btnUsar = btnUsar;
    this.txtInfo = txtInfo;
    this.txtNameUser = txtNameUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSumateCinefanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSumateCinefanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the inflated root its layout parameters, while attaching is done separately
    // by addView; a true attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.dialog_sumate_cinefan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSumateCinefanBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // If txtInfo is missing, for example, id still holds R.id.txtInfo when the block is left, so
    // the message names txtInfo and the txtNameUser lookup never runs.
    missingId: {
      id = R.id.btn_usar;
      Button btnUsar = ViewBindings.findChildViewById(rootView, id);
      if (btnUsar == null) {
        break missingId;
      }

      id = R.id.txtInfo;
      TextView txtInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo == null) {
        break missingId;
      }

      id = R.id.txtNameUser;
      TextView txtNameUser = ViewBindings.findChildViewById(rootView, id);
      if (txtNameUser == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw a ClassCastException.
      return new DialogSumateCinefanBinding((LinearLayout) rootView, btnUsar, txtInfo, txtNameUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
