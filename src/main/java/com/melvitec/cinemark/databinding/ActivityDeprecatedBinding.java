/*
 * Binds the activity_deprecated layout: inflate creates the view tree and bind looks up the
 * button_update button, the logo image and the text_deprecated label beneath its top view, handing
 * all three and the RelativeLayout root to a private constructor. Each lookup must succeed, so the
 * returned holder has no null fields.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;

public final class ActivityDeprecatedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton buttonUpdate;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FontTextView textDeprecated;

  private ActivityDeprecatedBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton buttonUpdate, @NonNull ImageView logo,
      @NonNull FontTextView textDeprecated) {
    this.rootView = rootView;
    this.buttonUpdate = buttonUpdate;
    this.logo = logo;
    this.textDeprecated = textDeprecated;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeprecatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeprecatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout's top view even when parent
    // is given, so bind receives the RelativeLayout and not parent.
    View root = inflater.inflate(R.layout.activity_deprecated, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; a null one throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeprecatedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      // id is set before each search, so on a break it holds the first missing view; with
      // button_update present and logo absent the message names logo, and text_deprecated is never
      // searched.
      id = R.id.button_update;
      AppCompatButton buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.text_deprecated;
      FontTextView textDeprecated = ViewBindings.findChildViewById(rootView, id);
      if (textDeprecated == null) {
        break missingId;
      }

      return new ActivityDeprecatedBinding((RelativeLayout) rootView, buttonUpdate, logo,
          textDeprecated);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
