/*
 * Fills five fields of a MovieActivity from its layout and routes clicks on the cinema button to
 * onCinemaClick through a debounced listener. The cinema button is stored both in an activity
 * field and in view7f08006e, the binder's own reference. unbind nulls the fields, then uses that
 * reference to remove the listener, and throws if called twice.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.MovieDetailLayout;
import com.melvitec.cinemark.views.ScheduleView;

public class MovieActivity_ViewBinding implements Unbinder {
  private MovieActivity target;

  private View view7f08006e;

  public MovieActivity_ViewBinding(MovieActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the listener captures it, which is why unbind must remove the listener
   * as well as nulling the fields.
   */
  public MovieActivity_ViewBinding(final MovieActivity target, View source) {
    this.target = target;

    View view;
    target.scheduleView = Utils.findRequiredViewAsType(source, R.id.schedule, "field 'scheduleView'", ScheduleView.class);
    target.movieDetail = Utils.findRequiredViewAsType(source, R.id.movie_detail_layout, "field 'movieDetail'", MovieDetailLayout.class);
    // movieButton is bound only as a field and gets no listener here, unlike cinemaButton below.
    target.movieButton = Utils.findRequiredViewAsType(source, R.id.button_movie, "field 'movieButton'", Button.class);
    // The same button_cinema id and onCinemaClick handler appear in CandyActivity's binder. Here
    // too the view is found once, then cast to Button for the field.
    view = Utils.findRequiredView(source, R.id.button_cinema, "field 'cinemaButton' and method 'onCinemaClick'");
    target.cinemaButton = Utils.castView(view, R.id.button_cinema, "field 'cinemaButton'", Button.class);
    view7f08006e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCinemaClick(p0);
      }
    });
    target.bannersPager = Utils.findRequiredViewAsType(source, R.id.banners_layout, "field 'bannersPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MovieActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scheduleView = null;
    target.movieDetail = null;
    target.movieButton = null;
    target.cinemaButton = null;
    target.bannersPager = null;

    // Detaching the listener stops the still-living view from calling the captured activity after
    // the fields above are nulled.
    view7f08006e.setOnClickListener(null);
    view7f08006e = null;
  }
}
