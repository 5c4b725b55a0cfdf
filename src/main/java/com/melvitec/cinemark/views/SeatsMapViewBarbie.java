/*
 * A custom Android View draws a cinema seat map from MapData and lets the user pan, pinch-zoom and
 * tap to pick seats, keeping the picks in selectedSeats. The caller sets feature first, then calls
 * init with the map and an inflater. init tags every seat with its area and row, rewrites statuses
 * and collects seats that arrive pre-selected, then requests a layout. onLayout sizes and scales
 * the seat bitmaps and computes the first fit. onDraw paints the screen banner, row labels and
 * seats, and stores each seat's frame. Single taps reach processtouch, which adds a seat or, once
 * the quota is met, replaces earlier picks in rotating order; validateSelection checks rows for
 * gaps.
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
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GestureDetectorCompat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.exceptions.InvalidSeatRequestedException;
import com.melvitec.cinemark.model.Area;
import com.melvitec.cinemark.model.MapData;
import com.melvitec.cinemark.model.Row;
import com.melvitec.cinemark.model.Seat;
import com.melvitec.cinemark.model.TransactionContainer;

import java.util.ArrayList;
import java.util.List;

public class SeatsMapViewBarbie extends View {
    private Context ctx;
    private MapData mapData;
    private LayoutInflater layoutInflater;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetectorCompat mDetector;
    private Seat seatToFocus;
    /**
     * Three quarters of the grid's pixel size; onLayout uses these values only to compute the
     * first fit scale and centering, and zoom and double tap recompute them.
     */
    private int boundaryW, boundaryH;
    /**
     * The Orig pair holds the size last measured in onMeasure; the other pair is rescaled by
     * zooming and restored by a double tap.
     */
    private int viewportW, viewportH, viewportHOrig, viewportWOrig;
    private float translateX, translateY;

    private int fontSize;
    private int elementWidth;
    private int elementHeight;
    private int elementHeightPantalla;
    private int columns;


    /**
     * Picks which area init forces to status 4: value 1 affects area number 1 and value 0 affects
     * area number 2; any other value affects none. init reads it, so set it before calling init.
     */
    private int feature= 0;

    private Bitmap emptySeatBmp;
    private Bitmap blockedSeatBmp;
    private Bitmap disabledSeatBmp;
    private Bitmap disabled2SeatBmp;
    private Bitmap selectedSeatBmp;
    private Bitmap invalidSeatBmp;
    private Bitmap pantallaBmp;
    private Bitmap dboxBmp;

    private boolean measuresSet;
    private boolean init = true;

    private float mScaleFactor = 1.f;

    private ArrayList<Seat> selectedSeats;
    /**
     * Quota read from the transaction container in init; once selectedSeats reaches it, taps
     * replace picks instead of adding them.
     */
    public int seatsToSelect = 0;

    /**
     * Position in selectedSeats of the next pick to be replaced; it starts at the number of seats
     * pre-selected by the data and wraps to 0 in processtouch.
     */
    private int iCurrSeatToChangeIdx;

    TransactionContainer transaction;

    public SeatsMapViewBarbie(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedSeats = new ArrayList<>();
        this.ctx = context;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mDetector = new GestureDetectorCompat(context, new MyGestureListener());

    }

    /**
     * Inflates the custom popup, shows the message in upper case and closes on the button; it uses
     * layoutInflater, so it works only after init has stored it.
     */
    public void showDialogNew(String msg, String titulo) {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(ctx);
        final View view = layoutInflater.inflate(R.layout.alert_pop_in, null);
        TextView msg_alert = (TextView) view.findViewById(R.id.msg_alert_popin);

        Button aceptar = (Button) view.findViewById(R.id.btn_alert_popin);

        msg_alert.setText(msg.toUpperCase());

        builder2.setView(view);
        final AlertDialog alertDialog = builder2.create();
        alertDialog.show();

        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
    public void init(MapData mapData, LayoutInflater layoutInflater) {
        // Stored before the empty-map check so showDialogNew can inflate its layout on that error
        // path.
        this.layoutInflater = layoutInflater;
        if (mapData == null || mapData.getAreas().isEmpty()) {
            showDialogNew("No hay mapa disponible", "Error");
            return;
        }
        this.mapData = mapData;
        // Column count of the first area only; zoom and double tap use it to recompute boundaryW.
        columns = mapData.getAreas().get(0).getLayoutColumns();

        seatsToSelect = CoreApplication.getAppContext().getTransactionContainer().getSeats();

        for (Area area : mapData.getAreas()) {
            boolean is_selectable = area.getIs_selectable();
            for (Row row : area.getRows()) {
                for (Seat seat : row.getSeats()) {
                    String sCategoryCode = area.getCategory();
                    String sAreaNumber = String.valueOf(area.getAreaNumber());
                    seat.setAreaCategoryCode(sCategoryCode);
                    seat.setAreaNumber(sAreaNumber);
                    seat.setGridSeatRowId(String.valueOf(row.getGridRowId()));

                    // Example: with feature 0, a seat in area "2" with status 0 becomes status 4
                    // and statusSelected 4, while a status 1 seat there is left unchanged.
                    if(feature == 1 && sAreaNumber.equals("1") && seat.getStatus() != 1){
                        seat.setStatus(4);
                        seat.setStatusSelected(4);
                    }else if(feature == 0 && sAreaNumber.equals("2") && seat.getStatus() != 1){
                        seat.setStatusSelected(4);
                        seat.setStatus(4);
                    }

                    // Seats that arrive with status 5 start out selected, so they count toward the
                    // quota and are drawn with the selected bitmap.
                    if (seat.getStatus() == 5) {
                        seat.setStatusSelected(5);
                        selectedSeats.add(seat);
                    }
                    // Applied last, so status 8 overrides both the status 4 rewrite above and a
                    // status 5 seat's selected mark.
                    if(!is_selectable){
                        seat.setStatus(8);
                        seat.setStatusSelected(8);
                    }



                }
            }
        }
        // Example: if the data pre-selects two seats, replacement starts at index 2, which
        // processtouch wraps to 0.
        iCurrSeatToChangeIdx = selectedSeats.size();
        // The new layout pass runs onLayout with mapData set, which builds the bitmaps and enables
        // drawing.
        requestLayout();
    }

    /**
     * A seat is accepted only if its status is 0, 4 or 3 and it is not already in the list. Its
     * statusSelected must also be 0 or 4, unless its status is 3. Each rejection throws with its
     * own message.
     */
    public void selectSeat(Seat seat) throws InvalidSeatRequestedException {
        if (seat == null) {
            throw new InvalidSeatRequestedException("The seat doesn't exist");
        } else if (seat.getStatus() != 0 && seat.getStatus() != 4 && seat.getStatus() != 3) {

            throw new InvalidSeatRequestedException("The seat is not available for selection");

        } else if (seat.getStatusSelected() != 0 && seat.getStatusSelected() != 4 && seat.getStatus() != 3){

            throw new InvalidSeatRequestedException("The seat is not available for selection");

        }else if (selectedSeats.contains(seat)) {

            throw new InvalidSeatRequestedException("The seat is already selected");

        }

        // statusSelected 5 is what onDraw and validateSelection treat as picked.
        seat.setStatusSelected(5);
        selectedSeats.add(seat);
        this.invalidate();
    }

    /**
     * Takes the spec sizes as they are, whatever their mode, and records them as both the current
     * and the original viewport.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        viewportW = widthSize;
        viewportH = heightSize;
        viewportHOrig = heightSize;
        viewportWOrig = widthSize;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Until init stores a map, measuresSet stays false and onDraw draws nothing.
        if(mapData == null){
            return;
        }
        measuresSet = true;

        // One extra column for the row labels
        int layoutColumns = mapData.getAreas().get(0).getLayoutColumns() + 1;
        int rows = mapData.getAreas().get(0).getLayoutRows();

        Bitmap auxEmptySeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_0);
        Bitmap auxBlockedSeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_1_barbie);
        Bitmap auxReservedSeatNoDisp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_5_barbie);
        Bitmap auxPantallaBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_screen_barbie);
        Bitmap auxInvalidSeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_6);
        Bitmap auxDisabledSeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados);
        Bitmap auxDisabled2Seat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_no_disponible);


        int totalWidth = getMeasuredWidth();

        // Example: a width of 1080 over 21 columns gives 51; with a bitmap 60 wide the width is
        // 51, and a bitmap 48 high makes both dimensions max(48, 51) = 51 before the resource
        // offsets are added.
        elementWidth = Math.min(Math.round(totalWidth / (float)layoutColumns), auxEmptySeat.getWidth());
        elementHeight = elementWidth = Math.max(Math.round(auxEmptySeat.getHeight() * (1.0f)), elementWidth);
        elementHeightPantalla = Math.round(auxEmptySeat.getHeight() * (1.0f));
        // Integer resources add per-layout pixel offsets to the seat cell, the banner height and,
        // below, the font size.
        elementHeight = elementHeight + getResources().getInteger(R.integer.seat_elementHeight);
        elementWidth = elementWidth + getResources().getInteger(R.integer.seat_elementWidth);
        elementHeightPantalla = elementHeightPantalla + getResources().getInteger(R.integer.seat_elementHeightPantalla);

        emptySeatBmp = Bitmap.createScaledBitmap(auxEmptySeat, elementWidth, elementHeight, true);
        blockedSeatBmp = Bitmap.createScaledBitmap(auxBlockedSeat, elementWidth, elementHeight, true);
        selectedSeatBmp = Bitmap.createScaledBitmap(auxReservedSeatNoDisp, elementWidth, elementHeight, true);
        invalidSeatBmp = Bitmap.createScaledBitmap(auxInvalidSeat, elementWidth, elementHeight, true);
        disabledSeatBmp = Bitmap.createScaledBitmap(auxDisabledSeat, elementWidth, elementHeight, true);
        disabled2SeatBmp = Bitmap.createScaledBitmap(auxDisabled2Seat, elementWidth, elementHeight, true);

        // The banner spans every grid column plus the label column, so it covers the full row
        // width.
        pantallaBmp = Bitmap.createScaledBitmap(auxPantallaBitmap, elementWidth * layoutColumns, elementHeightPantalla, true);
        boundaryW = (int) ((elementWidth * layoutColumns) * 0.75);
        boundaryH = (int) ((elementHeight * rows) * 0.75);

        fontSize = Math.round(ctx.getResources().getDimensionPixelSize(R.dimen.cinema_font_size) * (1.0f));
        fontSize = fontSize + getResources().getInteger(R.integer.seat_fontSize);
        // Pins the layout height to the measured height.
        getLayoutParams().height = viewportHOrig;
        setLayoutParams(getLayoutParams());

        // Runs only on the first layout, so later layouts keep the user's zoom and pan. Example:
        // boundaryW 803 on a 1080-wide view gives a scale of 1080 / 953 ≈ 1.133, and translateX =
        // (1080 − 803 × 1.133) / 2 ≈ 85.
        if (init) {
            mScaleFactor = viewportWOrig / (float) (boundaryW+150);
            translateY = (viewportH - (boundaryH * mScaleFactor)) / 2;
            translateX = (viewportW - (boundaryW * mScaleFactor)) / 2;
        }
        init = false;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (!measuresSet) {
            return;
        }
        canvas.save();

        canvas.scale(mScaleFactor, mScaleFactor);
        // Dividing by the scale makes translateX and translateY act in screen pixels even though
        // the translation is applied after scaling.
        canvas.translate(translateX /mScaleFactor, translateY /mScaleFactor);

        Paint paint = new Paint();

        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // The banner sits 70 units above the grid origin, and its label is centred on it, because
        // the paint's alignment is CENTER.
        canvas.drawBitmap(pantallaBmp, 0, -70, null);
        paint.setTextSize(fontSize + 25);
        paint.setColor(Color.BLACK);
        canvas.drawText("PANTALLA", Math.round(pantallaBmp.getWidth() / 2f), Math.round(pantallaBmp.getHeight()/2f)+10, paint);

        paint.setColor(Color.BLACK);
        paint.setTextSize(fontSize);

        paint.setFakeBoldText(true);

        int columnCount = mapData.getAreas().get(0).getLayoutColumns();
        int fila = 0;


        int initDrawWidth = columnCount * elementWidth;
        int initDrawHeight = mapData.getAreas().get(0).getLayoutRows() * elementHeight;

        for (int iArea = 0; iArea < mapData.getAreas().size(); iArea++) {
            for (Row row : mapData.getAreas().get(iArea).getRows()) {
                fila = row.getGridRowId();
                int initDrawWidthRow = initDrawWidth;
                // Rows are placed from their grid row id, not from list order. Example: with 10
                // layout rows of height 50, row id 2 sits at y 500 and row id 5 at y 350, so
                // higher ids are drawn higher up.
                int initDrawHeightTotal = initDrawHeight - (fila - 2) * elementHeight;

                canvas.drawText(row.getNameId(), Math.round(elementWidth / 2f), (Math.round(elementHeight /2f + (fontSize/2f))+initDrawHeightTotal), paint);

                for (Seat s : row.getSeats()) {
                    int seatNumber = s.getSeatNumber();
                    // Seat numbers run right to left. Example: 20 columns of width 40 put seat 1
                    // at x 800 and seat 3 at x 720, while the row name is drawn in the first cell
                    // at the left.
                    int initDrawSeat = initDrawWidthRow - (seatNumber - 1) * elementWidth;
                    // Status 0 uses the empty bitmap, 1 blocked, 4 disabled, 8 invalid and 3 the
                    // second disabled bitmap; any other status falls back to empty.
                    Bitmap asiento;

                    // The selection state wins over the seat status
                    asiento = s.getStatusSelected() == 5 ? selectedSeatBmp:
                                s.getStatus() == 0 ? emptySeatBmp:
                                    s.getStatus() == 1 ? blockedSeatBmp:
                                        s.getStatus() == 4 ? disabledSeatBmp:
                                            s.getStatus() == 8 ? invalidSeatBmp:
                                            s.getStatus() == 3 ? disabled2SeatBmp:
                                        emptySeatBmp;


                    // The frame is stored on the seat on every draw, so it follows the current
                    // layout values.
                    Rect frame = new Rect(initDrawSeat, initDrawHeightTotal, initDrawSeat + (int) (elementWidth * mScaleFactor), initDrawHeightTotal + (int) (elementHeight * mScaleFactor));
                    s.mapFrame = frame;

                    canvas.drawBitmap(asiento, initDrawSeat, initDrawHeightTotal, null);

                    canvas.drawText(String.valueOf(s.getRealSeatNumber()), initDrawSeat + Math.round(elementWidth / 2f), (Math.round(elementHeight / 2f + (fontSize / 2f))+initDrawHeightTotal), paint);
                }
            }

        }

        canvas.restore();
    }

    /**
     * Uses a platform alert theme; a BadTokenException, thrown when the window token is no longer
     * valid, is logged instead of crashing.
     */
    public void showDialog(String msg, String titulo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setMessage(msg);
        builder.setTitle(titulo);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        try{
            builder.show();
        }catch(WindowManager.BadTokenException e){

            Log.e("SeatsMapViewBarbie", "Error BaseActivity", e);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees each event first.
        boolean retVal = mScaleDetector.onTouchEvent(ev);
        // The gesture detector is called before the OR, so it receives every event even when
        // scaling has already returned true.
        retVal = mDetector.onTouchEvent(ev) || retVal;
        return retVal || super.onTouchEvent(ev);
    }

    /**
     * Converts the tap into map coordinates, shows the configured message for status 4 or 3 seats,
     * then adds the seat or swaps it in for an earlier pick.
     */
    private void processtouch(MotionEvent ev) throws InvalidSeatRequestedException {
        float x = ev.getX();
        float y = ev.getY();

        // A tap before init leaves mapData null; the resulting NullPointerException is caught and
        // the tap is ignored.
        try {
            x = x - translateX;
            y = y - translateY;

            Seat seat = mapData.getSeatByXAndY(x, y,mScaleFactor);

            // Already-picked seats are ignored, so tapping a selected seat does not deselect it.
            if (seat != null && (seat.isAvailable() || seat.getStatus() == 4 || seat.getStatus() == 3) && !selectedSeats.contains(seat)) {

                // Special seats show their configured message before being picked or swapped in
                if(seat.getStatus() == 4 || seat.getStatus() == 3 ){
                    Gson gson = new Gson();
                    // The descriptions are round-tripped through Gson so that any map-like shape
                    // can be read as a JsonObject holding a SeatSpecialMessages array.
                    String jsonMensajesConversion = new Gson().toJson(mapData.getSeatDescriptions());

                    if (gson.toJsonTree(mapData.getSeatDescriptions()) instanceof JsonObject) {
                        JsonObject strJsonToJsonObject = gson.fromJson(jsonMensajesConversion, JsonObject.class);

                        JsonArray mensajes = strJsonToJsonObject.getAsJsonArray("SeatSpecialMessages");
                        String message="";
                        for (int i = 0; mensajes != null && i < mensajes.size(); i++) {
                            final JsonObject jmensaje = mensajes.get(i).getAsJsonObject();
                            if (jmensaje.has("StatusId") && jmensaje.has("Message")) {
                                int statusId = jmensaje.get("StatusId").getAsInt();
                                // The first entry whose StatusId equals the seat's status supplies
                                // the text; if none matches, an empty message is still shown.
                                if (seat.getStatus() == 4 && statusId == 4 || seat.getStatus() == 3 && statusId == 3) {
                                    message = jmensaje.get("Message").getAsString();
                                    break;
                                }
                            }
                        }
                        showDialogNew(message,"Atencion");

                    }
                }

                // Example with a quota of 2 and picks A and B: tapping C wraps the index to 0 and
                // replaces A, tapping D replaces B, and tapping E wraps again and replaces C.
                if (selectedSeats.size() >= seatsToSelect) {
                    boolean isSeatChanged = false;

                    if(iCurrSeatToChangeIdx > (selectedSeats.size()-1))
                        iCurrSeatToChangeIdx = 0;

                    if (iCurrSeatToChangeIdx > -1) {

                        selectedSeats.get(iCurrSeatToChangeIdx).setStatusSelected(0);
                        seat.setStatusSelected(5);
                        selectedSeats.set(iCurrSeatToChangeIdx, seat);
                        this.invalidate();
                        isSeatChanged = true;
                    }
                    iCurrSeatToChangeIdx++;
                    if (isSeatChanged) { return;  }
                }

                // Below the quota the seat goes through selectSeat's checks; a rejection is only
                // printed here.
                try {
                    this.selectSeat(seat);
                } catch (InvalidSeatRequestedException e) {
                    e.printStackTrace();
                }
            }
        }catch (NullPointerException e){
        }
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener{
        private static final String DEBUG_TAG = "Gestures";

        @Override
        public boolean onDown(MotionEvent event) {
            Log.i(DEBUG_TAG, "onDown: " + event.toString());
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            try {
                processtouch(event);
            } catch (InvalidSeatRequestedException e) {
                showDialog("Butaca no disponible", "Error");
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean b = super.onScroll(e1, e2, distanceX, distanceY);
            // The distance is the previous point minus the current one, so subtracting it moves
            // the map with the finger.
            translateX -= distanceX;
            translateY -= distanceY;
            invalidate();
            return b;
        }

        /**
         * Resets the zoom and pan to the unscaled origin, restores the measured viewport and
         * remembers the first pick as seatToFocus.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            try {
                translateX = 0;
                translateY = 0;
                mScaleFactor = 1.f;
                boundaryW = (int) ((elementWidth * columns) * 0.75 * mScaleFactor);
                boundaryH = (int) ((elementHeight * mapData.getAreas().get(0).getLayoutRows()) * 0.75 * mScaleFactor);
                viewportH = viewportHOrig;
                viewportW = viewportWOrig;


                List<Seat> myList = new ArrayList<>(selectedSeats);
                if (myList.size() > 0) {
                    seatToFocus = myList.get(0);
                }
            }catch (NullPointerException exception)
            {

            }

            invalidate();
            return super.onDoubleTap(e);
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The detector's factor is relative to the previous event, so the factors multiply up;
            // the result is then clamped to the range 0.1 to 5.
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));
            try{
                boundaryW = (int) ((elementWidth * columns) * 0.75 * mScaleFactor);
                boundaryH = (int) ((elementHeight * mapData.getAreas().get(0).getLayoutRows()) * 0.75 * mScaleFactor);
                viewportH = (int) (viewportH * mScaleFactor);
                viewportW = (int) (viewportW * mScaleFactor);
            }catch (NullPointerException excepption) {

            }
            invalidate();
            return true;
        }
    }

    /**
     * Returns the live list, so changes made by a caller change the view's selection.
     */
    public ArrayList<Seat> getSelectedSeats() {
        return selectedSeats;
    }

    /**
     * Returns false when a row has a free seat between two picked seats. Rows are checked one at a
     * time, and zero or one pick always passes.
     */
    public boolean validateSelection() {
        if (selectedSeats.size() <= 1) {
            return true;
        }
        try{
        for (int iArea = 0; iArea < mapData.getAreas().size(); iArea++) {
            for (Row row : mapData.getAreas().get(iArea).getRows()) {
                int j = 0;
                boolean bPrevSeatsSelected = false;
                boolean bLastSeatAvailable = false;
                for (j = 0; j < row.getSeats().size(); j++) {
                    Seat s = row.getSeats().get(j);
                    // Example: statusSelected values 5, 0, 5 in one row fail; 5, 5, 0 pass; 5, 4,
                    // 5 pass, because only 0 counts as a gap.
                    if (s.getStatusSelected() == 5) {
                        if (bLastSeatAvailable) {
                            return false;
                        }
                        bLastSeatAvailable = false;
                        bPrevSeatsSelected = true;
                    } else if (s.getStatusSelected() == 0 && bPrevSeatsSelected) {
                        bLastSeatAvailable = true;
                    }
                }
            }
        }
        }catch (NullPointerException e){

        }
        return true;
    }

    /**
     * A null argument leaves the current focus seat unchanged.
     */
    public void focusOnSelectedSeat(Seat s){
        if(s!=null) {
            seatToFocus = s;
        }
    }

    public int getFeature() {
        return feature;
    }

    public void setFeature(int feature) {
        this.feature = feature;
    }
}
