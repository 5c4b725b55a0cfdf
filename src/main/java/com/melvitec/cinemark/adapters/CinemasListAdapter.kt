/*
 * Fills each ListView row from the cinema at that position. It inflates a new row when there is no
 * convertView to recycle and rebinds a recycled row otherwise. The same list is passed to
 * ArrayAdapter, which takes the row count from it.
 */
package com.melvitec.cinemark.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.melvitec.cinemark.R
import com.melvitec.cinemark.databinding.ItemCinemaListBinding
import com.melvitec.cinemark.model.Cinema

/**
 * ListView rows of item_cinema_list with each cinema's name and address.
 */
class CinemasListAdapter(private val ctx: Context, private val cinemas: ArrayList<Cinema?>) :
    ArrayAdapter<Cinema?>(ctx, R.layout.item_cinema_list, cinemas) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView is rebound instead of inflated again, which assumes it is a row
        // of this same layout.
        val binding = if (convertView == null) {
            ItemCinemaListBinding.inflate(LayoutInflater.from(ctx), parent, false)
        } else {
            ItemCinemaListBinding.bind(convertView)
        }
        val cinema = cinemas[position]
        // A null entry sets both texts to null, so a recycled row shows empty text instead of the
        // previous cinema's values.
        binding.itemTitle.text = cinema?.name
        binding.itemAddress.text = cinema?.address
        return binding.root
    }
}
