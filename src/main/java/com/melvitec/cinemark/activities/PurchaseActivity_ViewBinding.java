/*
 * Binds PurchaseActivity's summary labels, booking and card-entry inputs, form containers and
 * switches to views in its layout, and routes six views' clicks to its handler methods. Binding
 * happens once, in the constructor, and follows layout order. Any missing or mistyped id throws
 * and leaves the remaining fields unset. unbind is the only way back: it nulls every field it
 * assigned on the activity and removes all six listeners through references this binder keeps. It
 * may run once; the second call throws.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;

public class PurchaseActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; its null value is how unbind recognises that it has already
   * run.
   */
  private PurchaseActivity target;

  /**
   * Kept so unbind can remove each click listener; menoresLegendView is the only reference to its
   * view that the activity side never receives.
   */
  private View finishButtonView;
  private View payButtonView;
  private View bookButtonView;
  private View cardTypeButtonView;
  private View termsLegendView;
  private View menoresLegendView;

  /**
   * Uses the window's decor view as the search root, which contains the purchase layout only after
   * the activity has set its content view.
   */
  public PurchaseActivity_ViewBinding(PurchaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts an explicit root so the ids can be resolved under any view tree that contains them,
   * not just the window.
   */
  public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
    this.target = target;

    // Every required lookup throws rather than returning null, so after a successful constructor
    // each of these fields is non-null until unbind.
    target.summaryTotal = Utils.findRequiredViewAsType(source, R.id.summary_total, "field 'summaryTotal'", TextView.class);
    target.summaryTotalExtra = Utils.findRequiredViewAsType(source, R.id.summary_total_extra, "field 'summaryTotalExtra'", TextView.class);
    target.summarySubTotal = Utils.findRequiredViewAsType(source, R.id.summary_subtotal, "field 'summarySubTotal'", TextView.class);
    target.summaryServiceCost = Utils.findRequiredViewAsType(source, R.id.summary_cargos, "field 'summaryServiceCost'", TextView.class);
    target.summaryServiceCostCandy = Utils.findRequiredViewAsType(source, R.id.summary_cargos_candy, "field 'summaryServiceCostCandy'", TextView.class);
    // The finish button is both stored on the activity as an AppCompatButton and given a listener,
    // so it is found once and cast separately.
    View view = Utils.findRequiredView(source, R.id.button_summary_finish, "field 'finishButton' and method 'onFinishClick'");
    target.finishButton = Utils.castView(view, R.id.button_summary_finish, "field 'finishButton'", AppCompatButton.class);
    finishButtonView = view;
    // Debounced, so a repeated tap arrives at onFinishClick only after a runnable posted by the
    // previous accepted click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClick(p0);
      }
    });
    target.labelUserGreeting = Utils.findRequiredViewAsType(source, R.id.tickets_label_user_greeting, "field 'labelUserGreeting'", TextView.class);
    target.ticketBookingTime = Utils.findRequiredViewAsType(source, R.id.tickets_booking_time, "field 'ticketBookingTime'", TextView.class);
    // The three booking fields are typed as TextView here, so the activity sees them through that
    // type even if the layout uses an input widget.
    target.editBookingName = Utils.findRequiredViewAsType(source, R.id.edit_book_name, "field 'editBookingName'", TextView.class);
    target.editBookingMail = Utils.findRequiredViewAsType(source, R.id.edit_book_email, "field 'editBookingMail'", TextView.class);
    target.editBookingTel = Utils.findRequiredViewAsType(source, R.id.edit_book_telephone, "field 'editBookingTel'", TextView.class);
    target.editTel = Utils.findRequiredViewAsType(source, R.id.edit_telephone, "field 'editTel'", TextView.class);
    target.emailEdit = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'emailEdit'", EditText.class);
    target.dniLabel = Utils.findRequiredViewAsType(source, R.id.label_dni, "field 'dniLabel'", TextView.class);
    target.editDNI = Utils.findRequiredViewAsType(source, R.id.edit_dni, "field 'editDNI'", EditText.class);
    target.labelCardHolder = Utils.findRequiredViewAsType(source, R.id.label_cardholder, "field 'labelCardHolder'", FontTextView.class);
    target.editCardHolder = Utils.findRequiredViewAsType(source, R.id.edit_cardholder, "field 'editCardHolder'", EditText.class);
    target.editCardNumber = Utils.findRequiredViewAsType(source, R.id.edit_cardnumber, "field 'editCardNumber'", EditText.class);
    target.editExpireMonth = Utils.findRequiredViewAsType(source, R.id.edit_expire_month, "field 'editExpireMonth'", EditText.class);
    target.editExpireYear = Utils.findRequiredViewAsType(source, R.id.edit_expire_year, "field 'editExpireYear'", EditText.class);
    target.editCardCVC = Utils.findRequiredViewAsType(source, R.id.edit_cardcvc, "field 'editCardCVC'", EditText.class);
    // The pay and booking buttons follow the same pattern as the finish button: one lookup, one
    // cast into the activity, one saved view for unbind.
    view = Utils.findRequiredView(source, R.id.button_pay, "field 'payButton' and method 'onPayClick'");
    target.payButton = Utils.castView(view, R.id.button_pay, "field 'payButton'", AppCompatButton.class);
    payButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_book, "field 'bookButton' and method 'onBookingClick'");
    target.bookButton = Utils.castView(view, R.id.button_book, "field 'bookButton'", AppCompatButton.class);
    bookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookingClick(p0);
      }
    });
    // Container layouts are bound without listeners; unbind only has to null them on the activity.
    target.bookingForm = Utils.findRequiredViewAsType(source, R.id.form_booking, "field 'bookingForm'", LinearLayout.class);
    target.purchaseForm = Utils.findRequiredViewAsType(source, R.id.form_purchase, "field 'purchaseForm'", LinearLayout.class);
    target.paymentLayout = Utils.findRequiredViewAsType(source, R.id.layout_payment, "field 'paymentLayout'", LinearLayout.class);
    target.providersLayout = Utils.findRequiredViewAsType(source, R.id.layout_providers, "field 'providersLayout'", LinearLayout.class);
    // Stored and clickable like the other buttons; its view is kept in cardTypeButtonView for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.button_card_type, "field 'cardTypeButton' and method 'onCardTypeClick'");
    target.cardTypeButton = Utils.castView(view, R.id.button_card_type, "field 'cardTypeButton'", AppCompatButton.class);
    cardTypeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardTypeClick(p0);
      }
    });
    target.activationFormLayout = Utils.findRequiredViewAsType(source, R.id.form_activation_layout, "field 'activationFormLayout'", LinearLayout.class);
    target.togglesLayout = Utils.findRequiredViewAsType(source, R.id.layout_toggles, "field 'togglesLayout'", LinearLayout.class);
    // Switch fields are assigned as views only; no checked-change listener is attached here, so
    // any reaction to toggling must come from the activity.
    target.menoresSwitch = Utils.findRequiredViewAsType(source, R.id.switch_menores, "field 'menoresSwitch'", Switch.class);
    target.termsSwitch = Utils.findRequiredViewAsType(source, R.id.switch_terms, "field 'termsSwitch'", Switch.class);
    target.switchAdvertencia = Utils.findRequiredViewAsType(source, R.id.switch_terms_advertencia, "field 'switchAdvertencia'", Switch.class);
    // This legend is both an activity field and a click target, so the description lists the field
    // and the handler method.
    view = Utils.findRequiredView(source, R.id.text_legend_terms, "field 'text_legend_terms' and method 'onTermsLegendClick'");
    target.text_legend_terms = Utils.castView(view, R.id.text_legend_terms, "field 'text_legend_terms'", TextView.class);
    termsLegendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsLegendClick(p0);
      }
    });
    target.linear_layout_switch_menores_edad = Utils.findRequiredViewAsType(source, R.id.linear_layout_switch_menores_edad, "field 'linear_layout_switch_menores_edad'", LinearLayout.class);
    // Clickable only: the activity gets no field for this legend, and menoresLegendView is what
    // lets unbind reach it.
    view = Utils.findRequiredView(source, R.id.text_legend_menores, "method 'onMenoresLegendClick'");
    menoresLegendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenoresLegendClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Taking a local copy and clearing this.target first turns a second unbind into an immediate
    // IllegalStateException.
    PurchaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is nulled, so the activity no longer holds the views.
    target.summaryTotal = null;
    target.summaryTotalExtra = null;
    target.summarySubTotal = null;
    target.summaryServiceCost = null;
    target.summaryServiceCostCandy = null;
    target.finishButton = null;
    target.labelUserGreeting = null;
    target.ticketBookingTime = null;
    target.editBookingName = null;
    target.editBookingMail = null;
    target.editBookingTel = null;
    target.editTel = null;
    target.emailEdit = null;
    target.dniLabel = null;
    target.editDNI = null;
    target.labelCardHolder = null;
    target.editCardHolder = null;
    target.editCardNumber = null;
    target.editExpireMonth = null;
    target.editExpireYear = null;
    target.editCardCVC = null;
    target.payButton = null;
    target.bookButton = null;
    target.bookingForm = null;
    target.purchaseForm = null;
    target.paymentLayout = null;
    target.providersLayout = null;
    target.cardTypeButton = null;
    target.activationFormLayout = null;
    target.togglesLayout = null;
    target.menoresSwitch = null;
    target.termsSwitch = null;
    target.switchAdvertencia = null;
    target.text_legend_terms = null;
    target.linear_layout_switch_menores_edad = null;

    // Detaching all six listeners means a click delivered after unbind finds no handler and never
    // reaches the activity.
    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;
    bookButtonView.setOnClickListener(null);
    bookButtonView = null;
    cardTypeButtonView.setOnClickListener(null);
    cardTypeButtonView = null;
    termsLegendView.setOnClickListener(null);
    termsLegendView = null;
    menoresLegendView.setOnClickListener(null);
    menoresLegendView = null;
  }
}
