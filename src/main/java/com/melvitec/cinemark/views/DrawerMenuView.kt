/*
 * Implements a navigation drawer that inflates its menu layout and offers three tabs (movies,
 * cinefan, candy), each of which shows its own section, hides the other two and moves the accent
 * colour onto its own button. A fixed set of option buttons share one click listener that passes
 * the clicked view's id to the registered OnDrawerMenuViewClick. Calling setOnDrawerOptionClick
 * stores that listener, highlights the movies tab and appends one button per billboard from the
 * application context. Each such call appends another full set of billboard buttons.
 */
package com.melvitec.cinemark.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.databinding.LayoutMenuBinding
import com.melvitec.cinemark.model.BillboardItem

class DrawerMenuView: RelativeLayout {

    /**
     * Assigned in init, which every constructor calls, so it is set before any other member can
     * use it.
     */
    private lateinit var binding: LayoutMenuBinding

    interface OnDrawerMenuViewClick {
        fun onDrawerOptionClick(optionId: Int)
        fun onDrawerBillboardClick(item: BillboardItem?)
    }

    /**
     * Stays null until setOnDrawerOptionClick runs; option clicks before then are dropped by the
     * safe call below.
     */
    private var listener: OnDrawerMenuViewClick? = null

    constructor(context: Context?): super(context) { init(context) }
    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs) { init(context) }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) { init(context) }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
        : super (context, attrs, defStyleAttr, defStyleRes) { init(context) }

    private fun init (context: Context?) {
        // Inflating without a parent ignores the root's layout_ attributes, so addView attaches it
        // with RelativeLayout's default params.
        binding = LayoutMenuBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        setupListeners()

    }

    private fun setupListeners() {
        binding.menuButtonMovies.setOnClickListener { onMoviesButtonClick() }
        binding.menuButtonCinefan.setOnClickListener { onCinefanButtonClick() }
        binding.menuButtonCandy.setOnClickListener { onCandyButtonClick() }
        binding.menuButtonPromociones.setOnClickListener { onPromocionesButtonClick() }

        // The receiver tells the options apart only by the clicked view's R.id value.
        val menuListener = View.OnClickListener {
            listener?.onDrawerOptionClick(it.id)
        }

        val buttons = intArrayOf(
            R.id.menu_button_complejos, R.id.menu_button_precios_vigentes,
            R.id.menu_button_formatos, R.id.menu_button_informacion_general,
            R.id.menu_button_cumpleanos_grupos, R.id.menu_button_zona_gamer,
            R.id.menu_button_ventas_corporativas, R.id.menu_button_cinefan_home,
            R.id.menu_button_cinefan_how, R.id.menu_button_cinefan_plus,
            R.id.menu_button_store, R.id.menu_button_regala_cine,
            R.id.menu_button_cybermonday, R.id.menu_button_cinefan_contests,
            R.id.menu_button_cinefan_exchanges, R.id.menu_button_cinefan_faqs,
            R.id.menu_button_candy_home, R.id.menu_button_promociones)

        // findViewById searches this view's hierarchy; an id missing from the layout returns null
        // and is skipped.
        for (id in buttons) {
            val bt = findViewById<View>(id)
            bt?.setOnClickListener(menuListener)
        }
    }


    fun setOnDrawerOptionClick(listener: OnDrawerMenuViewClick) {
        this.listener = listener
        // Matches the state that onMoviesButtonClick produces, so movies appears as the selected
        // tab.
        binding.menuButtonMovies.setTextColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))

        //add billboard options
        try {
            // If the billboard or its list is null, the !! below throws, and the catch leaves the
            // menu without billboard buttons.
            val billboards = CoreApplication.getAppContext().billboard?.billboards
            for (item in billboards!!) {
                // The style goes in as a theme overlay, so its attributes reach the button.
                val bt = FontButton(ContextThemeWrapper(CoreApplication.getAppContext(), R.style.mainMenuSubButton), null, 0)
                bt.setTextColor(Color.WHITE)
                bt.text = item.title
                val  params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // These values are raw pixels, not dp, so the spacing changes with screen density.
                bt.setPadding(12,30,8,20)
                bt.setLayoutParams(params)
                binding.menuBillboardOptions.addView(bt)
                // Each lambda captures its own item, so every button reports the billboard it was
                // built for.
                bt.setOnClickListener{ listener.onDrawerBillboardClick(item) }
            }
        } catch (e: NullPointerException) {
            // no billboards available: the menu is shown without billboard options
        }
    }

    /**
     * The three tab handlers share one pattern, so after any tab click exactly one section is
     * visible and one tab button uses colorAccent.
     */
    private fun onMoviesButtonClick() {
        binding.sidemenuMovies.visibility = View.VISIBLE
        binding.sidemenuCinefan.visibility = View.GONE
        binding.sidemenuCandy.visibility = View.GONE

        binding.menuButtonMovies.setTextColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))
        binding.menuButtonCinefan.setTextColor(ResourcesCompat.getColor(resources, R.color.lightGrey, null))
        binding.menuButtonCandy.setTextColor(ResourcesCompat.getColor(resources, R.color.lightGrey, null))
    }

    private fun onCinefanButtonClick() {
        binding.sidemenuMovies.visibility = View.GONE
        binding.sidemenuCinefan.visibility = View.VISIBLE
        binding.sidemenuCandy.visibility = View.GONE

        binding.menuButtonMovies.setTextColor(ResourcesCompat.getColor(resources, R.color.lightGrey, null))
        binding.menuButtonCinefan.setTextColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))
        binding.menuButtonCandy.setTextColor(ResourcesCompat.getColor(resources, R.color.lightGrey, null))
    }


    private fun onCandyButtonClick() {
        binding.sidemenuMovies.visibility = View.GONE
        binding.sidemenuCinefan.visibility = View.GONE
        binding.sidemenuCandy.visibility = View.VISIBLE

        binding.menuButtonMovies.setTextColor(ResourcesCompat.getColor(resources, R.color.lightGrey, null))
        binding.menuButtonCinefan.setTextColor(ResourcesCompat.getColor(resources, R.color.lightGrey, null))
        binding.menuButtonCandy.setTextColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))
    }

    private fun onPromocionesButtonClick() {

    }
}
