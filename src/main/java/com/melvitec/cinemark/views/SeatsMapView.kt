/*
 * Draws a cinema seat map from MapData as a custom view, lets the user pan and pinch-zoom it, and
 * selects seats on tap. The order is: init marks seat statuses and collects preselected seats,
 * onMeasure records the viewport, and onLayout sizes a square cell per seat, sets the first
 * fit-to-width zoom, and starts Glide downloads of the tile images. onDraw then paints the screen
 * image and one tile per seat, storing each seat's mapFrame along the way. A confirmed single tap
 * goes through processtouch and paintSeat to selectSeat. All of these share translateX/translateY,
 * mScaleFactor and the selectedSeats list, and nothing is drawn until init has supplied a map with
 * areas and a layout has run.
 */
package com.melvitec.cinemark.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.GestureDetectorCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.exceptions.InvalidSeatRequestedException
import com.melvitec.cinemark.model.CustomSeatsItem
import com.melvitec.cinemark.model.MapData
import com.melvitec.cinemark.model.Seat
import com.melvitec.cinemark.model.TransactionContainer

import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.function.Consumer

import kotlin.math.max

class SeatsMapView(private val ctx: Context, attr: AttributeSet) : View(ctx, attr) {

    /**
     * Null until init runs, and set back to null when the map has no areas; onLayout skips all
     * work while it is null.
     */
    private var mapData: MapData? = null
    /**
     * The tile bitmaps are fetched once each in onLayout and stay null until their download
     * finishes; onDraw leaves a seat blank while its tile is null.
     */
    private var invalidSeatBmp: Bitmap? = null
    private var disabledSeatBmp: Bitmap? = null
    private var disabled2SeatBmp: Bitmap? = null
    private var blockedSeatBmp: Bitmap? = null
    private var selectedSeatBmp: Bitmap? = null
    private var availableSeatBmp: Bitmap? = null
    private var pantallaBmp: Bitmap? = null
    private var dboxBmp: Bitmap? = null
    private var seatToFocus: Seat? = null
    /**
     * Set by onMeasure, and reset to the Orig values on every pinch step in ScaleListener.
     */
    private var viewportW = 0
    private var viewportH = 0
    /**
     * Screen-pixel offsets of the map. onDraw divides them by mScaleFactor because the canvas is
     * scaled before it is translated.
     */
    private var translateX = 0f
    private var translateY = 0f
    /**
     * Size of one seat cell in unscaled canvas pixels, computed in onLayout.
     */
    private var elementWidth = 0
    private var elementHeight = 0
    private var elementHeightPantalla: Int = 0
    private var boundaryW = 0
    private var boundaryH = 0
    private var fontSize = 0
    /**
     * Becomes true only once onLayout has run with map data; until then onDraw returns at once.
     */
    private var measuresSet = false
    /**
     * Makes sure the fit-to-width zoom and centering are applied only on the first layout with
     * data, so later layouts keep the user's pan and zoom.
     */
    private var isInitial = true
    /**
     * ScaleListener keeps this between 0.35 and 1.4, but the first value set in onLayout is not
     * clamped.
     */
    private var mScaleFactor = 1f
    /**
     * The first area's layoutColumns, set in init; ScaleListener adds the same 5-column margin to
     * it that onLayout uses.
     */
    private var columns = 0
    private var scaleGestureDetector: ScaleGestureDetector? = null
    private var layoutInflater: LayoutInflater? = null
    private var viewportHOrig = 0
    private var viewportWOrig = 0
    /**
     * Used only to scale the screen image off the main thread; the result is handed back to the
     * view through mainHandler.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    // Estados de asiento: 0 disponible, 1 no disponible, 3 ancho, 4 movilidad reducida, 5 seleccionado, 8 no seleccionable
    var transaction: TransactionContainer? = null
    /**
     * Order matters: once the quota is full, paintSeat overwrites entries by index.
     */
    val selectedSeats = ArrayList<Seat>()
    var seatsToSelect = 0 //cantidad de asientos a seleccionar

    /**
     * The next slot in selectedSeats to overwrite once the quota is reached. It wraps back to 0
     * when it goes past the end of the list.
     */
    private var iCurrSeatToChangeIdx = 0 //manejo del indice de asiento a cambiar en el array de asientos
    /**
     * Read only in init, so it must be set before init is called. A value of 1 turns free seats of
     * area "1" into status 4, and a value of 0 does the same for area "2".
     */
    var feature = 0 //Feature del usuario
    private val mScaleDetector: ScaleGestureDetector = ScaleGestureDetector(ctx, ScaleListener())
    private val mDetector: GestureDetectorCompat = GestureDetectorCompat(ctx, MyGestureListener())

    /**
     * Inflates alert_pop_in and shows the message in upper case; the second argument is not used.
     * Because layoutInflater is dereferenced with !!, init must have run first.
     */
    fun showDialogNew(message: String, atencion: String?) {
        val mBuilder = AlertDialog.Builder(ctx)
        val dialogView: View = layoutInflater!!.inflate(R.layout.alert_pop_in, null)
        val messageView: TextView = dialogView.findViewById(R.id.msg_alert_popin)
        val btn: Button = dialogView.findViewById(R.id.btn_alert_popin)
        messageView.text = message.uppercase(Locale.getDefault())
        mBuilder.setView(dialogView)
        val alert = mBuilder.create()
        alert.show()
        btn.setOnClickListener { alert.dismiss() }
    }

    /**
     * Stores the map and inflater, then walks every area, row and seat once to stamp area and row
     * ids and to rewrite statuses before any drawing happens.
     */
    fun init(mapData: MapData?, layoutInflater: LayoutInflater) {
        this.mapData = mapData
        this.layoutInflater = layoutInflater
        if (mapData != null && mapData.getAreas().isNotEmpty()) {
            columns = mapData.getAreas()[0]!!.layoutColumns
            // The number of seats to pick comes from the app-wide transaction container, not from
            // the map itself.
            seatsToSelect =
                CoreApplication.appContext.transactionContainer!!.getSeats() //Se obtiene la cantidad de asientos a seleccionar
            // Marcar seats bloqueados y preseleccionar los que estén marcados como selected
            // También se aplica la feature del usuario
            mapData.getAreas().forEach { area ->
                val isAreaSelectable = area!!.is_selectable!!
                area.rows!!.forEach { row ->
                    row!!.seats!!.forEach { seat ->
                        seat!!.areaCategoryCode = area.category
                        seat.areaNumber = area.areaNumber.toString()
                        seat.gridSeatRowId = row.gridRowId.toString()
                        // Example: with feature 1, a seat in area "1" whose status is 0 becomes
                        // status 4, both shown and selected. A seat with status 1 keeps that
                        // status.
                        when {
                            feature == 1 && seat.areaNumber == "1" && seat.status != 1 -> {
                                seat.status = 4
                                seat.statusSelected = 4
                            }

                            feature == 0 && seat.areaNumber == "2" && seat.status != 1 -> {
                                seat.status = 4
                                seat.statusSelected = 4
                            }
                        }

                        // Seats that arrive with status 5 are treated as already chosen, so they
                        // count toward seatsToSelect.
                        if (seat.status == 5) {
                            seat.statusSelected = 5
                            selectedSeats.add(seat)
                        }

                        // This check runs last, so a non-selectable area overrides the feature
                        // rule. A preselected seat in such an area stays in selectedSeats but gets
                        // statusSelected 8.
                        if (!isAreaSelectable) {
                            seat.status = 8
                            seat.statusSelected = 8
                        }

                    }
                }
            }
            // Starting the replace index past the preselected seats makes paintSeat wrap it to 0
            // on the first replacement. Example: 2 preselected seats give index 2, which is
            // greater than size-1=1, so it becomes 0.
            iCurrSeatToChangeIdx=selectedSeats.size
        } else {
            // Clearing the map keeps onLayout and onDraw from touching it, and the user sees a
            // dialog instead.
            this.mapData = null
            showDialogNew("No hay mapa disponible","Error")
        }
    }



    /**
     * A null seat leaves the previous focus unchanged.
     */
    fun focusOnSelectedSeat(seat: Seat?) {
        if (seat != null) {
            seatToFocus = seat
        }
    }

    //Metodo para seleccionar asiento desde afuera de la clase
    @Throws(InvalidSeatRequestedException::class)
    fun selectSeat(s: Seat) {
        // Allows status 0, 4 or 3, marks the seat with statusSelected 5, appends it and redraws.
        // It does not check seatsToSelect; paintSeat handles the quota before calling this.
        val status = s.status
        val statusSelected = s.statusSelected
        if (status == 0 || status == 4 || status == 3) {
            if (statusSelected == 0 || statusSelected == 4 || status == 3) {
                // Duplicates are found with the list's contains, so Seat equality decides whether
                // the seat counts as already chosen.
                if (!selectedSeats.contains(s)) {
                    s.statusSelected = 5
                    selectedSeats.add(s)
                    invalidate()
                } else {
                    throw InvalidSeatRequestedException("The seat is already selected")
                }
            } else {
                throw InvalidSeatRequestedException("The seat is not available for selection")
            }
        } else {
            throw InvalidSeatRequestedException("The seat is not available for selection")
        }
    }

    /**
     * Uses the spec sizes whatever the measure mode is, and records them both as the working
     * viewport and as the Orig values that the clamping and zoom rely on.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        this.setMeasuredDimension(parentWidth, parentHeight)
        viewportW = parentWidth
        viewportH = parentHeight
        viewportHOrig = parentHeight
        viewportWOrig = parentWidth
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        mapData?.let { data ->
            measuresSet = true
            // This local columns adds a 5-cell margin and hides the field of the same name.
            // Example: a measuredWidth of 1080 with 31 layout columns gives 36 columns, so
            // elementWidth is 30.
            val columns = mapData!!.getAreas()[0]!!.layoutColumns + 5
            val rows = data.getAreas()[0]!!.layoutRows
            // Cada asiento ocupa una celda cuadrada según el ancho disponible
            elementWidth = Math.round(measuredWidth.toFloat() / columns)
            elementHeight = Math.round(elementWidth * 1.0f)

            // Both sides take the larger value, so each cell is square before the
            // per-configuration resource adjustments are added.
            elementWidth = Math.max(elementHeight, elementWidth)
            elementHeight = Math.max(elementHeight, elementWidth)
            elementHeightPantalla= Math.round(elementWidth * 1f)
            elementHeight += resources.getInteger(R.integer.seat_elementHeight)
            elementWidth += resources.getInteger(R.integer.seat_elementWidth)
            elementHeightPantalla += resources.getInteger(R.integer.seat_elementHeightPantalla)
            boundaryW = elementWidth * columns
            boundaryH = elementHeight * rows
            val textSizeMarginFromSaladaDoradaLayout = ctx.resources
                .getDimensionPixelSize(R.dimen.cinema_font_size)*1f
            fontSize = Math.round(textSizeMarginFromSaladaDoradaLayout) + resources.getInteger(R.integer.seat_fontSize)

            // Pins the view's height to the height measured in onMeasure.
            layoutParams.height = viewportHOrig
            setLayoutParams(layoutParams)
            if (isInitial) {
                // Fits the grid plus 160 px into the viewport width. Example: viewport 1080 and
                // boundaryW 1080 give a scale of 1080/1240 ≈ 0.871, and translateX = (1080 −
                // 1080·0.871)/2 ≈ 70.
                mScaleFactor = viewportWOrig / (boundaryW + 160).toFloat()
                translateY = (viewportH - boundaryH * mScaleFactor) / 2
                translateX = (viewportW - boundaryW * mScaleFactor) / 2
            }
            isInitial = false


            val customSeatsItem: CustomSeatsItem = data.customSeatsItem!!
            // Each URL has every "dev-" substring removed before it is fetched.
            val linkDisponible: String = customSeatsItem.strAvailableSeat!!.replace("dev-","")
            val linkNoDisponible: String = customSeatsItem.strNonAvailableSeat!!.replace("dev-","")
            val linkbloqueado: String = customSeatsItem.strBlockedSeat!!.replace("dev-","")
            val linkMovilidadReducida: String = customSeatsItem.strWheelchairSeat!!.replace("dev-","")
            val linkAñoda: String = customSeatsItem.strWideSeat!!.replace("dev-","")
            val linkScreen: String = customSeatsItem.strScreen!!.replace("dev-","")
            val linkSeleccionada: String = customSeatsItem.strSelectedSeat!!.replace("dev-","")

            // If the cell size is not positive yet, the load is retried on a later message loop
            // through post. Otherwise Glide decodes the URL into a bitmap and hands it to onReady;
            // onLoadCleared keeps nothing, because the callers store scaled copies.
            fun loadBitmapFromUrl(url: String, onReady: java.util.function.Consumer<Bitmap>) {
                if (elementWidth <= 0 || elementHeight <= 0) {
                    post {
                        loadBitmapFromUrl(url, onReady)
                    }
                    return
                }

                Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            onReady.accept(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }

            // Each tile is requested only while its field is null, so later layouts do not fetch
            // it again. It is scaled to the cell size that holds when the download finishes.
            if (availableSeatBmp == null) {
                loadBitmapFromUrl(linkDisponible) { bitmap: Bitmap ->
                    availableSeatBmp = Bitmap.createScaledBitmap(bitmap, elementWidth, elementHeight, true)
                    invalidate()
                }
            }

            // The mapping is: non-available URL to blockedSeatBmp (status 1), blocked URL to
            // invalidSeatBmp (status 8), wheelchair URL to disabledSeatBmp (status 4), and wide
            // URL to disabled2SeatBmp (status 3).
            if (blockedSeatBmp == null) {
                loadBitmapFromUrl(linkNoDisponible) { bitmap ->
                    blockedSeatBmp = Bitmap.createScaledBitmap(bitmap, elementWidth, elementHeight, true)
                    invalidate()
                }
            }

            if (selectedSeatBmp == null) {
                loadBitmapFromUrl(linkSeleccionada) { bitmap ->
                    selectedSeatBmp = Bitmap.createScaledBitmap(bitmap, elementWidth, elementHeight, true)
                    invalidate()
                }
            }

            if (invalidSeatBmp == null) {
                loadBitmapFromUrl(linkbloqueado) { bitmap ->
                    invalidSeatBmp = Bitmap.createScaledBitmap(bitmap, elementWidth, elementHeight, true)
                    invalidate()
                }
            }

            if (disabledSeatBmp == null) {
                loadBitmapFromUrl(linkMovilidadReducida) { bitmap ->
                    disabledSeatBmp = Bitmap.createScaledBitmap(bitmap, elementWidth, elementHeight, true)
                    invalidate()
                }
            }

            if (disabled2SeatBmp == null) {
                loadBitmapFromUrl(linkAñoda) { bitmap ->
                    disabled2SeatBmp = Bitmap.createScaledBitmap(bitmap, elementWidth, elementHeight, true)
                    invalidate()
                }
            }

            // Unlike the tiles, the screen image is fetched on every layout. It is scaled to the
            // full width including the margin columns, and it is assigned only on the main thread
            // through mainHandler.
            loadBitmapFromUrl(linkScreen) { bitmap ->
                executor.execute {
                    val scaledBitmap = Bitmap.createScaledBitmap(bitmap, elementWidth * columns, elementHeightPantalla, true)
                    mainHandler.post {
                        pantallaBmp = scaledBitmap
                        invalidate()
                    }
                }
            }

            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (!measuresSet) {
            return
        }
        canvas.save()
        // Scale first, then translate by the offset divided by the scale, so the offset stays in
        // screen pixels. Example: translateX 70 at scale 0.5 moves 140 canvas units, which is 70
        // px on screen.
        canvas.scale(mScaleFactor, mScaleFactor)
        canvas.translate(
            translateX / mScaleFactor, translateY /
                    mScaleFactor
        )
        val p = Paint()
        p.textSize = fontSize.toFloat()
        p.textAlign = Paint.Align.CENTER
        p.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        // The screen image is drawn 70 px above the grid origin.
        pantallaBmp?.let {
            canvas.drawBitmap(
                it,
                0f, -70.toFloat(), null
            )
        }

        ////// SEATS DIBUJADOS
        p.color = Color.BLACK
        p.textSize = fontSize.toFloat()
        p.isFakeBoldText = true

        // Bitmap to be drawn at each seat position
        var tileBmp: Bitmap?

        // Origin position on screen
        var tileX: Int
        var tileY: Int

        // Max value for x,y
        val gridWidth = mapData!!.getAreas()[0]!!.layoutColumns * elementWidth
        val gridHeight = mapData!!.getAreas()[0]!!.layoutRows * elementHeight
        val itArea = mapData!!.getAreas().indices
        for (iArea in itArea) {
            val itRow = mapData!!.getAreas()[iArea]!!.rows!!
            for (row in itRow) {
                // Rows are placed bottom-up from the layout height, offset by 5, so a larger
                // gridRowId is drawn higher. A gridRowId of 5 lands at tileY = gridHeight.
                tileY = gridHeight - (row!!.gridRowId - 5) * elementHeight
                p.color = Color.GRAY
                // The row name is centred in the first cell column at the row's height.
                canvas.drawText(row.nameId!!, Math.round(elementWidth / 2.0f).toFloat(), (tileY +
                        Math.round(elementHeight / 2.0f + fontSize / 2.0f)).toFloat(), p) // text printed in each seat
                val itSeat = row.seats!!

                itSeat.forEach { seat ->
                    tileX = gridWidth - (seat!!.seatNumber - 5) * (elementWidth + 5)
                    // Selection wins over status, and any status not listed falls back to the
                    // available tile.
                    tileBmp = (
                            if (seat.statusSelected == 5) {
                                selectedSeatBmp
                            } else if (seat.status == 0) {
                                availableSeatBmp
                            } else if (seat.status == 1) {
                                blockedSeatBmp
                            } else if (seat.status == 4) {
                                disabledSeatBmp
                            } else if (seat.status == 8) {
                                invalidSeatBmp
                            } else if (seat.status == 3) {
                                disabled2SeatBmp
                            } else {
                                availableSeatBmp
                            }
                            )

                    // The hit rectangle is refreshed on every draw in unscaled canvas coordinates,
                    // even when the tile bitmap has not loaded yet.
                    seat.mapFrame = Rect(
                        tileX, tileY, tileX +
                                elementWidth, tileY + elementHeight
                    )
                    // Null or recycled tiles are skipped, so those seats stay blank until their
                    // image arrives.
                    if (tileBmp != null && !tileBmp!!.isRecycled) {
                        canvas.drawBitmap(
                            tileBmp!!,
                            tileX.toFloat(),
                            tileY.toFloat(),
                            null
                        )
                    }
                    canvas.drawText( "", (tileX + Math.round(elementWidth / 2.0f)).toFloat(), (tileY +
                            Math.round(elementHeight / 2.0f + fontSize / 2.0f)).toFloat(), p) // text printed in each seat
                }
            }
        }
        canvas.restore()
    }

    //Mensaje de alerta
    fun showDialog(message: String?, title: String?) {
        // The OK button only closes the dialog. If the window cannot be added, the
        // BadTokenException is printed and no dialog is shown.
        val dlgAlert =
            AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
        dlgAlert.setMessage(message)
        dlgAlert.setTitle(title)
        dlgAlert.setPositiveButton("OK") { dialog, which -> }
        try {
            dlgAlert.show()
        } catch (ex: WindowManager.BadTokenException) {
            ex.printStackTrace()
        }
    }

    /**
     * The clamp runs before the detectors, so it bounds the offset left by the previous event.
     * When the scaled map fits the width, X stays between 0 and the spare width, and Y between 0
     * and the spare height or between minus the overflow and 0. Otherwise X stays between minus
     * the overflow and 0, and Y gets 200 px of slack at both ends.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Limit translation
        if (viewportWOrig / mScaleFactor >= boundaryW) {
            translateX = max(
                0.0, kotlin.math.min(translateX.toDouble(), -(boundaryW * mScaleFactor - viewportWOrig).toDouble())
            ).toFloat()
            translateY = max(
                kotlin.math.min(0.0, -(boundaryH * mScaleFactor - viewportHOrig.toDouble())), kotlin.math.min(
                    translateY.toDouble(),
                    max(0.0, -(boundaryH * mScaleFactor - viewportHOrig.toDouble()))
                )
            ).toFloat()
        } else {
            // Example: a scaled grid 1500 px wide in a 1080 px viewport keeps translateX between
            // −420 and 0.
            translateX = max(
                -(boundaryW * mScaleFactor - viewportW.toDouble()),
                kotlin.math.min(translateX.toDouble(), 0.0)
            ).toFloat()
            translateY = max(
                -(boundaryH * mScaleFactor - viewportHOrig.toDouble() + 200),
                kotlin.math.min(200.0, translateY.toDouble())
            ).toFloat()
        }
        // Both detectors always get the event, and the event is consumed if either of them handles
        // it.
        val scale = mScaleDetector.onTouchEvent(ev)
        val gesture = mDetector.onTouchEvent(ev)
        return gesture || scale || super.onTouchEvent(ev)
    }


    /**
     * Removes the pan offset but leaves the zoom for getSeatByXAndY to apply through mScaleFactor.
     * Available seats and seats with status 4 or 3 are accepted, and tapping a seat that is
     * already chosen does nothing. A NullPointerException, for example from a null mapData, ends
     * the tap quietly.
     */
    private fun processtouch(event: MotionEvent) {
        val x =
            ((event.x - translateX))
        val y = ((event.y - translateY))
        //Se obtiene el asiento al que se hizo touch
        try {
            val seat = mapData!!.getSeatByXAndY(x, y, mScaleFactor)

            //Si el asiento es válido
            if (seat != null && (seat.isAvailable || seat.status == 4 || seat.status == 3)) {
                //Se revisa si el asiento ya fue seleccionado
                if (!selectedSeats.contains(seat)) {
                    paintSeat(seat)
                }
            }
        } catch (e: NullPointerException) {

        }
    }


    //Metodo para pintar nueva selección
    private fun paintSeat(seat: Seat) {
        // For a status 4 or 3 seat, it first shows the SeatSpecialMessages entry whose StatusId
        // matches that status. If no entry matches, the dialog shows an empty message. The seat is
        // then either swapped into the full selection or appended.
        var resp = false
        if (seat.status == 4 || seat.status == 3) { //si se selecciona un asiento de movilidad reducida o ancho
            val g = Gson()
            val g1 = Gson()
            val payloads: String = g1.toJson(mapData!!.seatDescriptions)
            var msgComplete = ""

            // The message lookup runs only when the seat descriptions serialize to a JSON object;
            // otherwise no dialog is shown.
            if (g.toJsonTree(mapData!!.seatDescriptions).isJsonObject) { //Obtengo el Mensaje desde Cinemark


                val jsonObject =
                    g.fromJson(payloads, JsonObject::class.java)
                val seatSpecialMessages =
                    jsonObject.getAsJsonArray("SeatSpecialMessages")
                if (seatSpecialMessages != null) for (n in seatSpecialMessages) {
                    val statusObj = n.asJsonObject

                    if (statusObj.has("StatusId") && statusObj.has( "Message")) {

                        val status = statusObj.get("StatusId").asInt

                        if ((seat.status == 4 && status == 4) || (seat.status == 3 && status == 3)) {
                            msgComplete = statusObj.get("Message").asString
                            break
                        }
                    }
                }

                showDialogNew(msgComplete,"Atencion")
            }
        }

        // Round-robin replacement. Example with a quota of 2: [A,B] at index 0, tap C gives [C,B]
        // with A freed and index 1; tap D gives [C,D] with index 2; tap E wraps to 0 and gives
        // [E,D].
        if (selectedSeats.size >= seatsToSelect) { //Si ya fue seleccionada la cantidad de asientos necesaria

            if (iCurrSeatToChangeIdx > selectedSeats.size - 1) { //Se verifica que no se le pida reemplazar asiento fuera del indice de asientos seleccionados
                iCurrSeatToChangeIdx = 0
            }

            //Se revisa que el reemplazo no sea indice -1 que indica que se tiene que deseleccionar el asiento
            if (iCurrSeatToChangeIdx > -1) {

                selectedSeats[iCurrSeatToChangeIdx].statusSelected =
                    0 //regreso el anterior a disponible
                seat.statusSelected = 5 //Se coloca el nuevo seat a selected
                selectedSeats[iCurrSeatToChangeIdx] = seat //Se cambia el asiento en el arreglo
                invalidate()
                resp = true
            }
            iCurrSeatToChangeIdx += 1 //Se incrementa el indice de asiento a ser cambiado

        }
        //Se seleciona el nuevo asiento
        if (!resp)
        try {
            selectSeat(seat)
        } catch (e: InvalidSeatRequestedException) {
            e.printStackTrace()
        }

    }
    //Este metodo va a validar que de los seats seleccionados, no exista un seat NO seleccionado entre dos seats seleccionados.

    //asientos contiguos
    fun validateSelection(): Boolean {
        // Checks each row in list order and rejects a selected seat that follows a free
        // (statusSelected 0) seat, which itself follows a selected seat. Seats with other
        // statusSelected values, such as 4 or 8, neither break a run nor count as a gap. Example:
        // [5,0,5] gives false, while [0,5,5,0] and [5,4,5] give true.
        if (selectedSeats.size <= 1) { //Si se seleccionó máximo un asiento, le dejo completar la selección
            return true
        }
        //Se evalúa el asiento de inicio y fin de una fila y se valida que no exista un asiento Libre entre ellos
        //Si existe un asiento Libre entre ellos ,no se permite seleccionar el par de asientos
        try {
            mapData!!.getAreas().indices.forEach { iArea ->
                mapData!!.getAreas()[iArea]!!.rows!!.forEach { row ->
                    var seatFound = false
                    var aSeatNotSelectedFound = false
                    row!!.seats!!.forEach { seat ->
                        if (seat!!.statusSelected == 5) {
                            if (aSeatNotSelectedFound) { //Si encontre un asiento seleccionado despues de un asiento NO SELECCIONADO
                                // Because forEach is inline, this return leaves validateSelection
                                // itself, not just the lambda.
                                return false
                            } else {
                                seatFound = true
                            }
                        } else if (seat.statusSelected == 0) {
                            if (seatFound) {
                                aSeatNotSelectedFound = true
                            }
                        }
                    }
                }
            }
        } catch (e: NullPointerException) {

        }
        return true
    }

    //MyGestureListener : Utilizado para movimiento de imagen en la MAP
    inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true here lets the detector keep sending scroll and tap callbacks for this
         * gesture.
         */
        override fun onDown(event: MotionEvent): Boolean {
            return true
        }

        /**
         * Fires only once a double tap has been ruled out, so seat selection waits that short
         * delay.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            try {
                processtouch(e)
            } catch (e1: InvalidSeatRequestedException) {
                showDialog("Butaca no disponible", "Error")
            }
            return true
        }

        /**
         * A double tap is consumed and does nothing, so it neither zooms nor selects.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            return true
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Subtracting the distance makes the map follow the finger. The new offset is clamped
            // on the next touch event, not here.
            translateX -= distanceX
            translateY -= distanceY
            invalidate()
            return super.onScroll(e1, e2, distanceX, distanceY)
        }
    }

    //ScaleListener : utilizado para las escalas de la imagen
    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
            // Don't let the object get too small or too large.
            mScaleFactor *= scaleGestureDetector.scaleFactor
            // Example: a scale of 1.2 with a step factor of 1.3 gives 1.56, which is clamped to
            // 1.4.
            mScaleFactor = max(0.35, kotlin.math.min(mScaleFactor.toDouble(), 1.4)).toFloat()
            try {
                // Recomputed with the same margin and cell size as onLayout, so the bounds stay
                // consistent with onDraw and the clamp in onTouchEvent. A NullPointerException
                // from a null map is ignored here.
                boundaryW = elementWidth * (columns + 5)
                boundaryH = elementHeight * mapData!!.getAreas()[0]!!.layoutRows
                viewportH = viewportHOrig
                viewportW = viewportWOrig
            } catch (e: NullPointerException) {

            }
            invalidate()
            return true
        }
    }
}
