/*
 * Binds the loyalty-history row layout. It inflates R.layout.item_loyalty_history or takes a view
 * that already exists, then finds five text views and an actions container under the
 * RelativeLayout root and keeps them in final fields. Both inflate overloads end in bind, so the
 * lookup and the missing-view check run once for each row view. The root itself is exposed twice,
 * through getRoot and through itemView.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;

public final class ItemLoyaltyHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView itemCine;

  @NonNull
  public final FontTextView itemDate;

  @NonNull
  public final FontTextView itemMovie;

  @NonNull
  public final FontTextView itemObservations;

  @NonNull
  public final FontTextView itemPoints;

  /**
   * Same object as rootView; bind casts the root itself instead of searching for a child.
   */
  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final LinearLayout layoutActions;

  private ItemLoyaltyHistoryBinding(@NonNull RelativeLayout rootView, @NonNull FontTextView itemCine,
      @NonNull FontTextView itemDate, @NonNull FontTextView itemMovie,
      @NonNull FontTextView itemObservations, @NonNull FontTextView itemPoints,
      @NonNull RelativeLayout itemView, @NonNull LinearLayout layoutActions) {
    this.rootView = rootView;
    this.itemCine = itemCine;
    this.itemDate = itemDate;
    this.itemMovie = itemMovie;
    this.itemObservations = itemObservations;
    this.itemPoints = itemPoints;
    this.itemView = itemView;
    this.layoutActions = layoutActions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoyaltyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's XML layout attributes give it no layout params and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoyaltyHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's XML layout attributes become its layout params.
    // Attaching is left to the addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_loyalty_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoyaltyHistoryBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block to report its ID.
    int id;
    // Lookups run in a fixed order and the first null wins. If item_date is absent, id still holds
    // R.id.item_date at the break, so the exception names that ID and item_movie onward are never
    // searched.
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

      id = R.id.item_movie;
      FontTextView itemMovie = ViewBindings.findChildViewById(rootView, id);
      if (itemMovie == null) {
        break missingId;
      }

      id = R.id.item_observations;
      FontTextView itemObservations = ViewBindings.findChildViewById(rootView, id);
      if (itemObservations == null) {
        break missingId;
      }

      id = R.id.item_points;
      FontTextView itemPoints = ViewBindings.findChildViewById(rootView, id);
      if (itemPoints == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException instead of
      // reporting a missing ID.
      RelativeLayout itemView = (RelativeLayout) rootView;

      id = R.id.layout_actions;
      LinearLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      return new ItemLoyaltyHistoryBinding((RelativeLayout) rootView, itemCine, itemDate, itemMovie,
          itemObservations, itemPoints, itemView, layoutActions);
    }
    // Turns the numeric ID into its resource name in package:type/entry form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
