/*
 * Shows one film's details in a vertical layout that init inflates from view_movie_detail and
 * binds once. setFilm fills in the title, rating, info block and description, then loads the
 * poster with the billboard time stamp as its v= parameter. It shows the trailer button only when
 * a trailer address exists. The film is kept so that a later trailer click can read it, and
 * descriptionExpanded holds the toggle state that showDescription renders.
 */
package com.melvitec.cinemark.views

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.melvitec.cinemark.R
import com.melvitec.cinemark.databinding.ViewMovieDetailBinding
import com.melvitec.cinemark.model.Film
import com.melvitec.cinemark.singleton.GlobalInfo
import com.squareup.picasso.Picasso

/**
 * Film details on the movie screen: poster, title, rating, info (duration, actors, director), a
 * description that "VER MÁS" expands, and a trailer button. view_movie_detail is a <merge>, so its
 * children are inflated straight into this layout.
 */
class MovieDetailLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val binding: ViewMovieDetailBinding
    private var film: Film? = null
    private var descriptionExpanded = false

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_movie_detail, this, true)
        // bind(this) can find the views because the merge children now sit directly under this
        // layout.
        binding = ViewMovieDetailBinding.bind(this)
        binding.buttonTrailer.setOnClickListener { onTrailerClick(it) }
        binding.buttonMore.setOnClickListener { toggleDescription(it) }
    }

    fun setFilm(film: Film?) {
        this.film = film
        // A null film is still stored, so later trailer clicks do nothing, but the views keep
        // whatever the previous film showed.
        if (film == null) return
        binding.movieTitle.text = film.name
        binding.movieRating.text = film.rating
        val info = ArrayList<String>()
        if (!film.duration.isNullOrBlank()) info.add("DURACIÓN: ${film.duration}")
        if (!film.actors.isNullOrBlank()) info.add("ACTORES: ${film.actors}")
        if (!film.director.isNullOrBlank()) info.add("DIRECTOR: ${film.director}")
        // Blank parts are dropped rather than left as empty lines; a film with only a duration of
        // "120 min" gets the single line "DURACIÓN: 120 min".
        binding.movieInfo.text = info.joinToString("\n")
        binding.movieDescription.text = film.description
        // Each new film starts with its description collapsed, whatever state the previous one was
        // in.
        descriptionExpanded = false
        showDescription()
        Picasso.get()
            .load(film.urlPoster + "?v=" + GlobalInfo.getInstance()?.timeStamp)
            .placeholder(R.mipmap.placeholder)
            .error(R.mipmap.placeholder)
            .into(binding.poster)
        // Uses the same choice as onTrailerClick, so the button is visible exactly when a click
        // has an address to open.
        binding.buttonTrailer.visibility =
            if (trailerUrl(film) != null) View.VISIBLE else View.GONE
    }

    /**
     * The YouTube trailer is preferred; the Amazon one is the fallback.
     */
    private fun trailerUrl(film: Film): String? =
        film.urlTrailerYoutube?.takeIf { it.isNotBlank() } ?: film.urlTrailerAmazon?.takeIf { it.isNotBlank() }

    fun onTrailerClick(v: View) {
        // Returns without doing anything when no film is set or the film has no usable trailer
        // address.
        val url = trailerUrl(film ?: return) ?: return
        try {
            // ACTION_VIEW lets whichever app handles the address open it; when no app can, the
            // failure is only logged.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Log.e("MovieDetailLayout", "No app can open the trailer $url")
        }
    }

    fun toggleDescription(v: View) {
        descriptionExpanded = !descriptionExpanded
        showDescription()
    }

    /**
     * Collapsed, the description shows its first lines and the button reads "VER MÁS".
     */
    private fun showDescription() {
        // Int.MAX_VALUE removes the line limit once the description is expanded.
        binding.movieDescription.maxLines = if (descriptionExpanded) Int.MAX_VALUE else COLLAPSED_LINES
        binding.buttonMore.text = if (descriptionExpanded) "VER MENOS" else "VER MÁS"
    }

    companion object {
        private const val COLLAPSED_LINES = 4
    }
}
