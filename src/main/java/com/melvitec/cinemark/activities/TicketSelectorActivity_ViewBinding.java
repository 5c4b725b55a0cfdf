/*
 * Binds the ticket selection screen to its activity. The constructor finds each view by resource
 * id and stores it in a field: the scroll view, the picker container, the summary and total texts,
 * the voucher field and the next button. Three views get debouncing click listeners that call the
 * activity's onNextButtonClick, onSummaryToggleClick and onVoucherValidate. Every lookup is
 * required and throws if an id is missing or the type differs, so the layout must contain all of
 * them. The three clickable views are kept here so unbind can detach their listeners after the
 * activity's fields are nulled.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;
import com.melvitec.cinemark.views.MovieSummaryLayout;

public class TicketSelectorActivity_ViewBinding implements Unbinder {
  private TicketSelectorActivity target;

  /**
   * Kept apart from target.nextButton so the listener can be removed once that field is nulled.
   */
  private View nextButtonView;

  /**
   * No activity field is bound to the toggle view, so this reference is the only one used to
   * detach its listener.
   */
  private View summaryToggleButtonView;

  /**
   * Like the toggle view, the voucher validate button is stored only here.
   */
  private View voucherValidateView;

  public TicketSelectorActivity_ViewBinding(TicketSelectorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners can capture it and call the activity directly.
   */
  public TicketSelectorActivity_ViewBinding(final TicketSelectorActivity target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.pickerContainer = Utils.findRequiredViewAsType(source, R.id.tickets_picker_container, "field 'pickerContainer'", LinearLayout.class);
    target.movieSummary = Utils.findRequiredViewAsType(source, R.id.movie_summary, "field 'movieSummary'", MovieSummaryLayout.class);
    target.ticketsSummary = Utils.findRequiredViewAsType(source, R.id.summary_tickets, "field 'ticketsSummary'", LinearLayout.class);
    target.summaryContainer = Utils.findRequiredViewAsType(source, R.id.summary_container, "field 'summaryContainer'", LinearLayout.class);
    target.summaryTotal = Utils.findRequiredViewAsType(source, R.id.summary_total, "field 'summaryTotal'", TextView.class);
    target.summarySubTotal = Utils.findRequiredViewAsType(source, R.id.summary_subtotal, "field 'summarySubTotal'", TextView.class);
    target.summaryServiceCost = Utils.findRequiredViewAsType(source, R.id.summary_cargos, "field 'summaryServiceCost'", TextView.class);
    // A single lookup feeds both the nextButton field and the click handler, and the message names
    // both in case it fails.
    View view = Utils.findRequiredView(source, R.id.button_summary_next, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.button_summary_next, "field 'nextButton'", AppCompatButton.class);
    nextButtonView = view;
    // Debouncing stops a fast double tap from running onNextButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick(p0);
      }
    });
    target.summaryShowText = Utils.findRequiredViewAsType(source, R.id.summary_show_text, "field 'summaryShowText'", TextView.class);
    target.summaryShowIcon = Utils.findRequiredViewAsType(source, R.id.summary_show_icon, "field 'summaryShowIcon'", ImageView.class);
    target.voucherEdit = Utils.findRequiredViewAsType(source, R.id.edit_voucher, "field 'voucherEdit'", EditText.class);
    target.ticket_name_and_seats = Utils.findRequiredViewAsType(source, R.id.ticket_name_and_seats, "field 'ticket_name_and_seats'", FontTextView.class);
    // The local variable is reused, so each clickable view is saved in its own field before it is
    // reassigned.
    view = Utils.findRequiredView(source, R.id.summary_toggle_button, "method 'onSummaryToggleClick'");
    summaryToggleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSummaryToggleClick(p0);
      }
    });
    // Voucher validation goes through the same debouncing, so repeated taps do not fire
    // onVoucherValidate back to back.
    view = Utils.findRequiredView(source, R.id.button_voucher_validate, "method 'onVoucherValidate'");
    voucherValidateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoucherValidate(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TicketSelectorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes a second unbind throw instead of nulling the fields
    // again.
    this.target = null;

    target.scrollView = null;
    target.pickerContainer = null;
    target.movieSummary = null;
    target.ticketsSummary = null;
    target.summaryContainer = null;
    target.summaryTotal = null;
    target.summarySubTotal = null;
    target.summaryServiceCost = null;
    target.nextButton = null;
    target.summaryShowText = null;
    target.summaryShowIcon = null;
    target.voucherEdit = null;
    target.ticket_name_and_seats = null;

    // Removing each listener releases the captured activity from views that may outlive it.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    summaryToggleButtonView.setOnClickListener(null);
    summaryToggleButtonView = null;
    voucherValidateView.setOnClickListener(null);
    voucherValidateView = null;
  }
}
