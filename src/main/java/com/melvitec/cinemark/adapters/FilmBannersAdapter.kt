/*
 * Feeds a ViewPager carousel of film banners. instantiateItem inflates a page, has Picasso load
 * the banner's image into it, adds the page to the container and returns the View itself as the
 * page key. isViewFromObject then matches that key by identity, and destroyItem removes it.
 * Tapping a banner's image hands that FilmBanner to the listener set through
 * setOnBannerActionListener, which must be set before any tap.
 */
package com.melvitec.cinemark.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melvitec.cinemark.R
import com.melvitec.cinemark.model.FilmBanner
import com.squareup.picasso.Picasso

/**
 * Adapter para manejar el carrusel de peliculas
 *
 * @param context la actividad que llama al método
 * @param content el array de peliculas a mostrar
 * @param width el ancho *requerido* para la imagen
 * @param height la altura *requerida* para la imagen
 */
class FilmBannersAdapter(private val context: Context, content: ArrayList<FilmBanner>, private var requiredWidth: Int, private var requiredHeight: Int) : PagerAdapter(){
    /**
     * Replaced in init by the caller's list itself, so the adapter and the caller share one list.
     */
    var banners = ArrayList<FilmBanner>()
    private val layoutInflater: LayoutInflater
    private var listener: OnBannerAction? = null

    init {
        banners = content
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface OnBannerAction{
        fun onBannerButtonClick(banner: FilmBanner)
    }

    fun setOnBannerActionListener(listener: OnBannerAction){
        this.listener = listener
    }

    override fun getCount(): Int {
        return banners.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object` as View
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = layoutInflater.inflate(R.layout.item_highlight, container, false)
        val itemImage: ImageView = view.findViewById(R.id.highlight_image)

        // Picasso loads the image asynchronously, so the page is returned before the image shows.
        Picasso.get()
            .load(banners[position].urlImagePath)
            .into(itemImage)

        itemImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Only the position is captured here. The banner is looked up in banners when the
                // tap happens.
                onBannerButtonClick(position)
            }

        })

        container.addView(view)
        return view
    }

    private fun onBannerButtonClick(position: Int) = listener!!.onBannerButtonClick(banners[position])
}
