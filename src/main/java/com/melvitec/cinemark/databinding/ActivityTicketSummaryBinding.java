/*
 * Holds typed references to the eleven required child views of the activity_ticket_summary layout,
 * resolved from a RelativeLayout root. Callers get an instance from inflate, which builds the tree
 * and hands it to bind, or from bind on an existing tree; bind resolves every id and only then
 * calls the private constructor, so no field of a built instance is null. The first id that cannot
 * be found ends the lookup with a NullPointerException naming that resource.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;

public final class ActivityTicketSummaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton buttonAccount;

  @NonNull
  public final AppCompatButton buttonConvert;

  @NonNull
  public final LinearLayout linearptsSumados;

  @NonNull
  public final FontTextView ptsSumados;

  @NonNull
  public final FontTextView summaryCandysText;

  @NonNull
  public final FontTextView summaryServiceCandysText;

  @NonNull
  public final FontTextView summaryServiceTicketsText;

  @NonNull
  public final FontTextView summaryTicketsText;

  @NonNull
  public final FontTextView summaryTitleCandy;

  @NonNull
  public final FontTextView summaryTitleTickets;

  /**
   * Uses R.id.summary_total, the same id the ticket selector binding looks up; each bind searches
   * only under the root it is given, so this field refers to the view in this layout's own tree.
   */
  @NonNull
  public final FontTextView summaryTotal;

  /**
   * Private so only bind constructs it. Eight FontTextView parameters sit in a row and arguments
   * are matched by position, so reordering them in bind would compile yet swap which text view
   * each field holds.
   */
  private ActivityTicketSummaryBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton buttonAccount, @NonNull AppCompatButton buttonConvert,
      @NonNull LinearLayout linearptsSumados, @NonNull FontTextView ptsSumados,
      @NonNull FontTextView summaryCandysText, @NonNull FontTextView summaryServiceCandysText,
      @NonNull FontTextView summaryServiceTicketsText, @NonNull FontTextView summaryTicketsText,
      @NonNull FontTextView summaryTitleCandy, @NonNull FontTextView summaryTitleTickets,
      @NonNull FontTextView summaryTotal) {
    this.rootView = rootView;
    this.buttonAccount = buttonAccount;
    this.buttonConvert = buttonConvert;
    this.linearptsSumados = linearptsSumados;
    this.ptsSumados = ptsSumados;
    this.summaryCandysText = summaryCandysText;
    this.summaryServiceCandysText = summaryServiceCandysText;
    this.summaryServiceTicketsText = summaryServiceTicketsText;
    this.summaryTicketsText = summaryTicketsText;
    this.summaryTitleCandy = summaryTitleCandy;
    this.summaryTitleTickets = summaryTitleTickets;
    this.summaryTotal = summaryTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes produce no LayoutParams; prefer
   * the three-argument form when the container is known.
   */
  @NonNull
  public static ActivityTicketSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only for LayoutParams, with attaching left off so the returned
   * view is the layout root that bind expects; addView then attaches it if asked. attachToParent
   * true with a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static ActivityTicketSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ticket_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTicketSummaryBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported after the block.
    int id;
    // Because id is declared before the label and set before each lookup, breaking out leaves it
    // at the failing id for the message built after the block.
    missingId: {
      id = R.id.button_account;
      AppCompatButton buttonAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccount == null) {
        break missingId;
      }

      id = R.id.button_convert;
      AppCompatButton buttonConvert = ViewBindings.findChildViewById(rootView, id);
      if (buttonConvert == null) {
        break missingId;
      }

      id = R.id.linearptsSumados;
      LinearLayout linearptsSumados = ViewBindings.findChildViewById(rootView, id);
      if (linearptsSumados == null) {
        break missingId;
      }

      id = R.id.ptsSumados;
      FontTextView ptsSumados = ViewBindings.findChildViewById(rootView, id);
      if (ptsSumados == null) {
        break missingId;
      }

      id = R.id.summary_candys_text;
      FontTextView summaryCandysText = ViewBindings.findChildViewById(rootView, id);
      if (summaryCandysText == null) {
        break missingId;
      }

      id = R.id.summary_service_candys_text;
      FontTextView summaryServiceCandysText = ViewBindings.findChildViewById(rootView, id);
      if (summaryServiceCandysText == null) {
        break missingId;
      }

      id = R.id.summary_service_tickets_text;
      FontTextView summaryServiceTicketsText = ViewBindings.findChildViewById(rootView, id);
      if (summaryServiceTicketsText == null) {
        break missingId;
      }

      id = R.id.summary_tickets_text;
      FontTextView summaryTicketsText = ViewBindings.findChildViewById(rootView, id);
      if (summaryTicketsText == null) {
        break missingId;
      }

      id = R.id.summary_title_candy;
      FontTextView summaryTitleCandy = ViewBindings.findChildViewById(rootView, id);
      if (summaryTitleCandy == null) {
        break missingId;
      }

      id = R.id.summary_title_tickets;
      FontTextView summaryTitleTickets = ViewBindings.findChildViewById(rootView, id);
      if (summaryTitleTickets == null) {
        break missingId;
      }

      // Last lookup: if only summary_total is absent, the ten views above are found first, the
      // message ends with that resource's name and no binding is returned.
      id = R.id.summary_total;
      FontTextView summaryTotal = ViewBindings.findChildViewById(rootView, id);
      if (summaryTotal == null) {
        break missingId;
      }

      // All eleven children exist here; the RelativeLayout cast runs last, so a root of another
      // class surfaces as ClassCastException only after the lookups.
      return new ActivityTicketSummaryBinding((RelativeLayout) rootView, buttonAccount,
          buttonConvert, linearptsSumados, ptsSumados, summaryCandysText,
          summaryServiceCandysText, summaryServiceTicketsText, summaryTicketsText,
          summaryTitleCandy, summaryTitleTickets, summaryTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
