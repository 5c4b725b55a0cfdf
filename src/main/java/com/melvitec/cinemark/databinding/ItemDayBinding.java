/*
 * Wraps the item_day layout, which has a RelativeLayout root and a single FontTextView child.
 * inflate creates the tree and hands the root to bind. bind finds the title by ID and either
 * builds the binding or throws a NullPointerException that names the missing ID.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;

public final class ItemDayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout itemDayContainer;

  @NonNull
  public final FontTextView itemTitle;

  private ItemDayBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemDayContainer, @NonNull FontTextView itemTitle) {
    this.rootView = rootView;
    this.itemDayContainer = itemDayContainer;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // itemDayContainer is the root view itself, so it needs no lookup and cannot be missing.
      // Only the item_title lookup below can end the block early.
      RelativeLayout itemDayContainer = (RelativeLayout) rootView;

      id = R.id.item_title;
      FontTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      return new ItemDayBinding((RelativeLayout) rootView, itemDayContainer, itemTitle);
    }
    // This line is reached only through the break above, with id set to item_title. It turns that
    // ID into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
