/*
 * Binds a MovieDetailLayout to its title, description, poster, info and rating views, and to two
 * clickable views. The trailer container calls onTrailerClick, and the view-more button calls
 * toggleDescription. Each clickable view is also kept in a view7f field, so that unbind can remove
 * its listener after nulling the seven target fields.
 */
package com.melvitec.cinemark.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class MovieDetailLayout_ViewBinding implements Unbinder {
    private MovieDetailLayout target;

    private View view7f080084;
    private View view7f080076;

    public MovieDetailLayout_ViewBinding(MovieDetailLayout target) {
        this(target, target);
    }

    /**
     * target is final because the two anonymous listeners capture it and call back into it on
     * every click.
     */
    public MovieDetailLayout_ViewBinding(final MovieDetailLayout target, View source) {
        this.target = target;

        View view;
        target.movieTitle = Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'movieTitle'", TextView.class);
        target.movieDetail = Utils.findRequiredViewAsType(source, R.id.movie_description, "field 'movieDetail'", TextView.class);
        target.poster = Utils.findRequiredViewAsType(source, R.id.poster, "field 'poster'", ImageView.class);
        target.movieInfo = Utils.findRequiredViewAsType(source, R.id.movie_info, "field 'movieInfo'", TextView.class);
        target.movieRating = Utils.findRequiredViewAsType(source, R.id.movie_rating, "field 'movieRating'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_trailer, "field 'trailerButton' and method 'onTrailerClick'");
        // The trailer control is a LinearLayout, not a button. castView checks for that class, and
        // a click anywhere on the container triggers onTrailerClick.
        target.trailerButton = Utils.castView(view, R.id.button_trailer, "field 'trailerButton'", LinearLayout.class);
        view7f080084 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTrailerClick(p0);
            }
        });
        // The view variable is reassigned here, which is why the trailer view was copied into
        // view7f080084 first.
        view = Utils.findRequiredView(source, R.id.button_more, "field 'viewMoreButton' and method 'toggleDescription'");
        target.viewMoreButton = Utils.castView(view, R.id.button_more, "field 'viewMoreButton'", AppCompatButton.class);
        view7f080076 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleDescription(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MovieDetailLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.movieTitle = null;
        target.movieDetail = null;
        target.poster = null;
        target.movieInfo = null;
        target.movieRating = null;
        target.trailerButton = null;
        target.viewMoreButton = null;

        // After a full constructor run, both stored views are non-null, so these calls need no
        // null checks. Removing the listeners ends their hold on the target.
        view7f080084.setOnClickListener(null);
        view7f080084 = null;
        view7f080076.setOnClickListener(null);
        view7f080076 = null;
    }
}
