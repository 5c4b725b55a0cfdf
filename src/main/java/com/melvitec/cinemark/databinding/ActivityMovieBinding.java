/*
 * Binds the views of the movie screen's layout to typed fields. inflate loads
 * R.layout.activity_movie and passes the root to bind, which looks up each required view by id and
 * builds the binding only when all five are found. When a view is missing, the lookups stop and
 * bind throws with that id's resource name. The fields are final and are set only in the private
 * constructor, so they keep the views found at bind time.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.MovieDetailLayout;
import com.melvitec.cinemark.views.ScheduleView;

/**
 * Binding for R.layout.activity_movie. button_cinema and button_movie are not direct children: they
 * are found inside movie_detail_layout, whose MovieDetailLayout inflates view_movie_detail.
 */
public final class ActivityMovieBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager bannersLayout;

  @NonNull
  public final Button buttonCinema;

  @NonNull
  public final Button buttonMovie;

  @NonNull
  public final MovieDetailLayout movieDetailLayout;

  @NonNull
  public final ScheduleView schedule;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityMovieBinding(@NonNull RelativeLayout rootView, @NonNull ViewPager bannersLayout,
      @NonNull Button buttonCinema, @NonNull Button buttonMovie,
      @NonNull MovieDetailLayout movieDetailLayout, @NonNull ScheduleView schedule) {
    this.rootView = rootView;
    this.bannersLayout = bannersLayout;
    this.buttonCinema = buttonCinema;
    this.buttonMovie = buttonMovie;
    this.movieDetailLayout = movieDetailLayout;
    this.schedule = schedule;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Gives the top RelativeLayout rather than a child, so callers can use it as the screen's
    // content view.
    return rootView;
  }

  @NonNull
  public static ActivityMovieBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from one and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_movie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind works the same on a freshly inflated root as on a root inflated elsewhere.
    return bind(root);
  }

  @NonNull
  public static ActivityMovieBinding bind(@NonNull View rootView) {
    // Lookups run in field order; the first missing view leaves the block with its id.
    int id;
    // A labeled block lets each failed lookup break out with id still holding the id that failed,
    // so there is no separate error path per view.
    missingId: {
      id = R.id.banners_layout;
      ViewPager bannersLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannersLayout == null) {
        break missingId;
      }

      id = R.id.button_cinema;
      // findChildViewById searches all descendants, not only direct children, which is how the
      // nested buttons are found.
      Button buttonCinema = ViewBindings.findChildViewById(rootView, id);
      if (buttonCinema == null) {
        break missingId;
      }

      id = R.id.button_movie;
      Button buttonMovie = ViewBindings.findChildViewById(rootView, id);
      if (buttonMovie == null) {
        break missingId;
      }

      id = R.id.movie_detail_layout;
      MovieDetailLayout movieDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (movieDetailLayout == null) {
        break missingId;
      }

      id = R.id.schedule;
      ScheduleView schedule = ViewBindings.findChildViewById(rootView, id);
      if (schedule == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout.
      return new ActivityMovieBinding((RelativeLayout) rootView, bannersLayout, buttonCinema,
          buttonMovie, movieDetailLayout, schedule);
    }
    // Reached only through a break. For example, if button_movie is absent, the first two lookups
    // succeed, id holds R.id.button_movie, and the message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
