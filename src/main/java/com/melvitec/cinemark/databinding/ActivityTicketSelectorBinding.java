/*
 * Wraps the view tree of the activity_ticket_selector layout and exposes its twenty-one required
 * child views as typed final fields, so callers reach each one without their own id lookups.
 * Creation runs inflate, then bind, then the private constructor: inflate builds the tree, bind
 * resolves every child id under the root, and an instance is made only when all are found. A
 * missing child aborts with a NullPointerException that names the resource, and a root that is not
 * a RelativeLayout fails the cast at the end of bind.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontButton;
import com.melvitec.cinemark.views.FontTextView;
import com.melvitec.cinemark.views.TicketItemLayout;

public final class ActivityTicketSelectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is non-null once an instance exists, because bind throws before calling the
   * constructor if any lookup returns null; callers need no null checks.
   */
  @NonNull
  public final FontButton buttonSummaryNext;

  @NonNull
  public final FontButton buttonVoucherValidate;

  @NonNull
  public final EditText editVoucher;

  /**
   * Typed as TicketItemLayout, so the view with this id must be that class or a subclass for bind
   * to succeed.
   */
  @NonNull
  public final TicketItemLayout idTicktItemLayout;

  @NonNull
  public final LinearLayout linearToobar;

  @NonNull
  public final RecyclerView recyclerHistoryR;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FontTextView summaryCargos;

  @NonNull
  public final LinearLayout summaryContainer;

  @NonNull
  public final ImageView summaryShowIcon;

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
  public final LinearLayout summaryToolbarDetailCharges;

  @NonNull
  public final LinearLayout summaryToolbarDetailTitles;

  @NonNull
  public final LinearLayout summaryToolbarDetailValue;

  @NonNull
  public final FontTextView summaryTotal;

  @NonNull
  public final LinearLayout ticketsPickerContainer;

  /**
   * Private, so bind is the only way in and each argument has already been found. Arguments map to
   * fields by position, and many share a type (ten LinearLayouts, three FontTextViews), so
   * swapping two of them in bind would still compile but wire a field to the wrong view.
   */
  private ActivityTicketSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull FontButton buttonSummaryNext, @NonNull FontButton buttonVoucherValidate,
      @NonNull EditText editVoucher, @NonNull TicketItemLayout idTicktItemLayout,
      @NonNull LinearLayout linearToobar, @NonNull RecyclerView recyclerHistoryR,
      @NonNull ScrollView scrollView, @NonNull FontTextView summaryCargos,
      @NonNull LinearLayout summaryContainer, @NonNull ImageView summaryShowIcon,
      @NonNull TextView summaryShowText, @NonNull FontTextView summarySubtotal,
      @NonNull LinearLayout summaryTickets, @NonNull LinearLayout summaryToggleButton,
      @NonNull LinearLayout summaryToolbar, @NonNull LinearLayout summaryToolbarDetail,
      @NonNull LinearLayout summaryToolbarDetailCharges,
      @NonNull LinearLayout summaryToolbarDetailTitles,
      @NonNull LinearLayout summaryToolbarDetailValue, @NonNull FontTextView summaryTotal,
      @NonNull LinearLayout ticketsPickerContainer) {
    this.rootView = rootView;
    this.buttonSummaryNext = buttonSummaryNext;
    this.buttonVoucherValidate = buttonVoucherValidate;
    this.editVoucher = editVoucher;
    this.idTicktItemLayout = idTicktItemLayout;
    this.linearToobar = linearToobar;
    this.recyclerHistoryR = recyclerHistoryR;
    this.scrollView = scrollView;
    this.summaryCargos = summaryCargos;
    this.summaryContainer = summaryContainer;
    this.summaryShowIcon = summaryShowIcon;
    this.summaryShowText = summaryShowText;
    this.summarySubtotal = summarySubtotal;
    this.summaryTickets = summaryTickets;
    this.summaryToggleButton = summaryToggleButton;
    this.summaryToolbar = summaryToolbar;
    this.summaryToolbarDetail = summaryToolbarDetail;
    this.summaryToolbarDetailCharges = summaryToolbarDetailCharges;
    this.summaryToolbarDetailTitles = summaryToolbarDetailTitles;
    this.summaryToolbarDetailValue = summaryToolbarDetailValue;
    this.summaryTotal = summaryTotal;
    this.ticketsPickerContainer = ticketsPickerContainer;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, which holds because bind casts the
   * root to RelativeLayout before construction; callers can use RelativeLayout methods without a
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; with no parent the inflater builds no LayoutParams
   * for the root, so its layout_ attributes are not applied until it is added somewhere. Use the
   * three-argument form when the target container is known.
   */
  @NonNull
  public static ActivityTicketSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater's own attach flag is always false: parent is passed only so the root's layout
   * attributes become LayoutParams for it, and the returned view stays the layout root rather than
   * the parent, which bind needs. Attaching happens afterwards through addView when attachToParent
   * is true, and then parent must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityTicketSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ticket_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so with attachToParent true a missing child throws while the root
    // is already inside parent.
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere. Lookups run in field order, and each result is
   * stored in a variable of its field's type, so a view of the wrong class fails here with
   * ClassCastException instead of surfacing later.
   */
  @NonNull
  public static ActivityTicketSelectorBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported after the block.
    int id;
    // id lives outside the labelled block and is reassigned just before each lookup, so a break
    // leaves it holding exactly the id that was not found, which the lines after the block turn
    // into a name.
    missingId: {
      id = R.id.button_summary_next;
      FontButton buttonSummaryNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonSummaryNext == null) {
        break missingId;
      }

      id = R.id.button_voucher_validate;
      FontButton buttonVoucherValidate = ViewBindings.findChildViewById(rootView, id);
      if (buttonVoucherValidate == null) {
        break missingId;
      }

      id = R.id.edit_voucher;
      EditText editVoucher = ViewBindings.findChildViewById(rootView, id);
      if (editVoucher == null) {
        break missingId;
      }

      id = R.id.idTicktItemLayout;
      TicketItemLayout idTicktItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (idTicktItemLayout == null) {
        break missingId;
      }

      id = R.id.linearToobar;
      LinearLayout linearToobar = ViewBindings.findChildViewById(rootView, id);
      if (linearToobar == null) {
        break missingId;
      }

      id = R.id.recycler_historyR;
      RecyclerView recyclerHistoryR = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHistoryR == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Worked case: if summary_cargos is absent, the seven lookups above succeed, this check
      // breaks out with id still R.id.summary_cargos, the message ends with that resource's name,
      // and the later lookups never run.
      id = R.id.summary_cargos;
      FontTextView summaryCargos = ViewBindings.findChildViewById(rootView, id);
      if (summaryCargos == null) {
        break missingId;
      }

      id = R.id.summary_container;
      LinearLayout summaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (summaryContainer == null) {
        break missingId;
      }

      id = R.id.summary_show_icon;
      ImageView summaryShowIcon = ViewBindings.findChildViewById(rootView, id);
      if (summaryShowIcon == null) {
        break missingId;
      }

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

      id = R.id.tickets_picker_container;
      LinearLayout ticketsPickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketsPickerContainer == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null. The RelativeLayout cast is the
      // last step, so a root of another class is reported as a ClassCastException only after every
      // child was found.
      return new ActivityTicketSelectorBinding((RelativeLayout) rootView, buttonSummaryNext,
          buttonVoucherValidate, editVoucher, idTicktItemLayout, linearToobar,
          recyclerHistoryR, scrollView, summaryCargos, summaryContainer, summaryShowIcon,
          summaryShowText, summarySubtotal, summaryTickets, summaryToggleButton, summaryToolbar,
          summaryToolbarDetail, summaryToolbarDetailCharges, summaryToolbarDetailTitles,
          summaryToolbarDetailValue, summaryTotal, ticketsPickerContainer);
    }
    // getResourceName returns the full package:type/entry name, so the message shows which id
    // failed, for example one ending in id/summary_total when only the last lookup misses.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
