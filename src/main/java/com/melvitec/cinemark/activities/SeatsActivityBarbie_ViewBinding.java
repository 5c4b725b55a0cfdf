/*
 * Wires SeatsActivityBarbie's bound fields and its next button to views found under a root view,
 * and clears them again on unbind. Each view is looked up by id as a required view, so a missing
 * or wrong-typed view fails at bind time with the quoted field name in the message.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.SeatsMapViewBarbie;

public class SeatsActivityBarbie_ViewBinding implements Unbinder {
  private SeatsActivityBarbie target;

  /**
   * Kept so unbind can remove the click listener set in the constructor.
   */
  private View nextButtonView;

  public SeatsActivityBarbie_ViewBinding(SeatsActivityBarbie target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SeatsActivityBarbie_ViewBinding(final SeatsActivityBarbie target, View source) {
    this.target = target;

    View view;
    target.labelUserGreeting = Utils.findRequiredViewAsType(source, R.id.tickets_label_user_greeting, "field 'labelUserGreeting'", TextView.class);
    target.ticketBookingTime = Utils.findRequiredViewAsType(source, R.id.tickets_booking_time, "field 'ticketBookingTime'", TextView.class);
    target.mapViewSpiderman = Utils.findRequiredViewAsType(source, R.id.seatsMaps, "field 'mapViewSpiderman'", SeatsMapViewBarbie.class);
    target.summarySubTotal = Utils.findRequiredViewAsType(source, R.id.summary_subtotal, "field 'summarySubTotal'", TextView.class);
    target.summaryServiceCost = Utils.findRequiredViewAsType(source, R.id.summary_cargos, "field 'summaryServiceCost'", TextView.class);
    target.summaryTotal = Utils.findRequiredViewAsType(source, R.id.summary_total, "field 'summaryTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_summary_next, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.button_summary_next, "field 'nextButton'", AppCompatButton.class);
    nextButtonView = view;
    // The debouncing listener forwards a click to onNextButtonClick and drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SeatsActivityBarbie target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelUserGreeting = null;
    target.ticketBookingTime = null;
    target.mapViewSpiderman = null;
    target.summarySubTotal = null;
    target.summaryServiceCost = null;
    target.summaryTotal = null;
    target.nextButton = null;

    // Removing the listener stops the view from calling back into the released activity.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
