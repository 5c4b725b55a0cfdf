/*
 * Wires RestoreActivity's send button to the activity's onSendClick handler through a debounced
 * listener and removes that listener in unbind; no field of the activity is assigned.
 */
package com.melvitec.cinemark.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class RestoreActivity_ViewBinding implements Unbinder {
  private RestoreActivity target;

  private View sendButtonView;

  /**
   * Searches the window's decor view, so the activity's content view must be set first or the
   * lookup throws.
   */
  public RestoreActivity_ViewBinding(RestoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RestoreActivity_ViewBinding(final RestoreActivity target, View source) {
    this.target = target;

    // Bound for its click only; sendButtonView keeps the view so unbind can reach it.
    View view = Utils.findRequiredView(source, R.id.button_send, "method 'onSendClick'");
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
