/*
 * Fetches a list of InfoFormat entries from a web service and adds one FormatRowView per entry to
 * the root LinearLayout. onCreate shows a progress message and starts CallWSInfoFormats. On
 * success, the callback stores the list, builds the rows and then hides the progress. On error, it
 * hides the progress and shows a dialog whose button closes the screen.
 */
package com.melvitec.cinemark.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.melvitec.cinemark.R
import com.melvitec.cinemark.model.InfoFormat
import com.melvitec.cinemark.views.FormatRowView
import com.melvitec.cinemark.webservices.CallWSInfoFormats

class FormatsActivity : BaseActivity() {

    private var rootLayout: LinearLayout? = null
    private var formats: ArrayList<InfoFormat>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_formats)

        showSubActionBar()

        rootLayout = findViewById<View>(R.id.root_layout) as LinearLayout

        showProgress("Obteniendo datos...")
        CallWSInfoFormats(object : CallWSInfoFormats.OnInfoFormats {
            override fun onInfoFormats(result: ArrayList<InfoFormat>) {
                formats = result
                showFormats()
                hideProgress()
            }
            override fun onInfoFormatsError(error: String?) {
                hideProgress()
                showDialog("Ocurrió un error consultando los formatos, por favor vuelva a intentar más tarde","Error de red") { _, _ -> finish() }
            }
        }).execute()
    }

    private fun showFormats() {
        // formats is assigned just before this call in the success callback, so the !! holds on
        // that path.
        for (format in formats!!) {
            val view = LayoutInflater.from(this).inflate(R.layout.item_info_format, null) as FormatRowView
            view.setInfoFormat(format, this)
            rootLayout!!.addView(view)
        }
    }

}
