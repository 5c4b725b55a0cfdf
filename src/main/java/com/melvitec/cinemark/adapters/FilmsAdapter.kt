/*
 * Shows each film's name in an AdapterView row. getView inflates a row only when no recycled view
 * is offered. It stores a FilmViewHolder in the view's tag, and later calls for recycled rows
 * reuse the holder's TextView instead of searching the layout again.
 */
package com.melvitec.cinemark.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.melvitec.cinemark.R
import com.melvitec.cinemark.model.Film

class FilmsAdapter(private val ctx: Context, private val films: ArrayList<Film>) : ArrayAdapter<Film>(ctx, R.layout.item_cinemas, films) {

    inner class FilmViewHolder {
        var tvFilmName: TextView? = null
    }

    override fun getItem(i: Int): Film {
        return films[i]
    }

    /**
     * A non-null view is assumed to be one this adapter built earlier, so its tag holds a
     * FilmViewHolder.
     */
    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        //get film for this position
        val film = getItem(i)
        var holder: FilmViewHolder? = null
        val v: View

        if (view == null){
            holder = FilmViewHolder()
            v = LayoutInflater.from(ctx).inflate(R.layout.item_film, viewGroup, false)
            //find by id the textview in item layout
            holder.tvFilmName = v.findViewById(R.id.tv_film_name)
            v.tag = holder
        }else{
            v = view
            //get the view holder belonging to the view if it already exists
            holder = v.tag as FilmViewHolder
        }

        // Runs for both new and recycled rows, so a reused row always shows the current film
        // rather than the previous one.
        holder!!.tvFilmName!!.text = film.name

        return v
    }

    override fun getItemId(i: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return films.size
    }

}
