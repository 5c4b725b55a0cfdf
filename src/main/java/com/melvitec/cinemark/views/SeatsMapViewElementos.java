/*
 * Draws an interactive cinema seat map on a canvas and tracks the seats the user picks. init
 * stamps area data onto every seat, normalizes statuses and collects seats already marked
 * selected; its requestLayout leads to onLayout, which scales the seat bitmaps to the measured
 * width and sets measuresSet, without which onDraw paints nothing. onDraw paints the screen
 * banner, row labels and seats, rebuilding each seat's mapFrame, and a single tap is mapped back
 * through MapData.getSeatByXAndY to select a seat or swap one in. Scroll and pinch gestures change
 * translateX, translateY and mScaleFactor, which both drawing and tap lookup read, and a double
 * tap resets them.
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
import com.google.gson.JsonElement;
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

public class SeatsMapViewElementos extends View {
    private MapData mapData;
    /**
     * Chooses which area init forces to status 4: with 1 it is area 1, with 0 it is area 2; it
     * must be set before init to have any effect.
     */
    private int feature = 0;
    private Bitmap emptySeatBmp, blockedSeatBmp, selectedSeatBmp, invalidSeatBmp,pantallaBmp,disabledSeatBmp, disabled2SeatBmp;
    private Bitmap dboxBmp;
    /**
     * Pan offset in screen pixels, changed by onScroll, divided by the scale in onDraw and
     * subtracted from tap coordinates in processtouch.
     */
    private float translateX, translateY;
    private GestureDetectorCompat mDetector;
    private ScaleGestureDetector mScaleDetector;
    private float mScaleFactor = 1.0f;
    /**
     * Set from the measure spec on every onMeasure; the Orig copies are what a double tap restores
     * after pinches have multiplied the working values.
     */
    private int viewportW, viewportWOrig;
    private int viewportH, viewportHOrig;
    private int boundaryW, boundaryH;
    /**
     * Cell size in pixels used for every seat; elementHeightE is the height of the screen banner
     * only.
     */
    private int elementWidth, elementHeight,elementHeightE;
    /**
     * Read from the transaction container in init; once selectedSeats holds this many seats,
     * further taps replace seats instead of adding.
     */
    public int seatsToSelect = 0;
    /**
     * Kept in pick order; iCurrSeatToChangeIdx points into it to pick the next seat to replace.
     */
    private ArrayList<Seat> selectedSeats = new ArrayList<>();
    private Context ctx;
    TransactionContainer transaction;
    private int columns;
    private int fontSize;
    private int fontSizePantalla;
    private Seat seatToFocus;
    private boolean measuresSet;
    /**
     * Next slot in selectedSeats to overwrite when the limit is reached; values past the end wrap
     * to 0 in processtouch.
     */
    private int iCurrSeatToChangeIdx;
    private LayoutInflater layoutInflater;

    /**
     * Both gesture detectors are built here so onTouchEvent can feed them from the first touch;
     * layoutInflater stays null until init sets it.
     */
    public SeatsMapViewElementos(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mDetector = new GestureDetectorCompat(context, new MyGestureListener());
    }

    /**
     * Uses the inflater passed to init, so it needs init to have run; the text is upper-cased and
     * the layout's own button dismisses the dialog, with its listener attached after show.
     */
    public void showDialogNew(String mensaje, String tittle) {
        AlertDialog.Builder alertaNew = new AlertDialog.Builder(ctx);
        View view = layoutInflater.inflate(R.layout.alert_pop_in, null);
        TextView tv = (TextView) view.findViewById(R.id.msg_alert_popin);
        Button btn = (Button) view.findViewById(R.id.btn_alert_popin);
        tv.setText(mensaje.toUpperCase());

        alertaNew.setView(view);
        final AlertDialog dialog = alertaNew.create();
        dialog.show();
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }



    public void init(MapData mapDataParam, LayoutInflater layoutInflater) {
        mapData = mapDataParam;
        this.layoutInflater = layoutInflater;
        // A null map or one with no areas takes the else branch, which leaves the view blank.
        if(mapData != null && !mapDataParam.getAreas().isEmpty()) {
            columns = mapData.getAreas().get(0).getLayoutColumns();
            // Limit comes from the app-wide transaction container, not from the map data.
            seatsToSelect = CoreApplication.getAppContext().getTransactionContainer().getSeats();
            for (Area area : mapData.getAreas()) {


                boolean isSelectable = area.getIs_selectable();
                for (Row row : area.getRows()) {

                    for (Seat seat : row.getSeats()) {

                        // Copies area category, area number and grid row id onto each seat so a
                        // Seat carries its location without a reference back to its Area or Row.
                        String category = area.getCategory();
                        String areaNumber = "" + area.getAreaNumber();
                        seat.setAreaCategoryCode(category);
                        seat.setAreaNumber(areaNumber);
                        seat.setGridSeatRowId(row.getGridRowId() + "");
                        // Example: with feature 0, a seat in area 2 with status 0 becomes status 4
                        // and statusSelected 4, while a seat there with status 1 keeps status 1.
                        if (feature == 1 && areaNumber.equals("" + 1) && seat.getStatus() != 1) {
                            seat.setStatus(4);
                            seat.setStatusSelected(4);
                        }else if (feature == 0 && areaNumber.equals("" + 2) && seat.getStatus() != 1) {
                            seat.setStatusSelected(4);
                            seat.setStatus(4);
                        }
                        // Seats that arrive with status 5 start out selected and are appended in
                        // map order.
                        if (seat.getStatus() == 5) {
                            seat.setStatusSelected(5);
                            selectedSeats.add(seat);
                        }
                        // Runs after the checks above, so a non-selectable area turns every one of
                        // its seats to 8, which selectSeat and the tap filter both reject.
                        if (!isSelectable) {
                            seat.setStatus(8);
                            seat.setStatusSelected(8);
                        }
                    }
                }
            }
            // Starts the rotation just past the last pre-selected seat; with two pre-selected
            // seats it is 2, which processtouch wraps to 0 on the first swap.
            iCurrSeatToChangeIdx = selectedSeats.size();
            // Triggers onLayout, which sizes the bitmaps only when mapData is set.
            requestLayout();
        }else{
            // Clearing mapData makes onLayout return early, so measuresSet stays false and onDraw
            // draws nothing.
            mapData = null;
            measuresSet = false;
            showDialogNew("No hay mapa disponible","Error");
        }
    }


    /**
     * Accepts seats with status 0, 4 or 3 that are not yet in the list, marks them selected and
     * appends them; it does not check seatsToSelect, which processtouch handles before calling it.
     */
    public void selectSeat(Seat seat) throws InvalidSeatRequestedException {
        if (seat == null) {
            throw new InvalidSeatRequestedException("The seat doesn't exist");
        }
        int status = seat.getStatus();
        int statusSelected = seat.getStatusSelected();
        if (status != 0 && status != 4 && status != 3) {
            throw new InvalidSeatRequestedException("The seat is not available for selection");
        }
        if (statusSelected != 0 && statusSelected != 4 && status != 3) {
            throw new InvalidSeatRequestedException("The seat is not available for selection");
        }
        if (selectedSeats.contains(seat)) {
            throw new InvalidSeatRequestedException("The seat is already selected");
        }
        seat.setStatusSelected(5);
        selectedSeats.add(seat);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec size whatever its mode and stores it both as the working viewport and as
        // the original used by a double tap.
        int desiredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(desiredWidth, desiredHeight);
        viewportW = desiredWidth;
        viewportH = desiredHeight;
        viewportHOrig = desiredHeight;
        viewportWOrig = desiredWidth;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mapData == null) {
            return;
        }
        measuresSet = true;
        // One extra column is left for the row labels: labels are drawn in the first cell, and the
        // seat with the highest number starts at elementWidth.
        int columns = mapData.getAreas().get(0).getLayoutColumns() + 1;
        int rows = mapData.getAreas().get(0).getLayoutRows();
        Bitmap seat0Bmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_0_elementos);
        Bitmap seat1Bmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_1_elementos);
        Bitmap seat5Bmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_5_elementos);
        Bitmap pantallaBmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_screen_elementos);
        Bitmap seat6Bmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_6_elementos);
        Bitmap discapadaBmp =  BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados);
        Bitmap disabled2SeatBmp=  BitmapFactory.decodeResource(ctx.getResources(),R.drawable.butacas_sobrepeso_discapacidad_no_disponible);
        // Example: measured width 1080 with 20 layout columns gives 21 columns and round(1080/21)
        // = 51; with a 100x120 bitmap the width is min(51, 100) = 51, height round(24) = 24, and
        // both become 51 before the integer resource offsets are added.
        elementWidth = Math.min(Math.round((float) getMeasuredWidth() / columns), seat0Bmp.getWidth());
        elementHeight = Math.round(seat0Bmp.getHeight() * 0.2f);
        elementHeightE = Math.round(seat0Bmp.getHeight() * 0.2f);
        elementHeight = elementWidth = Math.max(elementHeight, elementWidth);
        elementHeight += getResources().getInteger(R.integer.seat_elementHeight);
        elementHeightE += getResources().getInteger(R.integer.seat_elementHeightE);
        elementWidth += getResources().getInteger(R.integer.seat_elementWidth);

        // Bitmaps are decoded and rescaled on every layout pass, so each status image matches the
        // current cell size.
        emptySeatBmp = Bitmap.createScaledBitmap(seat0Bmp, elementWidth, elementHeight, true);
        blockedSeatBmp = Bitmap.createScaledBitmap(seat1Bmp, elementWidth, elementHeight, true);
        selectedSeatBmp = Bitmap.createScaledBitmap(seat5Bmp, elementWidth, elementHeight, true);
        invalidSeatBmp = Bitmap.createScaledBitmap(seat6Bmp, elementWidth, elementHeight, true);
        disabledSeatBmp = Bitmap.createScaledBitmap(discapadaBmp, elementWidth, elementHeight, true);
        this.disabled2SeatBmp = Bitmap.createScaledBitmap(disabled2SeatBmp, elementWidth, elementHeight, true);
        // The banner spans all columns, label column included.
        this.pantallaBmp = Bitmap.createScaledBitmap(pantallaBmp, (elementWidth * columns), elementHeightE, true);
        boundaryW = (int) ((elementWidth * columns) * 0.75);
        boundaryH = (int) ((elementHeight * rows) * 0.75);
        // Font size is 20% of the dimension resource plus a per-resource offset, matching the 20%
        // used for the cell height.
        fontSize = Math.round(ctx.getResources().getDimensionPixelSize(R.dimen.cinema_font_size) * 0.2f);
        fontSize += getResources().getInteger(R.integer.seat_fontSize);
        // Keeps the view's height at the value measured before any pinch.
        getLayoutParams().height = viewportHOrig;
        setLayoutParams(getLayoutParams());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!measuresSet) {
            return;
        }
        canvas.save();
        canvas.scale(mScaleFactor, mScaleFactor);
        // The canvas is already scaled, so dividing by mScaleFactor keeps the pan in screen
        // pixels: with scale 2 and translateX 100, content moves 100 pixels on screen.
        canvas.translate(translateX / mScaleFactor, translateY / mScaleFactor);

        Paint p = new Paint();
        p.setTextSize(fontSize);
        p.setTextAlign(Paint.Align.CENTER);
        p.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // The banner sits 70 unscaled units above the origin and its label is centered on it, 10
        // units lower.
        canvas.drawBitmap(pantallaBmp,0,-70,null);
        p.setTextSize(fontSize + 35);
        p.setColor(Color.BLACK);
        canvas.drawText("PANTALLA", Math.round(pantallaBmp.getWidth() / 2f), Math.round(pantallaBmp.getHeight() / 2f) + 10, p);
        p.setColor(Color.BLACK);
        p.setTextSize(fontSize);
        p.setFakeBoldText(true);
        int seatRight = ((mapData.getAreas().get(0).getLayoutColumns()) * elementWidth);
        int rowBottom = ((mapData.getAreas().get(0).getLayoutRows()) * elementHeight);
        for (int i = 0; i < mapData.getAreas().size(); i++) {

            for (Row row : mapData.getAreas().get(i).getRows()) {
                // Larger grid row ids sit higher. Example: 10 layout rows and elementHeight 50
                // give rowBottom 500; grid row 2 has top 500 and grid row 5 has top 350.
                int currentRowTop = (rowBottom - ((row.getGridRowId() - 2) * elementHeight));
                canvas.drawText(row.getNameId(), Math.round(elementWidth / 2f), Math.round(elementHeight / 2f + fontSize / 2f) + currentRowTop, p);

                for (Seat seat : row.getSeats()) {
                    // Seats are laid out right to left by seat number. Example: 20 columns of
                    // width 50 put seat 1 at left 1000 and seat 20 at left 50.
                    int currentLeft = seatRight - (elementWidth * (seat.getSeatNumber() - 1));
                    Bitmap seatBmp;

                    // A selected seat shows the selected bitmap whatever its status; statuses not
                    // listed fall back to the empty-seat bitmap.
                    if (seat.getStatusSelected() == 5) {
                        seatBmp = selectedSeatBmp;
                    }else if (seat.getStatus() == 0) {
                        seatBmp = emptySeatBmp;
                    } else if (seat.getStatus() == 1) {
                        seatBmp = blockedSeatBmp;
                    }else if (seat.getStatus() == 4) {
                        seatBmp = disabledSeatBmp;
                    } else if (seat.getStatus() == 8) {
                        seatBmp = invalidSeatBmp;
                    } else if (seat.getStatus() == 3) {
                        seatBmp = disabled2SeatBmp;
                    } else {
                        seatBmp = emptySeatBmp;
                    }
                    // Rebuilt on every draw in unscaled canvas coordinates with its size
                    // multiplied by the scale, so tap lookup uses the frames from the last draw;
                    // at scale 2 a 50-pixel cell gets a 100-pixel-wide frame.
                    seat.mapFrame = new Rect(
                            currentLeft,
                            currentRowTop,
                            currentLeft + (int) (elementWidth * mScaleFactor),
                            currentRowTop + (int) (elementHeight * mScaleFactor)
                    );
                    canvas.drawBitmap(seatBmp, currentLeft, currentRowTop, null);
                    // The label shows realSeatNumber, while the position comes from seatNumber.
                    canvas.drawText(String.valueOf(seat.getRealSeatNumber()), currentLeft + Math.round(elementWidth / 2f), Math.round(elementHeight / 2f + fontSize / 2f) + currentRowTop, p);
                }
            }
        }
        canvas.restore();
    }

    /**
     * Uses the system light alert theme; a BadTokenException, thrown when the window can no longer
     * host a dialog, is logged instead of crashing.
     */
    public void showDialog(String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
        try {
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            Log.e("SeatsMapViewElementos", "Error BaseActivity", e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Let the ScaleGestureDetector inspect all events.
        boolean isScaling = mScaleDetector.onTouchEvent(event);
        // Called on its own line so the gesture detector sees every event even when the scale
        // detector consumed it.
        boolean isTranslating = mDetector.onTouchEvent(event);
        return isTranslating || isScaling || super.onTouchEvent(event);
    }

    /**
     * Removes only the pan here; the scale is passed to getSeatByXAndY. A tapped seat is taken if
     * it is available or has status 4 or 3 and is not already selected.
     */
    private void processtouch(MotionEvent event) throws InvalidSeatRequestedException {
        float x = event.getX() - translateX;
        float y = event.getY() - translateY;
        try {
            Seat touchedSeat = mapData.getSeatByXAndY(x, y, mScaleFactor);
            if (touchedSeat != null && (touchedSeat.isAvailable() || touchedSeat.getStatus() == 4 || touchedSeat.getStatus() == 3) && !selectedSeats.contains(touchedSeat)) {
                String msg= "";
                // Both a replacement and a seat added through selectSeat below show the
                // special-seat message.
                if (touchedSeat.getStatus() == 4 || touchedSeat.getStatus() == 3) {
                    // The seat descriptions are turned into a JSON tree and re-parsed as a
                    // JsonObject; the message lookup runs only when that tree is an object.
                    Gson gson = new Gson();
                    String jsonString = new Gson().toJson(mapData.getSeatDescriptions());
                    boolean isJson = gson.toJsonTree(mapData.getSeatDescriptions()).isJsonObject();
                    if (isJson) {
                        JsonObject gsonObj= gson.fromJson(jsonString, JsonObject.class);
                        String msgf="";

                        // The message used is the first entry whose StatusId equals the
                        // touched seat's status. If no entry matches, the dialog text
                        // stays empty. The pick or swap below still happens after the
                        // dialog opens.
                        JsonArray  gsonArr = gsonObj.getAsJsonArray("SeatSpecialMessages") ;
                        // A missing SeatSpecialMessages array is treated as empty, so no message
                        // is found.
                        for (JsonElement obj : gsonArr != null ? gsonArr : new JsonArray() )
                        {
                            JsonObject gObj = obj.getAsJsonObject();
                            if(gObj.has("StatusId") && gObj.has("Message")){
                                int id = gObj.get("StatusId").getAsInt();
                                msg = gObj.get("Message").getAsString();
                                if(touchedSeat.getStatus() == 4 && id == 4){
                                    msgf = msg;
                                    break;

                                }
                                else if((touchedSeat.getStatus() == 3 ) && id == 3){
                                    msgf = msg;
                                    break;

                                }
                            }

                        }
                        showDialogNew(msgf,"Atencion");




                    }


                }
                // Example: with seatsToSelect 2 and selections [A, B] at index 2, tapping C wraps
                // the index to 0, replaces A with C and moves it to 1; the next tap replaces B.
                if (selectedSeats.size() >= seatsToSelect) {

                    // Once the requested number of seats is reached, replace selected seats in rotation
                    if (iCurrSeatToChangeIdx > selectedSeats.size() - 1) {
                        iCurrSeatToChangeIdx = 0;
                    }
                    boolean done = false;

                    if (iCurrSeatToChangeIdx > -1) {
                        Seat selectedSeat = selectedSeats.get(iCurrSeatToChangeIdx);
                        // The replaced seat's selected flag goes back to 0, so onDraw again picks
                        // its bitmap by status.
                        selectedSeat.setStatusSelected(0);
                        touchedSeat.setStatusSelected(5);
                        selectedSeats.set(iCurrSeatToChangeIdx, touchedSeat);
                        invalidate();
                        done = true;
                    }
                    iCurrSeatToChangeIdx++;

                    if (done) {
                        return;
                    }
                }
                // Below the limit the seat is appended through selectSeat; a rejection is only
                // printed and the map stays unchanged.
                try {

                    selectSeat(touchedSeat);
                } catch (InvalidSeatRequestedException e) {
                    e.printStackTrace();
                }
            }
        } catch (NullPointerException ex) {
        }
    }



    /**
     * Returns false when, within one row and in the row's list order, a selected seat comes after
     * an unselected seat with statusSelected 0 that followed an earlier selection. Example: 5, 0,
     * 5 returns false; 5, 1, 5 returns true, because seats with other statuses do not count as
     * gaps. Zero or one selected seat always passes.
     */
    public boolean validateSelection() {
        if (this.selectedSeats.size() <= 1) {
            return true;
        }
        try {
            for (int i = 0; i < mapData.getAreas().size(); i++) {
                for (Row row : mapData.getAreas().get(i).getRows()) {
                    boolean seeingSelections = false;
                    boolean foundEmpty = false;
                    for (int j = 0; j < row.getSeats().size(); j++) {
                        Seat seat = row.getSeats().get(j);
                        if (seat.getStatusSelected() == 5) {
                            if (foundEmpty) {
                                return false;
                            }
                            seeingSelections = true;
                        } else if (seat.getStatusSelected() == 0) {
                            if (seeingSelections) {
                                foundEmpty = true;
                            }
                        }
                    }
                }
            }
        }catch(NullPointerException ex){
        }
        return true;
    }

    /**
     * A null seat leaves the previous focus unchanged.
     */
    public void focusOnSelectedSeat(Seat seat) {
        if (seat != null) {
            this.seatToFocus = seat;
        }
    }

    public int getFeature() {
        return feature;
    }

    /**
     * Returns the live list, so callers see later taps and swaps.
     */
    public ArrayList<Seat> getSelectedSeats() {
        return selectedSeats;
    }

    /**
     * Only the next call to init reads this value.
     */
    public void setFeature(int feature) {
        this.feature = feature;
    }

    /**
     * Multiplies the zoom by each pinch step and clamps it to 0.1 to 5.0; for example 1.0 times
     * 1.2 gives 1.2. The viewport values are multiplied by the running factor on each step and
     * restored by a double tap.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));
            try {
                boundaryW = (int) ((elementWidth * columns) * 0.75 * mScaleFactor);
                boundaryH = (int) ((elementHeight * mapData.getAreas().get(0).getLayoutRows()) * 0.75 * mScaleFactor);
                viewportH *= mScaleFactor;
                viewportW *= mScaleFactor;
            } catch (NullPointerException ex) {
            }
            invalidate();
            return true;
        }
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String DEBUG_TAG = "Gestures";

        @Override
        public boolean onDown(MotionEvent event) {
            Log.i(DEBUG_TAG, "onDown: " + event.toString());
            return true;
        }


        /**
         * Uses the confirmed single tap so the first tap of a double tap does not also select a
         * seat; an InvalidSeatRequestedException from processtouch shows an error dialog.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            try {
                processtouch(e);
            } catch (InvalidSeatRequestedException ex) {
                showDialog("Butaca no disponible","Error");
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean ret = super.onScroll(e1, e2, distanceX, distanceY);
            translateX -= (float) distanceX;
            translateY -= (float) distanceY;
            invalidate();
            return ret;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            try {
                translateX = 0f;
                translateY = 0f;
                mScaleFactor = 1.0f;
                boundaryW = (int) ((elementWidth * columns) * 0.75 * mScaleFactor);
                boundaryH = (int) ((elementHeight * mapData.getAreas().get(0).getLayoutRows()) * 0.75 * mScaleFactor);
                viewportH = viewportHOrig;
                viewportW = viewportWOrig;
                ArrayList<Seat> seatsToFocus = new ArrayList<>(selectedSeats);
                if (seatsToFocus.size() > 0) {
                    seatToFocus = seatsToFocus.get(0);
                }
            } catch (NullPointerException ex) {
            }
            invalidate();
            return super.onDoubleTap(e);
        }
    }


}
