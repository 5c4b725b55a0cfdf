/*
 * Plain Dialog that shows one image, loaded by Glide from imageUrl, and a button that closes it.
 * The context is the one given to the constructor and is used again for Glide.
 */
package com.melvitec.cinemark.fragments.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.melvitec.cinemark.R

class ImagePopUpSam18(private val context: Context, private val imageUrl: String?) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.popup_image)
        val popupImageView = findViewById<ImageView>(R.id.popupImageView)
        val btnCerrar = findViewById<Button>(R.id.btnCerrar)
        btnCerrar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@ImagePopUpSam18.dismiss()
            }
        })
        // The image is decoded at a 1200 by 1000 target size and center-cropped to fill it, then
        // shown in popupImageView.
        Glide.with(context)
                .load(imageUrl)
                .apply(RequestOptions().override(1200, 1000).centerCrop())
                .into(popupImageView)
    }
}
