/*
 * Binds the item_candy layout, a RelativeLayout row holding thirteen child views. These are a
 * title, a description and an icon, three LinearLayout containers, and several price views
 * declared as FontButton or FontTextView. Two of them are plain TextView fields named textVerMas
 * and textVerMenos. Code filling a row reads all thirteen from public final fields, with no
 * further lookups. inflate builds the tree from item_candy. bind resolves all thirteen ids and
 * fails on the first absent one.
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

public final class ItemCandyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView itemTicketDescription;

  @NonNull
  public final ImageView itemTicketIcon;

  /**
   * itemTicketLayout, itemTicketPriceRegPts and priceLayout are held as LinearLayout containers
   * rather than content views, so code can change the visibility or children of each as a unit.
   */
  @NonNull
  public final LinearLayout itemTicketLayout;

  /**
   * Some price views are declared as FontButton and others as FontTextView. Each found view is
   * cast to its field's class when assigned in bind, so changing a view's class in the layout
   * without changing this field fails with a ClassCastException.
   */
  @NonNull
  public final FontButton itemTicketPricePts;

  @NonNull
  public final FontTextView itemTicketPriceReg2;

  @NonNull
  public final FontTextView itemTicketPriceReg3;

  @NonNull
  public final LinearLayout itemTicketPriceRegPts;

  @NonNull
  public final FontButton itemTicketPriceRegPtsEntradas;

  @NonNull
  public final FontButton itemTicketPriceRegPtsPrice;

  @NonNull
  public final FontTextView itemTicketTitle;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final TextView textVerMas;

  @NonNull
  public final TextView textVerMenos;

  private ItemCandyBinding(@NonNull RelativeLayout rootView,
      @NonNull FontTextView itemTicketDescription, @NonNull ImageView itemTicketIcon,
      @NonNull LinearLayout itemTicketLayout, @NonNull FontButton itemTicketPricePts,
      @NonNull FontTextView itemTicketPriceReg2, @NonNull FontTextView itemTicketPriceReg3,
      @NonNull LinearLayout itemTicketPriceRegPts,
      @NonNull FontButton itemTicketPriceRegPtsEntradas,
      @NonNull FontButton itemTicketPriceRegPtsPrice, @NonNull FontTextView itemTicketTitle,
      @NonNull LinearLayout priceLayout, @NonNull TextView textVerMas,
      @NonNull TextView textVerMenos) {
    this.rootView = rootView;
    this.itemTicketDescription = itemTicketDescription;
    this.itemTicketIcon = itemTicketIcon;
    this.itemTicketLayout = itemTicketLayout;
    this.itemTicketPricePts = itemTicketPricePts;
    this.itemTicketPriceReg2 = itemTicketPriceReg2;
    this.itemTicketPriceReg3 = itemTicketPriceReg3;
    this.itemTicketPriceRegPts = itemTicketPriceRegPts;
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
  public static ItemCandyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCandyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the row its layout parameters during inflation, while attaching is deferred
    // to addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_candy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCandyBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // Thirteen lookups run in field order, from description to textVerMenos, and the block is left
    // at the first null. A layout missing only textVerMenos therefore completes twelve successful
    // searches before it fails.
    missingId: {
      id = R.id.item_ticket_description;
      FontTextView itemTicketDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketDescription == null) {
        break missingId;
      }

      // item_ticket_icon is also resolved by DialogOptionsBinding. The search here is limited to
      // this row's root, so a view with the same id elsewhere in the window is not picked up.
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

      id = R.id.item_ticket_price_pts;
      FontButton itemTicketPricePts = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketPricePts == null) {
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

      // Depth does not matter, because findChildViewById searches each child's whole subtree. A
      // view inside a container such as this one resolves the same way as a direct child of the
      // root.
      id = R.id.item_ticket_price_reg_pts;
      LinearLayout itemTicketPriceRegPts = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketPriceRegPts == null) {
        break missingId;
      }

      id = R.id.item_ticket_price_reg_pts_entradas;
      FontButton itemTicketPriceRegPtsEntradas = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketPriceRegPtsEntradas == null) {
        break missingId;
      }

      id = R.id.item_ticket_price_reg_pts_price;
      FontButton itemTicketPriceRegPtsPrice = ViewBindings.findChildViewById(rootView, id);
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

      // The cast requires a RelativeLayout root. The fourteen arguments are the root plus thirteen
      // children, and they must follow the constructor's parameter order, which mirrors the field
      // order.
      return new ItemCandyBinding((RelativeLayout) rootView, itemTicketDescription, itemTicketIcon,
          itemTicketLayout, itemTicketPricePts, itemTicketPriceReg2, itemTicketPriceReg3,
          itemTicketPriceRegPts, itemTicketPriceRegPtsEntradas, itemTicketPriceRegPtsPrice,
          itemTicketTitle, priceLayout, textVerMas, textVerMenos);
    }
    // getResourceName gives the package:id/name form, so a missing textVerMas is reported by that
    // resource name instead of its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
