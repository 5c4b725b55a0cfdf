/*
 * Connects SeatsActivityWish's annotated fields and click handler to views in its layout, and
 * undoes that on unbind. Construction finds each view by id, casts it to the field's type and
 * stores it on the activity, then wires the next button to onNextButtonClick through a debouncing
 * listener. unbind clears those fields and the listener, and it works only once.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.SeatsMapViewWish;

public class SeatsActivityWish_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private SeatsActivityWish target;

  /**
   * Kept so unbind can remove the click listener after the activity's nextButton field has been
   * cleared.
   */
  private View nextButtonView;

  public SeatsActivityWish_ViewBinding(SeatsActivityWish target) {
    // With no root given, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SeatsActivityWish_ViewBinding(final SeatsActivityWish target, View source) {
    this.target = target;

    target.labelUserGreeting = Utils.findRequiredViewAsType(source, R.id.tickets_label_user_greeting, "field 'labelUserGreeting'", TextView.class);
    target.ticketBookingTime = Utils.findRequiredViewAsType(source, R.id.tickets_booking_time, "field 'ticketBookingTime'", TextView.class);
    target.mapViewSpiderman = Utils.findRequiredViewAsType(source, R.id.seatsMaps, "field 'mapViewSpiderman'", SeatsMapViewWish.class);
    target.summarySubTotal = Utils.findRequiredViewAsType(source, R.id.summary_subtotal, "field 'summarySubTotal'", TextView.class);
    target.summaryServiceCost = Utils.findRequiredViewAsType(source, R.id.summary_cargos, "field 'summaryServiceCost'", TextView.class);
    target.summaryTotal = Utils.findRequiredViewAsType(source, R.id.summary_total, "field 'summaryTotal'", TextView.class);
    // The button is found once and used both for the typed field and for the click listener.
    View view = Utils.findRequiredView(source, R.id.button_summary_next, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.button_summary_next, "field 'nextButton'", AppCompatButton.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SeatsActivityWish target = this.target;
    // A repeated unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelUserGreeting = null;
    target.ticketBookingTime = null;
    target.mapViewSpiderman = null;
    target.summarySubTotal = null;
    target.summaryServiceCost = null;
    target.summaryTotal = null;
    target.nextButton = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
