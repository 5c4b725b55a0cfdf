/*
 * Draws a cinema seat map and lets the user pick seats by tapping, with pinch zoom and drag
 * panning. init copies each area's category and number and each row's grid id onto its seats,
 * rewrites seat statuses from the feature flag and area selectability, gathers seats that arrive
 * already selected and requests a layout. onLayout then sizes the cells and scales every bitmap,
 * and onDraw paints the screen banner, the row names and the seats under the current zoom and pan,
 * storing each seat's frame for hit testing. A confirmed single tap goes to processtouch, which
 * either adds the seat through selectSeat or, once seatsToSelect is reached, swaps out an earlier
 * pick in turn. Nothing is drawn until init has supplied a non-empty map and a layout pass has
 * run.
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
import com.melvitec.cinemark.model.TransactionContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements a map of the cinema where the user can select the seats
 */

public class SeatsMapViewWonka extends View {

    /**
     * Context used to decode drawable resources and to build the alert dialogs.
     */
    private Context ctx;
    /**
     * Only set by init, so showDialogNew cannot inflate its layout before init has run.
     */
    private LayoutInflater layoutInflater;
    /**
     * Stays null until init, and init resets it to null when the map has no areas; onLayout then
     * returns early, so measuresSet stays false and onDraw paints nothing.
     */
    private MapData mapData;

    /**
     * Both detectors receive every touch event from onTouchEvent; the scale detector drives zoom
     * and the gesture detector drives taps, scrolls and double taps.
     */
    private ScaleGestureDetector mScaleDetector;
    private GestureDetectorCompat mDetector;

    /**
     * The seat bitmaps are built in onLayout from drawables scaled to one cell of elementWidth by
     * elementHeight pixels; the screen banner is stretched across all columns.
     */
    private Bitmap emptySeatBmp;
    private Bitmap selectedSeatBmp;
    private Bitmap invalidSeatBmp;
    private Bitmap blockedSeatBmp;
    private Bitmap disabledSeatBmp;
    private Bitmap disabled2SeatBmp;
    private Bitmap pantallaBmp;
    private Bitmap dboxBmp;

    private Seat seatToFocus;
    TransactionContainer transaction;

    /**
     * Column count of the first area, set in init and used to recompute boundaryW on zoom and on
     * double tap.
     */
    private int columns;

    /**
     * Position in selectedSeats of the pick to replace next once the limit is reached. Example:
     * with two seats preselected and a limit of two, it starts at 2, wraps to 0, replaces index 0
     * and moves to 1; the next tap replaces index 1.
     */
    private int iCurrSeatToChangeIdx;

    /**
     * Zoom level, clamped to 0.1–5 in onScale and reset to 1 on double tap.
     */
    private float mScaleFactor = 1.f;

    //viewport
    private int viewportW;
    /**
     * The measured size is kept here so a double tap can restore the viewport after zooming has
     * scaled it.
     */
    private int viewportWOrig;
    private int viewportH;
    private int viewportHOrig;

    /**
     * Set to 75% of the map's pixel width and height, multiplied by the zoom once the user zooms.
     */
    private int boundaryW;
    private int boundaryH;
    private int elementHeight;
    private int elementWidth;

    /**
     * Height of the screen banner: the base seat drawable's height plus an integer resource
     * offset.
     */
    private int elementHeightPantalla;

    /**
     * Pan offset in screen pixels, built up by onScroll; onDraw divides it by the zoom, and
     * processtouch subtracts it from the tap position.
     */
    private float translateX;
    private float translateY;

    /**
     * Limit on picks, read from the application's transaction container during init.
     */
    public int seatsToSelect = 0;

    private int fontSize;

    //set to true once view has been measured and sized
    private boolean measuresSet;

    /**
     * Seats marked as selected (statusSelected 5), in the order they were picked. getSelectedSeats
     * returns this same list.
     */
    private ArrayList<Seat> selectedSeats = new ArrayList<>();

    /**
     * Read only inside init, so setFeature must be called before init to change which area's seats
     * get status 4.
     */
    private int feature=0;

    /**
     * Only the gesture detectors are set up here; the map and the inflater arrive later through
     * init.
     */
    public SeatsMapViewWonka(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;

        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mDetector = new GestureDetectorCompat(context, new MyGestureListener());
    }

    /**
     * Inflates the custom alert layout and shows the message in upper case; the button closes the
     * dialog.
     */
    public void showDialogNew(String msg, String title){


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
        View dialogView = layoutInflater.inflate(R.layout.alert_pop_in,null);
        TextView tvMsg = dialogView.findViewById(R.id.msg_alert_popin);
        Button btnClose = dialogView.findViewById(R.id.btn_alert_popin);


        tvMsg.setText(msg.toUpperCase());

        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        // The close listener is attached after show, but it sits on the inflated view, so it still
        // works while the dialog is open.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


    }

    /**
     * Must run before layout; with a null or empty map it shows an error dialog instead.
     */
    public void init(MapData map, LayoutInflater inflater) {
        mapData = map;
        this.layoutInflater = inflater;

        if(mapData != null && !mapData.getAreas().isEmpty()) {
            // Column count and, later, the row count always come from the first area, even when
            // there are several areas.
            columns = mapData.getAreas().get(0).getLayoutColumns();
            seatsToSelect = CoreApplication.getAppContext().getTransactionContainer().getSeats();

            for(Area area : mapData.getAreas()){
                boolean is_selectable = area.getIs_selectable();
                for(Row row : area.getRows()){
                    for(Seat seat : row.getSeats()){
                        String areaCategoryCode = area.getCategory();
                        String areaNumber = String.valueOf(area.getAreaNumber());
                        seat.setAreaCategoryCode(areaCategoryCode);
                        seat.setAreaNumber(areaNumber);
                        seat.setGridSeatRowId(String.valueOf(row.getGridRowId()));


                        // Seats whose status is not 1 get status 4 in both fields: with feature 1
                        // this applies to area number "1", with feature 0 to area "2", and with
                        // any other value to no area.
                        if(feature == 1 && areaNumber.equals("1") && seat.getStatus() != 1){

                            seat.setStatus(4);
                            seat.setStatusSelected(4);

                        }else if(feature == 0 && areaNumber.equals("2") && seat.getStatus() != 1){

                            seat.setStatusSelected(4);
                            seat.setStatus(4);

                        }

                        // Seats that arrive with status 5 count as already picked, so they start
                        // the selection list.
                        if (seat.getStatus() == 5) {
                            seat.setStatusSelected(5);
                            selectedSeats.add(seat);
                        }

                        // This runs last, so in a non-selectable area status 8 overwrites whatever
                        // the steps above set. A seat already added to selectedSeats stays in the
                        // list.
                        if(!is_selectable)
                        {
                            seat.setStatus(8);
                            seat.setStatusSelected(8);
                        }


                    }
                }
            }

            // Starting past the end makes the first replacement wrap to index 0.
            iCurrSeatToChangeIdx = selectedSeats.size();
            // Requesting a layout makes onLayout build the bitmaps and metrics that onDraw needs.
            requestLayout();
        }else{
            mapData = null;
            showDialogNew("No hay mapa disponible","Error");
        }


    }

    /**
     * Accepts only seats with status 0, 3 or 4 that are not already picked, then marks the seat
     * with statusSelected 5, appends it and redraws. The seatsToSelect limit is not checked here;
     * processtouch enforces it.
     */
    public void selectSeat(Seat seat) throws InvalidSeatRequestedException {
        if (seat != null) {
            int status = seat.getStatus();
            int statusSelected = seat.getStatusSelected();
            if (status != 0 && status != 4 && status != 3) {
                throw new InvalidSeatRequestedException("The seat is not available for selection");
            }
            // Also rejects a seat whose statusSelected is anything other than 0 or 4, unless its
            // status is 3.
            if (statusSelected != 0 && statusSelected != 4 && status != 3) {
                throw new InvalidSeatRequestedException("The seat is not available for selection");
            }

            if (selectedSeats.contains(seat)) {
                throw new InvalidSeatRequestedException("The seat is already selected");
            }

            seat.setStatusSelected(5);
            selectedSeats.add(seat);

            invalidate();

        } else {
            throw new InvalidSeatRequestedException("The seat doesn't exist");
        }
    }

    /**
     * Takes the spec sizes as they are, whatever the measure mode, and records them as both the
     * current and the original viewport.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

        //save viewport dimensions for best re-draw
        viewportW = width;
        viewportH = height;
        viewportHOrig = height;
        viewportWOrig = width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(mapData == null){
            return;
        }

        // Set before the bitmaps are built; onDraw returns early until this is true.
        measuresSet = true;

        // One extra column leaves room at x = 0 for the row names, because seats are placed from
        // column 1 up to layoutColumns.
        final int colTotal = mapData.getAreas().get(0).getLayoutColumns()+1;
        final int actRowTotal = mapData.getAreas().get(0).getLayoutRows();


        Bitmap disponible = BitmapFactory.decodeResource(ctx.getResources(),R.drawable.seat_0);
        Bitmap ocupado = BitmapFactory.decodeResource(ctx.getResources(),R.drawable.seat_1_wonka);
        Bitmap seleccionado = BitmapFactory.decodeResource(ctx.getResources(),R.drawable.seat_5_wonka);
        Bitmap pantalla = BitmapFactory.decodeResource(ctx.getResources(),R.drawable.seat_screen_wonka);
        Bitmap noseleccion = BitmapFactory.decodeResource(ctx.getResources(),R.drawable.seat_6);
        Bitmap discapacitados = BitmapFactory.decodeResource(ctx.getResources(),R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados);
        Bitmap noDisponible = BitmapFactory.decodeResource(ctx.getResources(),R.drawable.butacas_sobrepeso_discapacidad_no_disponible);


        //we need to get the maximum width that fits on the view
        //elements are square, sized by the larger of that width and the bitmap height

        int maxWidth = getMeasuredWidth();
        // Even share of the view width per column. Example: 1080 px across 21 columns gives 51.43,
        // rounded to 51.
        int estimatedWidth = Math.round((float)maxWidth / colTotal);


        // A cell is no wider than the drawable, but its height is never less than the drawable's
        // height. Example: a 40×40 drawable and an estimate of 51 give finalWidth 40 and height
        // 40.
        int finalWidth = Math.min(estimatedWidth,disponible.getWidth());
        int height = Math.round(1*disponible.getHeight());
        height = Math.max(height,finalWidth);

        elementHeightPantalla = Math.round(1*disponible.getHeight());

        // Both sides start from the same height, so cells are square apart from the integer
        // resource offsets.
        elementHeight = height+getResources().getInteger(R.integer.seat_elementHeight);
        elementWidth = height+getResources().getInteger(R.integer.seat_elementWidth);

        elementHeightPantalla = elementHeightPantalla+getResources().getInteger(R.integer.seat_elementHeightPantalla);


        //create the bitmaps
        Bitmap emptySeat = Bitmap.createScaledBitmap(disponible, elementWidth, elementHeight, true);
        emptySeatBmp = emptySeat;
        // The occupied-seat drawable is stored as blockedSeatBmp, which is drawn for status 1.
        Bitmap selectedSeatBmp =  Bitmap.createScaledBitmap(ocupado, elementWidth, elementHeight, true);
        this.blockedSeatBmp = selectedSeatBmp;
        this.selectedSeatBmp = Bitmap.createScaledBitmap(seleccionado, elementWidth, elementHeight, true);
        invalidSeatBmp = Bitmap.createScaledBitmap(noseleccion, elementWidth, elementHeight, true);
        disabledSeatBmp = Bitmap.createScaledBitmap(discapacitados, elementWidth, elementHeight, true);
        disabled2SeatBmp = Bitmap.createScaledBitmap(noDisponible, elementWidth, elementHeight, true);
        pantallaBmp = Bitmap.createScaledBitmap(pantalla,elementWidth*colTotal,elementHeightPantalla,true);

        // Uses the width including the name column, whereas onScale and onDoubleTap use columns
        // alone.
        boundaryW = (int)(0.75*(elementWidth*colTotal));
        boundaryH = (int)(0.75*(elementHeight*actRowTotal));

        //for the text size
        float scaledDensity = ctx.getResources().getDimensionPixelSize(R.dimen.cinema_font_size);
        scaledDensity = Math.round(scaledDensity * (1));
        fontSize = (int) scaledDensity;
        fontSize = fontSize + getResources().getInteger(R.integer.seat_fontSize);


        //keep the view at the original viewport height
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = viewportHOrig;
        this.setLayoutParams(params);

        invalidate();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing until onLayout has run with map data.
        if(!measuresSet){
            return;
        }

        canvas.save();

        // Scaling happens first, so the translation is applied in scaled units; dividing by the
        // zoom keeps the pan in screen pixels. Example: zoom 2 and translateX 100 give a
        // translation of 50 units, which is 100 px on screen.
        canvas.scale(mScaleFactor, mScaleFactor);
        canvas.translate(translateX / mScaleFactor, translateY / mScaleFactor);

        //paint
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);

        // The banner is drawn 70 px above the origin, so part of it lies above the top edge.
        canvas.drawBitmap(pantallaBmp,0,-70,null);

        paint.setTextSize(fontSize+25);
        paint.setColor(Color.BLACK);

        canvas.drawText("PANTALLA",Math.round(pantallaBmp.getWidth()/2.0f),Math.round(pantallaBmp.getHeight()/2.0f)+10.0f,paint);

        paint.setColor(Color.BLACK);
        paint.setTextSize(fontSize);
        paint.setFakeBoldText(true);

        //floor base lines
        int baseX = (mapData.getAreas().get(0).getLayoutColumns())*elementWidth;
        int baseY = (mapData.getAreas().get(0).getLayoutRows())*elementHeight;

        // Every area uses the first area's base lines, so areas are told apart only by their row
        // grid ids.
        for (int i = 0; i < mapData.getAreas().size(); i++) {

            for (Row row : mapData.getAreas().get(i).getRows()) {

                int rowY = baseY - ((row.getGridRowId()-2) * elementHeight);
                canvas.drawText(row.getNameId(),Math.round(elementWidth/2.0f),Math.round(elementHeight/2.0f + fontSize/2.0f)+rowY,paint);

                //the X base line
                for(Seat seat : row.getSeats()){

                    //calculations
                    int rowX = baseX - ((seat.getSeatNumber()-1) * elementWidth);
                    //draw image on canvas
                    Bitmap imageToDraw = null;

                    // A pick (statusSelected 5) is drawn as selected whatever the status; any
                    // status not listed below is drawn as empty.
                    if(seat.getStatusSelected() == 5){
                        imageToDraw = selectedSeatBmp;
                    }else if(seat.getStatus() == 0){
                        imageToDraw = emptySeatBmp;
                    }else if(seat.getStatus() == 1){
                        imageToDraw = blockedSeatBmp;
                    }else if(seat.getStatus() == 4){
                        imageToDraw = disabledSeatBmp;
                    }else if(seat.getStatus() == 8){
                        imageToDraw = invalidSeatBmp;
                    }else if(seat.getStatus() == 3){
                        imageToDraw = disabled2SeatBmp;
                    }else{
                        imageToDraw = emptySeatBmp;
                    }
                    //the Rect does not scale at all so we need to adjust it to
                    //scale the bitmap correctly at different levels
                    seat.mapFrame = new Rect(rowX, rowY, rowX + (int)(elementWidth*mScaleFactor),rowY + (int)(elementHeight*mScaleFactor));
                    //save the seats position on the canvas for touch processing

                    canvas.drawBitmap(imageToDraw, rowX, rowY, null);

                    // The label is the seat's real number, not the seatNumber used for placement.
                    canvas.drawText(String.valueOf(seat.getRealSeatNumber()),rowX+Math.round(elementWidth/2.0f),Math.round(elementHeight/2.0f + fontSize/2.0f)+rowY,paint);

                }
            }
        }

        canvas.restore();
    }

    /**
     * Shows a plain system-themed alert whose OK button only closes it. If the window can no
     * longer host a dialog, the error is logged instead of crashing.
     */
    public void showDialog(String msg, String title){

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext(),android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setMessage(msg);
        builder.setTitle(title);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        try{
            builder.show();
        }catch (WindowManager.BadTokenException e){
            Log.e("SeatsMapViewWonka", "Error BaseActivity", e);
        }


    }

    /**
     * The scale detector always sees the event. The gesture detector goes next, and super only
     * runs when neither of them consumed the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Let the ScaleGestureDetector inspect all events.
        boolean retVal = mScaleDetector.onTouchEvent(ev);
        retVal = mDetector.onTouchEvent(ev) || retVal || super.onTouchEvent(ev);
        return retVal;
    }

    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The scale compounds across events. Example: 4.0 × 1.5 = 6.0, which is clamped to
            // 5.0.
            mScaleFactor *= detector.getScaleFactor();

            // don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));

            // A NullPointerException from a missing map is swallowed, so zooming still redraws.
            try{
                boundaryW = (int)(0.75*(elementWidth*columns)*mScaleFactor);
                boundaryH = (int)(0.75*(elementHeight*mapData.getAreas().get(0).getLayoutRows())*mScaleFactor);

                // The current viewport is multiplied by the zoom on every scale event.
                viewportH = (int)(viewportH * mScaleFactor);
                viewportW = (int)(viewportW * mScaleFactor);
            }catch (NullPointerException e){
            }

            invalidate();
            return true;
        }
    }

    /**
     * Converts the tap to map coordinates by removing only the pan; the zoom is passed to MapData
     * for the lookup.
     */
    private void processtouch(MotionEvent ev) throws InvalidSeatRequestedException {
        final float xTouch = ev.getX();
        final float yTouch = ev.getY();

        float x;
        float y;

        x = xTouch - translateX;
        y = yTouch - translateY;


        try{
            Seat seat = mapData.getSeatByXAndY(x,y,mScaleFactor);

            if(seat != null){

                // A seat qualifies when it is available, or has status 3 or 4, and is not already
                // picked.
                if((seat.isAvailable() || seat.getStatus() == 4 || seat.getStatus() == 3) && !selectedSeats.contains(seat)){


                    boolean changeSelection = false;

                    // For a status 3 or 4 seat, the first SeatSpecialMessages entry whose StatusId
                    // matches is shown. The dialog appears even when no entry matches, with empty
                    // text, and selection then carries on.
                    if(seat.getStatus() == 4 || seat.getStatus() == 3){

                        Gson gson = new Gson();
                        Gson jsonMessage = new Gson();

                        //cinemark extra messages
                        String jsonString = jsonMessage.toJson(mapData.getSeatDescriptions());
                        String message = "";
                        if(gson.toJsonTree(mapData.getSeatDescriptions()).isJsonObject()) {
                            JsonObject jsonObject = gson.fromJson(jsonString, JsonObject.class);

                            JsonArray seatSpecialMessages = jsonObject.getAsJsonArray("SeatSpecialMessages");

                            for (JsonElement jElement : seatSpecialMessages != null ? seatSpecialMessages : new JsonArray()) {
                                JsonObject jsonEvent = jElement.getAsJsonObject();
                                if (jsonEvent.has("StatusId") && jsonEvent.has("Message")) {
                                    int statusId = jsonEvent.get("StatusId").getAsInt();

                                    if (seat.getStatus() == 4 && statusId == 4) {
                                        message = jsonEvent.get("Message").getAsString();
                                        break;
                                    }

                                    if (seat.getStatus() == 3 && statusId == 3) {
                                        message = jsonEvent.get("Message").getAsString();
                                        break;
                                    }

                                }
                            }
                            showDialogNew(message,"Atencion");
                        }

                    }

                    // Once the limit is reached, a tap swaps the new seat in for the pick at
                    // iCurrSeatToChangeIdx instead of adding it.
                    if(selectedSeats.size() >= seatsToSelect){

                        if(iCurrSeatToChangeIdx > (selectedSeats.size()-1)){
                            iCurrSeatToChangeIdx = 0;
                        }
                        //change selection for the first selected seat
                        if(iCurrSeatToChangeIdx > -1){

                            selectedSeats.get(iCurrSeatToChangeIdx).setStatusSelected(0);
                            seat.setStatusSelected(5);
                            selectedSeats.set(iCurrSeatToChangeIdx,seat);
                            invalidate();
                            changeSelection = true;
                        }
                        iCurrSeatToChangeIdx++;
                        // After a swap the method returns; otherwise it falls through to a normal
                        // selection.
                        if(changeSelection)return;
                    }

                    // A failed selection is only printed here; no dialog is shown.
                    try {
                        selectSeat(seat);
                    }catch (InvalidSeatRequestedException e){
                        e.printStackTrace();
                    }

                }

            }
        }catch(NullPointerException e){

        }

    }
    /**
     * Turns raw gestures into seat taps, panning and a zoom reset.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final String DEBUG_TAG = "Gestures";

        @Override
        public boolean onDown(MotionEvent event) {
            Log.i(DEBUG_TAG, "onDown: " + event.toString());
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e){
            //handle screen tap here (single tap)

            try {
                processtouch(e);
            }catch (InvalidSeatRequestedException exc){
                showDialog("Butaca no disponible", "Error");
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            boolean retVal = super.onScroll(e1, e2, distanceX, distanceY);

            // The scroll distance is the old position minus the new one, so subtracting it moves
            // the map with the finger.
            translateX -= distanceX;
            translateY -= distanceY;

            invalidate();

            return retVal;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e){
            //reset zoom and pan
            try {
                translateX = 0f;
                translateY = 0f;
                mScaleFactor = 1.f;

                boundaryW = (int) (0.75 * (elementWidth * columns) * mScaleFactor);
                boundaryH = (int) (0.75 * (elementHeight * mapData.getAreas().get(0).getLayoutRows()) * mScaleFactor);

                viewportH = viewportHOrig;
                viewportW = viewportWOrig;


                List<Seat> sortDa = new ArrayList<Seat>(selectedSeats);
                if (sortDa.size() > 0) {
                    seatToFocus = sortDa.get(0);
                }
            }catch (NullPointerException ex){
            }
            invalidate();
            return super.onDoubleTap(e);
        }
    }

    /**
     * Returns false when, within one row and in list order, a pick comes after a seat with
     * statusSelected 0 that itself follows an earlier pick. Example: selected, empty, selected
     * gives false; selected, occupied, selected gives true. With zero or one pick the result is
     * true.
     */
    public boolean validateSelection() {

        if(selectedSeats.size() <= 1) return true;

        try {

            for (int i = 0; i < mapData.getAreas().size(); i++) {

                for (Row row : mapData.getAreas().get(i).getRows()) {

                    // The flags are reset for each row, so gaps never span rows or areas.
                    boolean prevSelectedSeat = false;
                    boolean gapDetected = false;

                    for (int x = 0; x < row.getSeats().size(); x++) {

                        Seat seat = row.getSeats().get(x);

                        if (seat.getStatusSelected() == 5) {

                            if(gapDetected){
                                return false;
                            }

                            prevSelectedSeat = true;
                            continue;
                        }
                        //empty seat
                        if (seat.getStatusSelected() == 0) {

                            if(prevSelectedSeat){
                                gapDetected = true;
                            }

                        }
                    }

                }
            }
        }catch (NullPointerException e){
        }
        return true;
    }

    //remembers the seat to focus on
    public void focusOnSelectedSeat(Seat seat){
        if(seat != null){
            seatToFocus = seat;
        }
    }

    public int getFeature() {
        return feature;
    }

    /**
     * Returns the live list, so changes by callers also change this view's selection.
     */
    public ArrayList<Seat> getSelectedSeats() {
        return selectedSeats;
    }

    /**
     * Takes effect only on the next call to init.
     */
    public void setFeature(int feature) {
        this.feature = feature;
    }
}
