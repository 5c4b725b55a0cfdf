/*
 * Collects the views of one item_history row: three Buttons, a FontButton, a LinearLayout and
 * thirteen FontTextViews. inflate builds the layout and delegates to bind. bind resolves these
 * eighteen children by ID, in alphabetical order of their ID names. It treats the root
 * RelativeLayout itself as itemHistoryView. It passes everything to the private constructor only
 * after every lookup has succeeded. Any absent child aborts the whole bind with a
 * NullPointerException naming that ID, so callers never receive a partly filled binding.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontButton;
import com.melvitec.cinemark.views.FontTextView;

public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A plain Button, unlike buttonQr, which is a FontButton. The lookup in bind is typed by its
   * assignment, so a different view class under this ID surfaces there as ClassCastException.
   */
  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final FontButton buttonQr;

  @NonNull
  public final FontTextView itemCandys;

  @NonNull
  public final FontTextView itemCandysTitle;

  @NonNull
  public final FontTextView itemCandysTotal;

  @NonNull
  public final FontTextView itemCinema;

  @NonNull
  public final FontTextView itemCode;

  @NonNull
  public final FontTextView itemDate;

  /**
   * Not a child: bind sets this field to the root view, so it is the same object that getRoot()
   * returns.
   */
  @NonNull
  public final RelativeLayout itemHistoryView;

  @NonNull
  public final FontTextView itemMerchandising;

  @NonNull
  public final FontTextView itemMerchandisingTitle;

  @NonNull
  public final FontTextView itemTickets;

  @NonNull
  public final FontTextView itemTitle;

  @NonNull
  public final LinearLayout layoutActions;

  @NonNull
  public final Button notaCredito;

  @NonNull
  public final FontTextView numeroTicket;

  @NonNull
  public final FontTextView numeroTicketTxt;

  @NonNull
  public final FontTextView titleEntradas;

  @NonNull
  public final Button verFactura;

  /**
   * Instances come only from bind, after each argument has been checked non-null. The parameter
   * order must match the call in bind. Many parameters share the FontTextView type, so a swapped
   * pair would still compile.
   */
  private ItemHistoryBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonCancel,
      @NonNull FontButton buttonQr, @NonNull FontTextView itemCandys,
      @NonNull FontTextView itemCandysTitle, @NonNull FontTextView itemCandysTotal,
      @NonNull FontTextView itemCinema, @NonNull FontTextView itemCode,
      @NonNull FontTextView itemDate, @NonNull RelativeLayout itemHistoryView,
      @NonNull FontTextView itemMerchandising,
      @NonNull FontTextView itemMerchandisingTitle, @NonNull FontTextView itemTickets,
      @NonNull FontTextView itemTitle, @NonNull LinearLayout layoutActions,
      @NonNull Button notaCredito, @NonNull FontTextView numeroTicket,
      @NonNull FontTextView numeroTicketTxt, @NonNull FontTextView titleEntradas,
      @NonNull Button verFactura) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonQr = buttonQr;
    this.itemCandys = itemCandys;
    this.itemCandysTitle = itemCandysTitle;
    this.itemCandysTotal = itemCandysTotal;
    this.itemCinema = itemCinema;
    this.itemCode = itemCode;
    this.itemDate = itemDate;
    this.itemHistoryView = itemHistoryView;
    this.itemMerchandising = itemMerchandising;
    this.itemMerchandisingTitle = itemMerchandisingTitle;
    this.itemTickets = itemTickets;
    this.itemTitle = itemTitle;
    this.layoutActions = layoutActions;
    this.notaCredito = notaCredito;
    this.numeroTicket = numeroTicket;
    this.numeroTicketTxt = numeroTicketTxt;
    this.titleEntradas = titleEntradas;
    this.verFactura = verFactura;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the layout parameters of parent but is not attached. It is added
    // to parent only when attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks out of this labeled block with id still set to that
    // view's ID. The error path after the block then reports the first absent view.
    missingId: {
      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_qr;
      FontButton buttonQr = ViewBindings.findChildViewById(rootView, id);
      if (buttonQr == null) {
        break missingId;
      }

      id = R.id.item_candys;
      FontTextView itemCandys = ViewBindings.findChildViewById(rootView, id);
      if (itemCandys == null) {
        break missingId;
      }

      id = R.id.item_candys_title;
      FontTextView itemCandysTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemCandysTitle == null) {
        break missingId;
      }

      id = R.id.item_candys_total;
      FontTextView itemCandysTotal = ViewBindings.findChildViewById(rootView, id);
      if (itemCandysTotal == null) {
        break missingId;
      }

      id = R.id.item_cinema;
      FontTextView itemCinema = ViewBindings.findChildViewById(rootView, id);
      if (itemCinema == null) {
        break missingId;
      }

      id = R.id.item_code;
      FontTextView itemCode = ViewBindings.findChildViewById(rootView, id);
      if (itemCode == null) {
        break missingId;
      }

      id = R.id.item_date;
      FontTextView itemDate = ViewBindings.findChildViewById(rootView, id);
      if (itemDate == null) {
        break missingId;
      }

      // Taken from the root by cast, so it needs no null check between item_date and
      // item_merchandising. A root that is not a RelativeLayout throws ClassCastException here
      // rather than the missing-ID error.
      RelativeLayout itemHistoryView = (RelativeLayout) rootView;

      id = R.id.item_merchandising;
      FontTextView itemMerchandising = ViewBindings.findChildViewById(rootView, id);
      if (itemMerchandising == null) {
        break missingId;
      }

      id = R.id.item_merchandising_title;
      FontTextView itemMerchandisingTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemMerchandisingTitle == null) {
        break missingId;
      }

      id = R.id.item_tickets;
      FontTextView itemTickets = ViewBindings.findChildViewById(rootView, id);
      if (itemTickets == null) {
        break missingId;
      }

      // The search covers only the views below this row's root, so the same ID in another layout
      // does not interfere.
      id = R.id.item_title;
      FontTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.layout_actions;
      LinearLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.nota_credito;
      Button notaCredito = ViewBindings.findChildViewById(rootView, id);
      if (notaCredito == null) {
        break missingId;
      }

      id = R.id.numero_ticket;
      FontTextView numeroTicket = ViewBindings.findChildViewById(rootView, id);
      if (numeroTicket == null) {
        break missingId;
      }

      id = R.id.numero_ticket_txt;
      FontTextView numeroTicketTxt = ViewBindings.findChildViewById(rootView, id);
      if (numeroTicketTxt == null) {
        break missingId;
      }

      id = R.id.title_entradas;
      FontTextView titleEntradas = ViewBindings.findChildViewById(rootView, id);
      if (titleEntradas == null) {
        break missingId;
      }

      id = R.id.ver_factura;
      Button verFactura = ViewBindings.findChildViewById(rootView, id);
      if (verFactura == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as itemHistoryView.
      return new ItemHistoryBinding((RelativeLayout) rootView, buttonCancel, buttonQr, itemCandys,
          itemCandysTitle, itemCandysTotal, itemCinema, itemCode, itemDate, itemHistoryView,
          itemMerchandising, itemMerchandisingTitle, itemTickets, itemTitle, layoutActions,
          notaCredito, numeroTicket, numeroTicketTxt, titleEntradas, verFactura);
    }
    // Example: if nota_credito is absent, id still holds its value when the break lands here, and
    // the message ends with the full name of nota_credito. This holds even if later views such as
    // ver_factura are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
