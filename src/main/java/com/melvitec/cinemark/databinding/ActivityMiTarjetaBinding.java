/*
 * Gives typed access to the member-card screen's eleven views, looked up by id under a
 * RelativeLayout root. Inflation goes through the three-argument inflate into bind, and bind is
 * the only place views are resolved. The layout and this class must therefore agree on every id
 * and view class. A missing id ends in NullPointerException naming that id, and a view of another
 * class under a known id ends in ClassCastException at its assignment in bind.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;

/**
 * Binding for R.layout.activity_mi_tarjeta: the member card with its QR image and one points bar
 * per loyalty level. The text and image ids are camelCase (txtName, imgQR, ...), like the field
 * names.
 */
public final class ActivityMiTarjetaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The three bars are plain Views, so without a cast they offer only View members such as
   * visibility and layout params.
   */
  @NonNull
  public final View barraPuntosCinefan;

  @NonNull
  public final View barraPuntosCinefanBlack;

  @NonNull
  public final View barraPuntosCinefanPlus;

  /**
   * The layout's imgQR must be an ImageView or a subclass, since the generic lookup in bind casts
   * it on assignment.
   */
  @NonNull
  public final ImageView imgQR;

  @NonNull
  public final TextView txtCineFan;

  @NonNull
  public final TextView txtMaxBarra;

  @NonNull
  public final TextView txtMaxPuntosAclaracion;

  @NonNull
  public final TextView txtMinBarra;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtPresentQr;

  @NonNull
  public final TextView txtValPuntosBarra;

  /**
   * Private, so every instance comes from bind with all eleven views non-null.
   */
  private ActivityMiTarjetaBinding(@NonNull RelativeLayout rootView,
      @NonNull View barraPuntosCinefan, @NonNull View barraPuntosCinefanBlack,
      @NonNull View barraPuntosCinefanPlus, @NonNull ImageView imgQR, @NonNull TextView txtCineFan,
      @NonNull TextView txtMaxBarra, @NonNull TextView txtMaxPuntosAclaracion,
      @NonNull TextView txtMinBarra, @NonNull TextView txtName, @NonNull TextView txtPresentQr,
      @NonNull TextView txtValPuntosBarra) {
    this.rootView = rootView;
    this.barraPuntosCinefan = barraPuntosCinefan;
    this.barraPuntosCinefanBlack = barraPuntosCinefanBlack;
    this.barraPuntosCinefanPlus = barraPuntosCinefanPlus;
    this.imgQR = imgQR;
    this.txtCineFan = txtCineFan;
    this.txtMaxBarra = txtMaxBarra;
    this.txtMaxPuntosAclaracion = txtMaxPuntosAclaracion;
    this.txtMinBarra = txtMinBarra;
    this.txtName = txtName;
    this.txtPresentQr = txtPresentQr;
    this.txtValPuntosBarra = txtValPuntosBarra;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMiTarjetaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMiTarjetaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mi_tarjeta, parent, false);
    // With attachToParent true, a null parent throws NullPointerException here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMiTarjetaBinding bind(@NonNull View rootView) {
    // Lookups run in field order; the first missing view leaves the block with its id.
    int id;
    // The labeled block gives one error exit: any break skips the constructor call and falls
    // through to the exception with id still set.
    missingId: {
      id = R.id.barra_puntos_cinefan;
      View barraPuntosCinefan = ViewBindings.findChildViewById(rootView, id);
      if (barraPuntosCinefan == null) {
        break missingId;
      }

      id = R.id.barra_puntos_cinefan_black;
      View barraPuntosCinefanBlack = ViewBindings.findChildViewById(rootView, id);
      if (barraPuntosCinefanBlack == null) {
        break missingId;
      }

      id = R.id.barra_puntos_cinefan_plus;
      View barraPuntosCinefanPlus = ViewBindings.findChildViewById(rootView, id);
      if (barraPuntosCinefanPlus == null) {
        break missingId;
      }

      // R.id.imgQR is generated from the id exactly as the layout spells it, so renaming that id
      // in the layout breaks this reference at compile time rather than at run time.
      id = R.id.imgQR;
      ImageView imgQR = ViewBindings.findChildViewById(rootView, id);
      if (imgQR == null) {
        break missingId;
      }

      id = R.id.txtCineFan;
      TextView txtCineFan = ViewBindings.findChildViewById(rootView, id);
      if (txtCineFan == null) {
        break missingId;
      }

      id = R.id.txtMaxBarra;
      TextView txtMaxBarra = ViewBindings.findChildViewById(rootView, id);
      if (txtMaxBarra == null) {
        break missingId;
      }

      id = R.id.txtMaxPuntosAclaracion;
      TextView txtMaxPuntosAclaracion = ViewBindings.findChildViewById(rootView, id);
      if (txtMaxPuntosAclaracion == null) {
        break missingId;
      }

      id = R.id.txtMinBarra;
      TextView txtMinBarra = ViewBindings.findChildViewById(rootView, id);
      if (txtMinBarra == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtPresentQr;
      TextView txtPresentQr = ViewBindings.findChildViewById(rootView, id);
      if (txtPresentQr == null) {
        break missingId;
      }

      // The last lookup; the constructor runs only after it succeeds, so no field of a returned
      // binding is null.
      id = R.id.txtValPuntosBarra;
      TextView txtValPuntosBarra = ViewBindings.findChildViewById(rootView, id);
      if (txtValPuntosBarra == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout.
      return new ActivityMiTarjetaBinding((RelativeLayout) rootView, barraPuntosCinefan,
          barraPuntosCinefanBlack, barraPuntosCinefanPlus, imgQR, txtCineFan, txtMaxBarra,
          txtMaxPuntosAclaracion, txtMinBarra, txtName, txtPresentQr, txtValPuntosBarra);
    }
    // If txtName is removed from the layout, for example, every earlier lookup succeeds and the
    // message reads Missing required view with ID: com.melvitec.cinemark:id/txtName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
