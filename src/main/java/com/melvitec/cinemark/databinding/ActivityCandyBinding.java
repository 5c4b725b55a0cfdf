/*
 * Holds typed references to the candy screen's views, each resolved by id from an inflated or
 * existing root. The one-argument inflate delegates to the three-argument one, which inflates
 * activity_candy without attaching it and then hands the root to bind. bind is the only place
 * views are looked up, so every way of building the binding fails the same way when the layout
 * lacks an id. It returns a binding only when all eighteen views are found and otherwise throws
 * NullPointerException naming the first missing id, so a partial binding is never returned.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;

/**
 * Binding for R.layout.activity_candy: cinema selector, candy pickers, the selected-items summary
 * and its toggle. summary_toggle_button must sit in a RelativeLayout, since its params are cast to
 * RelativeLayout.LayoutParams by the activity.
 */
public final class ActivityCandyBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, now typed as RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cinemaButton;

  /**
   * Typed as plain View, so only View methods are available without a cast; historyBar,
   * summaryScroll and summaryToggleButton are typed the same way.
   */
  @NonNull
  public final View cinemaLayout;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final View historyBar;

  @NonNull
  public final Button nextButton;

  /**
   * Typed as LinearLayout, so callers can add or remove child views without a cast; ticketsSummary
   * is typed the same way.
   */
  @NonNull
  public final LinearLayout pickerContainer;

  @NonNull
  public final View summaryScroll;

  @NonNull
  public final TextView summaryServiceCost;

  @NonNull
  public final TextView summaryServiceCostCandy;

  @NonNull
  public final ImageView summaryShowIcon;

  @NonNull
  public final TextView summaryShowText;

  @NonNull
  public final TextView summarySubTotal;

  @NonNull
  public final View summaryToggleButton;

  @NonNull
  public final TextView summaryTotal;

  @NonNull
  public final TextView summaryTotalExtra;

  @NonNull
  public final LinearLayout ticketsSummary;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userPoints;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   */
  private ActivityCandyBinding(@NonNull RelativeLayout rootView, @NonNull Button cinemaButton,
      @NonNull View cinemaLayout, @NonNull TextView emptyTextView, @NonNull View historyBar,
      @NonNull Button nextButton, @NonNull LinearLayout pickerContainer,
      @NonNull View summaryScroll, @NonNull TextView summaryServiceCost,
      @NonNull TextView summaryServiceCostCandy, @NonNull ImageView summaryShowIcon,
      @NonNull TextView summaryShowText, @NonNull TextView summarySubTotal,
      @NonNull View summaryToggleButton, @NonNull TextView summaryTotal,
      @NonNull TextView summaryTotalExtra, @NonNull LinearLayout ticketsSummary,
      @NonNull TextView userName, @NonNull TextView userPoints) {
    // The fields are final and set once here, so views swapped into the hierarchy later are not
    // reflected in this binding.
    this.rootView = rootView;
    this.cinemaButton = cinemaButton;
    this.cinemaLayout = cinemaLayout;
    this.emptyTextView = emptyTextView;
    this.historyBar = historyBar;
    this.nextButton = nextButton;
    this.pickerContainer = pickerContainer;
    this.summaryScroll = summaryScroll;
    this.summaryServiceCost = summaryServiceCost;
    this.summaryServiceCostCandy = summaryServiceCostCandy;
    this.summaryShowIcon = summaryShowIcon;
    this.summaryShowText = summaryShowText;
    this.summarySubTotal = summarySubTotal;
    this.summaryToggleButton = summaryToggleButton;
    this.summaryTotal = summaryTotal;
    this.summaryTotalExtra = summaryTotalExtra;
    this.ticketsSummary = ticketsSummary;
    this.userName = userName;
    this.userPoints = userPoints;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows ViewBinding's View return type to RelativeLayout, so callers get the root's own type
    // without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityCandyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCandyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_candy, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException after
    // inflation has already succeeded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCandyBinding bind(@NonNull View rootView) {
    // Lookups run in field order; the first missing view leaves the block with its id.
    int id;
    // id is declared before the block so that, after a break, it is still in scope for the error
    // message below.
    missingId: {
      id = R.id.cinema_button;
      // findChildViewById searches the descendants of rootView and yields null when none has the
      // id. Its generic result is cast on assignment, so a view of the wrong class under a known
      // id throws ClassCastException here, not the missing-id error.
      Button cinemaButton = ViewBindings.findChildViewById(rootView, id);
      if (cinemaButton == null) {
        break missingId;
      }

      id = R.id.cinema_layout;
      View cinemaLayout = ViewBindings.findChildViewById(rootView, id);
      if (cinemaLayout == null) {
        break missingId;
      }

      id = R.id.empty_text_view;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.history_bar;
      View historyBar = ViewBindings.findChildViewById(rootView, id);
      if (historyBar == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.picker_container;
      LinearLayout pickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pickerContainer == null) {
        break missingId;
      }

      id = R.id.summary_scroll;
      View summaryScroll = ViewBindings.findChildViewById(rootView, id);
      if (summaryScroll == null) {
        break missingId;
      }

      id = R.id.summary_service_cost;
      TextView summaryServiceCost = ViewBindings.findChildViewById(rootView, id);
      if (summaryServiceCost == null) {
        break missingId;
      }

      id = R.id.summary_service_cost_candy;
      TextView summaryServiceCostCandy = ViewBindings.findChildViewById(rootView, id);
      if (summaryServiceCostCandy == null) {
        break missingId;
      }

      id = R.id.summary_show_icon;
      ImageView summaryShowIcon = ViewBindings.findChildViewById(rootView, id);
      if (summaryShowIcon == null) {
        break missingId;
      }

      id = R.id.summary_show_text;
      TextView summaryShowText = ViewBindings.findChildViewById(rootView, id);
      if (summaryShowText == null) {
        break missingId;
      }

      id = R.id.summary_sub_total;
      TextView summarySubTotal = ViewBindings.findChildViewById(rootView, id);
      if (summarySubTotal == null) {
        break missingId;
      }

      // Typed as View here even though the activity relies on its RelativeLayout params, so any
      // cast happens on the caller's side.
      id = R.id.summary_toggle_button;
      View summaryToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (summaryToggleButton == null) {
        break missingId;
      }

      id = R.id.summary_total;
      TextView summaryTotal = ViewBindings.findChildViewById(rootView, id);
      if (summaryTotal == null) {
        break missingId;
      }

      id = R.id.summary_total_extra;
      TextView summaryTotalExtra = ViewBindings.findChildViewById(rootView, id);
      if (summaryTotalExtra == null) {
        break missingId;
      }

      id = R.id.tickets_summary;
      LinearLayout ticketsSummary = ViewBindings.findChildViewById(rootView, id);
      if (ticketsSummary == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_points;
      TextView userPoints = ViewBindings.findChildViewById(rootView, id);
      if (userPoints == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout.
      return new ActivityCandyBinding((RelativeLayout) rootView, cinemaButton, cinemaLayout,
          emptyTextView, historyBar, nextButton, pickerContainer, summaryScroll, summaryServiceCost,
          summaryServiceCostCandy, summaryShowIcon, summaryShowText, summarySubTotal,
          summaryToggleButton, summaryTotal, summaryTotalExtra, ticketsSummary, userName,
          userPoints);
    }
    // getResourceName turns the int id into its package:type/name form, such as
    // com.melvitec.cinemark:id/user_points, so the message names the layout id rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported; if several views are absent, the later ones show up
    // only after the first is fixed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
