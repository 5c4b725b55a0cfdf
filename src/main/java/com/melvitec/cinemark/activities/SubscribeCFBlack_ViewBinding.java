/*
 * Assigns the subscription screen's root layout and register button to the activity's fields by
 * resource id, and nulls them again on unbind. Both lookups throw if the view is missing or has
 * another type. No click handlers are attached, so there is nothing to detach, and a second unbind
 * throws.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontButton;

public class SubscribeCFBlack_ViewBinding implements Unbinder {
  private SubscribeCFBlack target;

  public SubscribeCFBlack_ViewBinding(SubscribeCFBlack target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubscribeCFBlack_ViewBinding(SubscribeCFBlack target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.register_root, "field 'rootLayout'", LinearLayout.class);
    target.registerButton = Utils.findRequiredViewAsType(source, R.id.button_register, "field 'registerButton'", FontButton.class);
  }

  @Override
  public void unbind() {
    SubscribeCFBlack target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so calling unbind again hits the check above.
    this.target = null;

    target.rootLayout = null;
    target.registerButton = null;
  }
}
