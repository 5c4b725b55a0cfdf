/*
 * Draws a zoomable, pannable cinema seat map from MapData and lets the user pick seats by tapping
 * them. init marks seat statuses and preloads seats already selected, onLayout sizes square seat
 * tiles and scales the bitmaps, and onDraw places every seat on a grid using those sizes plus the
 * shared pan and zoom values. Touches feed a scale detector and a gesture detector: taps run
 * processtouch, which adds seats until the transaction's seat count is reached and then swaps them
 * out in turn, while scrolls and pinches change translateX, translateY and mScaleFactor. init must
 * run before layout, because onLayout returns early while mapData is null and onDraw waits for
 * measuresSet.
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
import java.util.List;

/**
 * A custom View that keeps its own seat selection in selectedSeats and paints seats by comparing
 * each seat's status and statusSelected codes, with statusSelected 5 meaning chosen in this view.
 */
public class SeatsIntensamenteDosMapView extends View {
    private Bitmap emptySeatBmp;
    private Bitmap blockedSeatBmp;
    private Bitmap selectedSeatBmp;
    private Bitmap invalidSeatBmp;
    private Bitmap disabledSeatBmp;
    private Bitmap disabled2SeatBmp;
    /**
     * Each bitmap is rebuilt in onLayout at the current tile size, so none of them is valid before
     * the first layout with map data.
     */
    private Bitmap pantallaBmp;

    private LayoutInflater layoutInflater;
    private Context ctx;

    /**
     * Tile size in pixels, computed in onLayout; every seat position and the touch boundaries are
     * multiples of these values.
     */
    private int elementWidth;
    private int elementHeight;
    private int elementHeightPantalla;
    /**
     * Layout column count of the first area, read in init and used by the gesture listeners to
     * recompute boundaryW.
     */
    private int columns;
    private int fontSize;

    private ScaleGestureDetector mScaleDetector;

    private GestureDetectorCompat mDetector;
    TransactionContainer transaction;

    private MapData mapData;
    /**
     * Set once onLayout has built the bitmaps; onDraw draws nothing until then.
     */
    private boolean measuresSet;

    /**
     * Zoom applied in onDraw, kept between 0.1 and 5.0 by onScale and reset to 1 on double tap.
     */
    private float mScaleFactor = 1.f;

    /**
     * Pan offset in screen pixels, changed by onScroll and cleared on double tap.
     */
    private float translateY;
    private float translateX;
    private int viewportH;
    private int viewportW;
    /**
     * Number of seats the transaction asks for, read in init; once selectedSeats reaches it, taps
     * swap seats instead of adding them.
     */
    public int seatsToSelect = 0;
    /**
     * Position in selectedSeats of the next seat to be replaced when the selection is full;
     * processtouch wraps it to 0 when it passes the end.
     */
    private int iCurrSeatToChangeIdx;

    private ArrayList<Seat> selectedSeats;
    private Seat seatToFocus;

    /**
     * Size from the last onMeasure, kept apart from viewportH and viewportW so a double tap can
     * restore them after pinch zooming changed them.
     */
    private int viewportHOrig;
    private int viewportWOrig;

    /**
     * Three quarters of the map's pixel size, recomputed with the zoom factor in onScale and
     * onDoubleTap.
     */
    private int boundaryW;
    private int boundaryH;


    // Decides which area number gets its seats marked with status 4 in init()
    private int feature = 0;

    /**
     * Both detectors are created here so onTouchEvent can feed them from the first touch on.
     */
    public SeatsIntensamenteDosMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedSeats = new ArrayList<>();
        ctx = context;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        mDetector = new GestureDetectorCompat(context, new MyGestureListener());

    }

    /**
     * Inflates the shared pop-in layout with the layoutInflater passed to init, so it can only be
     * used after init has stored it; the message is shown in upper case and the dialog closes only
     * through its button.
     */
    public void showDialogNew(String mensaje, String title) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        final View alertLayout = layoutInflater.inflate(R.layout.alert_pop_in, null);
        final TextView msgAlert = alertLayout.findViewById(R.id.msg_alert_popin);
        final Button btnAlertPopin = alertLayout.findViewById(R.id.btn_alert_popin);


        msgAlert.setText(mensaje.toUpperCase());

        alertDialogBuilder.setView(alertLayout);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        btnAlertPopin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
            }
        });
    }

    /**
     * Stores the map and inflater, then walks every seat of every area once to stamp area code,
     * area number and grid row id onto it and adjust its status. Call setFeature before this,
     * since feature is read only here. Ends with requestLayout so onLayout sizes the tiles for the
     * new map.
     */
    public void init(MapData mapData, LayoutInflater layoutInflater) {
        this.mapData = mapData;
        // The inflater is stored before the null check because the error path below calls
        // showDialogNew, which inflates with it.
        this.layoutInflater = layoutInflater;
        if (mapData == null || mapData.getAreas().isEmpty()) {
            showDialogNew("No hay mapa disponible", "Error");
            this.mapData = null;
            return;
        }

        // Only the first area's layout is used for sizing and drawing; all areas share one grid.
        columns = mapData.getAreas().get(0).getLayoutColumns();

        seatsToSelect = CoreApplication.getAppContext().getTransactionContainer().getSeats();
        for (Area area : mapData.getAreas()) {
            boolean btmp = area.getIs_selectable();
            for (Row row : area.getRows()) {
                for (Seat seat : row.getSeats()) {
                    String officialAreaCode = area.getCategory();
                    String areaNumber = String.valueOf(area.getAreaNumber());
                    seat.setAreaCategoryCode(officialAreaCode);
                    seat.setAreaNumber(areaNumber);
                    seat.setGridSeatRowId(String.valueOf(row.getGridRowId()));
                    // With feature 1, seats of area 1 become status 4 in both fields; with feature
                    // 0, area 2 does; status 1 seats keep their status in either case.
                    if (feature == 1 && areaNumber.equals("1") && seat.getStatus() != 1) {
                        seat.setStatus(4);
                        seat.setStatusSelected(4);
                    } else if (feature == 0 && areaNumber.equals("2") && seat.getStatus() != 1) {

                        seat.setStatusSelected(4);
                        seat.setStatus(4);
                    }
                    // Seats arriving with status 5 are treated as already chosen and preloaded, so
                    // they count toward seatsToSelect.
                    if (seat.getStatus() == 5) {

                        seat.setStatusSelected(5);
                        selectedSeats.add(seat);
                    }
                    // Runs last, so in a non-selectable area it replaces any 4 or 5 set just above
                    // with 8 in both fields.
                    if (!btmp) {
                        seat.setStatus(8);
                        seat.setStatusSelected(8);
                    }
                }
            }
        }
        // Starting past the end means the first swap in processtouch wraps to index 0.
        iCurrSeatToChangeIdx = selectedSeats.size(); // Siguiente butaca a cambiar es la seleccionada en la posición 0
        requestLayout();

    }

    /**
     * Adds a seat to the selection after three checks: status must be 0, 4 or 3, statusSelected
     * must be 0 or 4 unless status is 3, and the seat must not already be in selectedSeats by
     * List.contains. It does not check seatsToSelect; processtouch handles the limit.
     */
    public void selectSeat(Seat s) throws InvalidSeatRequestedException {
        if (s == null)
            throw new InvalidSeatRequestedException("The seat doesn't exist");

        int status = s.getStatus();
        int statusSelected = s.getStatusSelected();
        if (status != 0 && status != 4 && status != 3) { // Solo se pueden tomar butacas vacías o con estado 4 o 3
            throw new InvalidSeatRequestedException("The seat is not available for selection");
        }
        // Example: a seat with status 0 but statusSelected 5 passes the first check and is refused
        // here.
        if (statusSelected != 0 && statusSelected != 4 && status != 3) {
            throw new InvalidSeatRequestedException("The seat is not available for selection");
        }
        if (selectedSeats.contains(s)) { // revisar si ya está siendo seleccionada
            throw new InvalidSeatRequestedException("The seat is already selected");
        }

        s.setStatusSelected(5); // Ahora se indica como selecccionada
        selectedSeats.add(s);
        invalidate();

    }


    /**
     * Takes the size straight from both measure specs whatever their mode, and records it as the
     * current and the original viewport.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(desiredWidth, desiredHeight);

        viewportW = desiredWidth;
        viewportH = desiredHeight;

        viewportHOrig = desiredHeight;
        viewportWOrig = desiredWidth;
    }

    /**
     * Computes the tile size from the measured width and the empty-seat bitmap, then scales every
     * seat bitmap and the screen bitmap to it. One extra column is reserved for the row labels
     * drawn in onDraw.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mapData == null)
            return;

        measuresSet = true;

        int extraColumns = 1;
        int cols = mapData.getAreas().get(0).getLayoutColumns() + extraColumns;
        int rows = mapData.getAreas().get(0).getLayoutRows();

        Bitmap emptySeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_0);
        Bitmap blockedSeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_1_intensamente2);
        Bitmap selectedSeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_5_intensamente2);
        Bitmap pantallaBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_screen_intensamente2);
        Bitmap invalidSeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_6);
        Bitmap disabledSeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados);
        Bitmap disabled2Seat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_no_disponible);
        // Example: measured width 1080 and 19 layout columns give cols 20 and 54 per column; with
        // a 60 by 60 seat bitmap minWidth is 54, and the max below makes the tile 60 wide and 60
        // high before the resource offsets are added.
        int minWidth = Math.min(Math.round((float) getMeasuredWidth() / cols),emptySeat.getWidth());
        elementHeight = Math.round(1.0f*emptySeat.getHeight());

       // Taking the max with the bitmap height means tiles never shrink below the source bitmap's
       // height, so the map may be wider than the view and must be panned.
       elementWidth =Math.max(elementHeight,minWidth);
        elementHeight = elementWidth;

        elementHeightPantalla = Math.round(1.0f*emptySeat.getHeight());
        elementHeight= elementHeight+ getResources().getInteger(R.integer.seat_elementHeight);
        elementWidth = elementWidth +  getResources().getInteger(R.integer.seat_elementWidth);
        elementHeightPantalla= elementHeightPantalla+120;
        emptySeatBmp = Bitmap.createScaledBitmap(emptySeat, elementWidth, elementHeight, true);
        blockedSeatBmp = Bitmap.createScaledBitmap(blockedSeat, elementWidth, elementHeight, true);
        selectedSeatBmp = Bitmap.createScaledBitmap(selectedSeat, elementWidth, elementHeight, true);
        invalidSeatBmp = Bitmap.createScaledBitmap(invalidSeat, elementWidth, elementHeight, true);
        disabledSeatBmp = Bitmap.createScaledBitmap(disabledSeat, elementWidth, elementHeight, true);
        disabled2SeatBmp = Bitmap.createScaledBitmap(disabled2Seat, elementWidth, elementHeight, true);
        // The screen bitmap spans all columns, including the label column, so it matches the full
        // map width.
        pantallaBmp = Bitmap.createScaledBitmap(pantallaBitmap, elementWidth*cols, elementHeightPantalla, true);
        boundaryW = (int) (elementWidth * cols * 0.75);
        boundaryH = (int) (elementHeight * rows * 0.75);


        fontSize = Math.round(1.0f * ctx.getResources().getDimensionPixelSize(R.dimen.cinema_font_size));
        fontSize = fontSize + getResources().getInteger(R.integer.seat_fontSize);

        // Forces the view's layout height to the height measured in onMeasure.
        this.getLayoutParams().height = viewportHOrig;
        setLayoutParams(this.getLayoutParams());

        invalidate();
    }

    /**
     * Draws the screen banner, then for each row its label and its seats, all inside one save and
     * restore so the zoom and pan apply only to this pass.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!measuresSet)
            return;

        canvas.save();
        canvas.scale(mScaleFactor, mScaleFactor);
        // Dividing by the scale makes the pan move the map by exactly translateX and translateY
        // screen pixels whatever the zoom.
        canvas.translate(translateX / mScaleFactor, translateY / mScaleFactor);

        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(pantallaBmp, 0, -70, null);
        paint.setTextSize(fontSize + 25);
        paint.setColor(Color.BLACK);

        canvas.drawText("PANTALLA", Math.round(pantallaBmp.getWidth() / 2.0f), (Math.round(pantallaBmp.getHeight() / 2.0f)+80), paint);

        paint.setColor(Color.BLACK);
        paint.setTextSize(fontSize);
        paint.setFakeBoldText(true);
        // Seat 1 sits at the right end, column layoutColumns, and higher seat numbers move left;
        // with 19 columns seat 19 lands in column 1, leaving column 0 for the row label.
        int startingX = mapData.getAreas().get(0).getLayoutColumns() * elementWidth;
        // Rows are laid out upward from this base: with 10 layout rows and tile height 60 it is
        // 650, grid row 2 is drawn at y 650 and grid row 3 at 590.
        int startingY = mapData.getAreas().get(0).getLayoutRows() * (elementHeight+5);
        for (int iArea = 0; iArea < mapData.getAreas().size(); iArea++) {
            Area area = mapData.getAreas().get(iArea);
            for (Row row : area.getRows()) {

                int currentRow = startingY - ((row.getGridRowId()-2) * elementHeight);
                canvas.drawText(row.getNameId(), Math.round(elementWidth / 2.0f), Math.round(elementHeight / 2.0f + fontSize / 2.0f) + currentRow, paint);
                for (Seat seat : row.getSeats()) {
                    int currentColumn = startingX - ((seat.getSeatNumber() - 1) * elementWidth);

                    Bitmap seatBitmap = emptySeatBmp;
                    // A seat chosen in this view shows as selected whatever its status; otherwise
                    // the bitmap follows status, and statuses not listed fall back to the empty
                    // seat.
                    if (seat.getStatusSelected() == 5) {
                        seatBitmap = selectedSeatBmp;
                    } else if (seat.getStatus() == 0) {
                        seatBitmap = emptySeatBmp; // Asiento vacio
                    } else if (seat.getStatus() == 1) {

                        seatBitmap = blockedSeatBmp; // Asiento bloqueado
                    } else if (seat.getStatus() == 4) {
                        seatBitmap = disabledSeatBmp; // Asiento Deshabilitado
                    } else if (seat.getStatus() == 8) {
                        seatBitmap = invalidSeatBmp; // Asiento invalido (el asiento aqui no existe o fue eliminado)
                    } else if (seat.getStatus() == 3) {
                        seatBitmap = disabled2SeatBmp; // Asiento Deshabilitado
                    }


                    // Each seat's frame is refreshed on every draw in unscaled map coordinates,
                    // with its size multiplied by the current zoom.
                    seat.mapFrame = new Rect(currentColumn, currentRow, currentColumn + (int)((float)elementWidth * (float)mScaleFactor), currentRow + (int)((float)elementHeight * (float)mScaleFactor));
                    canvas.drawBitmap(seatBitmap, currentColumn, currentRow, null);
                    canvas.drawText(String.valueOf(seat.getRealSeatNumber()), currentColumn + Math.round(elementWidth / 2.0f), Math.round(elementHeight / 2.0f + fontSize / 2.0f) + currentRow, paint);
                }
            }
        }

        canvas.restore();
    }

    /**
     * Shows a system-styled alert with a title and a no-op OK button; BadTokenException, which the
     * window manager throws when the host window is no longer valid, is only logged.
     */
    public void showDialog(String mensaje, String title) {

        // Use the Builder class for convenient dialog construction

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

        builder.setMessage(mensaje);
        builder.setTitle(title);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
            }
        });

        try {
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            Log.e("SeatsMapView", "Error BaseActivity", e);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Both detectors are called before the results are combined, so the short-circuit OR
        // cannot skip one of them.
        boolean scaleHandled = mScaleDetector.onTouchEvent(event);
        boolean gestureHandled = mDetector.onTouchEvent(event);
        return gestureHandled || scaleHandled || super.onTouchEvent(event);
    }

    /**
     * Handles a confirmed tap: finds the seat under the finger and either adds it, or, once the
     * selection is full, swaps it in for a seat already chosen. Seats already selected are
     * ignored, so a tap never deselects. Rethrows InvalidSeatRequestedException from selectSeat
     * for the caller to report.
     */
    private void processtouch(MotionEvent e) throws InvalidSeatRequestedException {

        float x = e.getX();
        float y = e.getY();
        // The pan is removed here; the zoom is passed to getSeatByXAndY.
        x -= translateX;
        y -= translateY;

        try {
            // Any NullPointerException in this block, including a null mapData, is swallowed by
            // the outer catch and the tap changes nothing.
            Seat s = mapData.getSeatByXAndY(x, y, mScaleFactor);

            boolean found = false;

            if (s != null && (s.isAvailable() || s.getStatus() == 4 || s.getStatus() == 3)) {
                if (!selectedSeats.contains(s)) {
                    // Seats with status 4 or 3 show the message whose StatusId equals the
                    // seat status. If none matches, the dialog text is empty. The dialog
                    // does not stop the pick or swap below.
                    if (s.getStatus() == 4 || s.getStatus() == 3) {

                        Gson gson = new Gson();

                        String seatDescriptionsString = new Gson().toJson(mapData.getSeatDescriptions());
                        // The descriptions are searched for the first SeatSpecialMessages entry
                        // that has both StatusId and Message and whose StatusId equals the seat
                        // status; a missing array is read as empty.
                        JsonElement jsonElement = gson.toJsonTree(mapData.getSeatDescriptions());
                        String msgTmp = "";
                        if (jsonElement.isJsonObject()) {
                            JsonObject jsonObject = gson.fromJson(seatDescriptionsString, JsonObject.class);
                            JsonArray seatSpecialMessagesArray = jsonObject.getAsJsonArray("SeatSpecialMessages");
                            for (JsonElement element : seatSpecialMessagesArray != null ? seatSpecialMessagesArray : new JsonArray()) {
                                JsonObject seatSpecialMessage = element.getAsJsonObject();
                                if (seatSpecialMessage.has("StatusId") && seatSpecialMessage.has("Message")) {

                                    int statusId = seatSpecialMessage.get("StatusId").getAsInt();
                                    if ((s.getStatus() == 4 && statusId == 4) || (s.getStatus() == 3 && statusId == 3)) {

                                        msgTmp = seatSpecialMessage.get("Message").getAsString();
                                        break;
                                    }
                                }
                            }
                            showDialogNew(msgTmp, "Atencion");
                        }
                    }

                    // Example with seatsToSelect 2 and [A, B] selected: the index starts at 2 and
                    // wraps to 0, so tapping C gives [C, B] and index 1, then tapping D gives [C,
                    // D] and index 2.
                    if (selectedSeats.size() >= seatsToSelect) {
                        // Solo se cambia asiento cuando ya se tienen todos los asientos seleccionados

                        if (iCurrSeatToChangeIdx > (selectedSeats.size() - 1)) {
                            iCurrSeatToChangeIdx = 0; // Si ya recorrió todos los asientos anteriores, regresar al inicio

                        }

                        if (iCurrSeatToChangeIdx > -1) {

                            // The replaced seat returns to statusSelected 0 so onDraw paints it by
                            // its status again.
                            selectedSeats.get(iCurrSeatToChangeIdx).setStatusSelected(0); // Quitar la seccion asiento
                            s.setStatusSelected(5);
                            selectedSeats.set(iCurrSeatToChangeIdx, s); // Seleccionar el nuevo asiento
                            invalidate();
                            found = true; // Asiento ya cambiado
                        }

                        iCurrSeatToChangeIdx++;

                        if (found) {
                            return; // Salir del método. Ya se colocó el nuevo asientpo
                        }
                    }

                    // Entra aquí si el usuario no ha seleccionado todos los asientos
                    try {
                        selectSeat(s);
                    } catch (InvalidSeatRequestedException e1) {
                        e1.printStackTrace();
                        throw e1;
                    }
                }
            }
        } catch (NullPointerException e1) {
            //No se encontro el asiento
        }

    }


    /**
     * Returns false when, in any row, a selected seat follows a statusSelected 0 seat that itself
     * follows an earlier selected seat, a gap inside the selection. Example: [5, 0, 5] fails,
     * while [5, 5, 0] and [0, 5, 5] pass; a seat with another code, as in [5, 1, 5], does not
     * count as a gap. The count is not reset after a selected seat.
     */
    public boolean validateSelection() {

        // With zero or one selected seat no gap can exist.
        if (selectedSeats.size() <= 1)
            return true;

        try {
            for(int iArea = 0; iArea < mapData.getAreas().size(); iArea++) {
                Area area = mapData.getAreas().get(iArea);
                for (Row row : area.getRows()){
                    int emptySeats = 0;
                    boolean selectedSeatFound = false;
                    for (int i = 0; i < row.getSeats().size(); i++){
                        Seat seat = row.getSeats().get(i);
                        if (seat.getStatusSelected() == 5){
                            if (emptySeats > 0){
                                return false;
                            }
                            selectedSeatFound = true;
                        } else if (seat.getStatusSelected() == 0 && selectedSeatFound) {
                            emptySeats++;
                        }
                    }
                }
            }
        } catch (NullPointerException e1) {
            // Not possible
        }
        return true;
    }


    /**
     * Null is ignored so an earlier focus seat is kept.
     */
    public void focusOnSelectedSeat(Seat seat) {
        if (seat != null)
            seatToFocus = seat;
    }


    public int getFeature() {
        return feature;
    }

    public void setFeature(int feature) {
        this.feature = feature;
    }

    /**
     * Multiplies the zoom by each pinch step, clamps it, and rescales the boundaries and viewport
     * before redrawing.
     */
    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));

            try {
                boundaryW = (int) (elementWidth * columns * 0.75 * mScaleFactor);
                boundaryH = (int) (elementHeight * mapData.getAreas().get(0).getLayoutRows() * 0.75 * mScaleFactor);
                // Each step multiplies the current viewport by the whole accumulated zoom.
                viewportH *= mScaleFactor;
                viewportW *= mScaleFactor;
            } catch (NullPointerException e) {
                // Not possible
            }

            invalidate();

            return true;
        }
    }



    /**
     * Maps gestures onto the view: taps select, scrolls pan, double taps reset.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String DEBUG_TAG = "Gestures";

        @Override
        public boolean onDown(MotionEvent event) {
            Log.i(DEBUG_TAG, "onDown: " + event.toString());
            // Returning true from onDown is needed for the detector to report later taps and
            // scrolls.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            try {
                // A refused seat from selectSeat ends up here as an error dialog instead of an
                // exception.
                processtouch(e);
            } catch (InvalidSeatRequestedException e1) {
                showDialog("Butaca no disponible", "Error");
            }
            return true;

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean retVal = super.onScroll(e1, e2, distanceX, distanceY);
            // The detector reports distance as previous position minus current, so subtracting
            // makes the map follow the finger.
            translateX -= distanceX;
            translateY -= distanceY;

            invalidate();
            return retVal;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            try {
                translateX = 0;
                translateY = 0;
                mScaleFactor = 1;

                boundaryW = (int) (elementWidth * columns * 0.75 * mScaleFactor);
                boundaryH = (int) (elementHeight * mapData.getAreas().get(0).getLayoutRows() * 0.75 * mScaleFactor);
                viewportH = viewportHOrig;
                viewportW = viewportWOrig;

                // Copying first makes the empty check and the read use one snapshot of the list.
                List<Seat> selectedSeats2 = new ArrayList<>(selectedSeats);
                if (selectedSeats2.size() > 0)
                    seatToFocus = selectedSeats2.get(0);
            } catch (NullPointerException e1) {
                // It is not possible
            }

            invalidate();


            return super.onDoubleTap(e);
        }


    }

    /**
     * Returns the live list, not a copy, so changes by the caller alter what the view draws and
     * swaps.
     */
    public ArrayList<Seat> getSelectedSeats() {
        return selectedSeats;
    }


}
