/*
 * Draws a cinema seat map on a canvas with a screen banner, row labels and one bitmap per seat
 * status, and lets the user pan, pinch-zoom and tap seats to pick them. The caller sets the
 * feature value, then calls init with the hall data, which tags every seat, marks blocked areas
 * and collects already-selected seats before requesting layout. onLayout sizes the cells from the
 * view width and scales the bitmaps, and onDraw then places each seat from its row id and seat
 * number. Single taps feed processtouch, which selects seats or rotates through the existing
 * selection once the ticket count is reached.
 */
package com.melvitec.cinemark.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GestureDetectorCompat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.exceptions.InvalidSeatRequestedException;
import com.melvitec.cinemark.model.Area;
import com.melvitec.cinemark.model.MapData;
import com.melvitec.cinemark.model.Row;
import com.melvitec.cinemark.model.Seat;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom view holding the seat selection state; onDraw only paints after onLayout has sized the
 * cells from a non-null map.
 */
public class SeatsMapViewBlancaNieves extends View {
    // Declaraciones iniciales
    private Seat seatToFocus;
    /**
     * Read only inside init, so setFeature must be called before init for it to change which area
     * gets status 4.
     */
    private int feature = 0;
    private Context ctx;
    /**
     * Scaled copies are rebuilt on each layout pass, so every seat bitmap shares the same cell
     * size.
     */
    private Bitmap emptySeatBmp, selectedSeatBmp, blockedSeatBmp, invalidSeatBmp, disabledSeatBmp,dboxBmp ,disabled2SeatBmp,pantallaBmp;
    /**
     * The Orig viewport sizes keep the measured size so that zoom and double tap can restore
     * viewportW and viewportH.
     */
    private int elementWidth, elementHeight, elementHeightPantalla, columns, boundaryW, boundaryH, viewportW, viewportH, viewportWOrig, viewportHOrig;
    /**
     * Screen-pixel offsets of the map origin; onDraw divides them by the scale factor so the pan
     * stays in screen pixels at any zoom.
     */
    private float translateX, translateY;
    private boolean init = true;
    private MapData mapData;
    private ScaleGestureDetector mScaleDetector;
    private float mScaleFactor = 1.f;
    /**
     * Number of tickets bought, taken from the transaction container in init; once this many seats
     * are selected, a new tap replaces an existing one.
     */
    public int seatsToSelect = 0;
    private ArrayList<Seat> selectedSeats = new ArrayList<>();
    private int fontSize;
    /**
     * Index in selectedSeats of the next seat to be swapped out when the selection is full; it
     * advances after each swap and wraps to 0.
     */
    private int iCurrSeatToChangeIdx;
    private GestureDetectorCompat mDetector;
    /**
     * Set only when onLayout ran with map data, so onDraw never touches the bitmaps before they
     * exist.
     */
    private boolean measuresSet;
    private LayoutInflater layoutInflater;

    // Constructor
    public SeatsMapViewBlancaNieves(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mDetector = new GestureDetectorCompat(context, new MyGestureListener());
    }

    // Metodo para mostrar dialogos personalizados
    public void showDialogNew(String message, String title) {
        // Uses layoutInflater, which only init assigns, so this dialog can be shown only after
        // init has stored it.
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        View view = layoutInflater.inflate(R.layout.alert_pop_in, null);
        TextView text = (TextView) view.findViewById(R.id.msg_alert_popin);
        Button boton = (Button)view.findViewById(R.id.btn_alert_popin);
        text.setText(message.toUpperCase());
        alert.setView(view);
        final AlertDialog d = alert.create();
        d.show();
        // The custom layout has its own button, so the listener is attached after create and
        // dismisses that same dialog.
        boton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

    }

    // Metodo para inicializar la clase con los datos de la sala
    public void init(MapData mapData, LayoutInflater layoutInflater) {
        // The inflater is stored before the null check because the error dialog below needs it.
        this.mapData = mapData;
        this.layoutInflater = layoutInflater;
        if (this.mapData == null || this.mapData.getAreas().isEmpty()) {
            this.mapData = null;
            showDialogNew("No hay mapa disponible", "Error");
            return;
        }

        // Column count comes from the first area only and is reused by the zoom and double-tap
        // handlers to rebuild the boundary width.
        columns = this.mapData.getAreas().get(0).getLayoutColumns();

        seatsToSelect = CoreApplication.getAppContext().getTransactionContainer().getSeats();

        for (Area area : this.mapData.getAreas()) {
            boolean isSelected = area.getIs_selectable();
            for (Row row : area.getRows()) {

                for (Seat seat : row.getSeats()) {

                    String category = area.getCategory();
                    String areaNumber = String.valueOf(area.getAreaNumber());
                    seat.setAreaCategoryCode(category);
                    seat.setAreaNumber(areaNumber);
                    seat.setGridSeatRowId(String.valueOf(row.getGridRowId()));

                     // With feature 1 every seat in area "1" that is not status 1 becomes status
                     // 4; with feature 0 the same happens in area "2". Status 1 seats keep their
                     // status in both cases.
                     if (this.feature == 1 && areaNumber.equals("1") && seat.getStatus() != 1) {
                        seat.setStatus(4);
                        seat.setStatusSelected(4);
                    }else if(this.feature == 0 && areaNumber.equals("2") && seat.getStatus() != 1){
                        seat.setStatusSelected(4);
                        seat.setStatus(4);
                    }

                    // Seats that arrive with status 5 are already selected, so they go straight
                    // into selectedSeats before any tap.
                    if (seat.getStatus() == 5) {
                        seat.setStatusSelected(5);
                        selectedSeats.add(seat);
                    }

                    // A non-selectable area overrides every earlier status, so all its seats end
                    // up as status 8 and draw with the invalid bitmap.
                    if(!isSelected){
                        seat.setStatus(8);
                        seat.setStatusSelected(8);
                    }
                }
            }
        }

        // Starting at the list size means the first swap wraps to index 0, so the oldest
        // preselected seat is replaced first.
        iCurrSeatToChangeIdx = selectedSeats.size();
        // Triggers onLayout, which sizes the cells only now that mapData is set.
        requestLayout();
    }

    // Metodo para seleccionar 1 sola butaca
    public void selectSeat(Seat s) throws InvalidSeatRequestedException {
        if (s == null) {
            throw new InvalidSeatRequestedException("The seat doesn't exist");
        }
        // Only statuses 0, 4 and 3 may be picked; anything else, such as 1 or 8, throws before the
        // list changes.
        if ((s.getStatus() != 0 && s.getStatus() != 4 && s.getStatus() != 3) ||
                (s.getStatusSelected() != 0 && s.getStatusSelected() != 4 && s.getStatus() != 3)) {
            throw new InvalidSeatRequestedException("The seat is not available for selection");
        }

        // The list check stops one seat being added twice, which would double-count it against
        // seatsToSelect.
        if (selectedSeats.contains(s)) {
            throw new InvalidSeatRequestedException("The seat is already selected");
        }

        // Only the selected status changes; the base status is kept so a later deselect can return
        // to the right bitmap.
        s.setStatusSelected(5);
        selectedSeats.add(s);

        invalidate();
    }

    // Medir el view de la clase
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The full spec sizes are taken whatever the measure mode, so the view fills the space its
        // parent offers.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        viewportW = widthSize;
        viewportH = heightSize;
        viewportHOrig = heightSize;
        viewportWOrig = widthSize;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(mapData == null) return;
        measuresSet = true;

        // One extra column is reserved for the row labels, which onDraw writes at x equal to half
        // a cell.
        int numColumns = mapData.getAreas().get(0).getLayoutColumns() + 1;
        int numRows = mapData.getAreas().get(0).getLayoutRows();
        Bitmap emptySeatSrc = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_0);
        Bitmap blockedSeatSrc = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_1_blanca_nieves);
        Bitmap selectedSeatSrc = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_5_blanca_nieves);
        Bitmap pantallaSrc = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_screen_blanca_nieves);
        Bitmap invalidSeatSrc = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_6);
        Bitmap disabledSeatSrc = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados);
        Bitmap disabled2SeatSrc = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_no_disponible);
        // Calculate seat dims based on seat size and number of columns
        elementWidth = Math.min(Math.round(getMeasuredWidth() / (float) numColumns), emptySeatSrc.getWidth());
        elementHeight = Math.round(1f * emptySeatSrc.getHeight());
        elementWidth = Math.max(elementHeight, elementWidth);
        elementHeight = elementWidth;

        elementHeightPantalla = Math.round(1f * emptySeatSrc.getHeight());
        elementHeight = elementHeight + getResources().getInteger(R.integer.seat_elementHeight);
        elementWidth = elementWidth + getResources().getInteger(R.integer.seat_elementWidth);

        elementHeightPantalla = elementHeightPantalla + getResources().getInteger(R.integer.seat_elementHeightPantalla);

        // Scale seat artworks to the previously calculated measurements
        emptySeatBmp = Bitmap.createScaledBitmap(emptySeatSrc, elementWidth, elementHeight, true);
        blockedSeatBmp = Bitmap.createScaledBitmap(blockedSeatSrc, elementWidth, elementHeight, true);
        selectedSeatBmp = Bitmap.createScaledBitmap(selectedSeatSrc, elementWidth, elementHeight, true);
        invalidSeatBmp = Bitmap.createScaledBitmap(invalidSeatSrc, elementWidth, elementHeight, true);
        disabledSeatBmp = Bitmap.createScaledBitmap(disabledSeatSrc, elementWidth, elementHeight, true);
        disabled2SeatBmp = Bitmap.createScaledBitmap(disabled2SeatSrc, elementWidth, elementHeight, true);
        // The screen banner spans every column, including the label column, so it lines up with
        // the full map width.
        pantallaBmp = Bitmap.createScaledBitmap(pantallaSrc, elementWidth * numColumns, elementHeightPantalla, true);
        // Calculate boundary
        boundaryW = elementWidth * numColumns;
        boundaryH = elementHeight * numRows;

        // Convert font size from device independent pixels to actual pixels
        int fontSize_dp = ctx.getResources().getDimensionPixelSize(R.dimen.cinema_font_size);
        fontSize = Math.round(1f * fontSize_dp);
        fontSize = fontSize + getResources().getInteger(R.integer.seat_fontSize);

        // Make sure the mapView is as tall as needed
        ViewGroup.LayoutParams mapViewParams = getLayoutParams();
        // Setting the height to the measured height fixes the view at that size for later layout
        // passes.
        mapViewParams.height = viewportHOrig;
        setLayoutParams(mapViewParams);

        // Center the map on first draw
        if(init){
            this.mScaleFactor = (float) viewportWOrig / (boundaryW + 150);
            translateY = (viewportH - boundaryH * this.mScaleFactor) / 2f;
            translateX = (viewportW - boundaryW * this.mScaleFactor) / 2;
        }

        // Explicitly disable first draw flag
        init = false;

        // Force redraw to avoid blank screen
        this.invalidate();
    }

    // Procesar pintado de butacas
    @Override
    protected void onDraw(Canvas canvas) {

        if(!measuresSet) return;
        canvas.save();

        //Scale factor
        canvas.scale(mScaleFactor, mScaleFactor);
        // Dividing by the scale undoes the earlier scale so the offset applies in screen pixels.
        canvas.translate(translateX / mScaleFactor, translateY / mScaleFactor);

        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0); // Fill map background

        int i;

        // The banner is drawn 70 units above the map origin, above the first seat row.
        canvas.drawBitmap(pantallaBmp, 0, -70, null);
        paint.setTextSize(fontSize + 25);
        paint.setColor(Color.BLACK);
        canvas.drawText("PANTALLA", Math.round(pantallaBmp.getWidth() / 2.0F), (Math.round(pantallaBmp.getHeight() / 2.0F) +10), paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(fontSize);
        paint.setFakeBoldText(true);

        // Seat 1 sits at column layoutColumns and higher numbers move left, so seats are laid out
        // right to left.
        int baseIdxDraw = mapData.getAreas().get(0).getLayoutColumns() * elementWidth;
        int originSeatTop = mapData.getAreas().get(0).getLayoutRows() * elementHeight;

        for (i = 0; i < mapData.getAreas().size(); i++) {

            for (Row row : mapData.getAreas().get(i).getRows()){
                // Higher grid row ids are drawn higher up. Example: 10 layout rows of 60 px give
                // an origin of 600, so row id 2 draws at 600 and row id 5 at 420.
                int currentRowElementTop = originSeatTop - ((row.getGridRowId() - 2) * elementHeight);

                canvas.drawText(row.getNameId(), Math.round(elementWidth / 2.0F), (float) Math.round(elementHeight / 2.0F + (fontSize / 2.0F)) + currentRowElementTop, paint);

                for (Seat seat : row.getSeats()) {
                    int currentRowElementLeft = baseIdxDraw - ((seat.getSeatNumber() - 1) * elementWidth);

                    Bitmap seatUsedBmp = null;

                    // Selection overrides the base status, so a picked status 4 seat shows the
                    // selected bitmap until it is swapped out.
                    if(seat.getStatusSelected() == 5){
                        seatUsedBmp = selectedSeatBmp;
                    }else{
                        // Status 0 → empty, 1 → blocked, 4 → disabled, 8 → invalid, 3 → disabled2;
                        // any other value falls back to the empty bitmap.
                        seatUsedBmp = (seat.getStatus() == 0) ? emptySeatBmp : ((seat.getStatus() == 1) ? blockedSeatBmp : (((seat.getStatus() == 4)) ? disabledSeatBmp : (((seat.getStatus() == 8) ? invalidSeatBmp :(((seat.getStatus() == 3)) ? disabled2SeatBmp : emptySeatBmp )))));
                    }

                    // The frame is rebuilt on every draw from the current scale factor, so it
                    // always matches the most recent zoom.
                    seat.mapFrame = new Rect(currentRowElementLeft, currentRowElementTop, currentRowElementLeft + (int) (elementWidth * mScaleFactor), currentRowElementTop + (int) (elementHeight * mScaleFactor));

                    canvas.drawBitmap(seatUsedBmp, currentRowElementLeft, currentRowElementTop, null);
                    canvas.drawText(String.valueOf(seat.getRealSeatNumber()), currentRowElementLeft + (Math.round(elementWidth / 2.0F)), (float) Math.round(elementHeight / 2.0F + (fontSize / 2.0F)) + currentRowElementTop, paint);
                }
            }
        }
        canvas.restore();
    }

    // Metodo para mostrar dialog
    public void showDialog(String message, String title) {
        // Uses the platform alert theme rather than the custom layout, and does not need
        // layoutInflater.
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        alert.setMessage(message);
        alert.setTitle(title);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
            }
        });

        try {
            // A BadTokenException, thrown when the window is no longer attached, is only logged,
            // so the tap handler does not crash.
            alert.show();
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        }
    }

    // Procesar eventos de touch en el view
    @Override
    public boolean onTouchEvent(MotionEvent e) {


        // The clamp runs before the detectors handle this event, so it bounds the translation left
        // by earlier events. When the zoomed map is narrower than the view, it is held between 0
        // and the spare space, or vertically between the overflow and 0 when the map is taller.
        // Otherwise it is held between the overflow and 0, with 200 px of vertical slack.
        if(viewportWOrig / mScaleFactor >= boundaryW){
            // Clamp the translation to the map boundaries
            translateX = Math.max(0, Math.min(translateX, -(boundaryW * mScaleFactor - viewportWOrig)));
            translateY = Math.max(Math.min(0f, -(boundaryH * mScaleFactor - viewportHOrig)), Math.min(translateY, Math.max(0f, -(boundaryH * mScaleFactor - viewportHOrig))));
        }else{
            translateX = Math.max(-(boundaryW * mScaleFactor - viewportW), Math.min(translateX, 0));
            translateY = Math.max(-(boundaryH * mScaleFactor - (viewportHOrig) + 200), Math.min(200,translateY));
        }

        // Delegate scale events to scale dtector
        boolean result = mScaleDetector.onTouchEvent(e);

        // Delegate other events to gesture detector
        result = mDetector.onTouchEvent(e) || result;

        // Delegate other events to super class
        result = result || super.onTouchEvent(e);


        return result;
    }

    // Metodo para procesar los touch de las butacas
    private void processtouch(MotionEvent e) throws InvalidSeatRequestedException {

        float touchX = e.getX();
        float touchY = e.getY();

        // Only the pan offset is removed here; the scale factor is passed to the map lookup
        // instead.
        touchX -= translateX;
        touchY -= this.translateY;

        try {
            Seat seat = this.mapData.getSeatByXAndY(touchX, touchY, this.mScaleFactor);
            // If the seat exists, is available (or not available but discap)
            //and hasn't been selected before, select it
            if (null != seat && (seat.isAvailable() || seat.getStatus() == 4 || seat.getStatus() == 3) && !selectedSeats.contains(seat)) {
                // Show the special message for this kind of seat
                if(seat.getStatus() == 4 || seat.getStatus() == 3){

                    Gson gson = new Gson();
                    String json_seat_specials = new Gson().toJson(this.mapData.getSeatDescriptions());
                    JsonElement jsonElement_seat_sepcials = gson.toJsonTree(this.mapData.getSeatDescriptions());
                    String message = "";
                    if (jsonElement_seat_sepcials.isJsonObject()) {
                        JsonObject jsonObject = gson.fromJson(json_seat_specials, JsonObject.class);
                        JsonArray arr = jsonObject.getAsJsonArray("SeatSpecialMessages");
                        // A missing array is replaced by an empty one, which leaves the message
                        // empty.
                        for (JsonElement element : arr != null ? arr : new JsonArray()) {
                            JsonObject pnObj = element.getAsJsonObject();
                            if (pnObj.has("StatusId") && pnObj.has("Message")) {
                                int StatusId = pnObj.get("StatusId").getAsInt();
                                // The first entry whose StatusId equals the seat status provides
                                // the message; if none matches, the dialog opens with an empty
                                // text.
                                if(
                                    (seat.getStatus() == 4 && StatusId == 4) ||
                                    (seat.getStatus() == 3 && StatusId == 3)
                                ){
                                    message = pnObj.get("Message").getAsString();
                                    break;
                                }
                            }
                        }
                        showDialogNew(message, "Atencion");
                    }
                }
                // Once the ticket count is reached, the new seat replaces one in place. Example:
                // with 2 tickets and [A, B] selected and the index at 2, it wraps to 0, C replaces
                // A and the index becomes 1, so the next tap replaces B.
                if (selectedSeats.size() >= seatsToSelect){
                    if (iCurrSeatToChangeIdx > selectedSeats.size() - 1) {
                        iCurrSeatToChangeIdx = 0;
                    }

                    if (iCurrSeatToChangeIdx > -1) {
                        //deselect current seat
                        selectedSeats.get(iCurrSeatToChangeIdx).setStatusSelected(0);

                        //select new
                        seat.setStatusSelected(5);
                        selectedSeats.set(iCurrSeatToChangeIdx, seat);

                        invalidate();

                        iCurrSeatToChangeIdx++;
                        // Returning here skips selectSeat, which would otherwise add a seat past
                        // the ticket count.
                        return;
                    }else{
                        iCurrSeatToChangeIdx++;
                    }
                }

                try {
                    // Below the ticket count the seat is appended; a rejection is only logged here
                    // and not shown to the user.
                    selectSeat(seat);
                } catch (InvalidSeatRequestedException e1) {
                    e1.printStackTrace();
                }


            }
        } catch (NullPointerException ignored) {
        }
    }

    // Metodo para la validacion de la butaca
    public boolean validateSelection() {
        // With zero or one seat selected there can be no gap, so the check passes at once.
        if (selectedSeats.size() <= 1) {
            return true;
        }
        try {
            boolean foundSelected;
            boolean foundNotSelectedWithSelectedBefore;
            for (int i = 0; i < mapData.getAreas().size(); i++) {
                for (Row row : mapData.getAreas().get(i).getRows()) {
                    foundSelected = false;
                    foundNotSelectedWithSelectedBefore = false;

                    // Seats are scanned in list order, and a seat with selected status 0 that
                    // follows a selected seat marks a possible gap.
                    for (int x = 0; x < row.getSeats().size(); x++) {
                        Seat seat = row.getSeats().get(x);
                        if (seat.getStatusSelected() == 5) {
                            // Example: selected statuses 5, 0, 5 in one row fail; 5, 4, 5 pass
                            // because only status 0 counts as a gap.
                            if (foundNotSelectedWithSelectedBefore) {
                                return false;
                            }
                            foundSelected = true;
                        } else if (seat.getStatusSelected() == 0 && foundSelected) {
                            foundNotSelectedWithSelectedBefore = true;
                        }

                    }

                }
            }
        } catch (NullPointerException ignored) {
            // A NullPointerException during the scan counts as a valid selection.
            return true;
        }
        return true;
    }

    // Escuchar los eventos de zoom sobre el view con los dedos
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The detector gives the change since the last event, so multiplying builds up the
            // zoom over the whole gesture.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.35f, Math.min(mScaleFactor, 1.4f));

            try{
                // Same boundary formula as onLayout, with one extra label column, so the touch
                // clamp uses matching sizes.
                boundaryW = elementWidth * (columns + 1);
                boundaryH = elementHeight * mapData.getAreas().get(0).getLayoutRows();

                viewportH = viewportHOrig;
                viewportW = viewportWOrig;


            }catch (NullPointerException ignored){}
            invalidate();

            return true;
        }
    }

    // Escuchar eventos del touch en el view
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector go on to report scrolls and taps for this
            // gesture.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean result = super.onScroll(e1, e2, distanceX, distanceY);
            // Scroll distances are the last position minus the new one, so subtracting moves the
            // map with the finger.
            translateX = translateX - distanceX;
            translateY = translateY - distanceY;
            invalidate();
            return result;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            try {
                // Runs only after the detector rules out a double tap, so a double tap never
                // selects a seat.
                processtouch(e);
            } catch (InvalidSeatRequestedException ignored) {
                showDialog("Butaca no disponible", "Error");
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            try{
                // Resets to unit scale at the top left, which differs from the fitted view
                // onLayout sets on first draw.
                translateX = 0;
                translateY = 0;
                mScaleFactor = 1.0f;
                boundaryW = elementWidth * (columns + 1);
                boundaryH = elementHeight * mapData.getAreas().get(0).getLayoutRows();
                viewportH = viewportHOrig;
                viewportW = viewportWOrig;

                // The first selected seat, read from a copy of the list, becomes the focus target.
                List<Seat> aux = new ArrayList<>(selectedSeats);
                if(aux.size() > 0) seatToFocus = aux.get(0);

            }catch (NullPointerException ignored){}
            invalidate();
            return super.onDoubleTap(e);
        }
    }

    // Metodo para focalizar un objeto de la seleccion
    public void focusOnSelectedSeat(Seat s) {
        // A null seat is ignored, so the previous focus target stays.
        if(null != s){
            seatToFocus = s;
        }
    }

    // Getters and Setters
    public int getFeature() {
        return feature;
    }

    public void setFeature(int feature) {
        this.feature = feature;
    }

    public ArrayList<Seat> getSelectedSeats() {
        // Returns the view's own list, so callers see and can change the live selection.
        return selectedSeats;
    }
}
