/*
 * Connects a SeatsIntensamenteDosActivity to its layout: the constructor finds each required view
 * by id, stores it in the activity's fields, and sends clicks on the next button to
 * onNextButtonClick. unbind undoes every one of these steps. The constructor must run after the
 * activity's content view is set, because the lookups search that view tree. unbind may be called
 * only once.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.SeatsIntensamenteDosMapView;

public class SeatsIntensamenteDosActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private SeatsIntensamenteDosActivity target;

  /**
   * Next button view, kept so that unbind can detach its click listener.
   */
  private View view2131230849;

  public SeatsIntensamenteDosActivity_ViewBinding(SeatsIntensamenteDosActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public SeatsIntensamenteDosActivity_ViewBinding(final SeatsIntensamenteDosActivity target,
                                                  View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has a different type. A layout that lacks
    // any of these views fails here instead of leaving a null field.
    target.labelUserGreeting = Utils.findRequiredViewAsType(source, R.id.tickets_label_user_greeting, "field 'labelUserGreeting'", TextView.class);
    target.ticketBookingTime = Utils.findRequiredViewAsType(source, R.id.tickets_booking_time, "field 'ticketBookingTime'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.seatsMapProfecia, "field 'mapView'", SeatsIntensamenteDosMapView.class);
    target.summarySubTotal = Utils.findRequiredViewAsType(source, R.id.summary_subtotal, "field 'summarySubTotal'", TextView.class);
    target.summaryServiceCost = Utils.findRequiredViewAsType(source, R.id.summary_cargos, "field 'summaryServiceCost'", TextView.class);
    target.summaryTotal = Utils.findRequiredViewAsType(source, R.id.summary_total, "field 'summaryTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_summary_next, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.button_summary_next, "field 'nextButton'", AppCompatButton.class);
    view2131230849 = view;
    // The debouncing listener ignores a click that arrives before the main thread has moved past
    // the previous one, so a quick double tap calls onNextButtonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SeatsIntensamenteDosActivity target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelUserGreeting = null;
    target.ticketBookingTime = null;
    target.mapView = null;
    target.summarySubTotal = null;
    target.summaryServiceCost = null;
    target.summaryTotal = null;
    target.nextButton = null;

    // Detaching the listener drops the anonymous class that holds the activity, so the button no
    // longer reaches it.
    view2131230849.setOnClickListener(null);
    view2131230849 = null;
  }
}
