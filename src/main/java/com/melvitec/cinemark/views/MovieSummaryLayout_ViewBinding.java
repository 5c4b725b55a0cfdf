/*
 * Looks up twelve display views of a MovieSummaryLayout and stores each on the target: poster,
 * title, sala, rating, version, room, dirRoom, date, time, overnight, and pickup title and code.
 * unbind nulls them again. No click handling is bound, so there are no listener fields to release.
 */
package com.melvitec.cinemark.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class MovieSummaryLayout_ViewBinding implements Unbinder {
    private MovieSummaryLayout target;

    public MovieSummaryLayout_ViewBinding(MovieSummaryLayout target) {
        this(target, target);
    }

    /**
     * Lookups run in field order and stop at the first id that is missing or of the wrong class.
     * When that happens, the fields assigned before it stay set on the target even though
     * construction failed.
     */
    public MovieSummaryLayout_ViewBinding(MovieSummaryLayout target, View source) {
        this.target = target;

        target.poster = Utils.findRequiredViewAsType(source, R.id.poster, "field 'poster'", ImageView.class);
        target.movieTitle = Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'movieTitle'", TextView.class);
        target.movieSala = Utils.findRequiredViewAsType(source, R.id.movie_sala, "field 'movieSala'", TextView.class);
        target.movieRating = Utils.findRequiredViewAsType(source, R.id.movie_rating, "field 'movieRating'", TextView.class);
        target.movieVersion = Utils.findRequiredViewAsType(source, R.id.movie_version, "field 'movieVersion'", TextView.class);
        target.movieRoom = Utils.findRequiredViewAsType(source, R.id.movie_room, "field 'movieRoom'", TextView.class);
        target.dirRoom = Utils.findRequiredViewAsType(source, R.id.dir_room, "field 'dirRoom'", TextView.class);
        target.movieDate = Utils.findRequiredViewAsType(source, R.id.movie_date, "field 'movieDate'", TextView.class);
        target.movieTime = Utils.findRequiredViewAsType(source, R.id.movie_time, "field 'movieTime'", TextView.class);
        target.movieOvernight = Utils.findRequiredViewAsType(source, R.id.movie_overnight, "field 'movieOvernight'", TextView.class);
        // The two pickup views are checked as FontTextView while the rest are checked as TextView,
        // so a plain TextView under either of these ids fails here.
        target.pickupTitle = Utils.findRequiredViewAsType(source, R.id.movie_summary_pickup, "field 'pickupTitle'", FontTextView.class);
        target.pickupCode = Utils.findRequiredViewAsType(source, R.id.movie_summary_pickup_code, "field 'pickupCode'", FontTextView.class);
    }

    @Override
    public void unbind() {
        MovieSummaryLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // From here on the binding is spent: target is null, and a further unbind throws.
        this.target = null;

        target.poster = null;
        target.movieTitle = null;
        target.movieSala = null;
        target.movieRating = null;
        target.movieVersion = null;
        target.movieRoom = null;
        target.dirRoom = null;
        target.movieDate = null;
        target.movieTime = null;
        target.movieOvernight = null;
        target.pickupTitle = null;
        target.pickupCode = null;
    }
}
