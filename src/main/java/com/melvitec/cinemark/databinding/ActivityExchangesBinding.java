/*
 * Binds the activity_exchanges layout, whose top view is a CoordinatorLayout. inflate builds the
 * tree and hands its top view to bind, which searches beneath it for eight views by ID in field
 * order, stopping at the first one absent and throwing a NullPointerException that names it. When
 * every search succeeds, the views and the root, passed twice as rootView and viewActivity, go to
 * the private constructor, so each public field of the result is non-null and fixed.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;

public final class ActivityExchangesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FontTextView accountPoints;

  @NonNull
  public final FontTextView accountUserName;

  @NonNull
  public final LinearLayout exchangeDetailsLayout;

  @NonNull
  public final RelativeLayout historyBar;

  @NonNull
  public final LinearLayout moviesPickerContainer;

  @NonNull
  public final RelativeLayout relLayMainContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout ticketsPickerContainer;

  /**
   * Holds the same object as rootView, so the root is reachable through this field as well as
   * through getRoot().
   */
  @NonNull
  public final CoordinatorLayout viewActivity;

  private ActivityExchangesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FontTextView accountPoints, @NonNull FontTextView accountUserName,
      @NonNull LinearLayout exchangeDetailsLayout, @NonNull RelativeLayout historyBar,
      @NonNull LinearLayout moviesPickerContainer, @NonNull RelativeLayout relLayMainContainer,
      @NonNull ScrollView scrollView, @NonNull LinearLayout ticketsPickerContainer,
      @NonNull CoordinatorLayout viewActivity) {
    this.rootView = rootView;
    this.accountPoints = accountPoints;
    this.accountUserName = accountUserName;
    this.exchangeDetailsLayout = exchangeDetailsLayout;
    this.historyBar = historyBar;
    this.moviesPickerContainer = moviesPickerContainer;
    this.relLayMainContainer = relLayMainContainer;
    this.scrollView = scrollView;
    this.ticketsPickerContainer = ticketsPickerContainer;
    this.viewActivity = viewActivity;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExchangesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExchangesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout's own top view instead of parent while still
    // taking layout parameters from parent, which bind relies on.
    View root = inflater.inflate(R.layout.activity_exchanges, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExchangesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      // Searches run from account_points to tickets_picker_container; a break leaves id on the
      // first miss, so if history_bar and scrollView are both absent only history_bar is reported.
      id = R.id.account_points;
      FontTextView accountPoints = ViewBindings.findChildViewById(rootView, id);
      if (accountPoints == null) {
        break missingId;
      }

      id = R.id.account_user_name;
      FontTextView accountUserName = ViewBindings.findChildViewById(rootView, id);
      if (accountUserName == null) {
        break missingId;
      }

      id = R.id.exchange_details_layout;
      LinearLayout exchangeDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailsLayout == null) {
        break missingId;
      }

      id = R.id.history_bar;
      RelativeLayout historyBar = ViewBindings.findChildViewById(rootView, id);
      if (historyBar == null) {
        break missingId;
      }

      id = R.id.movies_picker_container;
      LinearLayout moviesPickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (moviesPickerContainer == null) {
        break missingId;
      }

      id = R.id.relLay_mainContainer;
      RelativeLayout relLayMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (relLayMainContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tickets_picker_container;
      LinearLayout ticketsPickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketsPickerContainer == null) {
        break missingId;
      }

      // Taken from rootView itself rather than searched for, so this step cannot break out; the
      // cast throws ClassCastException if the top view is not a CoordinatorLayout.
      CoordinatorLayout viewActivity = (CoordinatorLayout) rootView;

      return new ActivityExchangesBinding((CoordinatorLayout) rootView, accountPoints,
          accountUserName, exchangeDetailsLayout, historyBar, moviesPickerContainer,
          relLayMainContainer, scrollView, ticketsPickerContainer, viewActivity);
    }
    // getResourceName turns the integer ID into its package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
