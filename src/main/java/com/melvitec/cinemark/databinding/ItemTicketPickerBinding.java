/*
 * Binds the ticket picker layout, whose root is a TicketPicker holding a title and a RecyclerView.
 * inflate builds R.layout.item_ticket_picker and passes its root to bind, which finds the two
 * children and keeps them with the root.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;
import com.melvitec.cinemark.views.TicketPicker;

public final class ItemTicketPickerBinding implements ViewBinding {
  @NonNull
  private final TicketPicker rootView;

  @NonNull
  public final RecyclerView ticketPickerRecycler;

  @NonNull
  public final FontTextView ticketPickerTitle;

  private ItemTicketPickerBinding(@NonNull TicketPicker rootView,
      @NonNull RecyclerView ticketPickerRecycler, @NonNull FontTextView ticketPickerTitle) {
    this.rootView = rootView;
    this.ticketPickerRecycler = ticketPickerRecycler;
    this.ticketPickerTitle = ticketPickerTitle;
  }

  @Override
  @NonNull
  public TicketPicker getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTicketPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the view is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTicketPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null, because addView is called on it with
    // no check.
    View root = inflater.inflate(R.layout.item_ticket_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTicketPickerBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block to report its ID.
    int id;
    // The recycler is searched first. If it is absent, the title is never looked up, and the
    // message names ticket_picker_recycler even when the title is missing too.
    missingId: {
      id = R.id.ticket_picker_recycler;
      RecyclerView ticketPickerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ticketPickerRecycler == null) {
        break missingId;
      }

      id = R.id.ticket_picker_title;
      FontTextView ticketPickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketPickerTitle == null) {
        break missingId;
      }

      // A root that is not a TicketPicker throws ClassCastException here, after both children were
      // found.
      return new ItemTicketPickerBinding((TicketPicker) rootView, ticketPickerRecycler,
          ticketPickerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
