/*
 * Connects SeatsActivityMuchachos's annotated fields and its next-button handler to views found by
 * id, and undoes that in unbind. Every lookup is required, so a missing or wrongly typed view
 * makes the constructor throw. The binding keeps the target and the button view so unbind can
 * clear both, and it allows one unbind only.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.SeatsMapViewMuchachos;

public class SeatsActivityMuchachos_ViewBinding implements Unbinder {
  private SeatsActivityMuchachos target;

  private View nextButtonView;

  public SeatsActivityMuchachos_ViewBinding(SeatsActivityMuchachos target) {
    // Uses the activity window's decor view as the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public SeatsActivityMuchachos_ViewBinding(final SeatsActivityMuchachos target, View source) {
    this.target = target;

    target.labelUserGreeting = Utils.findRequiredViewAsType(source, R.id.tickets_label_user_greeting, "field 'labelUserGreeting'", TextView.class);
    target.ticketBookingTime = Utils.findRequiredViewAsType(source, R.id.tickets_booking_time, "field 'ticketBookingTime'", TextView.class);
    target.mapViewSpiderman = Utils.findRequiredViewAsType(source, R.id.seatsMaps, "field 'mapViewSpiderman'", SeatsMapViewMuchachos.class);
    target.summarySubTotal = Utils.findRequiredViewAsType(source, R.id.summary_subtotal, "field 'summarySubTotal'", TextView.class);
    target.summaryServiceCost = Utils.findRequiredViewAsType(source, R.id.summary_cargos, "field 'summaryServiceCost'", TextView.class);
    target.summaryTotal = Utils.findRequiredViewAsType(source, R.id.summary_total, "field 'summaryTotal'", TextView.class);
    View view;
    // The button view is kept in nextButtonView so unbind can later remove its click listener.
    view = Utils.findRequiredView(source, R.id.button_summary_next, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.button_summary_next, "field 'nextButton'", AppCompatButton.class);
    nextButtonView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself,
    // which limits double taps on the next button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SeatsActivityMuchachos target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelUserGreeting = null;
    target.ticketBookingTime = null;
    target.mapViewSpiderman = null;
    target.summarySubTotal = null;
    target.summaryServiceCost = null;
    target.summaryTotal = null;
    target.nextButton = null;

    // Removing the listener stops clicks from reaching the cleared activity.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
