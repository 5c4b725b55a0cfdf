/*
 * Binds the item_contest layout, whose root is a ContestRowView, to a button, an image and two
 * text views. inflate creates the view tree and delegates to bind. bind resolves each child by ID,
 * stops at the first one that is absent, and builds the binding only after all four are found.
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
import com.melvitec.cinemark.views.ContestRowView;
import com.melvitec.cinemark.views.FontButton;
import com.melvitec.cinemark.views.FontTextView;

public final class ItemContestBinding implements ViewBinding {
  @NonNull
  private final ContestRowView rootView;

  @NonNull
  public final FontButton buttonContest;

  @NonNull
  public final FontTextView formatDescription;

  @NonNull
  public final ImageView formatImage;

  @NonNull
  public final FontTextView formatTitle;

  private ItemContestBinding(@NonNull ContestRowView rootView,
      @NonNull FontButton buttonContest, @NonNull FontTextView formatDescription,
      @NonNull ImageView formatImage, @NonNull FontTextView formatTitle) {
    this.rootView = rootView;
    this.buttonContest = buttonContest;
    this.formatDescription = formatDescription;
    this.formatImage = formatImage;
    this.formatTitle = formatTitle;
  }

  @Override
  @NonNull
  public ContestRowView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still gives root the layout parameters of parent.
    // The separate addView attaches it only on request, and on that path parent must be non-null.
    View root = inflater.inflate(R.layout.item_contest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContestBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: button_contest, format_description, format_image, format_title. A
    // break leaves id at the first missing one. For example, an absent format_image produces a
    // message naming format_image, even if format_title is also absent.
    missingId: {
      id = R.id.button_contest;
      FontButton buttonContest = ViewBindings.findChildViewById(rootView, id);
      if (buttonContest == null) {
        break missingId;
      }

      id = R.id.format_description;
      FontTextView formatDescription = ViewBindings.findChildViewById(rootView, id);
      if (formatDescription == null) {
        break missingId;
      }

      id = R.id.format_image;
      ImageView formatImage = ViewBindings.findChildViewById(rootView, id);
      if (formatImage == null) {
        break missingId;
      }

      id = R.id.format_title;
      FontTextView formatTitle = ViewBindings.findChildViewById(rootView, id);
      if (formatTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view of the layout is not a ContestRowView.
      return new ItemContestBinding((ContestRowView) rootView, buttonContest, formatDescription,
          formatImage, formatTitle);
    }
    // getResourceName returns the full package:type/entry name of the ID, so the exception names
    // the absent view exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
