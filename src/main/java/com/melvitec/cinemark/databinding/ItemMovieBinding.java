/*
 * Binds the movie card layout. inflate creates R.layout.item_movie and hands the root to bind,
 * which finds the image and three text views under the BillboardItemLayout root and keeps them in
 * final fields for callers to fill. bind searches the view tree on every call, so callers can keep
 * the binding instead of looking views up again.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.BillboardItemLayout;
import com.melvitec.cinemark.views.FontTextView;

public final class ItemMovieBinding implements ViewBinding {
  @NonNull
  private final BillboardItemLayout rootView;

  @NonNull
  public final FontTextView ivFeatures;

  /**
   * This is the only iv-prefixed field that is an ImageView; the other three are FontTextView, and
   * bind looks each one up as its own type.
   */
  @NonNull
  public final ImageView ivMovie;

  @NonNull
  public final FontTextView ivOpening;

  @NonNull
  public final FontTextView ivTitle;

  private ItemMovieBinding(@NonNull BillboardItemLayout rootView,
      @NonNull FontTextView ivFeatures, @NonNull ImageView ivMovie,
      @NonNull FontTextView ivOpening, @NonNull FontTextView ivTitle) {
    this.rootView = rootView;
    this.ivFeatures = ivFeatures;
    this.ivMovie = ivMovie;
    this.ivOpening = ivOpening;
    this.ivTitle = ivTitle;
  }

  @Override
  @NonNull
  public BillboardItemLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMovieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take layout params from the parent's type without
    // being added. addView attaches it only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_movie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMovieBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block to report its ID.
    int id;
    // Checks run in the order features, movie, opening, title. The first child not found stops the
    // search, with id set to that child's ID.
    missingId: {
      id = R.id.iv_features;
      FontTextView ivFeatures = ViewBindings.findChildViewById(rootView, id);
      if (ivFeatures == null) {
        break missingId;
      }

      id = R.id.iv_movie;
      ImageView ivMovie = ViewBindings.findChildViewById(rootView, id);
      if (ivMovie == null) {
        break missingId;
      }

      id = R.id.iv_opening;
      FontTextView ivOpening = ViewBindings.findChildViewById(rootView, id);
      if (ivOpening == null) {
        break missingId;
      }

      id = R.id.iv_title;
      FontTextView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the inflated root is not a BillboardItemLayout.
      return new ItemMovieBinding((BillboardItemLayout) rootView, ivFeatures, ivMovie, ivOpening,
          ivTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
