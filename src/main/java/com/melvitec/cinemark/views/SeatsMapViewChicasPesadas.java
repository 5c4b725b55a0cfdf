/*
 * Draws a zoomable, pannable seat map from MapData on a canvas and lets the user pick seats by
 * tapping. init tags every seat with its area and row, rewrites some statuses according to feature
 * and area, and collects seats that arrive pre-selected; the requestLayout it triggers leads to
 * onLayout, which sizes and scales the seat and screen bitmaps to the measured width. onDraw
 * places each seat from its row grid id and seat number, picks a bitmap from its status, and
 * stores the drawn frame on the seat. Pinch changes mScaleFactor, scroll changes the translation,
 * and a confirmed single tap looks up a seat through MapData and either adds it or, once
 * seatsToSelect is reached, replaces an earlier pick in rotation. selectedSeats, together with
 * statusSelected value 5 on each seat, is the selection state shared by drawing, touch handling
 * and validateSelection.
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

public class SeatsMapViewChicasPesadas extends View {

    /**
     * Read only inside init: 1 turns non-blocked seats of area "1" into status 4, 0 does the same
     * for area "2", and any other value leaves statuses alone, so setFeature must be called before
     * init to take effect.
     */
    private int feature = 0;
    private Context ctx;
    TransactionContainer transaction;
    private MapData mapData;
    private Bitmap emptySeatBmp;
    private Bitmap blockedSeatBmp;
    private Bitmap selectedSeatBmp;
    private Bitmap invalidSeatBmp;
    private Bitmap dboxBmp;
    private Bitmap pantallaBmp;
    private Bitmap disabledSeatBmp;
    private Bitmap disabled2SeatBmp;

    /**
     * Pixel size of one seat cell, computed in onLayout and used for both drawing and positioning.
     */
    private int elementWidth;
    private int elementHeight;
    private int elementHeightPantalla;

    private int fontSize;

    /**
     * Pinch zoom factor, clamped to 0.1..5.0 in onScale and reset to 1 on double tap; applied as
     * the canvas scale in onDraw.
     */
    private float mScaleFactor = 1.f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetectorCompat mDetector;

    /**
     * Pan offset in screen pixels, accumulated from scroll events and subtracted from touch
     * coordinates in processtouch.
     */
    private float translateX;
    private float translateY;

    private int boundaryW;
    private int boundaryH;

    /**
     * Start equal to the measured size; the Orig copies keep that size so a double tap can restore
     * it after zooming.
     */
    private int viewportW;
    private int viewportH;
    private int viewportHOrig;
    private int viewportWOrig;
    private int columns;

    /**
     * Set only once onLayout runs with map data, so onDraw draws nothing before init has supplied
     * a map.
     */
    private boolean measuresSet;
    private Seat seatToFocus;

    /**
     * Number of seats the transaction asks for; while selectedSeats is shorter, taps add seats,
     * and after that they replace them.
     */
    public int seatsToSelect = 0;

    /**
     * Slot in selectedSeats that the next replacing tap overwrites; it moves forward after each
     * replacement and wraps to 0.
     */
    private int iCurrSeatToChangeIdx;

    /**
     * Ordered selection; init adds pre-selected seats in map order, and later picks are appended
     * or swapped in place.
     */
    private ArrayList<Seat> selectedSeats = new ArrayList<Seat>();


    /**
     * Only the gesture detectors are created here; the map and inflater arrive later through init.
     */
    public SeatsMapViewChicasPesadas(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        ctx = context;

        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mDetector = new GestureDetectorCompat(context, new MyGestureListener());
    }

    /**
     * Supplied by init and needed by showDialogNew to inflate its layout.
     */
    private LayoutInflater layoutInflater;

    /**
     * Shows the alert_pop_in layout with the message upper-cased; its own button closes the
     * dialog.
     */
    public void showDialogNew(String errorMessage, String title) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        final View customLayout = layoutInflater.inflate(R.layout.alert_pop_in, null);
        final TextView msg_alert_popin = (TextView) customLayout.findViewById(R.id.msg_alert_popin);
        final Button btn_alert_popin = (Button) customLayout.findViewById(R.id.btn_alert_popin);

        msg_alert_popin.setText(errorMessage.toUpperCase());
        builder.setView(customLayout);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The listener is attached after show, capturing the created dialog so the button can
        // dismiss it.
        btn_alert_popin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void init(final MapData data, LayoutInflater layoutInflater) {
        mapData = data;
        this.layoutInflater = layoutInflater;

        // With no map or no areas, mapData is cleared so onLayout returns early and the view stays
        // blank apart from the dialog.
        if (mapData == null || mapData.getAreas().isEmpty()) {
            mapData = null;
            showDialogNew("No hay mapa disponible", "Error");
            return;
        }

        // Column count is taken from the first area only, and every later size calculation uses
        // that area as well.
        columns = mapData.getAreas().get(0).getLayoutColumns();

        // Read from the application-wide transaction container, so the limit follows whatever seat
        // count is stored there when init runs.
        seatsToSelect = CoreApplication.getAppContext().getTransactionContainer().getSeats();

        for (final Area area : mapData.getAreas()) {
            final boolean is_selectable = area.getIs_selectable();
            for (final Row row : area.getRows()) {
                for (final Seat seat : row.getSeats()) {
                    final String category = area.getCategory();
                    final String area_number = String.valueOf(area.getAreaNumber());

                    // Each seat receives its area's category, its area number and its row's grid
                    // id as strings.
                    seat.setAreaCategoryCode(category);
                    seat.setAreaNumber(area_number);
                    seat.setGridSeatRowId(String.valueOf(row.getGridRowId()));

                    // Example with feature 0: a status 0 seat in area "2" becomes status 4 in both
                    // fields, is drawn with disabledSeatBmp, and processtouch still lets it be
                    // picked after showing its special message.
                    if (feature == 1) {
                        if (area_number.equals("1") && seat.getStatus() != 1) {
                            seat.setStatus(4);
                            seat.setStatusSelected(4);
                        }
                    } else if (feature == 0) {
                        if (area_number.equals("2") && seat.getStatus() != 1) {
                            seat.setStatusSelected(4);
                            seat.setStatus(4);
                        }
                    }

                    // Runs after the status 4 rewrite, so a status 5 seat in the rewritten area
                    // already has status 4 here and is not pre-selected.
                    if (seat.getStatus() == 5) {
                        seat.setStatusSelected(5);
                        selectedSeats.add(seat);
                    }

                    // Applied last, so seats in a non-selectable area end up with status 8
                    // whatever happened above, although a seat already added to selectedSeats
                    // stays in the list.
                    if (!is_selectable) {
                        seat.setStatus(8);
                        seat.setStatusSelected(8);
                    }
                }
            }
        }

        // Starting at the list size makes the first replacing tap wrap to slot 0.
        iCurrSeatToChangeIdx = selectedSeats.size();
        // Triggers onMeasure and onLayout, where the bitmaps are built and drawing is enabled.
        requestLayout();
    }

    /**
     * Accepts only seats with status 0, 4 or 3 that are not already in the list, then marks them
     * with statusSelected 5; the seatsToSelect limit is enforced by processtouch, not here.
     */
    public void selectSeat(final Seat seat) throws InvalidSeatRequestedException {
        if (seat == null)
            throw new InvalidSeatRequestedException("The seat doesn't exist");

        int status = seat.getStatus();
        int status_selected = seat.getStatusSelected();
        if (status != 0 && status != 4 && status != 3) {
            throw new InvalidSeatRequestedException("The seat is not available for selection");
        }

        if (status_selected != 0 && status_selected != 4 && status != 3) {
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
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Spec sizes are used whatever the spec mode, so the view fills the size its parent
        // offers.
        final int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(desiredWidth, desiredHeight);

        viewportW = desiredWidth;
        viewportH = desiredHeight;
        viewportHOrig = desiredHeight;
        viewportWOrig = desiredWidth;
    }

    @Override
    protected void onLayout(final boolean changed,
                            final int left,
                            final int top,
                            final int right,
                            final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Nothing is sized until init has supplied a map.
        if (mapData == null)
            return;
        measuresSet = true;

        // One extra column on the left holds the row labels drawn by onDraw.
        final int columns = mapData.getAreas().get(0).getLayoutColumns() + 1;
        final int rows = mapData.getAreas().get(0).getLayoutRows();

        final Bitmap emptySeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_0);
        final Bitmap blockedSeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_1_chicas);
        final Bitmap selectedSeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_5_chicas);
        final Bitmap pantalla = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_screen_chicas);
        final Bitmap invalidSeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_6);

        final Bitmap disabledSeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados);
        final Bitmap disabled2Seat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_no_disponible);

        // Example: width 1100 and 10 layout columns give 11 columns and 100 px, capped at the seat
        // bitmap width, so an 80 px bitmap gives 80.
        elementWidth = Math.min(Math.round((float) getMeasuredWidth() / (float) columns), emptySeat.getWidth());

        // Seats are square: the larger of the fitted width and the bitmap height is used for both sides
        elementHeight = Math.round((float) emptySeat.getHeight() * 1.f);
        elementWidth = Math.max(elementHeight, elementWidth);
        elementHeight = elementWidth;
        elementHeightPantalla = Math.round((float) emptySeat.getHeight() * 1.f);

        // Integer resource offsets are added after squaring, so cells stay square only when both
        // offsets are equal.
        elementHeight = elementHeight + (getResources().getInteger(R.integer.seat_elementHeight));
        elementWidth = elementWidth + (getResources().getInteger(R.integer.seat_elementWidth));

        // The screen banner height is the bitmap height plus a fixed 120 px, not the padded seat
        // height.
        elementHeightPantalla = elementHeightPantalla + 120;

        emptySeatBmp = Bitmap.createScaledBitmap(emptySeat, elementWidth, elementHeight, true);
        blockedSeatBmp = Bitmap.createScaledBitmap(blockedSeat, elementWidth, elementHeight, true);
        selectedSeatBmp = Bitmap.createScaledBitmap(selectedSeat, elementWidth, elementHeight, true);
        invalidSeatBmp = Bitmap.createScaledBitmap(invalidSeat, elementWidth, elementHeight, true);

        disabledSeatBmp = Bitmap.createScaledBitmap(disabledSeat, elementWidth, elementHeight, true);
        disabled2SeatBmp = Bitmap.createScaledBitmap(disabled2Seat, elementWidth, elementHeight, true);
        // The banner spans every column, including the label column.
        pantallaBmp = Bitmap.createScaledBitmap(pantalla, elementWidth * columns, elementHeightPantalla, true);

        // Three quarters of the unscaled map size; onScale and onDoubleTap recompute these with
        // the current zoom.
        boundaryW = (int) (elementWidth * columns * 0.75);
        boundaryH = (int) (elementHeight * rows * 0.75);

        // Base font size from a dimension resource, padded by an integer resource.
        fontSize = Math.round(1.f * ctx.getResources().getDimensionPixelSize(R.dimen.cinema_font_size));
        fontSize = fontSize + (getResources().getInteger(R.integer.seat_fontSize));
        // Keeps the layout height at the height measured in onMeasure.
        this.getLayoutParams().height = viewportHOrig;
        this.setLayoutParams(this.getLayoutParams());
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        if (!measuresSet)
            return;

        canvas.save();
        // Translation is divided by the scale because it is applied after scaling; at scale 2 a
        // pan of 100 px becomes 50 canvas units, still 100 px on screen.
        canvas.scale(mScaleFactor, mScaleFactor);
        canvas.translate(translateX / mScaleFactor, translateY / mScaleFactor);


        Paint textPaint = new Paint();

        textPaint.setTextSize(fontSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);


        // Drawn at y -70, so the top of the banner sits above the canvas origin.
        canvas.drawBitmap(pantallaBmp, 0.f, -70f, null);
        textPaint.setTextSize(fontSize + 25);
        textPaint.setColor(Color.BLACK);


        Rect seatFrame;

        // The label is centred horizontally on the banner and placed 80 px below its vertical
        // middle.
        int screenW = Math.round(pantallaBmp.getWidth() / 2.0f);
        int screenH = Math.round(pantallaBmp.getHeight() / 2.0f) + 80;
        canvas.drawText("PANTALLA", screenW, (float) screenH, textPaint);

        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(fontSize);
        textPaint.setFakeBoldText(true);
        // Seats run right to left: with 10 columns and 100 px cells, seat 1 sits at x 1000, seat
        // 10 at x 100, and the row label at 0.
        int horizontalOffset = mapData.getAreas().get(0).getLayoutColumns() * elementWidth;
        // Rows step by elementHeight from this base: with 8 rows and 100 px cells the base is 840,
        // grid row 2 sits at 840 and grid row 5 at 540.
        int verticalOffset = mapData.getAreas().get(0).getLayoutRows() * (elementHeight + 5);

        for (int i = 0; i < mapData.getAreas().size(); i++) {

            for (Row row : mapData.getAreas().get(i).getRows()) {
                int offsetY = verticalOffset - ((row.getGridRowId() - 2) * elementHeight);

                // Row label centred in the leftmost cell, with the baseline half a font size below
                // the cell centre.
                canvas.drawText(row.getNameId(),
                        Math.round(elementWidth / 2.0f),
                        Math.round(elementHeight / 2.0f + fontSize / 2.0f) + offsetY,
                        textPaint);

                for (Seat seat : row.getSeats()) {
                    int offsetX = horizontalOffset - ((seat.getSeatNumber() - 1) * elementWidth);

                    Bitmap seatBmp = null;
                    // A pick (statusSelected 5) wins over status; unmatched statuses fall back to
                    // the empty seat bitmap.
                    if (seat.getStatusSelected() == 5) {
                        seatBmp = selectedSeatBmp;
                    } else {
                        if (seat.getStatus() == 0) {
                            seatBmp = emptySeatBmp;
                        } else if (seat.getStatus() == 1) {
                            seatBmp = blockedSeatBmp;
                        } else if (seat.getStatus() == 4) {
                            seatBmp = disabledSeatBmp;
                        } else if (seat.getStatus() == 8) {
                            seatBmp = invalidSeatBmp;
                        } else if (seat.getStatus() == 3) {
                            seatBmp = disabled2SeatBmp;
                        } else {
                            seatBmp = emptySeatBmp;
                        }
                    }
                    // Position is unscaled canvas space, while the size is multiplied by the
                    // current zoom; the frame is rebuilt on every draw and stored on the seat.
                    seatFrame = new Rect(offsetX,
                            offsetY,
                            offsetX + (int) (elementWidth * mScaleFactor),
                            offsetY + (int) (elementHeight * mScaleFactor));

                    seat.mapFrame = seatFrame;
                    canvas.drawBitmap(seatBmp, offsetX, offsetY, null);
                    String realSeatNumber = seat.getRealSeatNumber();
                    // The seat label comes from getRealSeatNumber, not from the seat number used
                    // for positioning.
                    canvas.drawText(String.valueOf(realSeatNumber),
                            offsetX + Math.round(elementWidth / 2.0f),
                            Math.round(elementHeight / 2.0f + fontSize / 2.0f) + offsetY,
                            textPaint);
                }
            }
        }
        // Undoes the scale and translation so later drawing on this canvas is unaffected.
        canvas.restore();
    }

    /**
     * Plain alert with an OK button that only closes it; a BadTokenException, thrown when the
     * window cannot host the dialog, is logged instead of crashing.
     */
    public void showDialog(String errorMessage, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

        builder.setMessage(errorMessage);
        builder.setTitle(title);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                    }
                });
        try {
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            Log.e("SeatsMapView", "Error BaseActivity", e);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Both results are taken before combining them, so the gesture detector still sees every
        // event even when the scale detector handled it.
        boolean scaleHandled = mScaleDetector.onTouchEvent(event);
        boolean gestureHandled = mDetector.onTouchEvent(event);
        return scaleHandled || gestureHandled || super.onTouchEvent(event);
    }


    /**
     * Only the pan offset is removed from the touch point here; the zoom is handed to MapData for
     * the lookup.
     */
    private void processtouch(final MotionEvent event) throws InvalidSeatRequestedException {
        float xPos = event.getX();
        float yPos = event.getY();
        xPos = xPos - translateX;
        yPos = yPos - translateY;

        Seat seat = null;

        try {
            seat = mapData.getSeatByXAndY(xPos, yPos, mScaleFactor);

            if (seat == null) {
                return;
            }

            // Unavailable seats are ignored unless their status is 4 or 3, which go on to the
            // message and selection steps.
            if (!seat.isAvailable() && (seat.getStatus() != 4) && (seat.getStatus() != 3)) {
                return;
            }
            // Tapping a seat that is already picked does nothing; there is no deselect.
            if (selectedSeats.contains(seat)) {
                return;
            }
            // For status 4 or 3, shows the SeatSpecialMessages entry whose StatusId
            // matches. The message is empty if none matches. The pick or replacement still
            // goes ahead.
            if ((seat.getStatus() == 4) || (seat.getStatus() == 3)) {
                String tmpMessage = "";
                Gson gson = new Gson();
                // Descriptions are serialised and parsed back into a JsonObject to read
                // SeatSpecialMessages; if they do not serialise to an object, no dialog is shown,
                // and a missing array leaves the loop empty.
                String strJson = new Gson().toJson(mapData.getSeatDescriptions());
                JsonElement jsonElement = gson.toJsonTree(mapData.getSeatDescriptions());
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = gson.fromJson(strJson, JsonObject.class);
                    JsonArray array = jsonObject.getAsJsonArray("SeatSpecialMessages");
                    for (JsonElement element : array != null ? array : new JsonArray()) {
                        JsonObject object = element.getAsJsonObject();
                        if (object.has("StatusId") && object.has("Message")) {
                            int status = object.get("StatusId").getAsInt();
                            if (((seat.getStatus() == 4) && (status == 4))
                                    || ((seat.getStatus() == 3) && (status == 3))) {
                                tmpMessage = object.get("Message").getAsString();
                                break;
                            }
                        }
                    }
                    showDialogNew(tmpMessage, "Atencion");
                }
            }

            // All seats already chosen: replace the selected seats in rotation
            if (selectedSeats.size() >= seatsToSelect) {
                boolean seatReplaced = false;
                // Example with seatsToSelect 2 and picks [A, B]: index 2 wraps to 0, A's
                // statusSelected returns to 0, the new seat takes slot 0, and the index becomes 1,
                // so the next tap replaces B.
                if (iCurrSeatToChangeIdx > selectedSeats.size() - 1) {
                    iCurrSeatToChangeIdx = 0;
                }
                if (iCurrSeatToChangeIdx > -1) {
                    seatReplaced = true;

                    // Only statusSelected of the dropped seat is cleared; its status stays as it
                    // was.
                    selectedSeats.get(iCurrSeatToChangeIdx).setStatusSelected(0);
                    seat.setStatusSelected(5);
                    selectedSeats.set(iCurrSeatToChangeIdx, seat);
                    invalidate();

                }
                iCurrSeatToChangeIdx++;
                if (seatReplaced) {
                    return;
                }
            }

            try {
                // Below the limit the seat is added through selectSeat, and a rejection travels up
                // to onSingleTapConfirmed, which shows the error dialog.
                selectSeat(seat);
            } catch (InvalidSeatRequestedException e) {
                throw e;
            }
        } catch (NullPointerException e) {
        }
    }


    /**
     * Returns false when, in a row's list order, a picked seat follows a free seat (statusSelected
     * 0) that itself follows a picked one: [5,0,5] fails, [5,4,5] and [0,5,5,0] pass. Zero or one
     * pick always passes.
     */
    public boolean validateSelection() {
        if (selectedSeats.size() <= 1) {
            return true;
        }
        try {

            for (int i = 0; i < mapData.getAreas().size(); i++) {

                for (Row row : mapData.getAreas().get(i).getRows()) {
                    // Flags are reset for each row, so a gap never carries from one row into the
                    // next.
                    boolean gapAfterSelection = false;
                    boolean selectionStarted = false;

                    // A selected seat after a free seat that follows a selected one leaves a gap
                    for (int k = 0; k < row.getSeats().size(); k++) {
                        Seat s = row.getSeats().get(k);
                        if (s.getStatusSelected() == 5) {
                            if (gapAfterSelection) {
                                return false;
                            }
                            selectionStarted = true;
                        } else {
                            if (s.getStatusSelected() == 0) {
                                if (selectionStarted) {
                                    gapAfterSelection = true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            // A missing map or row list counts as a valid selection.
            return true;
        }
        return true;

    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(final ScaleGestureDetector detector) {
            // The factor compounds: 1.0 times 1.2 gives 1.2, and 4.8 times 1.2 gives 5.76, which
            // is clamped to 5.0.
            mScaleFactor *= detector.getScaleFactor();

            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));

            try {
                // Before init, mapData is null and the exception is swallowed, but the zoom change
                // and redraw still take effect.
                boundaryW = (int) (elementWidth * columns * 0.75 * mScaleFactor);

                boundaryH = (int) (elementHeight * mapData.getAreas().get(0).getLayoutRows() * 0.75 * mScaleFactor);
                viewportH = (int) (viewportH * mScaleFactor);
                viewportW = (int) (viewportW * mScaleFactor);
            } catch (NullPointerException e) {
            }

            invalidate();
            return true;
        }
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final String DEBUG_TAG = "Gestures";

        @Override
        public boolean onDown(final MotionEvent e) {
            Log.i(DEBUG_TAG, "onDown: " + e.toString());
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent event) {
            // Fires only for a tap not followed by a second tap, so a double tap resets the view
            // without also picking a seat.
            try {
                processtouch(event);
            } catch (InvalidSeatRequestedException e) {
                showDialog("Butaca no disponible", "Error");
            }
            return true;
        }

        @Override
        public boolean onScroll(final MotionEvent e1,
                                final MotionEvent e2,
                                final float distanceX,
                                final float distanceY) {
            final boolean handled = super.onScroll(e1, e2, distanceX, distanceY);
            // distanceX and distanceY are the previous position minus the current one, so
            // subtracting them moves the map with the finger.
            translateX -= distanceX;
            translateY -= distanceY;
            invalidate();
            return handled;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            try {
                // Resets pan, zoom and viewport to their initial values and focuses the first
                // picked seat, if any.
                translateX = 0;
                translateY = 0;

                mScaleFactor = 1.f;
                boundaryW = (int) (elementWidth * columns * 0.75 * mScaleFactor);
                boundaryH = (int) (elementHeight * mapData.getAreas().get(0).getLayoutRows() * 0.75 * mScaleFactor);
                viewportH = viewportHOrig;
                viewportW = viewportWOrig;

                List<Seat> selected = new ArrayList<>(selectedSeats);
                if (selected.size() > 0) {
                    seatToFocus = selected.get(0);
                }
            } catch (NullPointerException e1) {
            }

            invalidate();
            return super.onDoubleTap(e);
        }
    }

    /**
     * A null seat is ignored, leaving the previous focus in place.
     */
    public void focusOnSelectedSeat(Seat seat) {
        if (seat == null) {
            return;
        }
        seatToFocus = seat;
    }

    public int getFeature() {
        return feature;
    }

    /**
     * Returns the live list, so changes made by a caller alter this view's selection state.
     */
    public ArrayList<Seat> getSelectedSeats() {
        return selectedSeats;
    }

    /**
     * Only the next init call reads this value.
     */
    public void setFeature(int feature) {
        this.feature = feature;
    }
}
