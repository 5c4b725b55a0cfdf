/*
 * Holds typed references to the children of the item_cinemas layout, whose root is a
 * RelativeLayout. inflate builds the layout and passes its root to bind. bind finds each required
 * child by ID and calls the private constructor only when every child is present. As a result, a
 * returned binding has no null fields. The rl field and getRoot() return the same RelativeLayout
 * object.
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

public final class ItemCinemasBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llSep;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final FontTextView tvCinemaDistance;

  @NonNull
  public final FontTextView tvCinemaName;

  private ItemCinemasBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llSep,
      @NonNull RelativeLayout rl, @NonNull FontTextView tvCinemaDistance,
      @NonNull FontTextView tvCinemaName) {
    this.rootView = rootView;
    this.llSep = llSep;
    this.rl = rl;
    this.tvCinemaDistance = tvCinemaDistance;
    this.tvCinemaName = tvCinemaName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCinemasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCinemasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from parent without
    // attaching the view. The addView call below does the attaching, so the result is the inflated
    // root rather than parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.item_cinemas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCinemasBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the ID that was not
    // found. The code after the block reports only the first absent view in lookup order: if
    // ll_sep and tv_cinema_name are both absent, the message names ll_sep.
    missingId: {
      id = R.id.ll_sep;
      LinearLayout llSep = ViewBindings.findChildViewById(rootView, id);
      if (llSep == null) {
        break missingId;
      }

      // rl is the root itself, taken by cast instead of a lookup. A root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout rl = (RelativeLayout) rootView;

      id = R.id.tv_cinema_distance;
      FontTextView tvCinemaDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvCinemaDistance == null) {
        break missingId;
      }

      id = R.id.tv_cinema_name;
      FontTextView tvCinemaName = ViewBindings.findChildViewById(rootView, id);
      if (tvCinemaName == null) {
        break missingId;
      }

      return new ItemCinemasBinding((RelativeLayout) rootView, llSep, rl, tvCinemaDistance,
          tvCinemaName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
