/*
 * Binds the time item layout. inflate builds R.layout.item_time, and bind takes its RelativeLayout
 * root, exposing it both through getRoot and as itemTimeContainer, plus the single FontTextView
 * item_title found beneath it.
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

public final class ItemTimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final RelativeLayout itemTimeContainer;

  @NonNull
  public final FontTextView itemTitle;

  private ItemTimeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemTimeContainer, @NonNull FontTextView itemTitle) {
    this.rootView = rootView;
    this.itemTimeContainer = itemTimeContainer;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params. addView attaches the root when attachToParent is
    // true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimeBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root of the wrong type fails with
    // ClassCastException even when item_title exists.
    RelativeLayout itemTimeContainer = (RelativeLayout) rootView;

    int id = R.id.item_title;
    FontTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
    // With only one child to check, the failure is thrown inline and names item_title by its
    // resource name.
    if (itemTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemTimeBinding((RelativeLayout) rootView, itemTimeContainer, itemTitle);
  }
}
