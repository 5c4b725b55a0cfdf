/*
 * Connects the seat screen's views and next button to SeatsActivityElementos. The two-argument
 * constructor looks up each required view by id under the given root, assigns it to the activity's
 * field, and routes the button's clicks to onNextButtonClick. The one-argument form uses the
 * window's decor view as the root. unbind nulls the fields and removes the click listener, and
 * works only once.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.SeatsMapViewElementos;

public class SeatsActivityElementos_ViewBinding implements Unbinder {
  private SeatsActivityElementos target;

  /**
   * The button is kept so unbind can remove its listener.
   */
  private View view7f080081;

  public SeatsActivityElementos_ViewBinding(SeatsActivityElementos target) {
    this(target, target.getWindow().getDecorView());
  }

  public SeatsActivityElementos_ViewBinding(final SeatsActivityElementos target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.labelUserGreeting = Utils.findRequiredViewAsType(source, R.id.tickets_label_user_greeting, "field 'labelUserGreeting'", TextView.class);
    target.ticketBookingTime = Utils.findRequiredViewAsType(source, R.id.tickets_booking_time, "field 'ticketBookingTime'", TextView.class);
    target.mapViewSpiderman = Utils.findRequiredViewAsType(source, R.id.seatsMaps, "field 'mapViewSpiderman'", SeatsMapViewElementos.class);
    target.summarySubTotal = Utils.findRequiredViewAsType(source, R.id.summary_subtotal, "field 'summarySubTotal'", TextView.class);
    target.summaryServiceCost = Utils.findRequiredViewAsType(source, R.id.summary_cargos, "field 'summaryServiceCost'", TextView.class);
    target.summaryTotal = Utils.findRequiredViewAsType(source, R.id.summary_total, "field 'summaryTotal'", TextView.class);
    // One lookup serves both the field cast and the click wiring.
    view = Utils.findRequiredView(source, R.id.button_summary_next, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.button_summary_next, "field 'nextButton'", AppCompatButton.class);
    view7f080081 = view;
    // The debouncing listener guards against rapid repeated clicks, which would otherwise send the
    // seats twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SeatsActivityElementos target = this.target;
    // Calling unbind again throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
