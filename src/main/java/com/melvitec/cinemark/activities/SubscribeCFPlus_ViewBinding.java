/*
 * Finds the root layout and register button by id under the source view and stores them in the
 * activity, and unbind clears them. A missing id or a wrong view type throws during construction,
 * and calling unbind twice throws.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontButton;

public class SubscribeCFPlus_ViewBinding implements Unbinder {
  private SubscribeCFPlus target;

  public SubscribeCFPlus_ViewBinding(SubscribeCFPlus target) {
    // The decor view covers the whole window, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SubscribeCFPlus_ViewBinding(SubscribeCFPlus target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.register_root, "field 'rootLayout'", LinearLayout.class);
    target.registerButton = Utils.findRequiredViewAsType(source, R.id.button_register, "field 'registerButton'", FontButton.class);
  }

  @Override
  public void unbind() {
    SubscribeCFPlus target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.registerButton = null;
  }
}
