/*
 * Binds the dialog_options layout, a RelativeLayout root holding two buttons, an icon and three
 * text views, so the calling code can fill the texts and wire the buttons through typed fields.
 * inflate builds the view tree from the layout and hands it to bind. bind can also be called alone
 * on a tree that was inflated elsewhere. All six child references are resolved once in bind and
 * stay fixed for the object's life.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;

public final class DialogOptionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button dialogAgg;

  @NonNull
  public final TextView dialogIndicativo;

  @NonNull
  public final Button dialogRest;

  @NonNull
  public final ImageView itemTicketIcon;

  @NonNull
  public final TextView optionPrice;

  @NonNull
  public final TextView optionTextView;

  private DialogOptionsBinding(@NonNull RelativeLayout rootView, @NonNull Button dialogAgg,
      @NonNull TextView dialogIndicativo, @NonNull Button dialogRest,
      @NonNull ImageView itemTicketIcon, @NonNull TextView optionPrice,
      @NonNull TextView optionTextView) {
    this.rootView = rootView;
    this.dialogAgg = dialogAgg;
    this.dialogIndicativo = dialogIndicativo;
    this.dialogRest = dialogRest;
    this.itemTicketIcon = itemTicketIcon;
    this.optionPrice = optionPrice;
    this.optionTextView = optionTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; attaching happens separately
    // below, and a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOptionsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // The six lookups run in declaration order, dialogAgg through optionTextView. The first one
    // that returns null leaves the block with id still holding that view's id, and the code after
    // the block turns it into the exception.
    missingId: {
      id = R.id.dialogAgg;
      Button dialogAgg = ViewBindings.findChildViewById(rootView, id);
      if (dialogAgg == null) {
        break missingId;
      }

      id = R.id.dialogIndicativo;
      TextView dialogIndicativo = ViewBindings.findChildViewById(rootView, id);
      if (dialogIndicativo == null) {
        break missingId;
      }

      id = R.id.dialogRest;
      Button dialogRest = ViewBindings.findChildViewById(rootView, id);
      if (dialogRest == null) {
        break missingId;
      }

      // item_ticket_icon is also looked up by ItemCandyBinding. Each bind searches only under the
      // root it was given, so the two layouts do not interfere with each other.
      id = R.id.item_ticket_icon;
      ImageView itemTicketIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketIcon == null) {
        break missingId;
      }

      id = R.id.optionPrice;
      TextView optionPrice = ViewBindings.findChildViewById(rootView, id);
      if (optionPrice == null) {
        break missingId;
      }

      id = R.id.optionTextView;
      TextView optionTextView = ViewBindings.findChildViewById(rootView, id);
      if (optionTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed; a layout with a different root
      // class fails here after every child was found.
      return new DialogOptionsBinding((RelativeLayout) rootView, dialogAgg, dialogIndicativo,
          dialogRest, itemTicketIcon, optionPrice, optionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
