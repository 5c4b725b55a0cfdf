/*
 * Fills five fields of an ExchangesActivity from its layout: two picker containers, the user name
 * and points labels, and the exchange details layout. Nothing here is clickable, so unbind only
 * nulls those five fields. Like the other binders, unbind throws if called a second time.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class ExchangesActivity_ViewBinding implements Unbinder {
  private ExchangesActivity target;

  public ExchangesActivity_ViewBinding(ExchangesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExchangesActivity_ViewBinding(ExchangesActivity target, View source) {
    this.target = target;

    // Lookups run in this order and stop at the first missing or mistyped view. In that case the
    // fields already assigned stay set, and the exception leaves the constructor.
    target.pickerContainer = Utils.findRequiredViewAsType(source, R.id.tickets_picker_container, "field 'pickerContainer'", LinearLayout.class);
    target.moviesContainer = Utils.findRequiredViewAsType(source, R.id.movies_picker_container, "field 'moviesContainer'", LinearLayout.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.account_user_name, "field 'userName'", TextView.class);
    target.userPoints = Utils.findRequiredViewAsType(source, R.id.account_points, "field 'userPoints'", TextView.class);
    target.exchangeDetails = Utils.findRequiredViewAsType(source, R.id.exchange_details_layout, "field 'exchangeDetails'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields below still be cleared after the binder forgets the activity.
    ExchangesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickerContainer = null;
    target.moviesContainer = null;
    target.userName = null;
    target.userPoints = null;
    target.exchangeDetails = null;
  }
}
