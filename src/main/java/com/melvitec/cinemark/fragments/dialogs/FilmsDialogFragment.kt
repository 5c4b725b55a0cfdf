/*
 * Lists films in an AlertDialog and reports the tapped film to the host activity, which onAttach
 * requires to implement FilmDialogListener. The films come from setFilms, or from
 * CoreApplication's billboard when none were given. Building the list happens inside a try, so a
 * failure there leaves a dialog with the inflated layout but no working list.
 */
package com.melvitec.cinemark.fragments.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.adapters.FilmsAdapter
import com.melvitec.cinemark.model.Film

class FilmsDialogFragment : DialogFragment() {
    /**
     * Null means "use the billboard's films".
     */
    private var films: ArrayList<Film>? = null
    private var listener: FilmDialogListener? = null
    var adapter: FilmsAdapter? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = requireActivity().layoutInflater
        // Reuses the cinemas dialog layout and its ListView id for the film list.
        val dialogView = inflater.inflate(R.layout.dialog_cinemas, null, false)
        builder.setView(dialogView)

        try {
            builder.setTitle("Seleccioná una Película")

            val lvCinemas = dialogView.findViewById<ListView>(R.id.lv_cinemas)
            // If both the given list and the billboard films are null, the cast to a non-null
            // ArrayList throws. The catch below then logs it, and the dialog has no adapter or
            // click handler.
            adapter = FilmsAdapter(requireContext(), (this.films ?: CoreApplication.appContext.billboard?.films) as ArrayList<Film>)
            lvCinemas.adapter = adapter
            lvCinemas.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Listener is non-null once onAttach has run; the dialog closes after each
                    // pick.
                    listener!!.onFilmDialogItemClick(adapter!!.getItem(position))
                    dismiss()
                }
            }
        } catch (e: Exception) {
            Log.e("Error", "Error al seleccionar pelicula")
        }

        return builder.create()
    }

    interface FilmDialogListener {
        fun onFilmDialogItemClick(selectedItem: Film?)
    }

    /**
     * Throws ClassCastException when the host does not implement FilmDialogListener.
     */
    public override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            listener = activity as FilmDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement CinemasDialogListener")
        }
    }

    fun setFilms(films: ArrayList<Film>?) {
        this.films = films
    }
}
