/*
 * Wraps the dialog_cinemas layout, whose LinearLayout root holds one ListView, so callers reach
 * the list as a typed field. Both inflate overloads end in bind, which either returns a complete
 * binding or throws.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;

public final class DialogCinemasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvCinemas;

  private DialogCinemasBinding(@NonNull LinearLayout rootView, @NonNull ListView lvCinemas) {
    this.rootView = rootView;
    this.lvCinemas = lvCinemas;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCinemasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCinemasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root that parent's layout
    // parameters; the optional addView then attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_cinemas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCinemasBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.lv_cinemas;
      ListView lvCinemas = ViewBindings.findChildViewById(rootView, id);
      if (lvCinemas == null) {
        break missingId;
      }

      // bind fails here with a ClassCastException if the root view is not a LinearLayout.
      return new DialogCinemasBinding((LinearLayout) rootView, lvCinemas);
    }
    // getResourceName turns the numeric id into its package:id/name form, so the message reads as
    // a name ending in id/lv_cinemas rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
