/*
 * Feeds a ViewPager carousel of highlights. Each page's image is resized to fit inside
 * requiredWidth by requiredHeight while keeping its aspect ratio, and it is only ever shrunk. If
 * building a page throws, the error is logged and an empty View is added and returned, so the
 * pager still gets a page it can match and remove. A tap hands that page's highlight to the
 * listener registered through setOnHighlightActionListener.
 */
package com.melvitec.cinemark.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melvitec.cinemark.R
import com.melvitec.cinemark.model.Highlights
import com.squareup.picasso.Picasso

/**
 * Adapter para manejar el carrusel de highlights
 *
 * @param context la actividad que llama al método
 * @param content el array de highlights a mostrar
 * @param width el ancho *requerido* para la imagen
 * @param height la altura *requerida* para la imagen
 */
class HighlightsAdapter(private val context: Context, content: ArrayList<Highlights>, private var requiredWidth: Int, private var requiredHeight: Int) : PagerAdapter(){
    var highlights = ArrayList<Highlights>()
    private val layoutInflater: LayoutInflater
    private var listener: OnHighlightAction? = null

    init {
        highlights = content
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    interface OnHighlightAction{
        fun onHighlightButtonClick(highlight: Highlights?)
    }

    fun setOnHighlightActionListener(listener: OnHighlightAction){
        this.listener = listener
    }

    override fun getCount(): Int {
        return highlights.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object` as View
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view: View
        try {
            view = layoutInflater.inflate(R.layout.item_highlight, container, false)
            val itemImage: ImageView = view.findViewById(R.id.highlight_image)

            // For example, with a 1000x800 box, a 2000x1000 image becomes 1000x500, while a
            // 500x300 image stays as it is.
            Picasso.get()
                .load(highlights[position].urlImage)
                .resize(requiredWidth, requiredHeight)
                .centerInside()
                .onlyScaleDown()
                .into(itemImage)

            // The position is captured when the page is built. The highlight is read from
            // highlights at tap time.
            itemImage.setOnClickListener { onHighlightButtonClick(position) }


            container.addView(view)
        } catch (e: Exception) {
            Log.e("Error", "Error en la foto", e)
            // The empty View is still added to the container, so destroyItem can later remove it
            // like any other page.
            view = View(container.context)
            container.addView(view)
        }
        return view
    }

    private fun onHighlightButtonClick(position: Int) = listener!!.onHighlightButtonClick(highlights[position])

}
