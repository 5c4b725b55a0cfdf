/*
 * Binds the exchange_detail_item layout, a LinearLayout row with two FontTextView cells. With
 * attachToParent false, inflate returns a row sized for the parent but not yet added to it, so the
 * caller attaches it. bind works on a row that is already inflated.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;

public final class ExchangeDetailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView itemFormat;

  @NonNull
  public final FontTextView itemReward;

  private ExchangeDetailItemBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView itemFormat, @NonNull FontTextView itemReward) {
    this.rootView = rootView;
    this.itemFormat = itemFormat;
    this.itemReward = itemReward;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExchangeDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExchangeDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout parameters; attaching happens below when requested
    // and then requires a non-null parent.
    View root = inflater.inflate(R.layout.exchange_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExchangeDetailItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.item_format;
      // The found view is cast to FontTextView when it is assigned, so an item_format view of
      // another class fails with a ClassCastException instead of the missing-view error.
      FontTextView itemFormat = ViewBindings.findChildViewById(rootView, id);
      if (itemFormat == null) {
        break missingId;
      }

      id = R.id.item_reward;
      FontTextView itemReward = ViewBindings.findChildViewById(rootView, id);
      if (itemReward == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root class throws here.
      return new ExchangeDetailItemBinding((LinearLayout) rootView, itemFormat, itemReward);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
