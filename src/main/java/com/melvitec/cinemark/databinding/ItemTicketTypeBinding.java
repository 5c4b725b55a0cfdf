/*
 * Wraps the ticket type layout, whose root is a TicketItemLayout with no child views to find. bind
 * only checks the root for null and casts it, so idTickts and getRoot both return that same root.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.TicketItemLayout;

public final class ItemTicketTypeBinding implements ViewBinding {
  @NonNull
  private final TicketItemLayout rootView;

  /**
   * Same object as rootView, obtained by cast.
   */
  @NonNull
  public final TicketItemLayout idTickts;

  private ItemTicketTypeBinding(@NonNull TicketItemLayout rootView,
      @NonNull TicketItemLayout idTickts) {
    this.rootView = rootView;
    this.idTickts = idTickts;
  }

  @Override
  @NonNull
  public TicketItemLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTicketTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTicketTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ticket_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTicketTypeBinding bind(@NonNull View rootView) {
    // With no children to look up, the only check is on the root itself; a null rootView throws at
    // once with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException.
    TicketItemLayout idTickts = (TicketItemLayout) rootView;
    return new ItemTicketTypeBinding((TicketItemLayout) rootView, idTickts);
  }
}
