/*
 * Binds the dialog_advertencia layout, a RelativeLayout holding a required Button and ImageView.
 * inflate builds the tree and calls bind, which looks up btn_close then img_advertencia and builds
 * the binding only when both exist, otherwise throwing a NullPointerException that names the
 * missing id.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;

public final class DialogAdvertenciaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final ImageView imgAdvertencia;

  /**
   * Only bind reaches this private constructor; the two child parameters differ in type, so
   * swapping them in bind would not compile.
   */
  private DialogAdvertenciaBinding(@NonNull RelativeLayout rootView, @NonNull Button btnClose,
      @NonNull ImageView imgAdvertencia) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imgAdvertencia = imgAdvertencia;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdvertenciaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdvertenciaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; attaching waits for addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_advertencia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdvertenciaBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported after the block.
    int id;
    missingId: {
      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.img_advertencia;
      ImageView imgAdvertencia = ViewBindings.findChildViewById(rootView, id);
      if (imgAdvertencia == null) {
        break missingId;
      }

      return new DialogAdvertenciaBinding((RelativeLayout) rootView, btnClose, imgAdvertencia);
    }
    // Reached after a failed lookup: if btn_close is missing, id still holds it and
    // img_advertencia is never checked; otherwise id is img_advertencia.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
