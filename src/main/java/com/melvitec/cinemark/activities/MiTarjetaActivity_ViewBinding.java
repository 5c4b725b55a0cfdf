/*
 * Fills eleven fields of a MiTarjetaActivity from its layout and nulls them again in unbind: three
 * text labels, an image, three bar views and four more labels. The three bar views are stored as
 * plain View, found with findRequiredView and no cast. With no click handlers, this binder tracks
 * nothing but the activity, and a second unbind throws.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class MiTarjetaActivity_ViewBinding implements Unbinder {
  private MiTarjetaActivity target;

  public MiTarjetaActivity_ViewBinding(MiTarjetaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lookups run in field order and throw at the first missing id or class mismatch, so a
   * partly bound activity is possible only through that exception.
   */
  public MiTarjetaActivity_ViewBinding(MiTarjetaActivity target, View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtPresentQr = Utils.findRequiredViewAsType(source, R.id.txtPresentQr, "field 'txtPresentQr'", TextView.class);
    target.txtCineFan = Utils.findRequiredViewAsType(source, R.id.txtCineFan, "field 'txtCineFan'", TextView.class);
    target.imgQR = Utils.findRequiredViewAsType(source, R.id.imgQR, "field 'imgQR'", ImageView.class);
    // No type check is made here: the field takes whatever view has this id, so the layout may
    // change the class of these three views without breaking binding.
    target.barra_puntos_cinefan = Utils.findRequiredView(source, R.id.barra_puntos_cinefan, "field 'barra_puntos_cinefan'");
    target.barra_puntos_cinefan_plus = Utils.findRequiredView(source, R.id.barra_puntos_cinefan_plus, "field 'barra_puntos_cinefan_plus'");
    target.barra_puntos_cinefan_black = Utils.findRequiredView(source, R.id.barra_puntos_cinefan_black, "field 'barra_puntos_cinefan_black'");
    target.txtMinBarra = Utils.findRequiredViewAsType(source, R.id.txtMinBarra, "field 'txtMinBarra'", TextView.class);
    target.txtValPuntosBarra = Utils.findRequiredViewAsType(source, R.id.txtValPuntosBarra, "field 'txtValPuntosBarra'", TextView.class);
    target.txtMaxBarra = Utils.findRequiredViewAsType(source, R.id.txtMaxBarra, "field 'txtMaxBarra'", TextView.class);
    target.txtMaxPuntosAclaracion = Utils.findRequiredViewAsType(source, R.id.txtMaxPuntosAclaracion, "field 'txtMaxPuntosAclaracion'", TextView.class);
  }

  @Override
  public void unbind() {
    MiTarjetaActivity target = this.target;
    // Clearing this.target before the fields makes any repeated unbind throw, even if the nulling
    // below were interrupted.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtPresentQr = null;
    target.txtCineFan = null;
    target.imgQR = null;
    target.barra_puntos_cinefan = null;
    target.barra_puntos_cinefan_plus = null;
    target.barra_puntos_cinefan_black = null;
    target.txtMinBarra = null;
    target.txtValPuntosBarra = null;
    target.txtMaxBarra = null;
    target.txtMaxPuntosAclaracion = null;
  }
}
