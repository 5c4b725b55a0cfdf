/*
 * Binds the ticket row layout. Its RelativeLayout root holds a title, a description and an icon,
 * several price containers and labels, two FontButtons, and the textVerMas and textVerMenos views.
 * inflate produces R.layout.item_ticket and passes its root to bind, which finds all sixteen child
 * views in declaration order and stores them in final public fields; the root is kept private and
 * returned by getRoot. bind either finds every child and returns a binding, or throws a
 * NullPointerException that names the first child missing.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontButton;
import com.melvitec.cinemark.views.FontTextView;

public final class ItemTicketBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView itemTicketDescription;

  @NonNull
  public final ImageView itemTicketIcon;

  @NonNull
  public final LinearLayout itemTicketLayout;

  /**
   * A FontButton rather than a text view, as is itemTicketPriceRegPtsEntradas; bind looks both up
   * with that type.
   */
  @NonNull
  public final FontButton itemTicketPricePts;

  /**
   * Unlike the numbered Reg2 to Reg4 fields, which are FontTextView, this one is a LinearLayout.
   */
  @NonNull
  public final LinearLayout itemTicketPriceReg;

  @NonNull
  public final FontTextView itemTicketPriceReg2;

  @NonNull
  public final FontTextView itemTicketPriceReg3;

  @NonNull
  public final FontTextView itemTicketPriceReg4;

  @NonNull
  public final LinearLayout itemTicketPriceRegPts;

  @NonNull
  public final FontTextView itemTicketPriceRegPtsDesc;

  @NonNull
  public final FontButton itemTicketPriceRegPtsEntradas;

  @NonNull
  public final FontTextView itemTicketPriceRegPtsPrice;

  @NonNull
  public final FontTextView itemTicketTitle;

  @NonNull
  public final LinearLayout priceLayout;

  /**
   * A plain TextView, as is textVerMenos, while the other text fields are FontTextView.
   */
  @NonNull
  public final TextView textVerMas;

  @NonNull
  public final TextView textVerMenos;

  /**
   * Takes every view already found. Because the constructor is private, only bind can call it, so
   * a binding never holds a null field.
   */
  private ItemTicketBinding(@NonNull RelativeLayout rootView,
      @NonNull FontTextView itemTicketDescription, @NonNull ImageView itemTicketIcon,
      @NonNull LinearLayout itemTicketLayout, @NonNull FontButton itemTicketPricePts,
      @NonNull LinearLayout itemTicketPriceReg, @NonNull FontTextView itemTicketPriceReg2,
      @NonNull FontTextView itemTicketPriceReg3, @NonNull FontTextView itemTicketPriceReg4,
      @NonNull LinearLayout itemTicketPriceRegPts,
      @NonNull FontTextView itemTicketPriceRegPtsDesc,
      @NonNull FontButton itemTicketPriceRegPtsEntradas,
      @NonNull FontTextView itemTicketPriceRegPtsPrice, @NonNull FontTextView itemTicketTitle,
      @NonNull LinearLayout priceLayout, @NonNull TextView textVerMas,
      @NonNull TextView textVerMenos) {
    this.rootView = rootView;
    this.itemTicketDescription = itemTicketDescription;
    this.itemTicketIcon = itemTicketIcon;
    this.itemTicketLayout = itemTicketLayout;
    this.itemTicketPricePts = itemTicketPricePts;
    this.itemTicketPriceReg = itemTicketPriceReg;
    this.itemTicketPriceReg2 = itemTicketPriceReg2;
    this.itemTicketPriceReg3 = itemTicketPriceReg3;
    this.itemTicketPriceReg4 = itemTicketPriceReg4;
    this.itemTicketPriceRegPts = itemTicketPriceRegPts;
    this.itemTicketPriceRegPtsDesc = itemTicketPriceRegPtsDesc;
    this.itemTicketPriceRegPtsEntradas = itemTicketPriceRegPtsEntradas;
    this.itemTicketPriceRegPtsPrice = itemTicketPriceRegPtsPrice;
    this.itemTicketTitle = itemTicketTitle;
    this.priceLayout = priceLayout;
    this.textVerMas = textVerMas;
    this.textVerMenos = textVerMenos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout attributes do not become layout params and
    // the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. The row is attached once, through addView, and only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTicketBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block to report its ID.
    int id;
    // Sixteen lookups run in field order. If item_ticket_price_reg3 is missing, the block exits
    // with id equal to R.id.item_ticket_price_reg3, the nine lookups after it are skipped, and the
    // message names that ID.
    missingId: {
      id = R.id.item_ticket_description;
      FontTextView itemTicketDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketDescription == null) {
        break missingId;
      }

      id = R.id.item_ticket_icon;
      ImageView itemTicketIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketIcon == null) {
        break missingId;
      }

      id = R.id.item_ticket_layout;
      LinearLayout itemTicketLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketLayout == null) {
        break missingId;
      }

      // Looked up as a FontButton. A view with this ID but of another type causes a
      // ClassCastException on the assignment, not the missing-view error.
      id = R.id.item_ticket_price_pts;
      FontButton itemTicketPricePts = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketPricePts == null) {
        break missingId;
      }

      id = R.id.item_ticket_price_reg;
      LinearLayout itemTicketPriceReg = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketPriceReg == null) {
        break missingId;
      }

      id = R.id.item_ticket_price_reg2;
      FontTextView itemTicketPriceReg2 = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketPriceReg2 == null) {
        break missingId;
      }

      id = R.id.item_ticket_price_reg3;
      FontTextView itemTicketPriceReg3 = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketPriceReg3 == null) {
        break missingId;
      }

      id = R.id.item_ticket_price_reg4;
      FontTextView itemTicketPriceReg4 = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketPriceReg4 == null) {
        break missingId;
      }

      id = R.id.item_ticket_price_reg_pts;
      LinearLayout itemTicketPriceRegPts = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketPriceRegPts == null) {
        break missingId;
      }

      id = R.id.item_ticket_price_reg_pts_desc;
      FontTextView itemTicketPriceRegPtsDesc = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketPriceRegPtsDesc == null) {
        break missingId;
      }

      id = R.id.item_ticket_price_reg_pts_entradas;
      FontButton itemTicketPriceRegPtsEntradas = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketPriceRegPtsEntradas == null) {
        break missingId;
      }

      id = R.id.item_ticket_price_reg_pts_price;
      FontTextView itemTicketPriceRegPtsPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketPriceRegPtsPrice == null) {
        break missingId;
      }

      id = R.id.item_ticket_title;
      FontTextView itemTicketTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketTitle == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      // These two IDs are camel case in R.id while the rest are snake case; the lookup works the
      // same way.
      id = R.id.textVerMas;
      TextView textVerMas = ViewBindings.findChildViewById(rootView, id);
      if (textVerMas == null) {
        break missingId;
      }

      id = R.id.textVerMenos;
      TextView textVerMenos = ViewBindings.findChildViewById(rootView, id);
      if (textVerMenos == null) {
        break missingId;
      }

      // The root cast is the last step, so a root that is not a RelativeLayout fails with
      // ClassCastException only after all sixteen children were found.
      return new ItemTicketBinding((RelativeLayout) rootView, itemTicketDescription, itemTicketIcon,
          itemTicketLayout, itemTicketPricePts, itemTicketPriceReg, itemTicketPriceReg2,
          itemTicketPriceReg3, itemTicketPriceReg4, itemTicketPriceRegPts,
          itemTicketPriceRegPtsDesc, itemTicketPriceRegPtsEntradas, itemTicketPriceRegPtsPrice,
          itemTicketTitle, priceLayout, textVerMas, textVerMenos);
    }
    // This line is reached only through a break, with id set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
