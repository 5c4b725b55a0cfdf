/*
 * Fills the emptyText and recyclerView fields of an AccountActivity with views from its layout,
 * and unbind later sets both back to null. Construction fails if either view is missing or has the
 * wrong class, and unbind may run only once.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  public AccountActivity_ViewBinding(AccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountActivity_ViewBinding(AccountActivity target, View source) {
    this.target = target;

    target.emptyText = Utils.findRequiredViewAsType(source, R.id.user_list_empty, "field 'emptyText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_history, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable for the nulling below after this.target is
    // cleared.
    AccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyText = null;
    target.recyclerView = null;
  }
}
