/*
 * Looks up each view the Spiderman seats activity needs from a root view and stores it in the
 * activity's fields. It also routes taps on the next button to onNextButtonClick through a
 * DebouncingOnClickListener. unbind reverses this: it nulls the fields, removes the click listener
 * and drops the activity reference, so a second call throws IllegalStateException.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.SeatsMapViewSpiderman;

public class SeatsActivitySpiderman_ViewBinding implements Unbinder {
  private SeatsActivitySpiderman target;

  /**
   * Keeps the next button so unbind can remove its listener.
   */
  private View view7f080081;

  public SeatsActivitySpiderman_ViewBinding(SeatsActivitySpiderman target) {
    // Uses the window's decor view as the root, so views are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public SeatsActivitySpiderman_ViewBinding(final SeatsActivitySpiderman target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing or of another
    // type, so the layout must contain every bound view.
    target.labelUserGreeting = Utils.findRequiredViewAsType(source, R.id.tickets_label_user_greeting, "field 'labelUserGreeting'", TextView.class);
    target.ticketBookingTime = Utils.findRequiredViewAsType(source, R.id.tickets_booking_time, "field 'ticketBookingTime'", TextView.class);
    target.mapViewSpiderman = Utils.findRequiredViewAsType(source, R.id.seatsMaps, "field 'mapViewSpiderman'", SeatsMapViewSpiderman.class);
    target.summarySubTotal = Utils.findRequiredViewAsType(source, R.id.summary_subtotal, "field 'summarySubTotal'", TextView.class);
    target.summaryServiceCost = Utils.findRequiredViewAsType(source, R.id.summary_cargos, "field 'summaryServiceCost'", TextView.class);
    target.summaryTotal = Utils.findRequiredViewAsType(source, R.id.summary_total, "field 'summaryTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_summary_next, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.button_summary_next, "field 'nextButton'", AppCompatButton.class);
    view7f080081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SeatsActivitySpiderman target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a repeated unbind hits the check above.
    this.target = null;

    target.labelUserGreeting = null;
    target.ticketBookingTime = null;
    target.mapViewSpiderman = null;
    target.summarySubTotal = null;
    target.summaryServiceCost = null;
    target.summaryTotal = null;
    target.nextButton = null;

    view7f080081.setOnClickListener(null);
    view7f080081 = null;
  }
}
