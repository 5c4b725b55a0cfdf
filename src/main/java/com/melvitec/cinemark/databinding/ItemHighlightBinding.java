/*
 * Binds the item_highlight layout, which is a single ImageView. bind performs no child lookups, so
 * the only failures are a null view or a root of another type.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvitec.cinemark.R;

public final class ItemHighlightBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView highlightImage;

  private ItemHighlightBinding(@NonNull ImageView rootView, @NonNull ImageView highlightImage) {
    this.rootView = rootView;
    this.highlightImage = highlightImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHighlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_highlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHighlightBinding bind(@NonNull View rootView) {
    // There is no lookup, so there is no missing-ID path. A null rootView is reported directly by
    // parameter name instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView view = (ImageView) rootView;
    // The same ImageView fills both fields, so getRoot() and highlightImage always refer to one
    // view.
    return new ItemHighlightBinding(view, view);
  }
}
