/*
 * Connects the seat-map screen's views to the activity's fields and forwards taps on the next
 * button to the activity, then undoes that link in unbind. The constructor finds each view by
 * resource id under a source view. Butterknife's Utils throws if an id is missing or the view is
 * not of the field's type. The next button's view is kept in nextButtonView so unbind can detach
 * its listener after the activity's fields are nulled. unbind works once; a second call throws.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.SeatsPrimeraProfeciaMapView;

public class SeatsPrimeraProfeciaActivity_ViewBinding implements Unbinder {
  private SeatsPrimeraProfeciaActivity target;

  /**
   * Holds the clickable view apart from target.nextButton, so its listener can still be removed
   * after unbind nulls the activity's field.
   */
  private View nextButtonView;

  public SeatsPrimeraProfeciaActivity_ViewBinding(SeatsPrimeraProfeciaActivity target) {
    // Searches from the window's decor view, so every id must be in the activity's view tree by
    // now; lookups only find views already inflated there.
    this(target, target.getWindow().getDecorView());
  }

  public SeatsPrimeraProfeciaActivity_ViewBinding(final SeatsPrimeraProfeciaActivity target,
      View source) {
    this.target = target;

    target.labelUserGreeting = Utils.findRequiredViewAsType(source, R.id.tickets_label_user_greeting, "field 'labelUserGreeting'", TextView.class);
    target.ticketBookingTime = Utils.findRequiredViewAsType(source, R.id.tickets_booking_time, "field 'ticketBookingTime'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.seatsMapProfecia, "field 'mapView'", SeatsPrimeraProfeciaMapView.class);
    target.summarySubTotal = Utils.findRequiredViewAsType(source, R.id.summary_subtotal, "field 'summarySubTotal'", TextView.class);
    target.summaryServiceCost = Utils.findRequiredViewAsType(source, R.id.summary_cargos, "field 'summaryServiceCost'", TextView.class);
    target.summaryTotal = Utils.findRequiredViewAsType(source, R.id.summary_total, "field 'summaryTotal'", TextView.class);
    // One lookup serves both the field and the click handler, and the description names both so a
    // failure message points at each use.
    View view = Utils.findRequiredView(source, R.id.button_summary_next, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.button_summary_next, "field 'nextButton'", AppCompatButton.class);
    nextButtonView = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // does not run onNextButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SeatsPrimeraProfeciaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat unbind fails at the null check above.
    this.target = null;

    target.labelUserGreeting = null;
    target.ticketBookingTime = null;
    target.mapView = null;
    target.summarySubTotal = null;
    target.summaryServiceCost = null;
    target.summaryTotal = null;
    target.nextButton = null;

    // Removing the listener drops the anonymous class's hold on the activity, so a view that
    // outlives the activity does not keep it reachable.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
