/*
 * Shows the signed-in member's loyalty card screen, with a greeting, a tier label, a QR code of
 * the card number and a points bar scaled against the maximum points. All of the work happens in
 * one pass of onCreate. It inflates the binding and leaves at once if there is no member, then
 * applies fonts and builds the tier label. It encodes the QR and computes the bar fill, picks the
 * tier's bar view, and finally checks the app settings. barra_puntos is set only by the level
 * switch and is read right after it.
 */
package com.melvitec.cinemark.activities

import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.databinding.ActivityMiTarjetaBinding
import com.melvitec.cinemark.utils.CustomTypefaceSpan
import com.melvitec.cinemark.utils.FontCache
import com.melvitec.cinemark.utils.QRUtils
import java.util.Locale

class MiTarjetaActivity : BaseActivity() {

    /**
     * Assigned first thing in onCreate; every later binding!! access relies on that order.
     */
    var binding: ActivityMiTarjetaBinding? = null

    /**
     * The points bar view for levels 2 to 4; for any other level it stays null and no bar width is
     * applied.
     */
    var barra_puntos: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMiTarjetaBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        showSubActionBar()

        // Without a member there is nothing to show, so the activity finishes and returns before
        // any view is filled.
        val member = CoreApplication.appContext.member ?: run {
            finish()
            return
        }

        val typefaceBlack = FontCache.get("GothamHTFBlack.otf", this)
        val typefaceLight = FontCache.get("Gotham-Book.otf", this)
        val typefaceMLight = FontCache.get("GothamHTFLight.otf", this)

        // Typeface
        if (typefaceBlack != null) {
            binding!!.txtName.setTypeface(typefaceBlack)
        }
        binding!!.txtName.text = "${member.firstName?.uppercase(Locale.getDefault())},"
        if (typefaceLight != null) {
            binding!!.txtPresentQr.setTypeface(typefaceLight)
            binding!!.txtCineFan.setTypeface(typefaceLight)
        }
        val spannable = SpannableString("CINEFAN") as Spannable
        // This one span object is also reused for the level 3 and 4 labels.
        val blackTypefaceSpan = CustomTypefaceSpan("", typefaceBlack!!)
        // Indices 4 to 7 cover "FAN" in "CINEFAN", so only that part is black and red.
        spannable.setSpan(blackTypefaceSpan, 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val colorSpan = ForegroundColorSpan(this.resources.getColor(R.color.red_mi_cuenta))
        spannable.setSpan(colorSpan, 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding!!.txtCineFan.setText(spannable, TextView.BufferType.SPANNABLE)

        try {
            // The QR side is 55% of the screen width, rounded; 1080 px gives 1080 * 0.55 + 0.5 =
            // 594.5, which becomes 594.
            val qrSize = (resources.displayMetrics.widthPixels * 0.55f + 0.5f).toInt()
            val category = member.loyaltyData?.cardNumber

            // With no card number no QR is encoded, and imgQR keeps whatever the layout gives it.
            if (!category.isNullOrEmpty()) {
                val qrCodeBmp = QRUtils.encodeAsBitmap(
                        category.toString(),
                        BarcodeFormat.QR_CODE,
                        qrSize,
                        qrSize)
                qrCodeBmp?.let {
                    binding!!.imgQR.setImageBitmap(it)
                }
            }
        }
        catch (we: WriterException) {
            Log.e("GeneratingQr", we.message!!)
        }

        val maxF = member.loyaltyData?.maxPoints?.toFloat()
        // Adding 0.5 before toInt rounds a non-negative value to the nearest integer, so 1499.6
        // becomes 1500.
        val maxFRound = maxF?.let { (it + 0.5f).toInt() }
        binding!!.txtMaxBarra.text = maxFRound?.toString() ?: ""
        binding!!.txtMaxPuntosAclaracion.text = if (maxFRound == null) "" else
                "*" + maxFRound.toString() + " puntos es el limite máximo\nque podés acumular en tu tarjeta de beneficios."
        var points = 0F
        var fPoints = 0
        try {
            // A null loyaltyData or points makes !! throw; the catch leaves points at 0 and
            // fPoints at 0, so there is no fill and no points label.
            points = member.loyaltyData?.points?.toFloat()!!
            fPoints = member.loyaltyData?.points!!
        } catch (e: Exception) {
            fPoints = 0
        }
        // The bar spans the screen minus 32 dp; 1080 px at density 3 gives 1080 - 96 = 984 px.
        val barWidth =
                this.resources.displayMetrics.widthPixels - 32 * this.resources.displayMetrics.density
        // The fill is the share of points in the maximum; 500 of 1000 on a 984 px bar gives 492
        // px, and a null maximum gives 0.
        val pointWidth = if (maxF == null) 0f else (barWidth * (points / maxF))

        // Levels 3 and 4 replace the tier label and the name color; level 2 keeps the CINEFAN
        // label set above.
        when (member.loyaltyLevel) {
            2 -> {
                barra_puntos = binding!!.barraPuntosCinefan
            }
            3 -> { //plus
                val colorText = this.resources.getColor(R.color.yellow_mi_cuenta)
                val spannableP = SpannableString("CINEFAN+") as Spannable
                // Indices 4 to 8 cover "FAN+".
                spannableP.setSpan(blackTypefaceSpan, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val colorSpanP = ForegroundColorSpan(colorText)
                spannableP.setSpan(colorSpanP, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding!!.txtCineFan.setText(spannableP)
                binding!!.txtName.setTextColor(colorText)
                barra_puntos = binding!!.barraPuntosCinefanPlus


            }
            4 -> { //BLACK
                val colorText = this.resources.getColor(R.color.blac_mi_cuenta)
                val spannableB = SpannableString("CINE FAN BLACK") as Spannable
                // Indices 4 to 14 cover " FAN BLACK", the space included.
                spannableB.setSpan(blackTypefaceSpan, 4, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val colorSpanB = ForegroundColorSpan(colorText)
                spannableB.setSpan(colorSpanB, 4, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding!!.txtCineFan.setText(spannableB)
                binding!!.txtName.setTextColor(colorText)
                barra_puntos = binding!!.barraPuntosCinefanBlack

            }
        }
        // The bar's visibility and width are changed only when the fill is positive and the level
        // has a bar. Otherwise the layout's own values stay.
        if (pointWidth > 0 && barra_puntos != null) {
            barra_puntos!!.visibility = View.VISIBLE
            // The fill width is rounded to the nearest pixel.
            barra_puntos!!.layoutParams.width = (pointWidth + 0.5f).toInt()
        }
        if (points > 0) {
            binding!!.txtValPuntosBarra.text = fPoints.toString()
        }
        if (typefaceMLight != null) {
            binding!!.txtMinBarra.setTypeface(typefaceMLight)
            binding!!.txtMaxBarra.setTypeface(typefaceMLight)
            binding!!.txtValPuntosBarra.setTypeface(typefaceMLight)
            binding!!.txtMaxPuntosAclaracion.setTypeface(typefaceMLight)
        }

        try {
            // Reading appSettings serves as a check: a NullPointerException starts a reload and
            // shows an error dialog whose button closes this screen.
            CoreApplication.appContext.appSettings
        } catch (e: NullPointerException) {
            CoreApplication.appContext.loadAppSettings()
            this.showDialog(
                    "No se pudo obtener configuracion, verifique la conexión y vuelva a ingresar",
                    "Error conexion", DialogInterface.OnClickListener { dialog, id ->
                this.finish()
            })
        }
    }
}
