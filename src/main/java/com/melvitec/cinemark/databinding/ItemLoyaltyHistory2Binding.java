/*
 * Holds the ten FontTextView children and the TableLayout root of the item_loyalty_history_2
 * layout. inflate creates the table and hands it to bind. bind looks up each text view by ID,
 * reuses the root as itemView, and builds the binding only if every lookup succeeds. The first
 * absent ID stops binding with a NullPointerException whose message names it.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;

public final class ItemLoyaltyHistory2Binding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final FontTextView itemCine;

  @NonNull
  public final FontTextView itemDate;

  @NonNull
  public final FontTextView itemDetalle;

  @NonNull
  public final FontTextView itemEntradas;

  @NonNull
  public final FontTextView itemEntradasDisponibles;

  @NonNull
  public final FontTextView itemPesos;

  @NonNull
  public final FontTextView itemPoints;

  @NonNull
  public final FontTextView itemPuntosGanados;

  @NonNull
  public final FontTextView itemPuntosUtilizados;

  @NonNull
  public final FontTextView itemTransaccion;

  /**
   * This is the same object as the root: bind assigns it from rootView rather than searching for
   * it.
   */
  @NonNull
  public final TableLayout itemView;

  /**
   * The argument order follows the field order and the order of the lookups in bind, with the root
   * first and itemView last. Ten parameters share the FontTextView type, so a reordering in the
   * call from bind would compile and bind the wrong views.
   */
  private ItemLoyaltyHistory2Binding(@NonNull TableLayout rootView, @NonNull FontTextView itemCine,
      @NonNull FontTextView itemDate, @NonNull FontTextView itemDetalle,
      @NonNull FontTextView itemEntradas, @NonNull FontTextView itemEntradasDisponibles,
      @NonNull FontTextView itemPesos, @NonNull FontTextView itemPoints,
      @NonNull FontTextView itemPuntosGanados, @NonNull FontTextView itemPuntosUtilizados,
      @NonNull FontTextView itemTransaccion, @NonNull TableLayout itemView) {
    this.rootView = rootView;
    this.itemCine = itemCine;
    this.itemDate = itemDate;
    this.itemDetalle = itemDetalle;
    this.itemEntradas = itemEntradas;
    this.itemEntradasDisponibles = itemEntradasDisponibles;
    this.itemPesos = itemPesos;
    this.itemPoints = itemPoints;
    this.itemPuntosGanados = itemPuntosGanados;
    this.itemPuntosUtilizados = itemPuntosUtilizados;
    this.itemTransaccion = itemTransaccion;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoyaltyHistory2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoyaltyHistory2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view. A given parent still supplies layout
    // parameters, and the root returned is the TableLayout rather than parent. If attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_loyalty_history_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoyaltyHistory2Binding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks to the lines after this block, with id left at the failing ID.
    // Earlier IDs in the sequence are therefore reported before later ones.
    missingId: {
      id = R.id.item_cine;
      FontTextView itemCine = ViewBindings.findChildViewById(rootView, id);
      if (itemCine == null) {
        break missingId;
      }

      id = R.id.item_date;
      FontTextView itemDate = ViewBindings.findChildViewById(rootView, id);
      if (itemDate == null) {
        break missingId;
      }

      id = R.id.item_detalle;
      FontTextView itemDetalle = ViewBindings.findChildViewById(rootView, id);
      if (itemDetalle == null) {
        break missingId;
      }

      id = R.id.item_entradas;
      FontTextView itemEntradas = ViewBindings.findChildViewById(rootView, id);
      if (itemEntradas == null) {
        break missingId;
      }

      id = R.id.item_entradas_disponibles;
      FontTextView itemEntradasDisponibles = ViewBindings.findChildViewById(rootView, id);
      if (itemEntradasDisponibles == null) {
        break missingId;
      }

      id = R.id.item_pesos;
      FontTextView itemPesos = ViewBindings.findChildViewById(rootView, id);
      if (itemPesos == null) {
        break missingId;
      }

      id = R.id.item_points;
      FontTextView itemPoints = ViewBindings.findChildViewById(rootView, id);
      if (itemPoints == null) {
        break missingId;
      }

      id = R.id.item_puntos_ganados;
      FontTextView itemPuntosGanados = ViewBindings.findChildViewById(rootView, id);
      if (itemPuntosGanados == null) {
        break missingId;
      }

      id = R.id.item_puntos_utilizados;
      FontTextView itemPuntosUtilizados = ViewBindings.findChildViewById(rootView, id);
      if (itemPuntosUtilizados == null) {
        break missingId;
      }

      id = R.id.item_transaccion;
      FontTextView itemTransaccion = ViewBindings.findChildViewById(rootView, id);
      if (itemTransaccion == null) {
        break missingId;
      }

      // This cast comes only after all ten lookups have succeeded. A root that is not a
      // TableLayout throws ClassCastException instead of the missing-ID exception.
      TableLayout itemView = (TableLayout) rootView;

      return new ItemLoyaltyHistory2Binding((TableLayout) rootView, itemCine, itemDate, itemDetalle,
          itemEntradas, itemEntradasDisponibles, itemPesos, itemPoints, itemPuntosGanados,
          itemPuntosUtilizados, itemTransaccion, itemView);
    }
    // Example: with item_pesos absent, the block breaks at that lookup and id holds item_pesos.
    // The message then names that ID, even if item_points or later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
