/*
 * Builds a ticket-summary row in code, with a poster image on the left and a column of styled text
 * lines on the right. The constructors read a shared timestamp and call init, which creates every
 * child view once, in a fixed order. Several lines start hidden. The public setters fill in text
 * and toggle visibility for each screen: a movie purchase, the thank-you page, a candy-only order
 * and a pickup code. Poster images are loaded asynchronously through Picasso.
 */
package com.melvitec.cinemark.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.melvitec.cinemark.R
import com.melvitec.cinemark.model.Film
import com.melvitec.cinemark.singleton.GlobalInfo
import com.squareup.picasso.Picasso
import kotlin.math.roundToInt

/**
 * The view fields are nullable only because init assigns them after the superclass constructor.
 * Every constructor calls init, so the setters' !! dereferences find them non-null.
 */
class MovieSummaryLayout : LinearLayout {
    private var poster: ImageView? = null
    private var movieTitle: FontTextView? = null
    private var movieRating: FontTextView? = null
    private var movieVersion: FontTextView? = null
    private var movieRoom: FontTextView? = null
    private var movieDate: FontTextView? = null
    private var movieOvernight: FontTextView? = null
    private var ticketNameAndSeats: FontTextView? = null
    private var dirRoom: FontTextView? = null
    private var movieSala: FontTextView? = null

    private var movieSummaryPickup: FontTextView? = null
    private var movieSummaryPickupCode: FontTextView? = null

    /**
     * This value is appended to poster URLs as "?v=" so that a new value yields a different URL
     * for Picasso. If GlobalInfo.getInstance() returns null, the timestamp stays null and the
     * query becomes "?v=null" through string concatenation.
     */
    var timestamp: String? = null

    constructor(context: Context) : super(context){
        val g = GlobalInfo.getInstance()
        timestamp = g?.timeStamp
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        val g = GlobalInfo.getInstance()
        timestamp = g?.timeStamp
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr){
        val g = GlobalInfo.getInstance()
        timestamp = g?.timeStamp
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes : Int) : super(context, attrs, defStyleAttr, defStyleRes){
        val g = GlobalInfo.getInstance()
        timestamp = g?.timeStamp
        init(context)
    }

    /**
     * Children are added in display order: title, sala, rating, version, room, dirRoom, date,
     * overnight, pickup label, pickup code, then ticketNameAndSeats. The setters never add or
     * reorder views; they only change text and visibility.
     */
    private fun init(context: Context) {
        // 1. Configurar el LinearLayout principal como horizontal
        orientation = HORIZONTAL
        // These padding and margin numbers are raw pixels, while the poster size goes through
        // dpToPx, so their on-screen size varies with density.
        setPadding(0, 50, 0, 0)

        // 2. Configurar el layout del LinearLayout principal
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, // Ancho
            LayoutParams.WRAP_CONTENT  // Alto
        )

        // 3. Añadir el ImageView al LinearLayout principal
        poster = ImageView(context).apply {
            // Configurar el layout del ImageView
            val imageParams = LayoutParams(
                dpToPx(110),    // Ancho en píxeles
                dpToPx(150)     // Alto en píxeles
            ).apply {
                setMargins(10, 0, dpToPx(12), 0) // Márgenes opcionales
            }
            layoutParams = imageParams
            // Configurar la escala de la imagen
            scaleType = ImageView.ScaleType.CENTER_CROP
        }


        addView(poster)

        // 4. Añadir el LinearLayout vertical al LinearLayout principal
        val verticalLayout = LinearLayout(context).apply {
            orientation = VERTICAL
            setPadding(0, 0, 5, 0)
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, // Ancho
                LayoutParams.WRAP_CONTENT  // Alto
            )
        }
        addView(verticalLayout)

        // 5. Añadir los TextViews al LinearLayout vertical
        movieTitle = createTextView(context, "SU PELÍCULA", R.style.movieTitle)
        verticalLayout.addView(movieTitle)

        movieSala = createTextView(context,"SALA",R.style.movieTitle)
        movieSala!!.visibility = View.GONE
        verticalLayout.addView(movieSala)

        movieRating = createTextView(context, "ATP", R.style.movieDetail)
        // The rating badge gets a fixed 60-pixel height with its text centred vertically, so it
        // stays the same height whatever its text.
        val movieRatingParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            60
        )
        movieRating!!.textSize = 15f
        movieRatingParams.marginStart = dpToPx(3)
        movieRatingParams.setMargins(0, 10, 0, 10)
        movieRating!!.setBackgroundResource(R.drawable.background_selector_active_button)
        movieRating!!.layoutParams = movieRatingParams
        movieRating!!.gravity = Gravity.CENTER_VERTICAL
        verticalLayout.addView(movieRating)

        movieVersion = createTextView(context, "FORMATO", R.style.movieDetail)
        movieVersion!!.visibility = View.GONE
        verticalLayout.addView(movieVersion)

        movieRoom = createTextView(context, "SALA CINE", R.style.movieDetail)
        verticalLayout.addView(movieRoom)

        dirRoom = createTextView(context,"",R.style.movieDetail)
        dirRoom!!.visibility =View.GONE
        verticalLayout.addView(dirRoom)

        movieDate = createTextView(context, "FECHA Y HORA", R.style.movieDetail,true)
        verticalLayout.addView(movieDate)

        movieOvernight = createTextView(context, "Trasnoche del Domingo 12", R.style.movieDetail, true,
            R.color.movie_feature
        )
        movieOvernight!!.visibility = View.GONE
        verticalLayout.addView(movieOvernight)

        movieSummaryPickup = createTextView(context, "Código de Retiro:", R.style.movieDetail,true)
        movieSummaryPickup!!.visibility = View.GONE
        verticalLayout.addView(movieSummaryPickup)

        movieSummaryPickupCode = createTextView(context, "", R.style.movieTitle)
        movieSummaryPickupCode!!.visibility = View.GONE
        verticalLayout.addView(movieSummaryPickupCode)

        ticketNameAndSeats = createTextView(context,"",R.style.movieDetail,true)
        verticalLayout.addView(ticketNameAndSeats)
    }

    /**
     * setTextAppearance runs before setTextColor, so colorId always overrides any colour the style
     * defines. When b is true, the bold style is applied on top of the typeface the appearance
     * set. Text colour defaults to colorPrimary unless a caller passes another, as the overnight
     * line does.
     */
    private fun createTextView(context: Context, text: String, styleId: Int, b : Boolean=false, colorId : Int = R.color.colorPrimary): FontTextView {
        return FontTextView(context).apply {
            this.text = text
            setTextAppearance(context, styleId)
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,  // Ancho
                LayoutParams.WRAP_CONTENT   // Alto
            )
            setPadding(10, 0,10,0)
            if(b == true){
                this.setTypeface(this.typeface, Typeface.BOLD)
            }
            setTextColor(ContextCompat.getColor(context, colorId))
        }
    }

    /**
     * The result is rounded rather than truncated. For example, at density 2.625, dpToPx(110)
     * gives 288.75, which rounds to 289 pixels.
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).roundToInt()
    }

    /**
     * version is stored on a line that init hides and this method leaves hidden. dirRoom is forced
     * back to GONE in case setDataThankYouPage revealed it earlier on the same instance.
     */
    fun setData(film: Film, version: String?, room: String?, date: String?, time: String?, advert: String?) {
        movieTitle!!.text = film.name
        movieRating!!.text = film.rating
        movieVersion!!.text = version
        movieRoom!!.text = room
        movieDate!!.text = date
        dirRoom!!.visibility =View.GONE

        // A null advert hides the overnight line, while any non-null string, even an empty one,
        // makes it visible.
        if (advert != null ){
            movieOvernight!!.visibility = View.VISIBLE
            movieOvernight!!.text = advert
        }else{
            movieOvernight!!.visibility = View.GONE
        }

        Picasso.get().load(film.urlPoster+"?v="+timestamp).into(poster)
    }

    /**
     * The title comes from strMovieName instead of film.name. The address and sala lines are made
     * visible here. Rating visibility is not reset, so it stays hidden if a candy setter ran
     * first.
     */
    fun setDataThankYouPage(film: Film, strMovieName: String?, room: String?, date: String?, advert : String? , dirRoomStr : String? , sala : String?) {
        movieTitle!!.text = strMovieName
        movieRating!!.text = film.rating
        movieRoom!!.text = room
        dirRoom!!.visibility =View.VISIBLE
        dirRoom!!.text = dirRoomStr
        movieDate!!.text = date
        movieSala!!.visibility = View.VISIBLE
        movieSala!!.text = sala

        if (advert != null ){
            movieOvernight!!.visibility = View.VISIBLE
            movieOvernight!!.text = advert
        }else{
            movieOvernight!!.visibility = View.GONE
        }

        Picasso.get().load(film.urlPoster+"?v="+timestamp).into(poster)
    }

    /**
     * Rating and version are hidden, and the poster URL has no timestamp query. The overnight and
     * dirRoom lines keep whatever visibility they already had.
     */
    fun setCandyData(room: String?, date: String?) {
        movieTitle!!.text = "CANDY ONLINE"
        movieRoom!!.text = room
        movieDate!!.text = date
        movieRating!!.visibility = View.GONE
        movieVersion!!.visibility = View.GONE

        Picasso.get().load("https://tickets.movies.example/NSCandy//images/15off.png" ).into(poster)
    }
    /**
     * dirRoomStr only replaces dirRoom's text, so it appears only if setDataThankYouPage made that
     * line visible earlier.
     */
    fun setCandyData(room: String?, date: String?, dirRoomStr : String? ) {
        movieTitle!!.text = "CANDY ONLINE"
        movieRoom!!.text = room
        dirRoom!!.text = dirRoomStr
        movieDate!!.text = date
        movieRating!!.visibility = View.GONE
        movieVersion!!.visibility = View.GONE

        Picasso.get().load("https://tickets.movies.example/NSCandy//images/15off.png" ).into(poster)
    }

    /**
     * Both the label and the code line become visible, even when code is null. Nothing in the
     * shown code hides them again.
     */
    fun setPickupCode(code: String?){
        movieSummaryPickup!!.visibility = View.VISIBLE
        movieSummaryPickupCode!!.visibility = View.VISIBLE
        movieSummaryPickupCode!!.setTextBold(code)
    }
}
