/*
 * Binds the ticket summary screen to its activity. The constructor finds the movie summary, the
 * ticket, candy, service and total texts, the points views and the convert button by resource id
 * and stores them in the activity's fields. It also attaches debouncing click listeners that call
 * onConvertClick and onAccountClick. A missing id or a mismatched type throws during construction.
 * unbind nulls the fields, detaches both listeners and throws if called a second time.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;
import com.melvitec.cinemark.views.MovieSummaryLayout;

public class TicketSummaryActivity_ViewBinding implements Unbinder {
  private TicketSummaryActivity target;

  /**
   * Kept apart from target.convertButton so unbind can still reach the view after that field is
   * cleared.
   */
  private View convertButtonView;

  /**
   * The account button has no field in the activity, so this is the only reference used to detach
   * its listener.
   */
  private View accountButtonView;

  public TicketSummaryActivity_ViewBinding(TicketSummaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Made final so the anonymous listeners below can capture the activity.
   */
  public TicketSummaryActivity_ViewBinding(final TicketSummaryActivity target, View source) {
    this.target = target;

    target.movieSummary = Utils.findRequiredViewAsType(source, R.id.movie_summary, "field 'movieSummary'", MovieSummaryLayout.class);
    target.ticketsTitle = Utils.findRequiredViewAsType(source, R.id.summary_title_tickets, "field 'ticketsTitle'", FontTextView.class);
    target.ticketsSummary = Utils.findRequiredViewAsType(source, R.id.summary_tickets_text, "field 'ticketsSummary'", FontTextView.class);
    target.ticketsServiceSummary = Utils.findRequiredViewAsType(source, R.id.summary_service_tickets_text, "field 'ticketsServiceSummary'", FontTextView.class);
    target.candysTitle = Utils.findRequiredViewAsType(source, R.id.summary_title_candy, "field 'candysTitle'", FontTextView.class);
    target.candysSummary = Utils.findRequiredViewAsType(source, R.id.summary_candys_text, "field 'candysSummary'", FontTextView.class);
    target.candysServiceSummary = Utils.findRequiredViewAsType(source, R.id.summary_service_candys_text, "field 'candysServiceSummary'", FontTextView.class);
    target.totalSummary = Utils.findRequiredViewAsType(source, R.id.summary_total, "field 'totalSummary'", FontTextView.class);
    // A single lookup serves both the convertButton field and onConvertClick, and the description
    // names both for the error message.
    View view = Utils.findRequiredView(source, R.id.button_convert, "field 'convertButton' and method 'onConvertClick'");
    target.convertButton = Utils.castView(view, R.id.button_convert, "field 'convertButton'", AppCompatButton.class);
    convertButtonView = view;
    // The debouncing listener ignores a click that follows another too closely, so onConvertClick
    // runs once per double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConvertClick(p0);
      }
    });
    target.ticket_name_and_seats = Utils.findRequiredViewAsType(source, R.id.ticket_name_and_seats, "field 'ticket_name_and_seats'", FontTextView.class);
    target.ptsSumados = Utils.findRequiredViewAsType(source, R.id.ptsSumados, "field 'ptsSumados'", FontTextView.class);
    target.linearptsSumados = Utils.findRequiredViewAsType(source, R.id.linearptsSumados, "field 'linearptsSumados'", LinearLayout.class);
    // Here only the listener is bound, so the message names just the method.
    view = Utils.findRequiredView(source, R.id.button_account, "method 'onAccountClick'");
    accountButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TicketSummaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a repeat call is caught by the check above.
    this.target = null;

    target.movieSummary = null;
    target.ticketsTitle = null;
    target.ticketsSummary = null;
    target.ticketsServiceSummary = null;
    target.candysTitle = null;
    target.candysSummary = null;
    target.candysServiceSummary = null;
    target.totalSummary = null;
    target.convertButton = null;
    target.ticket_name_and_seats = null;
    target.ptsSumados = null;
    target.linearptsSumados = null;

    // Detaching the listeners drops their hold on the activity, so views that outlive it do not
    // keep it in memory.
    convertButtonView.setOnClickListener(null);
    convertButtonView = null;
    accountButtonView.setOnClickListener(null);
    accountButtonView = null;
  }
}
