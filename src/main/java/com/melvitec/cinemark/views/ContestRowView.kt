/*
 * Shows one contest entry: a title, an optional description, an image and a button that opens the
 * contest's web page. The view binding is created in onFinishInflate, so this row must be inflated
 * from XML before setContest is called; otherwise the `binding!!` calls throw. A button tap builds
 * a URL from the current contest's id and asks the system to open it, and shows an error dialog if
 * no app can handle it.
 */
package com.melvitec.cinemark.views

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import com.melvitec.cinemark.R
import com.melvitec.cinemark.databinding.ItemContestBinding
import com.melvitec.cinemark.model.WebContest
import com.squareup.picasso.Picasso

class ContestRowView : LinearLayout {
    /**
     * This is set by setContest and read when the button is tapped, so a tap before setContest
     * throws on `!!`.
     */
    private var contestData: WebContest? = null
    private var binding: ItemContestBinding? = null
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(context)
    }

    private fun init(context: Context) {
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // item_contest's root is this row, so its four children are bound once inflated.
        binding = ItemContestBinding.bind(this)
        binding!!.buttonContest.setOnClickListener { v -> onContestClick(v) }
    }

    fun setContest(info: WebContest, ctx: Context) {
        contestData = info
        binding!!.formatTitle.setTextBold(info.title)
        // Only an exactly empty description hides the view. Any other value, including null, is
        // assigned as the text.
        if ("" == info.description) {
            binding!!.formatDescription.visibility = View.GONE
        } else {
            binding!!.formatDescription.text = info.description
        }
        Picasso.get().load(info.imageUrl)
            .placeholder(R.mipmap.placeholder)
            .into(binding!!.formatImage)
        // Only invalid contests relabel the button. Valid ones keep the text from the layout.
        if (!info.isValid) {
            binding!!.buttonContest.setTextBold("VER MÁS")
        }
    }

    private fun onContestClick(v: View) {
        val webUrl = "https://www.movies.example/concurso/${contestData!!.id}"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(webUrl)
        try {
            context.startActivity(intent);
        } catch (e: ActivityNotFoundException) {
            // startActivity throws this exception when no installed app handles an ACTION_VIEW
            // intent for the URL.
            showDialog("No se encontró un navegador disponible instalado.", "Error");
        }
    }

    fun showDialog(message: String?, title: String?) {
        val builder =
            AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
        builder.setMessage(message)
        builder.setTitle(title)
        builder.setPositiveButton(
            "OK"
        ) { dialog, which -> }
        // show() throws BadTokenException if the context no longer has a valid window, for example
        // when its activity is finishing. The dialog is then skipped.
        try {
            builder.show()
        } catch (ex: WindowManager.BadTokenException) {
            ex.printStackTrace()
        }
    }

}
