/*
 * Draws a zoomable, pannable seat map from MapData on a custom Android View and lets the user pick
 * seats by tapping them. init must run first: it tags each seat with its area and row, forces some
 * statuses, seeds selectedSeats and requests a layout, and onLayout then scales the bitmaps,
 * computes the grid bounds and sets the first camera position before onDraw paints anything.
 * Touches pass through onTouchEvent, which clamps the translation and then feeds a pinch detector
 * and a gesture detector. Taps reach processtouch, which adds or swaps seats using the shared
 * selectedSeats, seatsToSelect and iCurrSeatToChangeIdx. Callers read the result through
 * getSelectedSeats and validateSelection.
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

public class SeatsMapViewMoana2 extends View {

    /**
     * Set to null when init gets no usable map, which makes onLayout return early so measuresSet
     * stays false and onDraw never paints.
     */
    private MapData mapData;
    private Seat seatToFocus;

    /**
     * True until the first onLayout, so the fit-to-width camera is computed only once and later
     * layouts keep the user's zoom and pan.
     */
    private boolean init = true;
    /**
     * Picks the area number ("1" when 1, "2" when 0) whose seats init forces to status 4; only
     * init reads it, so setFeature must run before init.
     */
    private int feature = 0;
    /**
     * Zoom level shared by onDraw, the seat frames, touch clamping and processtouch; pinch keeps
     * it in 0.35 to 1.4, and double-tap resets it to 1.
     */
    private float mScaleFactor = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetectorCompat mDetector;
    private Context ctx;
    private Bitmap emptySeatBmp, selectedSeatBmp, blockedSeatBmp, invalidSeatBmp, disabledSeatBmp, disabled2SeatBmp,
            pantallaBmp;
    private Bitmap dboxBmp;
    /**
     * Cell size in pixels, taken from the seat_0 bitmap and the measured width in onLayout, plus
     * the integer resource offsets.
     */
    private int elementHeight, elementHeightPantalla, elementWidth;
    private int columns;
    /**
     * The viewport fields and their Orig copies all come from onMeasure; the pinch and double-tap
     * handlers copy the Orig values back.
     */
    private int viewportW;
    private int viewportWOrig;
    private int viewportH;
    private int viewportHOrig;
    /**
     * Size of the seat grid in unscaled pixels, used to clamp panning and to fit the first view.
     */
    private int boundaryW;
    private int boundaryH;
    private int fontSize;
    /**
     * Pan offsets in screen pixels; onDraw divides them by the scale because it scales the canvas
     * before it translates.
     */
    private float translateX;
    private float translateY;
    private LayoutInflater layoutInflater;
    TransactionContainer transaction;
    /**
     * How many seats the transaction asks for; once selectedSeats reaches this count, each further
     * tap swaps out a seat instead of adding one.
     */
    public int seatsToSelect = 0;
    /**
     * Position in selectedSeats of the next seat to be swapped out, advanced round robin by
     * processtouch.
     */
    private int iCurrSeatToChangeIdx;

    private boolean measuresSet;
    /**
     * Selected seats in the order they were picked; getSelectedSeats returns this same list, not a
     * copy.
     */
    private ArrayList<Seat> selectedSeats = new ArrayList<Seat>();

    /**
     * layoutInflater stays null until init, so showDialogNew can only work after init has stored
     * one.
     */
    public SeatsMapViewMoana2(Context ctx, AttributeSet attributes) {
        super(ctx, attributes);
        this.ctx = ctx;
        mScaleDetector = new ScaleGestureDetector(ctx, new ScaleListener());
        mDetector = new GestureDetectorCompat(ctx, new MyGestureListener());
    }

    /**
     * Shows msg in upper case inside the custom alert layout and wires its button to dismiss the
     * dialog.
     */
    public void showDialogNew(String msg, String title) {
        final AlertDialog.Builder b = new AlertDialog.Builder(ctx);
        View modal = layoutInflater.inflate(R.layout.alert_pop_in, null);
        TextView text = (TextView) modal.findViewById(R.id.msg_alert_popin);
        Button button = (Button) modal.findViewById(R.id.btn_alert_popin);

        text.setText(msg.toUpperCase());
        b.setView(modal);
        final AlertDialog dialog = b.create();
        dialog.show();

        // create one event listener
        button.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                dialog.dismiss();

            }

        });

    }

    /**
     * Stores the map and inflater, prepares every seat's status, and triggers a layout so that
     * onLayout can size the bitmaps for this map.
     */
    public void init(MapData mapData, LayoutInflater layoutInflater) {

        this.mapData = mapData;
        this.layoutInflater = layoutInflater;
        // A null map or one with no areas is cleared to null, which keeps the view blank, and an
        // error dialog is shown instead.
        if (mapData == null || mapData.getAreas().isEmpty()) {
            this.mapData = null;
            showDialogNew("No hay mapa disponible", "Error");

            return;
        }
        // The column count of the first area is kept for the pinch and double-tap handlers, which
        // use it to rebuild boundaryW.
        this.columns = this.mapData.getAreas().get(0).getLayoutColumns();
        this.seatsToSelect = CoreApplication.getAppContext().getTransactionContainer().getSeats();

        // Mark the unavailable seats
        for (Area area : this.mapData.getAreas()) {

            boolean is_selectable = area.getIs_selectable();

            for (Row row : area.getRows()) {

                for (Seat seat : row.getSeats()) {

                    // Every seat gets its area category, area number and grid row id copied as
                    // strings so that it carries them on its own later.
                    String category = area.getCategory();
                    String areaNumber = String.valueOf(area.getAreaNumber());

                    seat.setAreaCategoryCode(category);
                    seat.setAreaNumber(areaNumber);
                    seat.setGridSeatRowId(String.valueOf(row.getGridRowId()));

                    // Example: with feature 0, a status 0 seat in area "2" becomes status 4 and
                    // statusSelected 4, while a status 1 seat in that area keeps status 1.
                    if (feature == 1 && areaNumber.equals("1") && seat.getStatus() != 1) {
                        seat.setStatus(4);
                        seat.setStatusSelected(4);
                    } else if (feature == 0 && areaNumber.equals("2") && seat.getStatus() != 1) {
                        seat.setStatusSelected(4);
                        seat.setStatus(4);
                    }

                    // Seats that arrive with status 5 count as already selected and are appended
                    // in area, row and seat order.
                    if (seat.getStatus() == 5) {
                        seat.setStatusSelected(5);
                        selectedSeats.add(seat);
                    }

                    // Runs last, so status 8 overrides any status set above for every seat of an
                    // area that is not selectable.
                    if (!is_selectable) {

                        seat.setStatus(8);
                        seat.setStatusSelected(8);

                    }
                }
            }
        }

        // the first seats to change will be the ones already selected
        this.iCurrSeatToChangeIdx = selectedSeats.size();

        // iCurrSeatToChangeIdx, set just above, equals the count of preselected seats, so the
        // first swap in processtouch wraps it back to index 0.
        this.requestLayout();
    }

    /**
     * Checks the seat's status and statusSelected and rejects seats that are already in the list,
     * then marks it 5, appends it and redraws; it does not check seatsToSelect.
     */
    public void selectSeat(Seat seat) throws InvalidSeatRequestedException {
        // If the seat doesn't exist
        if (null == seat) {
            throw new InvalidSeatRequestedException("The seat doesn't exist");
            // If the seat is not available
        } else {

            int status_prev = seat.getStatus();
            int status = seat.getStatusSelected();

            // Only status 0, 4 or 3 can be picked; any other status throws.
            if (status_prev != 0 && status_prev != 4 && status_prev != 3) {
                throw new InvalidSeatRequestedException("The seat is not available for selection");
            }

            // Example: status 0 with statusSelected 5 throws here, while a status 3 seat skips
            // this check whatever its statusSelected.
            if (status != 0 && status != 4 && status_prev != 3) {
                throw new InvalidSeatRequestedException("The seat is not available for selection");
            }
        }

        // If the seat is already selected
        if (selectedSeats.contains(seat)) {
            throw new InvalidSeatRequestedException("The seat is already selected");
        }

        // Select the seat and redraw
        seat.setStatusSelected(5);
        selectedSeats.add(seat);
        invalidate();
    }

    /**
     * Takes the spec sizes as they are, whatever the spec mode, and records them as both the live
     * and the original viewport.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the MeasureSpec handle the defaults values and returns the dimension
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Save the measures

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

        viewportW = width;
        viewportH = height;

        viewportHOrig = height;
        viewportWOrig = width;

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // MapData is still processing
        if (null == this.mapData) {
            return;
        }

        // Set the measures flag
        measuresSet = true;

        // One extra column is needed because seat 1 is drawn starting at x = layoutColumns *
        // elementWidth, and the row label takes the cell at x 0.
        int layoutColumns = this.mapData.getAreas().get(0).getLayoutColumns() + 1;
        int layoutRows = this.mapData.getAreas().get(0).getLayoutRows();

        // Get the seats bitmap images
        Bitmap b1 = BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.seat_0);
        Bitmap b2 = BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.butacas_maona2_no_disponible);
        Bitmap b3 = BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.seat_5);
        Bitmap b4 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.pantalla_moana_2);
        Bitmap b5 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_6);
        Bitmap b6 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados);
        Bitmap b7 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_no_disponible);

        // The intended size of the elements
        this.elementWidth = Math.min(Math.round((this.getMeasuredWidth() / (float) (layoutColumns))), b1.getWidth());
        this.elementHeight = Math.round((float) b1.getHeight() * 1f);
        this.elementHeight = this.elementWidth = Math.max(this.elementHeight, this.elementWidth);

        this.elementHeightPantalla = Math.round((float) b1.getHeight() * 1f);

        // altura y ancho maximo antes de que se entrecorten las butacas
        this.elementHeight += getResources().getInteger(R.integer.seat_elementHeight);
        this.elementWidth += getResources().getInteger(R.integer.seat_elementWidth);
        this.elementHeightPantalla += getResources().getInteger(R.integer.seat_elementHeightPantalla);

        // Create the sized bitmaps
        this.emptySeatBmp = Bitmap.createScaledBitmap(b1, this.elementWidth, this.elementHeight, true);
        this.blockedSeatBmp = Bitmap.createScaledBitmap(b2, this.elementWidth, this.elementHeight, true);
        this.selectedSeatBmp = Bitmap.createScaledBitmap(b3, this.elementWidth, this.elementHeight, true);
        this.invalidSeatBmp = Bitmap.createScaledBitmap(b5, this.elementWidth, this.elementHeight, true);
        this.disabledSeatBmp = Bitmap.createScaledBitmap(b6, this.elementWidth, this.elementHeight, true);
        this.disabled2SeatBmp = Bitmap.createScaledBitmap(b7, this.elementWidth, this.elementHeight, true);
        // The screen bitmap is stretched across the full grid width, label column included.
        this.pantallaBmp = Bitmap.createScaledBitmap(b4, this.elementWidth * layoutColumns, this.elementHeightPantalla,
                true);

        // Calculate boundaries
        this.boundaryW = this.elementWidth * layoutColumns;
        this.boundaryH = this.elementHeight * layoutRows;

        // Fix the font size
        this.fontSize = Math.round((float) this.ctx.getResources().getDimensionPixelSize(R.dimen.cinema_font_size) * 1f);
        this.fontSize += getResources().getInteger(R.integer.seat_fontSize);

        // Define the initial camera size
        this.getLayoutParams().height = viewportHOrig;
        this.setLayoutParams(this.getLayoutParams());

        // Set the initial scale in order to show it all at once, centered
        if (init) {
            this.mScaleFactor = (this.viewportWOrig / (float) (this.boundaryW + 150));
            this.translateY = ((this.viewportH - (this.boundaryH * mScaleFactor)) / 2);
            this.translateX = ((this.viewportW - (this.boundaryW * mScaleFactor)) / 2);
        }

        this.init = false;
        this.invalidate();
    }

    /**
     * Paints the screen banner, then each row label and seat, inside one saved canvas state
     * holding the camera transform.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (!measuresSet) {
            return;
        }
        // Work in a temporal canvas
        canvas.save();

        // camera transforms
        canvas.scale(mScaleFactor, mScaleFactor);
        // Dividing by the scale undoes the scale applied just above, so the translation lands in
        // screen pixels.
        canvas.translate(this.translateX / mScaleFactor, this.translateY / mScaleFactor);

        Paint paint = new Paint();
        paint.setTextSize(this.fontSize);
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        // dibujar pantalla
        canvas.drawBitmap(this.pantallaBmp, 0, -70, null);
        paint.setTextSize(this.fontSize + 25);
        paint.setColor(Color.BLACK);
        canvas.drawText("PANTALLA", Math.round(this.pantallaBmp.getWidth() / 2f), Math.round(this.pantallaBmp.getHeight() / 2f) + 10, paint);

        paint.setColor(Color.BLACK);
        paint.setTextSize(this.fontSize);
        paint.setFakeBoldText(true);
        int currX, currY;
        Bitmap bitmapToDraw;

        // Seat and row positions are mirrored from the first area's column and row counts,
        // whatever the area being drawn.
        int rightMargin = this.mapData.getAreas().get(0).getLayoutColumns() * this.elementWidth;
        int bottomMargin = this.mapData.getAreas().get(0).getLayoutRows() * this.elementHeight;

        // Iterate trough the map data
        for (int a = 0; a < this.mapData.getAreas().size(); a++) {

            for (Row row : this.mapData.getAreas().get(a).getRows()) {

                // Example: 10 layout rows and height 60 give bottomMargin 600, so grid row 2 is
                // drawn at y 600 and grid row 5 at y 420; higher grid ids sit higher.
                currY = bottomMargin - ((row.getGridRowId() - 2) * elementHeight);
                canvas.drawText(row.getNameId(), Math.round(this.elementWidth / 2f), Math.round(this.elementHeight / 2f + this.fontSize / 2f) + currY, paint);

                for (Seat seat : row.getSeats()) {
                    // Example: 20 columns and width 54 give rightMargin 1080, so seat 1 is at x
                    // 1080 and seat 3 at x 972; numbers grow from right to left.
                    currX = rightMargin - ((seat.getSeatNumber() - 1) * elementWidth);

                    bitmapToDraw = this.emptySeatBmp;

                    // A statusSelected of 5 outranks the seat's own status, and any status not
                    // listed keeps the empty-seat bitmap.
                    if (seat.getStatusSelected() == 5) {
                        bitmapToDraw = this.selectedSeatBmp;
                    } else if (seat.getStatus() == 0) {
                        bitmapToDraw = this.emptySeatBmp;
                    } else if (seat.getStatus() == 1) {
                        bitmapToDraw = this.blockedSeatBmp;
                    } else if (seat.getStatus() == 4) {
                        bitmapToDraw = this.disabledSeatBmp;
                    } else if (seat.getStatus() == 8) {
                        bitmapToDraw = this.invalidSeatBmp;
                    } else if (seat.getStatus() == 3) {
                        bitmapToDraw = this.disabled2SeatBmp;
                    }

                    // Save the rect frame
                    seat.mapFrame = new Rect(currX, currY, currX + (int) (this.elementWidth * mScaleFactor), currY + (int) (this.elementHeight * mScaleFactor));
                    // The mapFrame saved just above has an unscaled origin but a scaled width and
                    // height, and it is refreshed on every draw.
                    canvas.drawBitmap(bitmapToDraw, currX, currY, null);
                    canvas.drawText(String.valueOf(seat.getRealSeatNumber()), currX + Math.round(this.elementWidth / 2f), Math.round(this.elementHeight / 2f + this.fontSize / 2f) + currY, paint);
                }
            }
        }

        // finish la camara temporal
        canvas.restore();

    }

    /**
     * Uses the platform alert theme rather than the inflated layout, so it does not depend on
     * layoutInflater; a BadTokenException from a window that is gone is only logged.
     */
    public void showDialog(String msg, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setMessage(msg);
        builder.setTitle(title);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Create and show the dialog
        try {

            builder.show();

        } catch (WindowManager.BadTokenException ex) {

            Log.e("SeatsMapViewMoana2", "Dialog could not be shown", ex);
        }

    }

    /**
     * Clamps the offsets left by earlier gestures before handing the new event on, so a pan or
     * zoom past the edge is corrected on the next touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // calculate translation boundaries
        if ((float) this.viewportWOrig / mScaleFactor >= this.boundaryW) {
            // When the scaled grid fits the width, translateX stays between 0 and the free space;
            // example: viewport 1080, boundaryW 1200 and scale 0.8 allow 0 to 120.
            this.translateX = Math.max(0, Math.min(this.translateX, -((this.boundaryW * this.mScaleFactor) - this.viewportWOrig)));
            this.translateY = Math.max(Math.min(0f, -((this.boundaryH * this.mScaleFactor) - this.viewportHOrig)), Math.min(this.translateY, Math.max(0f, -((this.boundaryH * this.mScaleFactor) - this.viewportHOrig))));
        } else {
            // When the grid is wider than the view, translateX runs from the negative overflow up
            // to 0, and 200 px of vertical overscroll is allowed at both ends.
            this.translateX = Math.max(-((this.boundaryW * this.mScaleFactor) - this.viewportW), Math.min(this.translateX, 0));
            this.translateY = Math.max(-((this.boundaryH * this.mScaleFactor) - this.viewportHOrig + 200), Math.min(200, this.translateY));
        }

        // Pass the event to our two gesture detectors
        boolean a = mScaleDetector.onTouchEvent(event);
        boolean b = mDetector.onTouchEvent(event);
        // onDown returns true, so the gesture detector keeps getting the rest of each touch
        // stream.
        return b || a || super.onTouchEvent(event);
    }

    /**
     * Only the pan is removed from the touch point; the scale is passed on so that getSeatByXAndY
     * can resolve the seat, and taps on already selected seats change nothing.
     */
    private void processtouch(MotionEvent event) throws InvalidSeatRequestedException {
        float touchX = event.getX() - this.translateX;
        float touchY = event.getY() - this.translateY;

        try {
            Seat seat = this.mapData.getSeatByXAndY(touchX, touchY, this.mScaleFactor);

            if (seat != null && (seat.isAvailable() || seat.getStatus() == 4 || seat.getStatus() == 3)) {
                if (!selectedSeats.contains(seat)) {
                    // The special-message dialog is shown for status 4 or 3 seats, but the
                    // pick or swap below still happens right after it. If no entry in
                    // SeatSpecialMessages has a matching StatusId, the dialog opens with
                    // an empty message.
                    if (seat.getStatus() == 4 || seat.getStatus() == 3) {

                        // The seat descriptions are turned into JSON and read back as a JsonObject
                        // so that their "SeatSpecialMessages" array can be searched by StatusId.
                        Gson gson = new Gson();
                        String jsonChanges = new Gson().toJson(mapData.getSeatDescriptions());

                        JsonElement jsonElement = gson.toJsonTree(mapData.getSeatDescriptions());

                        if (jsonElement.isJsonObject()) {

                            JsonObject object = gson.fromJson(jsonChanges, JsonObject.class);

                            JsonArray array = object.getAsJsonArray("SeatSpecialMessages");

                            String msg = "";
                            for (JsonElement something : array != null ? array : new JsonArray()) {

                                JsonObject jsonElementMsg = something.getAsJsonObject();
                                if (jsonElementMsg.has("StatusId") && jsonElementMsg.has("Message")) {

                                    int statusId = jsonElementMsg.get("StatusId").getAsInt();
                                    if ((seat.getStatus() == 4 && statusId == 4) || (seat.getStatus() == 3 && statusId == 3)) {
                                        msg = jsonElementMsg.get("Message").getAsString();
                                        break;
                                    }


                                }

                            }
                            showDialogNew(msg, "Atencion");

                        }

                    }
                    // if all the transactionContainer seats are already selected,
                    // replace one of them instead of adding a new one
                    boolean seatChanged = false;

                    // Example: seatsToSelect 2 with [A, B] and index 2 wraps to 0, A is reset to 0
                    // and C takes its place, giving [C, B] and index 1, so the next tap replaces
                    // B.
                    if (selectedSeats.size() >= seatsToSelect) {

                        if (this.iCurrSeatToChangeIdx > this.selectedSeats.size() - 1) {
                            this.iCurrSeatToChangeIdx = 0;
                        }

                        if (this.iCurrSeatToChangeIdx > -1) {

                            this.selectedSeats.get(this.iCurrSeatToChangeIdx).setStatusSelected(0);
                            seat.setStatusSelected(5);
                            this.selectedSeats.set(this.iCurrSeatToChangeIdx, seat);
                            this.invalidate();
                            seatChanged = true;
                        }

                        this.iCurrSeatToChangeIdx++;

                        if (seatChanged) {
                            return;
                        }

                    }

                    // Below the limit, selectSeat validates and appends the seat; its exception is
                    // only printed here, not rethrown.
                    try {
                        selectSeat(seat);
                    } catch (InvalidSeatRequestedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (NullPointerException e) {

        }

    }

    /**
     * For each row, in list order, returns false when a seat with statusSelected 5 follows an
     * unselected (0) seat that itself follows a selected one; zero or one selected seat always
     * passes.
     */
    public boolean validateSelection() {

        if (this.selectedSeats.size() <= 1) {
            return true;
        }

        try {

            for (int a = 0; a < this.mapData.getAreas().size(); a++) {

                for (Row row : this.mapData.getAreas().get(a).getRows()) {

                    boolean seat_selected = false;
                    boolean seat_hole = false;

                    for (int x = 0; x < row.getSeats().size(); x++) {

                        Seat seat = row.getSeats().get(x);

                        // Example: [5, 0, 5] fails, [5, 5, 0] passes, and [5, 4, 5] passes because
                        // statusSelected 4 counts neither as a seat nor as a hole.
                        if (seat.getStatusSelected() == 5) {
                            if (seat_hole) {
                                return false;
                            }
                            seat_selected = true;
                        } else if (seat.getStatusSelected() == 0) {
                            if (seat_selected) {
                                seat_hole = true;
                            }
                        }
                    }

                }
            }
        } catch (NullPointerException e) {

        }

        return true;
    }

    /**
     * A null argument keeps the previous seatToFocus.
     */
    public void focusOnSelectedSeat(Seat seat) {
        if (seat != null) {
            this.seatToFocus = seat;
        }
    }

    public int getFeature() {
        return this.feature;
    }

    public ArrayList<Seat> getSelectedSeats() {
        return this.selectedSeats;
    }

    /**
     * Only init reads the feature, so calling this after init leaves the statuses already set
     * unchanged.
     */
    public void setFeature(int feature) {
        this.feature = feature;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Example: scale 1.2 times a pinch factor of 1.3 gives 1.56, which is clamped to 1.4;
            // the pan offsets are left for onTouchEvent to clamp.
            mScaleFactor *= detector.getScaleFactor();

            // limits for camera scaling
            mScaleFactor = Math.max(0.35f, Math.min(mScaleFactor, 1.4f));

            try {
                // Rebuilds the bounds from columns + 1, matching onLayout; a missing map raises
                // the NullPointerException caught below and leaves the bounds unchanged.
                boundaryW = elementWidth * (columns + 1);
                boundaryH = elementHeight * mapData.getAreas().get(0).getLayoutRows();
                viewportH = viewportHOrig;
                viewportW = viewportWOrig;
            } catch (NullPointerException ex) {

            }

            System.out.println(mScaleFactor);

            invalidate();
            return true;
        }
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String DEBUG_TAG = "Gestures";

        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true here is what lets the detector go on to report taps, scrolls and
            // double-taps.
            Log.i(DEBUG_TAG, "onDown: " + event.toString());
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            try {
                processtouch(e);
            } catch (InvalidSeatRequestedException e1) {
                showDialog("Butaca no disponible", "Error");
            }
            return true;

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean b = super.onScroll(e1, e2, distanceX, distanceY);
            // distanceX and distanceY are the old position minus the new one, so subtracting them
            // moves the map with the finger.
            translateX -= distanceX;
            translateY -= distanceY;
            invalidate();
            return b;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            try {
                translateX = 0f;
                translateY = 0f;
                mScaleFactor = 1f;
                boundaryW = elementWidth * (columns + 1);
                boundaryH = elementHeight * mapData.getAreas().get(0).getLayoutRows();
                viewportH = viewportHOrig;
                viewportW = viewportWOrig;

                // try to focus the first selected seat
                List<Seat> toFocusList = new ArrayList<Seat>(selectedSeats);
                if (toFocusList.size() > 0) {
                    SeatsMapViewMoana2.this.seatToFocus = toFocusList.get(0);
                }
            } catch (NullPointerException exp) {

            }

            invalidate();
            return super.onDoubleTap(e);
        }
    }

}
