/*
 * Binds the item_cinema_list layout, a RelativeLayout row with an address and a title as
 * FontTextView and an ImageView between them in lookup order. inflate builds a row from the
 * layout. bind resolves the three views in address, image, title order and returns the binding
 * only when all of them exist.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;

public final class ItemCinemaListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView itemAddress;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final FontTextView itemTitle;

  private ItemCinemaListBinding(@NonNull RelativeLayout rootView,
      @NonNull FontTextView itemAddress, @NonNull ImageView itemImage,
      @NonNull FontTextView itemTitle) {
    this.rootView = rootView;
    this.itemAddress = itemAddress;
    this.itemImage = itemImage;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCinemaListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCinemaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation borrows the parent's layout parameters without attaching; the addView below
    // attaches only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_cinema_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCinemaListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.item_address;
      FontTextView itemAddress = ViewBindings.findChildViewById(rootView, id);
      if (itemAddress == null) {
        break missingId;
      }

      // A layout missing both item_image and item_title reports only item_image, because the block
      // is left at the first null lookup.
      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_title;
      FontTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise this cast throws a ClassCastException after
      // all three lookups succeed.
      return new ItemCinemaListBinding((RelativeLayout) rootView, itemAddress, itemImage, itemTitle);
    }
    // This line runs only after a break, because normal completion returns inside the block, so it
    // always handles a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
