/*
 * Assigns RevocarOrderPts's root layout and register button from a view tree and clears them in
 * unbind; no listeners are involved.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontButton;

public class RevocarOrderPts_ViewBinding implements Unbinder {
  private RevocarOrderPts target;

  public RevocarOrderPts_ViewBinding(RevocarOrderPts target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both lookups throw if the id is missing or has another type, so a successful constructor
   * leaves both fields non-null.
   */
  public RevocarOrderPts_ViewBinding(RevocarOrderPts target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.register_root, "field 'rootLayout'", LinearLayout.class);
    target.registerButton = Utils.findRequiredViewAsType(source, R.id.button_register, "field 'registerButton'", FontButton.class);
  }

  @Override
  public void unbind() {
    // Cleared before nulling the fields, so only the first unbind succeeds and later calls throw.
    RevocarOrderPts target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.registerButton = null;
  }
}
