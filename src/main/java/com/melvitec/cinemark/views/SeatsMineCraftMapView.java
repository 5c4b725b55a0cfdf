/*
 * Draws a cinema seat map from MapData on a custom View, lets the user pan, pinch-zoom and tap
 * seats, and keeps the list of picked seats. init copies area data onto each seat, adjusts
 * statuses and requests layout. onLayout then scales the seat bitmaps, sets the grid bounds and
 * sets the first zoom and centring, but only when init left a non-null map. onDraw paints the
 * banner, row labels and seats. onTouchEvent clamps the pan and feeds both gesture detectors, and
 * a confirmed single tap runs processtouch, which maps the point to a seat and adds it to
 * selectedSeats or swaps it in. Drawing, touch handling and the accessors share mScaleFactor,
 * translateX/Y and selectedSeats.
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

public class SeatsMineCraftMapView extends View {

    /**
     * Chooses which area init forces to status 4: value 1 forces area "1" and value 0 forces area
     * "2". setFeature must run before init for the choice to apply.
     */
    private int feature = 0;

    private Context ctx;
    /**
     * Zoom applied in onDraw. The first layout fits it to the view width, onScale multiplies it
     * and keeps it between 0.2 and 1.4, and onDoubleTap resets it to 1.
     */
    private float mScaleFactor = 1.f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetectorCompat mDetector;
    private Bitmap emptySeatBmp;
    private MapData mapData;

    private int elementHeightPantalla;
    private Bitmap pantallaBmp;
    /**
     * Layout columns of the first area, copied in init; onScale and onDoubleTap add 1 for the
     * row-label column, as onLayout does.
     */
    private int columns;
    /**
     * Working viewport size, taken from onMeasure; the gesture handlers reset it from the Orig
     * copies below.
     */
    private int viewportW, viewportH;
    private int viewportWOrig, viewportHOrig;
    /**
     * Set only once onLayout has run with map data; until then onDraw returns at once, because the
     * bitmaps and sizes are still unset.
     */
    private boolean measuresSet;
    /**
     * Pan offset in screen pixels; onDraw divides it by the scale because it translates after
     * scaling the canvas.
     */
    private float translateX, translateY;
    /**
     * Unscaled pixel size of the seat grid, label column included, used for centring and for
     * clamping the pan.
     */
    private int boundaryW, boundaryH;
    private int elementWidth;
    private int elementHeight;
    private LayoutInflater layoutInflater;
    private int fontSize;
    private Bitmap blockedSeatBmp;
    private Bitmap invalidSeatBmp;
    private Bitmap disabledSeatBmp;
    private Bitmap disabled2SeatBmp;
    private Bitmap dboxBmp;
    private Seat seatToFocus;
    private Bitmap selectedSeatBmp;
    /**
     * Cleared after the first layout with data, so zoom and centring are computed once and later
     * layouts keep the user's pan and zoom.
     */
    private boolean init = true;
    /**
     * Seat count requested by the transaction; once selectedSeats holds this many, a tap swaps a
     * seat instead of adding one.
     */
    public int seatsToSelect = 0;
    /**
     * Picked seats in pick order, each with statusSelected 5. init adds seats already at status 5,
     * selectSeat appends, and processtouch overwrites entries in place.
     */
    private ArrayList<Seat> selectedSeats = new ArrayList<>();

    /**
     * Slot in selectedSeats that the next swap overwrites; it wraps to 0 past the end, so swaps
     * cycle through the slots in order.
     */
    private int iCurrSeatToChangeIdx;
    TransactionContainer transaction;

    /**
     * Two-argument constructor, as used when the view is inflated from a layout; it builds both
     * detectors that onTouchEvent needs.
     */
    public SeatsMineCraftMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mDetector = new GestureDetectorCompat(context, new MyGestureListener());
    }

    /**
     * Shows msg in upper case inside the alert_pop_in layout, whose button closes the dialog. It
     * needs layoutInflater, so it works only after init has stored it.
     */
    public void showDialogNew(String msg, String titulo) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);

        View customLayout = layoutInflater.inflate(R.layout.alert_pop_in, null);

        TextView textPopIn = customLayout.findViewById(R.id.msg_alert_popin);
        Button btnAceptar = customLayout.findViewById(R.id.btn_alert_popin);
        textPopIn.setText(msg.toUpperCase());
        alertDialog.setView(customLayout);
        AlertDialog dialog = alertDialog.create();
        dialog.show();
        btnAceptar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * The inflater is stored before the empty-map check so that the error dialog can inflate its
     * layout.
     */
    public void init(MapData mapData, LayoutInflater inflater){
        this.mapData = mapData;
        this.layoutInflater = inflater;

        if (this.mapData == null || this.mapData.getAreas().isEmpty()) {
            // A null mapData makes onLayout and onDraw skip, so nothing is drawn for a missing or
            // empty map.
            this.mapData = null;
            showDialogNew("No hay mapa disponible","Error");
            return;
        }
        Area firstArea = this.mapData.getAreas().get(0);

        this.columns = firstArea.getLayoutColumns();

        // Read from the application-wide transaction container.
        seatsToSelect = CoreApplication.getAppContext().getTransactionContainer().getSeats();


        for (Area area : this.mapData.getAreas()) {

            boolean is_selectable = area.getIs_selectable();


            for (Row row : area.getRows()) {
                for (Seat seat : row.getSeats()) {

                    // Each seat takes its area's category, its area number as text and its row's
                    // grid id.
                    String areaCategoryCode = area.getCategory();
                    String areaNumber = String.valueOf(area.getAreaNumber());

                    seat.setAreaCategoryCode(areaCategoryCode);
                    seat.setAreaNumber(areaNumber);
                    String gridSeatRowId = String.valueOf(row.getGridRowId());
                    seat.setGridSeatRowId(gridSeatRowId);

                    // The overrides run in this order: the feature area goes to 4 unless the seat
                    // is at status 1, then seats at status 5 are collected, then every seat of a
                    // non-selectable area goes to 8. Example: with feature 0, a status-0 seat in
                    // area 2 ends with 4 in both fields.
                    if(feature == 1 && areaNumber.equals("1") && seat.getStatus() != 1){
                        seat.setStatus(4);
                        seat.setStatusSelected(4);

                    }else if(feature == 0 && areaNumber.equals("2") && seat.getStatus() != 1){
                        seat.setStatusSelected(4);
                        seat.setStatus(4);

                    }

                    if(seat.getStatus() == 5){
                        seat.setStatusSelected(5);
                        selectedSeats.add(seat);
                    }

                    if(!is_selectable){
                        seat.setStatus(8);
                        seat.setStatusSelected(8);

                    }
                }
            }
        }

        // Starting at the list size means the first swap wraps to slot 0. Example: with two seats
        // preselected, the index is 2, which exceeds 1 and becomes 0.
        iCurrSeatToChangeIdx = selectedSeats.size();

        // Triggers onMeasure and onLayout, which build the bitmaps and sizes now that mapData is
        // set.
        requestLayout();

    }

    /**
     * Marks a seat as picked and appends it. The seatsToSelect limit is enforced by processtouch
     * and is not checked here.
     */
    public void selectSeat(Seat possibleSelectedSeat) throws InvalidSeatRequestedException {
        if (possibleSelectedSeat == null) {
            throw new InvalidSeatRequestedException("The seat doesn't exist");
        }

        int status = possibleSelectedSeat.getStatus();
        int status_selected = possibleSelectedSeat.getStatusSelected();

        // The seat must have status 0, 4 or 3 and must not already be in the list.
        if (status != 0 && status != 4 && status != 3) {
            throw new InvalidSeatRequestedException("The seat is not available for selection");
        }
        if (status_selected != 0 && status_selected != 4 && status != 3) {
            throw new InvalidSeatRequestedException("The seat is not available for selection");
        }
        if (selectedSeats.contains(possibleSelectedSeat)) {
            throw new InvalidSeatRequestedException("The seat is already selected");
        }

        possibleSelectedSeat.setStatusSelected(5);
        selectedSeats.add(possibleSelectedSeat);
        invalidate();
    }

    /**
     * Takes the full size the parent offers in both directions, whatever the measure mode, and
     * keeps copies that the gestures restore.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentWidth  = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        this.setMeasuredDimension(parentWidth, parentHeight);

        this.viewportW = parentWidth;
        this.viewportH = parentHeight;

        this.viewportH = parentHeight;
        this.viewportHOrig = parentHeight;

        this.viewportW = parentWidth;
        this.viewportWOrig = parentWidth;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mapData == null) {
            return;
        }

        measuresSet = true;

        // One extra column leaves room for the row labels. Seats are placed at startX minus
        // (seatNumber-1) widths, so with 19 layout columns seat 1 sits in column 19, seat 19 in
        // column 1, and the label in column 0.
        int columns = mapData.getAreas().get(0).getLayoutColumns() + 1;

        int rows = mapData.getAreas().get(0).getLayoutRows();

        Bitmap emptySeatBmp   = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_0);
        Bitmap blockedSeatBmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_1_mine_craft);
        Bitmap selectedSeatBmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_5_mine_craft);
        Bitmap pantallaBmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_screen_mine_craft);

        Bitmap invalidSeatBmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_6);
        Bitmap disabledBmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados); // Seat disabled
        Bitmap disabledSeatBmp02 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_no_disponible);

        // The column width is the per-column share of the view, capped by the bitmap width.
        // Example: 1080/20 gives 54, and a 60x60 bitmap makes the width 54 and the height max(60,
        // 54) = 60. The resource integers are then added to each size separately.
        elementWidth  = Math.min(Math.round(getMeasuredWidth() / (float)columns),    emptySeatBmp.getWidth());

        elementHeight = Math.max(Math.round(emptySeatBmp.getHeight() * 1.0f), elementWidth);
        // Seats are square: width follows the computed height
        elementWidth = elementHeight;

        // The banner height is the bitmap height plus 120.
        elementHeightPantalla = Math.round(emptySeatBmp.getHeight() * 1.0f);
        int camcorderW = getResources().getInteger(R.integer.seat_elementHeight);
        elementHeight = (elementHeight+camcorderW);

        camcorderW = getResources().getInteger(R.integer.seat_elementWidth);
        elementWidth = (elementWidth+camcorderW);
        elementHeightPantalla = (elementHeightPantalla+120);

        // The fields keep scaled copies of the decoded bitmaps, rebuilt on each layout with data.
        this.emptySeatBmp   = Bitmap.createScaledBitmap(emptySeatBmp,    elementWidth, elementHeight, true);
        this.blockedSeatBmp = Bitmap.createScaledBitmap(blockedSeatBmp,  elementWidth, elementHeight, true);
        this.selectedSeatBmp = Bitmap.createScaledBitmap(selectedSeatBmp,  elementWidth, elementHeight, true);
        this.invalidSeatBmp = Bitmap.createScaledBitmap(invalidSeatBmp,  elementWidth, elementHeight, true);
        this.disabledSeatBmp  = Bitmap.createScaledBitmap(disabledBmp, elementWidth, elementHeight, true);
        this.disabled2SeatBmp  = Bitmap.createScaledBitmap(disabledSeatBmp02, elementWidth, elementHeight, true);
        // The banner spans the whole grid width, label column included.
        this.pantallaBmp = Bitmap.createScaledBitmap(pantallaBmp,  elementWidth * columns, elementHeightPantalla, true);

        this.boundaryW = elementWidth * columns;
        this.boundaryH = elementHeight * rows;

        int camcorderF = getResources().getInteger(R.integer.seat_fontSize);

        // The font size is the cinema_font_size dimension plus the seat_fontSize integer.
        fontSize = Math.round(ctx.getResources().getDimensionPixelSize(R.dimen.cinema_font_size) * 1.f);
        fontSize = fontSize+camcorderF;

        // Pins the layout height to the measured parent height.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = viewportHOrig;
        setLayoutParams(params);

        if (init) {
            // The scale fits the grid plus a 150-pixel margin into the width, and the offsets
            // centre it. Example: viewport 1080 and boundaryW 1200 give 1080/1350 = 0.8, so the
            // grid is 960 wide and translateX = (1080-960)/2 = 60.
            mScaleFactor = viewportWOrig / (float)(this.boundaryW+150);
            translateY = (this.viewportH - this.boundaryH * mScaleFactor) / 2.f;
            translateX = (this.viewportW - this.boundaryW * mScaleFactor) / 2.f;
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

        // Translating by offset/scale after scaling moves the grid by exactly the offset in
        // pixels. Example: 60 at scale 0.8 becomes 75 canvas units.
        canvas.scale(mScaleFactor, mScaleFactor);
        canvas.translate(translateX / mScaleFactor, translateY / mScaleFactor);

        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);


        canvas.drawARGB(0, 0, 0, 0);
        // The banner is drawn 70 units above the grid origin, with its label 80 below the banner's
        // middle.
        canvas.drawBitmap(pantallaBmp, 0, -70, null);

        paint.setTextSize(fontSize + 25);
        paint.setColor(Color.BLACK);
        canvas.drawText("PANTALLA", Math.round(pantallaBmp.getWidth()/2.f), Math.round(pantallaBmp.getHeight()/2.f) + 80, paint);

        paint.setColor(Color.BLACK);
        paint.setTextSize(fontSize);
        paint.setFakeBoldText(true);

        int startX = elementWidth * mapData.getAreas().get(0).getLayoutColumns();
        // Rows are stacked from startY upward by grid id: offsetY = startY -
        // (gridRowId-2)*elementHeight. Example: 10 rows with height 60 give startY 650, so id 2 is
        // drawn at 650 and id 11 at 110, next to the banner.
        int startY = (elementHeight+5) * mapData.getAreas().get(0).getLayoutRows();

        for (int aIdx = 0; aIdx < mapData.getAreas().size(); aIdx++) {
            for (Row row : mapData.getAreas().get(aIdx).getRows()) {


                int offsetY = (row.getGridRowId()-2) * elementHeight;
                offsetY = startY - offsetY;

                canvas.drawText(row.getNameId(), Math.round(elementWidth/2.f),
                        Math.round(elementHeight/2.f + fontSize/2.f) + offsetY, paint);

                for (Seat seat : row.getSeats()) {

                    int offsetX = (seat.getSeatNumber()-1) * elementWidth;
                    offsetX = startX - offsetX;

                    Bitmap bmpRef ;

                    // A statusSelected of 5 outranks the status, and statuses not listed here draw
                    // as empty seats.
                    if (seat.getStatusSelected() == 5){
                        bmpRef = selectedSeatBmp;
                    } else if (seat.getStatus() == 0) {

                        bmpRef = emptySeatBmp;

                    } else if ( seat.getStatus() == 1) {

                        bmpRef = blockedSeatBmp;

                    } else if (seat.getStatus() == 4) {

                        bmpRef = disabledSeatBmp;

                    } else if ( seat.getStatus() == 8) {

                        bmpRef = invalidSeatBmp;

                    } else if ( seat.getStatus() == 3) {

                        bmpRef = disabled2SeatBmp;

                    } else {

                        bmpRef = emptySeatBmp;
                    }

                    // The frame is rebuilt on every draw, so it follows the latest offsets and
                    // scale.
                    seat.mapFrame = new Rect(offsetX, offsetY, offsetX + (int)(elementWidth * mScaleFactor), offsetY + (int)(elementHeight * mScaleFactor));

                    canvas.drawBitmap(bmpRef, offsetX, offsetY, null);

                    // The real seat number is centred in the cell, with the baseline at half the
                    // height plus half the font size.
                    canvas.drawText(String.valueOf(seat.getRealSeatNumber()), offsetX + Math.round(elementWidth/2.f), Math.round(elementHeight/2.f + fontSize/2.f) + offsetY, paint);

                }
            }
        }

        canvas.restore();
    }

    /**
     * Shows a standard alert whose OK button only closes it; a BadTokenException from a window
     * that is gone is logged instead of propagating.
     */
    public void showDialog(String msg,String titulo){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext(),android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

        alertDialog.setMessage(msg);
        alertDialog.setTitle(titulo);
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        try{
            alertDialog.show();
        }catch (WindowManager.BadTokenException er){
            Log.e("SeatsMineCraftMapView", "Error BaseActivity", er);
        }

    }

    /**
     * The pan is clamped before the detectors run, so the clamp acts on the offsets left by the
     * previous event. While the grid fits horizontally, the offset stays between 0 and the free
     * space, or vertically between minus the overflow and 0 when the grid is taller than the view.
     * Otherwise it stays between minus the overflow and 0, with 200 px of vertical slack.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Example: at scale 0.8 with width 1080 and boundaryW 1200, 1350 >= 1200, so translateX is
        // held between 0 and -(960-1080) = 120.
        if (viewportWOrig / mScaleFactor >= boundaryW) {

            translateX = Math.max(0, Math.min(translateX, -(boundaryW * mScaleFactor - viewportWOrig)));
            translateY = Math.max(Math.min(0f, -(boundaryH * mScaleFactor - viewportHOrig)), Math.min(translateY, Math.max(0f, -(boundaryH * mScaleFactor - viewportHOrig))));
        } else {
            // Example: at scale 1.2, 900 < 1200, so translateX is held between -(1440-1080) = -360
            // and 0.
            translateX = Math.max(-(boundaryW * mScaleFactor - viewportW), Math.min(translateX, 0));
            translateY = Math.max(-(boundaryH * mScaleFactor - viewportHOrig + 200), Math.min(200, translateY));
        }

        // Both detectors see every event because the results are stored before the OR, so pinching
        // and panning or tapping are recognised together.
        boolean a = mScaleDetector.onTouchEvent(event);
        boolean b = this.mDetector.onTouchEvent(event);

        return b || a || super.onTouchEvent(event);
    }

    /**
     * Removes only the pan offset from the tap point; the scale is passed on to getSeatByXAndY. A
     * NullPointerException anywhere below ends the tap with no effect.
     */
    private void processtouch(MotionEvent e) throws InvalidSeatRequestedException {
        Float x = e.getX();
        Float y = e.getY();

        x = x - translateX;
        y = y - translateY;

        try {

            Seat seatSelected = this.mapData.getSeatByXAndY(x, y, mScaleFactor);


            // Only a seat that is available or at status 4 or 3, and not already picked, goes on.
            if (seatSelected != null && (seatSelected.isAvailable() || seatSelected.getStatus() == 4 || seatSelected.getStatus() == 3) && !selectedSeats.contains(seatSelected)) {

                boolean bCambioAsiento = false;
                // For status 4 or 3, the matching SeatSpecialMessages entry is shown, or
                // an empty message if none matches. The seat is still picked or swapped
                // in afterwards.
                if (seatSelected.getStatus() == 4 || seatSelected.getStatus() == 3 ) {

                    String message = "";

                    Gson gson = new Gson();

                    // The seat descriptions are turned into JSON and parsed back as an object; a
                    // missing SeatSpecialMessages array is treated as empty, and the dialog
                    // appears only when the tree is an object.
                    String json = new Gson().toJson(mapData.getSeatDescriptions());

                    JsonElement jsonElement = gson.toJsonTree(mapData.getSeatDescriptions());

                    if (jsonElement.isJsonObject()) {

                        JsonObject jobject = gson.fromJson(json, JsonObject.class);

                        JsonArray jSeats = jobject.getAsJsonArray("SeatSpecialMessages");

                        for (JsonElement obj : jSeats != null ? jSeats : new JsonArray()) {

                            JsonObject seat = obj.getAsJsonObject();

                            if (seat.has("StatusId") && seat.has("Message")) {

                                int status = seat.get("StatusId").getAsInt();

                                if ((seatSelected.getStatus() == 4 && status == 4) || (seatSelected.getStatus() == 3 && status == 3)) {
                                    message = seat.get("Message").getAsString();
                                    break;
                                }
                            }

                        }
                        showDialogNew(message,"Atencion");
                    }


                }

                // Once the limit is reached, the seat in the current slot is unmarked and
                // replaced. Example: with a limit of 2, a list of [A, B] and index 2, the index
                // wraps to 0, C replaces A, and the next tap replaces B.
                if (selectedSeats.size() >= seatsToSelect) {

                    if(iCurrSeatToChangeIdx > (selectedSeats.size() - 1)) {

                        iCurrSeatToChangeIdx = 0;
                    }

                    if(iCurrSeatToChangeIdx > -1) {


                        // Replace the oldest selected seat with the newly tapped one
                        selectedSeats.get(iCurrSeatToChangeIdx).setStatusSelected(0);
                        seatSelected.setStatusSelected(5);

                        selectedSeats.set(iCurrSeatToChangeIdx, seatSelected);
                        invalidate();
                        bCambioAsiento = true;
                    }
                    iCurrSeatToChangeIdx++;

                    if(bCambioAsiento){
                        return;
                    }
                }

                // Below the limit, the seat is appended; a rejection from selectSeat is printed
                // and not rethrown.
                try {
                    selectSeat(seatSelected);
                } catch (InvalidSeatRequestedException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (NullPointerException err) {
        }
    }

    /**
     * Scans each row in list order. It returns false when a seat with statusSelected 5 comes after
     * a seat with statusSelected 0 that follows an earlier pick. Example: 5,0,5 fails, while 5,5,0
     * and 0,5 pass. Zero or one pick always passes, and a NullPointerException also yields true.
     */
    public boolean validateSelection() {
        if (selectedSeats.size() <= 1) {
            return true;
        }
        try {
            for (int aIdx = 0; aIdx < mapData.getAreas().size(); aIdx++) {
                for (Row row : mapData.getAreas().get(aIdx).getRows()) {
                    boolean isAtLeastOneSelected = false;
                    boolean isAtLeastOneAvailable = false;

                    for (int rIdx = 0; rIdx < row.getSeats().size(); rIdx++) {
                        Seat currSeat = row.getSeats().get(rIdx);

                        if (currSeat.getStatusSelected() == 5 && isAtLeastOneAvailable) {
                            return false;
                        } else if (currSeat.getStatusSelected() == 5) {
                            isAtLeastOneSelected = true;
                        } else if (currSeat.getStatusSelected() == 0 && isAtLeastOneSelected) {
                            isAtLeastOneAvailable = true;
                        }
                    }
                }
            }
        } catch (NullPointerException err) {

        }
        return true;
    }

    public void focusOnSelectedSeat(Seat seat) {
        // A null seat leaves the previous focus in place.
        if (seat != null) {
            seatToFocus = seat;
        }
    }

    public int getFeature() {
        return feature;
    }

    /**
     * Returns the view's own list, so a caller's changes alter the selection state directly.
     */
    public ArrayList<Seat> getSelectedSeats() {
        return selectedSeats;
    }

    public void setFeature(int feature) {
        this.feature = feature;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The per-event factor compounds across the gesture before the clamp.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.2f, Math.min(mScaleFactor, 1.4f));

            try {
                // As in onLayout, these boundaries are unscaled and include the label column.
                boundaryW = elementWidth * (columns + 1);
                boundaryH = elementHeight * mapData.getAreas().get(0).getLayoutRows();

                // Restores the working viewport from the sizes saved in onMeasure.
                viewportH = viewportHOrig;
                viewportW = viewportWOrig;
            } catch (NullPointerException error) {

            }

            invalidate();
            return true;
        }
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String DEBUG_TAG = "Gestures";


        /**
         * Returning true lets the detector keep tracking the gesture, so scroll and tap callbacks
         * follow.
         */
        @Override
        public boolean onDown(MotionEvent event) {

            Log.i(DEBUG_TAG,"onDown: " + event.toString());

            return true;
        }

        // called when a finger touch event is confirmed to be single-tap.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // Runs only once a double tap has been ruled out; an InvalidSeatRequestedException
            // becomes an error dialog.
            try{
                processtouch(e);
            }catch (InvalidSeatRequestedException error){
                showDialog("Butaca no disponible", "Error");
            }

            return true;
        }
       @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float v, float v1) {

            boolean retVal = super.onScroll(e1, e2, v, v1);

            // The scroll distances are the previous position minus the current one, so subtracting
            // them moves the map with the finger; the clamp applies on the next touch event.
            translateX -= v;
            translateY -= v1;

            invalidate();
            return retVal;
        }

        @Override
        public boolean onDoubleTap(MotionEvent ev) {
            // Resets zoom to 1 and the pan to 0, recomputes the grid bounds and focuses the first
            // picked seat, if there is one.
            try {
                translateX = 0;
                translateY = 0;

                mScaleFactor = 1.f;
                boundaryW = (int) (elementWidth * (columns + 1) * mScaleFactor);
                boundaryH = (int) (elementHeight * mapData.getAreas().get(0).getLayoutRows() * mScaleFactor);

                viewportH = viewportHOrig;
                viewportW = viewportWOrig;

                List<Seat> gotoSeat = new ArrayList<>(selectedSeats);

                if (gotoSeat.size() > 0) {
                    seatToFocus = gotoSeat.get(0);
                }
            } catch (NullPointerException err) {

            }
            invalidate();

            return super.onDoubleTap(ev);
        }

    }
}
