/*
 * Draws a zoomable, pannable cinema seat map from MapData and lets the user pick seats by tapping.
 * init tags every seat with its area and row data and adjusts statuses, onLayout scales the seat
 * bitmaps to the measured width, and onDraw paints the screen banner, row labels and seats,
 * storing each seat's mapFrame for hit testing. Touches pass through a scale detector and a
 * gesture detector: pinches change mScaleFactor, scrolls change translateX/translateY, a double
 * tap resets both, and a confirmed single tap goes to processtouch, which adds a seat to
 * selectedSeats or swaps one out once seatsToSelect is reached. onLayout and onDraw do nothing
 * until init has supplied non-empty map data.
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

public class SeatsMapViewBettle extends View {

    /**
     * Chooses which area number init forces to status 4: 1 targets area "1", 0 targets area "2";
     * it only has an effect if set before init.
     */
    private int feature = 0;
    private Seat seatToFocus;

    /**
     * Zoom used by onDraw and by the hit test in processtouch; onScale keeps it within 0.1 to 5.0
     * and a double tap resets it to 1.
     */
    private float mScaleFactor = 1.f;

    private GestureDetectorCompat mDetector;
    private ScaleGestureDetector mScaleDetector;
    private LayoutInflater layoutInflater;

    private MapData mapData;

    /**
     * Layout column count of the first area only, copied in init and used when zoom or double tap
     * recomputes boundaryW.
     */
    private int columns;

    private Bitmap emptySeatBmp;
    private Bitmap invalidSeatBmp;
    private Bitmap blockedSeatBmp;
    private Bitmap selectedSeatBmp;
    private Bitmap pantallaBmp;
    private Bitmap disabledSeatBmp;
    private Bitmap disabled2SeatBmp;

    /**
     * Set by onLayout once the scaled bitmaps exist; onDraw returns early until then because the
     * bitmap fields are still null.
     */
    private boolean measuresSet;

    /**
     * Pan offset in screen pixels, accumulated by onScroll; onDraw divides it by the scale before
     * translating, so the pan stays in screen pixels after canvas.scale.
     */
    private float translateX;
    /**
     * Number of seats the transaction asks for, read in init; once selectedSeats holds this many,
     * further taps swap seats instead of adding them.
     */
    public int seatsToSelect = 0;
    private float translateY;

    /**
     * Side of one seat cell in pixels, fixed by onLayout and shared by drawing and frame
     * recording.
     */
    private int elementWidth;
    private int elementHeight;
    private int elementHeightPantalla;

    private int fontSize;
    /**
     * Current viewport size, taken from the measure spec and multiplied by the cumulative
     * mScaleFactor on each scale event.
     */
    private int viewportW, viewportH;
    /**
     * Measured size kept unchanged so a double tap and onLayout can restore it.
     */
    private int viewportWOrig, viewportHOrig;

    /**
     * 75% of the seat grid's width and height at the current zoom, recomputed on layout, zoom and
     * double tap.
     */
    private int boundaryW, boundaryH;
    /**
     * Seats whose statusSelected is 5, in pick order; init seeds it with seats that arrive in
     * status 5.
     */
    private ArrayList<Seat> selectedSeats = new ArrayList<>();
    /**
     * Index in selectedSeats that the next tap beyond the limit replaces. With seatsToSelect 2 and
     * picks A, B from index 0: tapping C replaces A (index becomes 1), D replaces B (index 2), and
     * E wraps the index to 0 and replaces C, so swaps rotate oldest-first.
     */
    private int iCurrSeatToChangeIdx;
    private Context ctx;

    TransactionContainer transaction;


    /**
     * layoutInflater stays null here; showDialogNew depends on init having supplied it.
     */
    public SeatsMapViewBettle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mDetector = new GestureDetectorCompat(context, new MyGestureListener());

    }


    /**
     * Inflates alert_pop_in, shows the message in upper case, and dismisses the dialog from the
     * layout's own button.
     */
    public void showDialogNew(String message, String titulo) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
        View view = layoutInflater.inflate(R.layout.alert_pop_in, null);

        TextView alertBox = view.findViewById(R.id.msg_alert_popin);
        Button close = view.findViewById(R.id.btn_alert_popin);

        alertBox.setText(message.toUpperCase());
        dialog.setView(view);

        final AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * layoutInflater is stored before the empty-map check so the error dialog below can inflate
     * its layout.
     */
    public void init(MapData mapData, LayoutInflater layoutInflater) {
        this.mapData = mapData;
        this.layoutInflater = layoutInflater;
        if (mapData == null || mapData.getAreas().isEmpty()) {
            showDialogNew("No hay mapa disponible", "Error");
            return;
        }

        // Only the first area's column count is used, even when the map has several areas.
        columns = mapData.getAreas().get(0).getLayoutColumns();
        seatsToSelect = CoreApplication.getAppContext().getTransactionContainer().getSeats();

        for (Area a : mapData.getAreas()) {
            boolean isAreaSelectable = a.getIs_selectable();
            for (Row r : a.getRows()) {
                for (Seat s : r.getSeats()) {
                    // Copies area category, area number and grid row id onto each seat so the seat
                    // can be identified without its parents.
                    String c = a.getCategory();
                    String n = String.valueOf(a.getAreaNumber());
                    s.setAreaCategoryCode(c);
                    s.setAreaNumber(n);
                    s.setGridSeatRowId(String.valueOf(r.getGridRowId()));

                    // Unless the seat has status 1, every seat in the area picked by feature gets
                    // status and statusSelected 4; with feature 0, a status 0 seat in area 2
                    // becomes 4.
                    if (feature == 1 && n.equals("1") && s.getStatus() != 1) {
                        s.setStatus(4); //"PCR DISCAPACIDAD",
                        s.setStatusSelected(4);
                    } else if (feature == 0 && n.equals("2") && s.getStatus() != 1) {
                        s.setStatusSelected(4); //"PCR DISCAPACIDAD"
                        s.setStatus(4);
                    }

                    // Seats that arrive in status 5 count as already picked and join
                    // selectedSeats.
                    if (s.getStatus() == 5) {
                        s.setStatusSelected(5);
                        selectedSeats.add(s);
                    }

                    // Runs last, so a non-selectable area overrides the statuses set above with 8.
                    if (!isAreaSelectable) {
                        s.setStatus(8); //"PCR NO DISPONIBLE",
                        s.setStatusSelected(8);
                    }
                }
            }
        }

        // Starting at the count of preloaded picks makes the first tap beyond the limit wrap the
        // index to 0.
        iCurrSeatToChangeIdx = selectedSeats.size();
        // Triggers onLayout, which can now build bitmaps because mapData is set.
        requestLayout();
    }

    /**
     * Passes when status is 0, 4 or 3 and statusSelected is 0 or 4, with status 3 passing the
     * second test whatever statusSelected is; duplicates are rejected. The seatsToSelect limit is
     * not checked here but in processtouch.
     */
    public void selectSeat(Seat seat) throws InvalidSeatRequestedException {
        if (seat == null) {
            throw new InvalidSeatRequestedException("The seat doesn't exist");
        }

        int selectedStatus = 0;
        int status = seat.getStatus();
        selectedStatus = seat.getStatusSelected();

        if (status == 0 || status == 4 || status == 3) {
            // The seat has a status Free or Only Disability and can be selected
        } else {
            throw new InvalidSeatRequestedException("The seat is not available for selection");
        }

        if (selectedStatus == 0 || selectedStatus == 4 || status == 3) {
            // The seat has a status Free or Only Disability and can be selected
        } else {
            throw new InvalidSeatRequestedException("The seat is not available for selection");
        }

        if (selectedSeats.contains(seat)) {
            throw new InvalidSeatRequestedException("The seat is already selected");
        }

        seat.setStatusSelected(5);
        selectedSeats.add(seat);
        invalidate();
    }

    /**
     * Takes the parent's spec sizes whatever the spec mode and records them as both current and
     * original viewport.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(parentWidth, parentHeight);

        this.viewportW = parentWidth;
        this.viewportH = parentHeight;
        this.viewportHOrig = parentHeight;
        this.viewportWOrig = parentWidth;
    }

    /**
     * Decodes and rescales all seat bitmaps on every layout pass once map data exists.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mapData == null || mapData.getAreas().isEmpty()) {
            return;
        }

        measuresSet = true;

        // The extra column holds the row labels: onDraw places seat numbers 1..layoutColumns from
        // layoutColumns*elementWidth down to elementWidth, leaving column 0 for the names drawn at
        // elementWidth/2.
        int cols = mapData.getAreas().get(0).getLayoutColumns() + 1;
        int rows = mapData.getAreas().get(0).getLayoutRows();

        Bitmap emptySeatTmp = BitmapFactory.decodeResource(ctx.getResources(),
                R.drawable.seat_0_bettle);
        Bitmap blockedSeatTmp = BitmapFactory.decodeResource(ctx.getResources(),
                R.drawable.seat_1_bettle);
        Bitmap selectedSeatTmp = BitmapFactory.decodeResource(ctx.getResources(),
                R.drawable.seat_5_bettle);
        Bitmap pantallaBmpTmp = BitmapFactory.decodeResource(ctx.getResources(),
                R.drawable.seat_screen_bettle);
        Bitmap invalidSeatTmp = BitmapFactory.decodeResource(ctx.getResources(),
                R.drawable.seat_6_bettle);
        Bitmap disabledSeatTmp = BitmapFactory.decodeResource(ctx.getResources(),
                R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados);
        Bitmap disabled2SeatTmp = BitmapFactory.decodeResource(ctx.getResources(),
                R.drawable.butacas_sobrepeso_discapacidad_no_disponible);

            // Cell width is the view's share per column capped at the bitmap width, then the cell
            // is made square with the larger of that and the bitmap height. Example: width 1100
            // and 11 columns give 100, an 80x90 bitmap caps it to 80, and max(90, 80) makes both
            // 90 before the resource offsets are added.
            elementWidth = Math.min(Math.round(getMeasuredWidth() / (float) cols), emptySeatTmp.getWidth());
            elementHeight = Math.round(1.0f * emptySeatTmp.getHeight());
            elementHeight = elementWidth = Math.max(elementHeight, elementWidth);
            elementHeightPantalla = Math.round(1.0f * emptySeatTmp.getHeight());
            elementHeight += getResources().getInteger(R.integer.seat_elementHeight);
            elementWidth += getResources().getInteger(R.integer.seat_elementWidth);
            elementHeightPantalla += getResources().getInteger(R.integer.seat_elementHeightPantalla);

        emptySeatBmp = Bitmap.createScaledBitmap(emptySeatTmp, elementWidth, elementHeight, true);
        blockedSeatBmp = Bitmap.createScaledBitmap(blockedSeatTmp, elementWidth, elementHeight, true);
        selectedSeatBmp = Bitmap.createScaledBitmap(selectedSeatTmp, elementWidth, elementHeight, true);
        invalidSeatBmp = Bitmap.createScaledBitmap(invalidSeatTmp, elementWidth, elementHeight, true);
        disabledSeatBmp = Bitmap.createScaledBitmap(disabledSeatTmp, elementWidth, elementHeight, true);
        disabled2SeatBmp = Bitmap.createScaledBitmap(disabled2SeatTmp, elementWidth, elementHeight, true);
        // The screen banner spans every column, the label column included.
        pantallaBmp = Bitmap.createScaledBitmap(pantallaBmpTmp, elementWidth * (cols), elementHeightPantalla, true);

        boundaryW = (int) (elementWidth * (cols) * 0.75);
        boundaryH = (int) (elementHeight * (rows) * 0.75);

        // Text size is the cinema_font_size dimension plus an integer resource offset.
        fontSize = Math.round(1.0f * ctx.getResources().getDimensionPixelSize(R.dimen.cinema_font_size));
        fontSize += getResources().getInteger(R.integer.seat_fontSize);

        // Pins the layout height to the originally measured height.
        this.getLayoutParams().height = viewportHOrig;
        this.setLayoutParams(this.getLayoutParams());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!measuresSet) {
            return;
        }
        // Scale is applied before the translate, which is divided by the scale so panning moves in
        // screen pixels at any zoom.
        canvas.save();
        canvas.scale(mScaleFactor, mScaleFactor);
        canvas.translate(translateX / mScaleFactor, translateY / mScaleFactor);
        Paint p = new Paint();
        p.setTextSize(fontSize);
        p.setTextAlign(Paint.Align.CENTER);
        p.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);

        // The banner is drawn 100 units above the map origin, and its label is centred
        // horizontally at 1/2.5 of the banner height.
        canvas.drawBitmap(pantallaBmp, 0, -100, null);

        //pantalla
        p.setTextSize(fontSize + 15);

        p.setColor(Color.WHITE);
        canvas.drawText("PANTALLA", Math.round(pantallaBmp.getWidth() / 2.0f),
                Math.round(pantallaBmp.getHeight() / 2.5f) + 0, p);

        //Fin Pantalla

        p.setColor(Color.WHITE);
        p.setTextSize(fontSize);

        p.setFakeBoldText(true);

        // x and y are the far edges of the grid: seat number 1 and the lowest row ids sit there,
        // and higher numbers move left and up.
        int x = mapData.getAreas().get(0).getLayoutColumns() * elementWidth;
        int y = mapData.getAreas().get(0).getLayoutRows() * elementHeight;
        for (int i = 0; i < mapData.getAreas().size(); i++) {
            Area a = mapData.getAreas().get(i);
            for (Row r : a.getRows()) {
                // Example: 10 layout rows and elementHeight 90 give y 900, so grid row 2 is drawn
                // at 900 and grid row 11 at 90, nearest the banner.
                int yOff = y - ((r.getGridRowId() - 2) * elementHeight);
                canvas.drawText(r.getNameId(), Math.round(elementWidth / 2f), Math.round(elementHeight / 2f + fontSize / 2f) + yOff, p);
                for (Seat s : r.getSeats()) {
                    // Example: 10 layout columns and elementWidth 90 put seat 1 at 900 and seat 10
                    // at 90.
                    int xOff = x - ((s.getSeatNumber() - 1) * elementWidth);

                    Bitmap seatToDraw;

                    // A picked seat (statusSelected 5) is drawn as selected whatever its status;
                    // unlisted statuses fall back to the empty bitmap.
                    if (s.getStatusSelected() == 5) {
                        seatToDraw = selectedSeatBmp;
                    } else if (s.getStatus() == 0) {
                        seatToDraw = emptySeatBmp;
                    } else if (s.getStatus() == 1) {
                        seatToDraw = blockedSeatBmp;
                    } else if (s.getStatus() == 4) {
                        seatToDraw = disabledSeatBmp;
                    } else if (s.getStatus() == 8) {
                        seatToDraw = invalidSeatBmp;
                    } else if (s.getStatus() == 3) {
                        seatToDraw = disabled2SeatBmp;
                    } else {
                        seatToDraw = emptySeatBmp;
                    }

                    // Frames are rebuilt on every draw, so processtouch hit-tests against the last
                    // frame drawn; the position is in unscaled map units while width and height
                    // are multiplied by mScaleFactor.
                    s.mapFrame = new Rect(xOff, yOff,
                            xOff + (int) (elementWidth * mScaleFactor),
                            yOff + (int) (elementHeight * mScaleFactor));

                    canvas.drawBitmap(seatToDraw, xOff, yOff, null);

                    // The label shows the real seat number, while placement uses getSeatNumber.
                    String sn = String.valueOf(s.getRealSeatNumber());

                    canvas.drawText(sn, xOff + Math.round(elementWidth / 2f), Math.round(elementHeight / 2f + fontSize / 2f) + yOff, p);
                }

            }
        }

        canvas.restore();
    }

    /**
     * Shows a system-themed alert with an OK button that only closes it; a BadTokenException,
     * raised when the window can't host a dialog, is logged instead of crashing.
     */
    public void showDialog(String message, String titulo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setMessage(message);
        builder.setTitle(titulo);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        try {
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            Log.e("SeatsMapViewBettle", "Error BaseActivity", e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Let the gesture detector inspect all events.

        boolean retVal = mScaleDetector.onTouchEvent(event);
        // The gesture detector call is placed first so the || never skips it, letting taps and
        // scrolls be seen even while scaling.
        retVal = mDetector.onTouchEvent(event) || retVal;


        return retVal || super.onTouchEvent(event);
    }

    /**
     * Only the pan offset is removed from the touch point; the zoom is passed to getSeatByXAndY. A
     * NullPointerException, as when tapping before init, makes the tap do nothing.
     */
    private void processtouch(MotionEvent event) throws InvalidSeatRequestedException {
        float tx = event.getX();
        float ty = event.getY();

        float x;
        float y;

        x = tx - translateX;
        y = ty - translateY;

        try {
            Seat s = mapData.getSeatByXAndY(x, y, mScaleFactor);
            // Check the seat exists before checking its availability
            if (s != null && (s.isAvailable() || s.getStatus() == 4 || s.getStatus() == 3)) {
                if (selectedSeats.contains(s)) {
                    // Already selected: nothing to do
                } else {

                    // Status 3 and 4 seats show the matching SeatSpecialMessages text
                    // before the pick or swap. The message stays empty if no entry has a matching
                    // StatusId. The dialog only appears when the seat descriptions
                    // serialize to a JSON object.
                    if (s.getStatus() == 4 || s.getStatus() == 3) {

                        Gson gson = new Gson();

                        //Se usa la libreria gson para pasar el objeto json a string y despues a json para ser interpretado
                        String jsonObjStr = new Gson().toJson(mapData.getSeatDescriptions());
                        JsonElement jsonElement = gson.toJsonTree(mapData.getSeatDescriptions());
                        String message = "";
                        if (jsonElement.isJsonObject()) {
                            JsonObject jsonObject = gson.fromJson(jsonObjStr, JsonObject.class);
                            JsonArray genMessages = jsonObject.getAsJsonArray("SeatSpecialMessages");
                            // A missing SeatSpecialMessages array is treated as empty, and the
                            // first entry whose StatusId matches the seat's status supplies the
                            // message.
                            for (JsonElement specialGenMessage : genMessages != null ? genMessages : new JsonArray()) {
                                JsonObject genMessage = specialGenMessage.getAsJsonObject();
                                if (genMessage.has("StatusId")) {
                                    if (genMessage.has("Message")) {
                                        int status = genMessage.get("StatusId").getAsInt();
                                        if ((s.getStatus() == 4 && status == 4) || (s.getStatus() == 3 && status == 3)) {
                                            message = genMessage.get("Message").getAsString();
                                            break;
                                        }
                                    }
                                }
                            }
                            // The dialog is informational: processing goes on and the seat is
                            // still picked or swapped.
                            showDialogNew(message, "Atencion");
                        }
                    }

                    // At the limit the tapped seat replaces the one at iCurrSeatToChangeIdx,
                    // clearing its selection, instead of being added.
                    if (selectedSeats.size() >= seatsToSelect) {
                        if (iCurrSeatToChangeIdx > selectedSeats.size() - 1) {
                            iCurrSeatToChangeIdx = 0;
                        }

                        boolean changedSeat = false;

                        if (iCurrSeatToChangeIdx > -1) {
                            selectedSeats.get(iCurrSeatToChangeIdx).setStatusSelected(0);
                            s.setStatusSelected(5);

                            selectedSeats.set(iCurrSeatToChangeIdx, s);
                            invalidate();
                            changedSeat = true;
                        }

                        // Advances the rotation so the next swap replaces the following pick.
                        iCurrSeatToChangeIdx++;

                        if (changedSeat) {
                            return;
                        }

                    }

                    // Below the limit selectSeat applies its own checks; a rejection is printed
                    // here rather than shown to the user.
                    try {
                        selectSeat(s);
                    } catch (InvalidSeatRequestedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * Returns false when, within one row in list order, a seat with statusSelected 0 lies between
     * two picked seats: [5,0,5] fails while [5,5,0] and [0,5,5] pass. Seats with other selected
     * values, such as 4 or 8, do not count as gaps, flags reset per row so picks in different rows
     * never clash, zero or one pick passes at once, and a NullPointerException also yields true.
     */
    public boolean validateSelection() {
        if (selectedSeats.size() <= 1) {
            return true;
        }
        try {
            // An area is each of the maps in which the theatre rooms are divided (Main One Floor, Main Two Floor, ...)
            for (int iArea = 0; iArea < mapData.getAreas().size(); iArea++) {
                Area a = mapData.getAreas().get(iArea);
                // For each row (1, 2, 3)
                for (Row r : a.getRows()) {
                    boolean selectedBefore = false;
                    boolean avaliableAfter = false;
                    // For each seat(1, 2, 3)
                    for (int iSeat = 0; iSeat < r.getSeats().size(); iSeat++) {
                        Seat s = r.getSeats().get(iSeat);
                        if (s.getStatusSelected() == 5) {
                            if (avaliableAfter) {
                                return false;
                            }
                            selectedBefore = true;
                        }
                        else if (s.getStatusSelected() == 0) {
                            if (selectedBefore) {
                                avaliableAfter = true;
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
     * A null seat is ignored and keeps the previous focus.
     */
    public void focusOnSelectedSeat(Seat seat) {
        if (seat != null) {
            seatToFocus = seat;
        }
    }

    public int getFeature() {
        return feature;
    }

    /**
     * Returns the view's own list, so changes by the caller alter the selection that is drawn and
     * validated.
     */
    public ArrayList<Seat> getSelectedSeats() {
        return selectedSeats;
    }

    /**
     * Must be called before init to change which area is forced to status 4.
     */
    public void setFeature(int feature) {
        this.feature = feature;
    }

    /**
     * Multiplies the zoom by each step's factor and clamps it: 4.0 followed by a 1.5 step gives
     * 6.0, clamped to 5.0. The NullPointerException catch covers scaling before map data is set.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));

            try {
                boundaryW = (int) (elementWidth * (columns) * 0.75 * mScaleFactor);
                boundaryH = (int) (elementHeight * (mapData.getAreas().get(0)).getLayoutRows() * 0.75 * mScaleFactor);

                viewportH *= mScaleFactor;
                viewportW *= mScaleFactor;
            } catch (NullPointerException e) {
                //ignore
            }

            invalidate();
            return true;
        }
    }

    /**
     * onDown returns true because GestureDetector drops the rest of a gesture otherwise, which
     * would stop taps and scrolls from arriving.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String DEBUG_TAG = "Gestures";

        @Override
        public boolean onDown(MotionEvent event) {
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
            // The scroll distances are the previous point minus the current one, so subtracting
            // them moves the map with the finger.
            boolean ret = super.onScroll(e1, e2, distanceX, distanceY);
            translateX -= distanceX;
            translateY -= distanceY;
            invalidate();
            return ret;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            try {
                translateX = 0;
                translateY = 0;
                mScaleFactor = 1.f;
                boundaryW = (int) (elementWidth * (columns) * 0.75 * mScaleFactor);
                boundaryH = (int) (elementHeight * (mapData.getAreas().get(0)).getLayoutRows() * 0.75 * mScaleFactor);
                viewportH = viewportHOrig;
                viewportW = viewportWOrig;
                // Besides resetting pan, zoom, boundaries and viewport, focuses the first picked
                // seat, taken from a copy of the list.
                ArrayList<Seat> seats = new ArrayList<>(selectedSeats);
                if (seats.size() > 0) {
                    seatToFocus = seats.get(0);
                }
            } catch (NullPointerException ex) {
                //ignore
            }

            invalidate();

            return super.onDoubleTap(e);
        }
    }
}
