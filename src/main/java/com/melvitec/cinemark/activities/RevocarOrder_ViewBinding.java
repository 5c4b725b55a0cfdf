/*
 * Assigns RevocarOrder's root layout and register button from a view tree and clears them in
 * unbind; no listeners are attached.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontButton;

public class RevocarOrder_ViewBinding implements Unbinder {
  private RevocarOrder target;

  public RevocarOrder_ViewBinding(RevocarOrder target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or wrong view type throws here, so after construction both activity fields are
   * set.
   */
  public RevocarOrder_ViewBinding(RevocarOrder target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.register_root, "field 'rootLayout'", LinearLayout.class);
    target.registerButton = Utils.findRequiredViewAsType(source, R.id.button_register, "field 'registerButton'", FontButton.class);
  }

  @Override
  public void unbind() {
    // This.target is nulled first, so a repeated unbind fails immediately instead of silently
    // succeeding.
    RevocarOrder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.registerButton = null;
  }
}
