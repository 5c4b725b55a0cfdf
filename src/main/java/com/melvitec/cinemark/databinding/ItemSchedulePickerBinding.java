/*
 * Binds the schedule picker layout, whose root is a SchedulePicker. bind finds the language label,
 * the features container and the RecyclerView beneath the root and stores them with it. inflate
 * builds R.layout.item_schedule_picker and goes through bind, so every path runs the same
 * missing-view check.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;
import com.melvitec.cinemark.views.SchedulePicker;

public final class ItemSchedulePickerBinding implements ViewBinding {
  @NonNull
  private final SchedulePicker rootView;

  @NonNull
  public final FontTextView featureLanguage;

  @NonNull
  public final LinearLayout features;

  /**
   * Refers to the same SchedulePicker as rootView; it comes from the root by cast, not by search.
   */
  @NonNull
  public final SchedulePicker schedulePicker;

  @NonNull
  public final RecyclerView schedulePickerRecycler;

  private ItemSchedulePickerBinding(@NonNull SchedulePicker rootView,
      @NonNull FontTextView featureLanguage, @NonNull LinearLayout features,
      @NonNull SchedulePicker schedulePicker, @NonNull RecyclerView schedulePickerRecycler) {
    this.rootView = rootView;
    this.featureLanguage = featureLanguage;
    this.features = features;
    this.schedulePicker = schedulePicker;
    this.schedulePickerRecycler = schedulePickerRecycler;
  }

  @Override
  @NonNull
  public SchedulePicker getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSchedulePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view with no parent, so it stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSchedulePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.item_schedule_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSchedulePickerBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block to report its ID.
    int id;
    // If features is absent, id holds R.id.features at the break. The root cast below and the
    // schedule_picker_recycler lookup are then never reached.
    missingId: {
      id = R.id.feature_language;
      FontTextView featureLanguage = ViewBindings.findChildViewById(rootView, id);
      if (featureLanguage == null) {
        break missingId;
      }

      id = R.id.features;
      LinearLayout features = ViewBindings.findChildViewById(rootView, id);
      if (features == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, before the recycler lookup runs.
      SchedulePicker schedulePicker = (SchedulePicker) rootView;

      id = R.id.schedule_picker_recycler;
      RecyclerView schedulePickerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (schedulePickerRecycler == null) {
        break missingId;
      }

      return new ItemSchedulePickerBinding((SchedulePicker) rootView, featureLanguage, features,
          schedulePicker, schedulePickerRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
