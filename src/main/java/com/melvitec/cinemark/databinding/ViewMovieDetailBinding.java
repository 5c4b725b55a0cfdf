/*
 * Wraps the view_movie_detail layout, whose root is a MovieDetailLayout, in ten typed child
 * fields. Both inflate overloads inflate the layout, attach it only on request, and pass it to
 * bind. bind searches for the ten children in a fixed order and stops at the first that is absent,
 * throwing a NullPointerException named after that ID. The private constructor is reached only
 * when all ten are found, so no field of an instance is null. Several fields are typed as
 * FontButton or FontTextView, so the views in the layout must be of those classes.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontButton;
import com.melvitec.cinemark.views.FontTextView;
import com.melvitec.cinemark.views.MovieDetailLayout;

public final class ViewMovieDetailBinding implements ViewBinding {
    @NonNull
    private final MovieDetailLayout rootView;

    @NonNull
    public final FontButton buttonCinema;

    @NonNull
    public final FontButton buttonMore;

    @NonNull
    public final FontButton buttonMovie;

    /**
     * Typed as LinearLayout, not as a button like its neighbours; the lookup in bind casts the
     * found view to LinearLayout.
     */
    @NonNull
    public final LinearLayout buttonTrailer;

    /**
     * Typed as LinearLayout and found by ID like the other children.
     */
    @NonNull
    public final LinearLayout filmDetailMain;

    @NonNull
    public final FontTextView movieDescription;

    @NonNull
    public final FontTextView movieInfo;

    @NonNull
    public final FontTextView movieRating;

    @NonNull
    public final FontTextView movieTitle;

    @NonNull
    public final ImageView poster;

    private ViewMovieDetailBinding(@NonNull MovieDetailLayout rootView, @NonNull FontButton buttonCinema,
                                   @NonNull FontButton buttonMore, @NonNull FontButton buttonMovie,
                                   @NonNull LinearLayout buttonTrailer, @NonNull LinearLayout filmDetailMain,
                                   @NonNull FontTextView movieDescription, @NonNull FontTextView movieInfo,
                                   @NonNull FontTextView movieRating, @NonNull FontTextView movieTitle,
                                   @NonNull ImageView poster) {
        this.rootView = rootView;
        this.buttonCinema = buttonCinema;
        this.buttonMore = buttonMore;
        this.buttonMovie = buttonMovie;
        this.buttonTrailer = buttonTrailer;
        this.filmDetailMain = filmDetailMain;
        this.movieDescription = movieDescription;
        this.movieInfo = movieInfo;
        this.movieRating = movieRating;
        this.movieTitle = movieTitle;
        this.poster = poster;
    }

    @NonNull
    @Override
    public MovieDetailLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewMovieDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewMovieDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the layout params since attachToRoot is false; attaching is the
        // explicit addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.view_movie_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewMovieDetailBinding bind(@NonNull View rootView) {
        // id is set before each search, so at a break it names the child that failed; for example,
        // if only poster is absent, the nine earlier lookups succeed and the message names poster.
        int id = R.id.button_cinema;
        missingId: {
            // findChildViewById is generic, so the cast to FontButton happens at this assignment
            // and a view of another class throws ClassCastException here.
            FontButton buttonCinema = ViewBindings.findChildViewById(rootView, id);
            if (buttonCinema == null) {
                break missingId;
            }

            id = R.id.button_more;
            FontButton buttonMore = ViewBindings.findChildViewById(rootView, id);
            if (buttonMore == null) {
                break missingId;
            }

            id = R.id.button_movie;
            FontButton buttonMovie = ViewBindings.findChildViewById(rootView, id);
            if (buttonMovie == null) {
                break missingId;
            }

            id = R.id.button_trailer;
            LinearLayout buttonTrailer = ViewBindings.findChildViewById(rootView, id);
            if (buttonTrailer == null) {
                break missingId;
            }

            id = R.id.film_detail_main;
            LinearLayout filmDetailMain = ViewBindings.findChildViewById(rootView, id);
            if (filmDetailMain == null) {
                break missingId;
            }

            // The four text fields must be FontTextView instances; a plain TextView with one of
            // these IDs fails the cast at its assignment.
            id = R.id.movie_description;
            FontTextView movieDescription = ViewBindings.findChildViewById(rootView, id);
            if (movieDescription == null) {
                break missingId;
            }

            id = R.id.movie_info;
            FontTextView movieInfo = ViewBindings.findChildViewById(rootView, id);
            if (movieInfo == null) {
                break missingId;
            }

            id = R.id.movie_rating;
            FontTextView movieRating = ViewBindings.findChildViewById(rootView, id);
            if (movieRating == null) {
                break missingId;
            }

            id = R.id.movie_title;
            FontTextView movieTitle = ViewBindings.findChildViewById(rootView, id);
            if (movieTitle == null) {
                break missingId;
            }

            id = R.id.poster;
            ImageView poster = ViewBindings.findChildViewById(rootView, id);
            if (poster == null) {
                break missingId;
            }

            // The root cast happens only after every lookup succeeds, so a root that is not a
            // MovieDetailLayout throws ClassCastException here.
            return new ViewMovieDetailBinding((MovieDetailLayout) rootView, buttonCinema, buttonMore,
                    buttonMovie, buttonTrailer, filmDetailMain, movieDescription, movieInfo, movieRating,
                    movieTitle, poster);
        }
        // Reached only through a break, with id holding the first missing child's ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
