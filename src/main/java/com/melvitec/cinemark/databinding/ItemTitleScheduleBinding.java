/*
 * Binds the schedule title layout. inflate builds R.layout.item_title_schedule, and bind finds the
 * one FontTextView title_schedule under the RelativeLayout root and keeps both in final fields.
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

public final class ItemTitleScheduleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView titleSchedule;

  private ItemTitleScheduleBinding(@NonNull RelativeLayout rootView,
      @NonNull FontTextView titleSchedule) {
    this.rootView = rootView;
    this.titleSchedule = titleSchedule;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitleScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTitleScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.item_title_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTitleScheduleBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block to report its ID.
    int id;
    // On a miss, id still equals R.id.title_schedule, and that is the name the exception reports.
    missingId: {
      id = R.id.title_schedule;
      FontTextView titleSchedule = ViewBindings.findChildViewById(rootView, id);
      if (titleSchedule == null) {
        break missingId;
      }

      // The root is cast only after title_schedule is found, and the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new ItemTitleScheduleBinding((RelativeLayout) rootView, titleSchedule);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
