/*
 * Attaches a SeatsDeapoolWolverineActivity to its inflated views. Each required id is resolved
 * under the given root, cast to the field's type and stored, and the next button gets a debounced
 * listener that calls onNextButtonClick. The instance keeps the target and that button so that
 * unbind can null out the seven fields and drop the listener exactly once.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.SeatsMapViewDeapoolWolverine;

public class SeatsDeapoolWolverineActivity_ViewBinding implements Unbinder {
  private SeatsDeapoolWolverineActivity target;

  /**
   * Holds the next button beyond the constructor, because unbind needs it to remove the listener.
   */
  private View view7f080081;

  public SeatsDeapoolWolverineActivity_ViewBinding(SeatsDeapoolWolverineActivity target) {
    // Defaults the search root to the decor view, which covers all views set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SeatsDeapoolWolverineActivity_ViewBinding(final SeatsDeapoolWolverineActivity target,
      View source) {
    this.target = target;

    View view;
    target.labelUserGreeting = Utils.findRequiredViewAsType(source, R.id.tickets_label_user_greeting, "field 'labelUserGreeting'", TextView.class);
    target.ticketBookingTime = Utils.findRequiredViewAsType(source, R.id.tickets_booking_time, "field 'ticketBookingTime'", TextView.class);
    // The map view lives under seatsMaps and is stored in mapViewSpiderman; a missing id or a
    // wrong type fails immediately.
    target.mapViewSpiderman = Utils.findRequiredViewAsType(source, R.id.seatsMaps, "field 'mapViewSpiderman'", SeatsMapViewDeapoolWolverine.class);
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
    SeatsDeapoolWolverineActivity target = this.target;
    // Guards against a repeated unbind, since target is nulled below on the first call.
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
