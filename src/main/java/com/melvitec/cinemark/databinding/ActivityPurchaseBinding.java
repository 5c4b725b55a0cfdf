/*
 * Binds the purchase screen's layout to typed view references so callers can reach its views
 * through fields instead of repeated lookups. The inflate overloads turn
 * R.layout.activity_purchase into a view tree and pass its top view to bind. bind looks up every
 * required child id in a fixed order and stops at the first one that is not found. When every
 * lookup succeeds, the private constructor stores each view in a final field, and getRoot later
 * returns the top view. If any id is missing, bind reports that id's resource name in a
 * NullPointerException, so a usable binding never holds a null view.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontButton;
import com.melvitec.cinemark.views.FontTextView;

/**
 * Each instance is tied to one inflated view tree; its fields are final and set once in the
 * constructor, so a new tree needs a new binding from bind or inflate.
 */
public final class ActivityPurchaseBinding implements ViewBinding {
  /**
   * Top view of the bound tree, kept private and exposed only through getRoot; bind casts the view
   * it is given to RelativeLayout before storing it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the lookup of R.id.añoNacimiento, so the field name and the id do not match;
   * search the layout by that id when tracing this field.
   */
  @NonNull
  public final EditText aONacimiento;

  @NonNull
  public final FontButton buttonBook;

  @NonNull
  public final FontButton buttonCardType;

  @NonNull
  public final FontButton buttonPay;

  @NonNull
  public final FontButton buttonSummaryFinish;

  /**
   * Looked up by the camelCase id R.id.diaNacimiento, unlike most ids here, which use underscores.
   */
  @NonNull
  public final EditText diaNacimiento;

  @NonNull
  public final FontTextView dirRoom;

  @NonNull
  public final EditText editBookEmail;

  @NonNull
  public final EditText editBookName;

  @NonNull
  public final EditText editBookTelephone;

  /**
   * Looked up by the camelCase id R.id.editCardAddressNumber; the other edit_ ids here use
   * underscores, so keep that spelling if the layout is renamed.
   */
  @NonNull
  public final EditText editCardAddressNumber;

  @NonNull
  public final EditText editCardcvc;

  @NonNull
  public final EditText editCardholder;

  @NonNull
  public final EditText editCardnumber;

  @NonNull
  public final EditText editDni;

  @NonNull
  public final EditText editEmail;

  @NonNull
  public final EditText editExpireMonth;

  @NonNull
  public final EditText editTelephone;

  /**
   * Layout containers such as this one are bound as LinearLayout, so the matching view in the
   * layout must be a LinearLayout or a subclass of it, or the lookup in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout formActivationLayout;

  @NonNull
  public final LinearLayout formBooking;

  @NonNull
  public final LinearLayout formPurchase;

  @NonNull
  public final FontTextView itemCandys;

  @NonNull
  public final FontTextView itemTickets;

  @NonNull
  public final FontTextView labelCardholder;

  @NonNull
  public final FontTextView labelDni;

  @NonNull
  public final LinearLayout layoutPayment;

  @NonNull
  public final LinearLayout layoutProviders;

  @NonNull
  public final LinearLayout layoutTerms;

  @NonNull
  public final LinearLayout layoutToggles;

  @NonNull
  public final LinearLayout linearLayoutSwitchMenoresEdad;

  /**
   * Looked up by the camelCase id R.id.mesNacimiento, like diaNacimiento and the lookup that fills
   * aONacimiento.
   */
  @NonNull
  public final EditText mesNacimiento;

  @NonNull
  public final FontTextView movieDate;

  @NonNull
  public final FontTextView movieOvernight;

  @NonNull
  public final FontTextView movieRating;

  @NonNull
  public final FontTextView movieRoom;

  @NonNull
  public final FontTextView movieSala;

  @NonNull
  public final LinearLayout movieSummary;

  @NonNull
  public final FontTextView movieSummaryPickup;

  @NonNull
  public final FontTextView movieSummaryPickupCode;

  @NonNull
  public final FontTextView movieTime;

  @NonNull
  public final FontTextView movieTitle;

  @NonNull
  public final FontTextView movieVersion;

  /**
   * Typed as ImageView, so the layout view with id poster may be any ImageView subclass; a view of
   * another class fails in bind with a ClassCastException.
   */
  @NonNull
  public final ImageView poster;

  @NonNull
  public final FontTextView summaryCargos;

  @NonNull
  public final FontTextView summaryCargosCandy;

  @NonNull
  public final ImageView summaryShowIcon;

  /**
   * Declared as a plain TextView, unlike the FontTextView fields around it, so the layout view
   * only has to be a TextView or a subclass.
   */
  @NonNull
  public final TextView summaryShowText;

  @NonNull
  public final FontTextView summarySubtotal;

  @NonNull
  public final LinearLayout summaryTickets;

  @NonNull
  public final LinearLayout summaryToggleButton;

  @NonNull
  public final LinearLayout summaryToolbar;

  @NonNull
  public final LinearLayout summaryToolbarDetail;

  @NonNull
  public final LinearLayout summaryToolbarDetailCandy;

  @NonNull
  public final LinearLayout summaryToolbarDetailCharges;

  @NonNull
  public final LinearLayout summaryToolbarDetailTitles;

  @NonNull
  public final LinearLayout summaryToolbarDetailValue;

  @NonNull
  public final FontTextView summaryTotal;

  @NonNull
  public final FontTextView summaryTotalExtra;

  /**
   * The three Switch fields keep the platform android.widget.Switch type, so the views under these
   * ids must be Switch instances or subclasses.
   */
  @NonNull
  public final Switch switchMenores;

  @NonNull
  public final Switch switchTerms;

  @NonNull
  public final Switch switchTermsAdvertencia;

  @NonNull
  public final FontTextView textAdvertencia;

  @NonNull
  public final FontTextView textLegendMenores;

  @NonNull
  public final FontTextView textLegendTerms;

  @NonNull
  public final FontTextView ticketNameAndSeats;

  /**
   * A RelativeLayout like the root but bound separately; it is a descendant found by id, not the
   * root view.
   */
  @NonNull
  public final RelativeLayout ticketStatusBar;

  @NonNull
  public final FontTextView ticketsBookingTime;

  @NonNull
  public final LinearLayout ticketsCountSelector;

  @NonNull
  public final FontTextView ticketsLabelUserGreeting;

  /**
   * Private, so bind is the only path in; by the time it runs, bind has checked every argument for
   * null.
   */
  private ActivityPurchaseBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText aONacimiento, @NonNull FontButton buttonBook,
      @NonNull FontButton buttonCardType, @NonNull FontButton buttonPay,
      @NonNull FontButton buttonSummaryFinish, @NonNull EditText diaNacimiento,
      @NonNull FontTextView dirRoom, @NonNull EditText editBookEmail, @NonNull EditText editBookName,
      @NonNull EditText editBookTelephone, @NonNull EditText editCardAddressNumber,
      @NonNull EditText editCardcvc, @NonNull EditText editCardholder,
      @NonNull EditText editCardnumber, @NonNull EditText editDni, @NonNull EditText editEmail,
      @NonNull EditText editExpireMonth, @NonNull EditText editTelephone,
      @NonNull LinearLayout formActivationLayout, @NonNull LinearLayout formBooking,
      @NonNull LinearLayout formPurchase, @NonNull FontTextView itemCandys,
      @NonNull FontTextView itemTickets, @NonNull FontTextView labelCardholder,
      @NonNull FontTextView labelDni, @NonNull LinearLayout layoutPayment,
      @NonNull LinearLayout layoutProviders, @NonNull LinearLayout layoutTerms,
      @NonNull LinearLayout layoutToggles, @NonNull LinearLayout linearLayoutSwitchMenoresEdad,
      @NonNull EditText mesNacimiento, @NonNull FontTextView movieDate,
      @NonNull FontTextView movieOvernight, @NonNull FontTextView movieRating,
      @NonNull FontTextView movieRoom, @NonNull FontTextView movieSala,
      @NonNull LinearLayout movieSummary, @NonNull FontTextView movieSummaryPickup,
      @NonNull FontTextView movieSummaryPickupCode, @NonNull FontTextView movieTime,
      @NonNull FontTextView movieTitle, @NonNull FontTextView movieVersion, @NonNull ImageView poster,
      @NonNull FontTextView summaryCargos, @NonNull FontTextView summaryCargosCandy,
      @NonNull ImageView summaryShowIcon, @NonNull TextView summaryShowText,
      @NonNull FontTextView summarySubtotal, @NonNull LinearLayout summaryTickets,
      @NonNull LinearLayout summaryToggleButton, @NonNull LinearLayout summaryToolbar,
      @NonNull LinearLayout summaryToolbarDetail, @NonNull LinearLayout summaryToolbarDetailCandy,
      @NonNull LinearLayout summaryToolbarDetailCharges,
      @NonNull LinearLayout summaryToolbarDetailTitles,
      @NonNull LinearLayout summaryToolbarDetailValue, @NonNull FontTextView summaryTotal,
      @NonNull FontTextView summaryTotalExtra, @NonNull Switch switchMenores,
      @NonNull Switch switchTerms, @NonNull Switch switchTermsAdvertencia,
      @NonNull FontTextView textAdvertencia, @NonNull FontTextView textLegendMenores,
      @NonNull FontTextView textLegendTerms, @NonNull FontTextView ticketNameAndSeats,
      @NonNull RelativeLayout ticketStatusBar, @NonNull FontTextView ticketsBookingTime,
      @NonNull LinearLayout ticketsCountSelector, @NonNull FontTextView ticketsLabelUserGreeting) {
    // Plain field stores in parameter order; the order has no effect because the constructor makes
    // no calls and reads no other state.
    this.rootView = rootView;
    this.aONacimiento = aONacimiento;
    this.buttonBook = buttonBook;
    this.buttonCardType = buttonCardType;
    this.buttonPay = buttonPay;
    this.buttonSummaryFinish = buttonSummaryFinish;
    this.diaNacimiento = diaNacimiento;
    this.dirRoom = dirRoom;
    this.editBookEmail = editBookEmail;
    this.editBookName = editBookName;
    this.editBookTelephone = editBookTelephone;
    this.editCardAddressNumber = editCardAddressNumber;
    this.editCardcvc = editCardcvc;
    this.editCardholder = editCardholder;
    this.editCardnumber = editCardnumber;
    this.editDni = editDni;
    this.editEmail = editEmail;
    this.editExpireMonth = editExpireMonth;
    this.editTelephone = editTelephone;
    this.formActivationLayout = formActivationLayout;
    this.formBooking = formBooking;
    this.formPurchase = formPurchase;
    this.itemCandys = itemCandys;
    this.itemTickets = itemTickets;
    this.labelCardholder = labelCardholder;
    this.labelDni = labelDni;
    this.layoutPayment = layoutPayment;
    this.layoutProviders = layoutProviders;
    this.layoutTerms = layoutTerms;
    this.layoutToggles = layoutToggles;
    this.linearLayoutSwitchMenoresEdad = linearLayoutSwitchMenoresEdad;
    this.mesNacimiento = mesNacimiento;
    this.movieDate = movieDate;
    this.movieOvernight = movieOvernight;
    this.movieRating = movieRating;
    this.movieRoom = movieRoom;
    this.movieSala = movieSala;
    this.movieSummary = movieSummary;
    this.movieSummaryPickup = movieSummaryPickup;
    this.movieSummaryPickupCode = movieSummaryPickupCode;
    this.movieTime = movieTime;
    this.movieTitle = movieTitle;
    this.movieVersion = movieVersion;
    this.poster = poster;
    this.summaryCargos = summaryCargos;
    this.summaryCargosCandy = summaryCargosCandy;
    this.summaryShowIcon = summaryShowIcon;
    this.summaryShowText = summaryShowText;
    this.summarySubtotal = summarySubtotal;
    this.summaryTickets = summaryTickets;
    this.summaryToggleButton = summaryToggleButton;
    this.summaryToolbar = summaryToolbar;
    this.summaryToolbarDetail = summaryToolbarDetail;
    this.summaryToolbarDetailCandy = summaryToolbarDetailCandy;
    this.summaryToolbarDetailCharges = summaryToolbarDetailCharges;
    this.summaryToolbarDetailTitles = summaryToolbarDetailTitles;
    this.summaryToolbarDetailValue = summaryToolbarDetailValue;
    this.summaryTotal = summaryTotal;
    this.summaryTotalExtra = summaryTotalExtra;
    this.switchMenores = switchMenores;
    this.switchTerms = switchTerms;
    this.switchTermsAdvertencia = switchTermsAdvertencia;
    this.textAdvertencia = textAdvertencia;
    this.textLegendMenores = textLegendMenores;
    this.textLegendTerms = textLegendTerms;
    this.ticketNameAndSeats = ticketNameAndSeats;
    this.ticketStatusBar = ticketStatusBar;
    this.ticketsBookingTime = ticketsBookingTime;
    this.ticketsCountSelector = ticketsCountSelector;
    this.ticketsLabelUserGreeting = ticketsLabelUserGreeting;
  }

  /**
   * Returns the same RelativeLayout that bind received, which is the view to pass to
   * setContentView or to add to a container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // No inflation or lookup happens here; it is a field read of the tree fixed when the binding
    // was made.
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the returned root has no parent and no
   * layout params from a container.
   */
  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false; the false matters because the
    // three-argument overload calls addView on parent when attachToParent is true.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the body calls parent.addView on
   * it; with false, parent is only used by the inflater.
   */
  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, because with true LayoutInflater returns
    // the parent instead of the layout's own top view, and bind needs that top view to cast it to
    // RelativeLayout.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    // Attachment is done here by hand so the returned binding still wraps the inflated root while
    // the root is added to the given parent.
    if (attachToParent) {
      // Adds the root after inflation and before any lookup; bind searches below root, so whether
      // it is attached does not change what bind finds.
      parent.addView(root);
    }
    // Any missing id in the inflated layout surfaces here as the exception thrown by bind, so a
    // failed inflate never returns a partly filled binding.
    return bind(root);
  }

  /**
   * Works on a view tree that is already inflated, for example one inflated elsewhere; rootView
   * must be a RelativeLayout for the final cast to succeed.
   */
  @NonNull
  public static ActivityPurchaseBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the id of the failed lookup after a
    // break jumps past the block.
    int id;
    // Labeled block used as an early exit: any failed lookup breaks out to the exception code
    // below, and success returns from inside, so control only reaches the code after the block on
    // failure.
    missingId: {
      // Each step sets id before its lookup so that, at a break, id names the exact view that was
      // not found.
      id = R.id.añoNacimiento;
      // ViewBindings.findChildViewById searches the children of rootView for the id and returns
      // null when there is no match; the generic return type casts the result to the declared
      // type.
      EditText aONacimiento = ViewBindings.findChildViewById(rootView, id);
      // A null here means the layout has no view with this id under rootView; breaking right away
      // skips all later lookups, so only the first missing id is ever reported.
      if (aONacimiento == null) {
        break missingId;
      }

      // Lookups run in the same order as the fields and constructor parameters, so when several
      // ids are missing the one reported is the earliest in this sequence, here after
      // añoNacimiento.
      id = R.id.button_book;
      FontButton buttonBook = ViewBindings.findChildViewById(rootView, id);
      if (buttonBook == null) {
        break missingId;
      }

      id = R.id.button_card_type;
      FontButton buttonCardType = ViewBindings.findChildViewById(rootView, id);
      if (buttonCardType == null) {
        break missingId;
      }

      id = R.id.button_pay;
      FontButton buttonPay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPay == null) {
        break missingId;
      }

      id = R.id.button_summary_finish;
      FontButton buttonSummaryFinish = ViewBindings.findChildViewById(rootView, id);
      if (buttonSummaryFinish == null) {
        break missingId;
      }

      id = R.id.diaNacimiento;
      EditText diaNacimiento = ViewBindings.findChildViewById(rootView, id);
      if (diaNacimiento == null) {
        break missingId;
      }

      id = R.id.dir_room;
      FontTextView dirRoom = ViewBindings.findChildViewById(rootView, id);
      if (dirRoom == null) {
        break missingId;
      }

      id = R.id.edit_book_email;
      EditText editBookEmail = ViewBindings.findChildViewById(rootView, id);
      if (editBookEmail == null) {
        break missingId;
      }

      id = R.id.edit_book_name;
      EditText editBookName = ViewBindings.findChildViewById(rootView, id);
      if (editBookName == null) {
        break missingId;
      }

      id = R.id.edit_book_telephone;
      EditText editBookTelephone = ViewBindings.findChildViewById(rootView, id);
      if (editBookTelephone == null) {
        break missingId;
      }

      // Same pattern as every step: set id, look up, and break on null; a type mismatch instead of
      // a missing view throws ClassCastException at the assignment, not the NullPointerException
      // below.
      id = R.id.editCardAddressNumber;
      EditText editCardAddressNumber = ViewBindings.findChildViewById(rootView, id);
      if (editCardAddressNumber == null) {
        break missingId;
      }

      id = R.id.edit_cardcvc;
      EditText editCardcvc = ViewBindings.findChildViewById(rootView, id);
      if (editCardcvc == null) {
        break missingId;
      }

      id = R.id.edit_cardholder;
      EditText editCardholder = ViewBindings.findChildViewById(rootView, id);
      if (editCardholder == null) {
        break missingId;
      }

      id = R.id.edit_cardnumber;
      EditText editCardnumber = ViewBindings.findChildViewById(rootView, id);
      if (editCardnumber == null) {
        break missingId;
      }

      id = R.id.edit_dni;
      EditText editDni = ViewBindings.findChildViewById(rootView, id);
      if (editDni == null) {
        break missingId;
      }

      id = R.id.edit_email;
      EditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.edit_expire_month;
      EditText editExpireMonth = ViewBindings.findChildViewById(rootView, id);
      if (editExpireMonth == null) {
        break missingId;
      }

      id = R.id.edit_telephone;
      EditText editTelephone = ViewBindings.findChildViewById(rootView, id);
      if (editTelephone == null) {
        break missingId;
      }

      id = R.id.form_activation_layout;
      LinearLayout formActivationLayout = ViewBindings.findChildViewById(rootView, id);
      if (formActivationLayout == null) {
        break missingId;
      }

      id = R.id.form_booking;
      LinearLayout formBooking = ViewBindings.findChildViewById(rootView, id);
      if (formBooking == null) {
        break missingId;
      }

      id = R.id.form_purchase;
      LinearLayout formPurchase = ViewBindings.findChildViewById(rootView, id);
      if (formPurchase == null) {
        break missingId;
      }

      id = R.id.item_candys;
      FontTextView itemCandys = ViewBindings.findChildViewById(rootView, id);
      if (itemCandys == null) {
        break missingId;
      }

      id = R.id.item_tickets;
      FontTextView itemTickets = ViewBindings.findChildViewById(rootView, id);
      if (itemTickets == null) {
        break missingId;
      }

      id = R.id.label_cardholder;
      FontTextView labelCardholder = ViewBindings.findChildViewById(rootView, id);
      if (labelCardholder == null) {
        break missingId;
      }

      id = R.id.label_dni;
      FontTextView labelDni = ViewBindings.findChildViewById(rootView, id);
      if (labelDni == null) {
        break missingId;
      }

      id = R.id.layout_payment;
      LinearLayout layoutPayment = ViewBindings.findChildViewById(rootView, id);
      if (layoutPayment == null) {
        break missingId;
      }

      id = R.id.layout_providers;
      LinearLayout layoutProviders = ViewBindings.findChildViewById(rootView, id);
      if (layoutProviders == null) {
        break missingId;
      }

      id = R.id.layout_terms;
      LinearLayout layoutTerms = ViewBindings.findChildViewById(rootView, id);
      if (layoutTerms == null) {
        break missingId;
      }

      id = R.id.layout_toggles;
      LinearLayout layoutToggles = ViewBindings.findChildViewById(rootView, id);
      if (layoutToggles == null) {
        break missingId;
      }

      // The longest field name here still follows the id: linear_layout_switch_menores_edad
      // becomes linearLayoutSwitchMenoresEdad by turning each underscore-led word into a capital.
      id = R.id.linear_layout_switch_menores_edad;
      LinearLayout linearLayoutSwitchMenoresEdad = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSwitchMenoresEdad == null) {
        break missingId;
      }

      id = R.id.mesNacimiento;
      EditText mesNacimiento = ViewBindings.findChildViewById(rootView, id);
      if (mesNacimiento == null) {
        break missingId;
      }

      id = R.id.movie_date;
      FontTextView movieDate = ViewBindings.findChildViewById(rootView, id);
      if (movieDate == null) {
        break missingId;
      }

      id = R.id.movie_overnight;
      FontTextView movieOvernight = ViewBindings.findChildViewById(rootView, id);
      if (movieOvernight == null) {
        break missingId;
      }

      id = R.id.movie_rating;
      FontTextView movieRating = ViewBindings.findChildViewById(rootView, id);
      if (movieRating == null) {
        break missingId;
      }

      id = R.id.movie_room;
      FontTextView movieRoom = ViewBindings.findChildViewById(rootView, id);
      if (movieRoom == null) {
        break missingId;
      }

      id = R.id.movie_sala;
      FontTextView movieSala = ViewBindings.findChildViewById(rootView, id);
      if (movieSala == null) {
        break missingId;
      }

      id = R.id.movie_summary;
      LinearLayout movieSummary = ViewBindings.findChildViewById(rootView, id);
      if (movieSummary == null) {
        break missingId;
      }

      id = R.id.movie_summary_pickup;
      FontTextView movieSummaryPickup = ViewBindings.findChildViewById(rootView, id);
      if (movieSummaryPickup == null) {
        break missingId;
      }

      id = R.id.movie_summary_pickup_code;
      FontTextView movieSummaryPickupCode = ViewBindings.findChildViewById(rootView, id);
      if (movieSummaryPickupCode == null) {
        break missingId;
      }

      id = R.id.movie_time;
      FontTextView movieTime = ViewBindings.findChildViewById(rootView, id);
      if (movieTime == null) {
        break missingId;
      }

      id = R.id.movie_title;
      FontTextView movieTitle = ViewBindings.findChildViewById(rootView, id);
      if (movieTitle == null) {
        break missingId;
      }

      id = R.id.movie_version;
      FontTextView movieVersion = ViewBindings.findChildViewById(rootView, id);
      if (movieVersion == null) {
        break missingId;
      }

      // The id and the field share one name, poster, because the id has no underscores to convert.
      id = R.id.poster;
      ImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.summary_cargos;
      FontTextView summaryCargos = ViewBindings.findChildViewById(rootView, id);
      if (summaryCargos == null) {
        break missingId;
      }

      id = R.id.summary_cargos_candy;
      FontTextView summaryCargosCandy = ViewBindings.findChildViewById(rootView, id);
      if (summaryCargosCandy == null) {
        break missingId;
      }

      id = R.id.summary_show_icon;
      ImageView summaryShowIcon = ViewBindings.findChildViewById(rootView, id);
      if (summaryShowIcon == null) {
        break missingId;
      }

      // Bound as TextView, so this lookup accepts any TextView subclass under summary_show_text.
      id = R.id.summary_show_text;
      TextView summaryShowText = ViewBindings.findChildViewById(rootView, id);
      if (summaryShowText == null) {
        break missingId;
      }

      id = R.id.summary_subtotal;
      FontTextView summarySubtotal = ViewBindings.findChildViewById(rootView, id);
      if (summarySubtotal == null) {
        break missingId;
      }

      id = R.id.summary_tickets;
      LinearLayout summaryTickets = ViewBindings.findChildViewById(rootView, id);
      if (summaryTickets == null) {
        break missingId;
      }

      id = R.id.summary_toggle_button;
      LinearLayout summaryToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (summaryToggleButton == null) {
        break missingId;
      }

      id = R.id.summary_toolbar;
      LinearLayout summaryToolbar = ViewBindings.findChildViewById(rootView, id);
      if (summaryToolbar == null) {
        break missingId;
      }

      id = R.id.summary_toolbar_detail;
      LinearLayout summaryToolbarDetail = ViewBindings.findChildViewById(rootView, id);
      if (summaryToolbarDetail == null) {
        break missingId;
      }

      id = R.id.summary_toolbar_detail_candy;
      LinearLayout summaryToolbarDetailCandy = ViewBindings.findChildViewById(rootView, id);
      if (summaryToolbarDetailCandy == null) {
        break missingId;
      }

      id = R.id.summary_toolbar_detail_charges;
      LinearLayout summaryToolbarDetailCharges = ViewBindings.findChildViewById(rootView, id);
      if (summaryToolbarDetailCharges == null) {
        break missingId;
      }

      id = R.id.summary_toolbar_detail_titles;
      LinearLayout summaryToolbarDetailTitles = ViewBindings.findChildViewById(rootView, id);
      if (summaryToolbarDetailTitles == null) {
        break missingId;
      }

      id = R.id.summary_toolbar_detail_value;
      LinearLayout summaryToolbarDetailValue = ViewBindings.findChildViewById(rootView, id);
      if (summaryToolbarDetailValue == null) {
        break missingId;
      }

      id = R.id.summary_total;
      FontTextView summaryTotal = ViewBindings.findChildViewById(rootView, id);
      if (summaryTotal == null) {
        break missingId;
      }

      id = R.id.summary_total_extra;
      FontTextView summaryTotalExtra = ViewBindings.findChildViewById(rootView, id);
      if (summaryTotalExtra == null) {
        break missingId;
      }

      id = R.id.switch_menores;
      Switch switchMenores = ViewBindings.findChildViewById(rootView, id);
      if (switchMenores == null) {
        break missingId;
      }

      id = R.id.switch_terms;
      Switch switchTerms = ViewBindings.findChildViewById(rootView, id);
      if (switchTerms == null) {
        break missingId;
      }

      id = R.id.switch_terms_advertencia;
      Switch switchTermsAdvertencia = ViewBindings.findChildViewById(rootView, id);
      if (switchTermsAdvertencia == null) {
        break missingId;
      }

      id = R.id.text_advertencia;
      FontTextView textAdvertencia = ViewBindings.findChildViewById(rootView, id);
      if (textAdvertencia == null) {
        break missingId;
      }

      id = R.id.text_legend_menores;
      FontTextView textLegendMenores = ViewBindings.findChildViewById(rootView, id);
      if (textLegendMenores == null) {
        break missingId;
      }

      id = R.id.text_legend_terms;
      FontTextView textLegendTerms = ViewBindings.findChildViewById(rootView, id);
      if (textLegendTerms == null) {
        break missingId;
      }

      id = R.id.ticket_name_and_seats;
      FontTextView ticketNameAndSeats = ViewBindings.findChildViewById(rootView, id);
      if (ticketNameAndSeats == null) {
        break missingId;
      }

      // The lookup returns the descendant with this id, not rootView itself, so the root
      // RelativeLayout and this one stay separate fields.
      id = R.id.ticket_status_bar;
      RelativeLayout ticketStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (ticketStatusBar == null) {
        break missingId;
      }

      id = R.id.tickets_booking_time;
      FontTextView ticketsBookingTime = ViewBindings.findChildViewById(rootView, id);
      if (ticketsBookingTime == null) {
        break missingId;
      }

      id = R.id.tickets_count_selector;
      LinearLayout ticketsCountSelector = ViewBindings.findChildViewById(rootView, id);
      if (ticketsCountSelector == null) {
        break missingId;
      }

      // Last of the 69 required lookups; once it passes, every local used in the constructor call
      // below is non-null.
      id = R.id.tickets_label_user_greeting;
      FontTextView ticketsLabelUserGreeting = ViewBindings.findChildViewById(rootView, id);
      if (ticketsLabelUserGreeting == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; the cast of rootView to RelativeLayout is the final
      // check and throws ClassCastException if the tree's top view has another class.
      return new ActivityPurchaseBinding((RelativeLayout) rootView, aONacimiento, buttonBook,
          buttonCardType, buttonPay, buttonSummaryFinish, diaNacimiento, dirRoom, editBookEmail,
          editBookName, editBookTelephone, editCardAddressNumber, editCardcvc, editCardholder,
          editCardnumber, editDni, editEmail, editExpireMonth, editTelephone, formActivationLayout,
          formBooking, formPurchase, itemCandys, itemTickets, labelCardholder, labelDni,
          layoutPayment, layoutProviders, layoutTerms, layoutToggles, linearLayoutSwitchMenoresEdad,
          mesNacimiento, movieDate, movieOvernight, movieRating, movieRoom, movieSala, movieSummary,
          movieSummaryPickup, movieSummaryPickupCode, movieTime, movieTitle, movieVersion, poster,
          summaryCargos, summaryCargosCandy, summaryShowIcon, summaryShowText, summarySubtotal,
          summaryTickets, summaryToggleButton, summaryToolbar, summaryToolbarDetail,
          summaryToolbarDetailCandy, summaryToolbarDetailCharges, summaryToolbarDetailTitles,
          summaryToolbarDetailValue, summaryTotal, summaryTotalExtra, switchMenores, switchTerms,
          switchTermsAdvertencia, textAdvertencia, textLegendMenores, textLegendTerms,
          ticketNameAndSeats, ticketStatusBar, ticketsBookingTime, ticketsCountSelector,
          ticketsLabelUserGreeting);
    }
    // Reached only through a break, with id holding the failed view's id; getResourceName gives
    // the full name in the form package:id/entry, for example one ending in id/button_book when
    // that lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException whose message is the fixed prefix joined
    // to that resource name, so the cause names the exact layout id to restore.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
