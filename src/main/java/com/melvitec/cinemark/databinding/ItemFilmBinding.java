/*
 * Gives typed access to the single FontTextView in the item_film layout, whose root is a
 * RelativeLayout. inflate builds the layout and relies on bind. bind finds tv_film_name and
 * returns the binding, or throws with the resource name of the missing ID.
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

public final class ItemFilmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView tvFilmName;

  private ItemFilmBinding(@NonNull RelativeLayout rootView, @NonNull FontTextView tvFilmName) {
    this.rootView = rootView;
    this.tvFilmName = tvFilmName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_film, parent, false);
    // When attachToParent is true, a null parent fails at addView. Inflating with a parent but
    // false only takes its layout parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_film_name;
      FontTextView tvFilmName = ViewBindings.findChildViewById(rootView, id);
      if (tvFilmName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the top view of the layout is not a
      // RelativeLayout.
      return new ItemFilmBinding((RelativeLayout) rootView, tvFilmName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
