/*
 * Connects the update button in a DeprecatedActivity's layout to its onUpdateClick handler, and
 * later removes that connection. The one-argument constructor searches the activity window's decor
 * view. unbind must be called at most once after construction, because a second call throws.
 */
package com.melvitec.cinemark;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeprecatedActivity_ViewBinding implements Unbinder {
  private DeprecatedActivity target;

  /**
   * Kept so that unbind can detach the listener, since the activity holds no field for this
   * button.
   */
  private View view7f080085;

  public DeprecatedActivity_ViewBinding(DeprecatedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeprecatedActivity_ViewBinding(final DeprecatedActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_update, "method 'onUpdateClick'");
    view7f080085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target marks the binding as already released, so a repeated unbind fails instead of
    // detaching twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f080085.setOnClickListener(null);
    view7f080085 = null;
  }
}
