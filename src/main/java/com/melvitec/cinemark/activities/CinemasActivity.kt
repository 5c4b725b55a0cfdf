/*
 * Shows the cinemas held by the application context in a list through CinemasListAdapter, below
 * the action bar.
 */
package com.melvitec.cinemark.activities

import android.os.Bundle
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.adapters.CinemasListAdapter
import com.melvitec.cinemark.databinding.ActivityCinemasBinding
import com.melvitec.cinemark.model.Cinema
import java.util.ArrayList

class CinemasActivity : BaseActivity() {

    private var binding: ActivityCinemasBinding? = null

    companion object {
        /**
         * Key for an int extra, read with a default of 0 when the extra is absent.
         */
        var EXTRA_FILTER = "EXTRA_FILTER"
    }

    // region LIFECYCLE ========================================================

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCinemasBinding.inflate(layoutInflater)
        // binding must be set before this line and the adapter step, since both dereference it
        // with !!.
        setContentView(binding!!.root)

        showActionBar()

        if (intent.extras != null) {
            intent.extras!!.getInt(EXTRA_FILTER, 0)
        }

        val cinemas = CoreApplication.getAppContext().cinemas
        // The cast requires the stored cinemas to be an ArrayList at runtime; otherwise it throws
        // ClassCastException.
        val adapter = CinemasListAdapter(this, cinemas as ArrayList<Cinema?>)
        binding!!.listCinemas.adapter = adapter
    }
}
