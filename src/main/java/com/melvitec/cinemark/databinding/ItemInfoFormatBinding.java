/*
 * Binds the item_info_format layout, whose root is a FormatRowView, and exposes only that root.
 * bind does no child lookups; it rejects a null view and casts.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FormatRowView;

public final class ItemInfoFormatBinding implements ViewBinding {
  @NonNull
  private final FormatRowView rootView;

  private ItemInfoFormatBinding(@NonNull FormatRowView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FormatRowView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfoFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInfoFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_info_format, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInfoFormatBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of a type other than FormatRowView throws ClassCastException here. The cast is the
    // only check on the shape of the layout.
    return new ItemInfoFormatBinding((FormatRowView) rootView);
  }
}
