/*
 * Wraps the view_movie_summary layout, whose root is a MovieSummaryLayout, without looking up any
 * children. bind checks the root for null, casts it, and stores it both as the root and as
 * movieSummary, so the two are one object.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.MovieSummaryLayout;

public final class ViewMovieSummaryBinding implements ViewBinding {
    @NonNull
    private final MovieSummaryLayout rootView;

    /**
     * The same object as rootView, since bind passes the one cast root for both.
     */
    @NonNull
    public final MovieSummaryLayout movieSummary;

    private ViewMovieSummaryBinding(@NonNull MovieSummaryLayout rootView,
                                    @NonNull MovieSummaryLayout movieSummary) {
        this.rootView = rootView;
        this.movieSummary = movieSummary;
    }

    @NonNull
    @Override
    public MovieSummaryLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewMovieSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewMovieSummaryBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attachToParent true needs a non-null parent for
        // the addView below.
        View root = inflater.inflate(R.layout.view_movie_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewMovieSummaryBinding bind(@NonNull View rootView) {
        // There are no child lookups to fail here, so this is the only NullPointerException bind
        // throws, with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a MovieSummaryLayout.
        MovieSummaryLayout movieSummary = (MovieSummaryLayout) rootView;

        return new ViewMovieSummaryBinding((MovieSummaryLayout) rootView, movieSummary);
    }
}
