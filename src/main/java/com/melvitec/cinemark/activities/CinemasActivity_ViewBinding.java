/*
 * Binds the cinemasList field of a CinemasActivity to the ListView in its layout, and unbind sets
 * the field back to null. No click handlers are attached, so this binder keeps no view references
 * of its own.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class CinemasActivity_ViewBinding implements Unbinder {
  private CinemasActivity target;

  public CinemasActivity_ViewBinding(CinemasActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CinemasActivity_ViewBinding(CinemasActivity target, View source) {
    this.target = target;

    // Throws at bind time if list_cinemas is missing or is not a ListView.
    target.cinemasList = Utils.findRequiredViewAsType(source, R.id.list_cinemas, "field 'cinemasList'", ListView.class);
  }

  @Override
  public void unbind() {
    CinemasActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cinemasList = null;
  }
}
