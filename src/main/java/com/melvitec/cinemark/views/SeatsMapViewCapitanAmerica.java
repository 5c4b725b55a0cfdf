/*
 * Draws a cinema seat map from a MapData model as a pannable, zoomable Android view and lets the
 * user pick seats by tapping. init must run first: it tags every seat with its area and row,
 * recodes statuses, and collects seats that arrive with status 5 into selectedSeats. onLayout then
 * sizes one square cell per grid column and row, scales the seat bitmaps to it and fits the map to
 * the view width. onDraw and the gesture listeners share translateX, translateY and mScaleFactor,
 * and every tap that changes a seat also edits the same selectedSeats list that getSelectedSeats
 * hands out.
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

import java.util.ArrayList;
import java.util.List;

public class SeatsMapViewCapitanAmerica extends View {

    /**
     * Cell size in pixels once the resource offsets are added; the same value drives drawing, hit
     * frames and the map extent.
     */
    private int elementWidth;
    private int elementHeight;
    private int elementHeightPantalla;

    /**
     * Pan offset in screen pixels; onDraw divides it by the scale, so panning speed does not
     * change with zoom.
     */
    private float translateX;
    private float translateY;

    private int viewportW;
    private int viewportH;

    /**
     * The size from the last measure pass; the clamping and fitting code reads these instead of
     * viewportW and viewportH.
     */
    private int viewportHOrig;
    private int viewportWOrig;

    private int fontSize;

    /**
     * Unscaled map extent: one extra column for the row labels, times the cell size.
     */
    private int boundaryW;
    private int boundaryH;

    private int columns;

    private Bitmap emptySeatBmp;
    private Bitmap blockedSeatBmp;
    private Bitmap selectedSeatBmp;
    private Bitmap invalidSeatBmp;
    private Bitmap disabledSeatBmp;
    private Bitmap disabled2SeatBmp;
    private Bitmap pantallaBmp;

    private MapData mapData;

    /**
     * True until the first onLayout that has map data, so only that layout resets zoom and pan.
     */
    private boolean init = true;

    private Seat seatToFocus;

    private ScaleGestureDetector mScaleDetector;
    private Context ctx;
    private LayoutInflater layoutInflater;
    private int feature = 0;

    private float mScaleFactor = 1.f;

    /**
     * How many seats the transaction allows; once selectedSeats reaches it, new taps swap out
     * earlier picks.
     */
    public int seatsToSelect = 0;

    private ArrayList<Seat> selectedSeats = new ArrayList<>();

    private GestureDetectorCompat mDetector;

    /**
     * Set by onLayout only after bitmaps and sizes exist; onDraw draws nothing until then.
     */
    private boolean measuresSet;
    /**
     * Position in selectedSeats that the next swap replaces; wraps to 0 once it passes the end of
     * the list.
     */
    private int iCurrSeatToChangeIdx;

    public SeatsMapViewCapitanAmerica(Context context
            , AttributeSet attrs) {

        super(context, attrs);

        this.ctx = context;

        this.mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        this.mDetector = new GestureDetectorCompat(context, new MyGestureListener());
    }
    /**
     * Needs layoutInflater, which init sets before its empty-map check so this dialog works even
     * then. The title argument is not shown, and the message is upper-cased.
     */
    public void showDialogNew(String message, String title) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        View alert = layoutInflater.inflate(R.layout.alert_pop_in, null);
        TextView msg = (TextView) alert.findViewById(R.id.msg_alert_popin);
        Button btn = (Button) alert.findViewById(R.id.btn_alert_popin);

        msg.setText(message.toUpperCase());

        builder.setView(alert);

        final AlertDialog dialog = builder.create();
        dialog.show();

        // The custom layout has its own button, so it has to dismiss the dialog itself.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }



    /**
     * Call setFeature before this method, because the recoding below reads feature. A null map or
     * one with no areas clears mapData, so layout and drawing stay empty.
     */
    public void init(MapData mapData, LayoutInflater layoutInflater) {

        this.mapData = mapData;

        this.layoutInflater = layoutInflater;

        if (mapData == null || mapData.getAreas().isEmpty()){
            this.mapData = null;
            showDialogNew("No hay mapa disponible", "Error");
            return;
        }

        // Columns and rows come from the first area only, for the whole map.
        columns = mapData.getAreas().get(0).getLayoutColumns();

        seatsToSelect = CoreApplication.getAppContext().getTransactionContainer().getSeats();

        for (Area a : mapData.getAreas()) {
            boolean selectable = a.getIs_selectable();
            for (Row r : a.getRows()) {
                for (Seat s : r.getSeats()) {
                    String sSeatCatCode = a.getCategory();
                    String sAreaNum = String.valueOf(a.getAreaNumber());

                    s.setAreaCategoryCode(sSeatCatCode);
                    s.setAreaNumber(sAreaNum);
                    s.setGridSeatRowId(String.valueOf(r.getGridRowId()));

                    // With feature 1, area 1 seats are recoded to status 4; with feature 0, area 2
                    // seats are. In both cases seats with status 1 keep it.
                    if (feature == 1 && sAreaNum.equals("1") && s.getStatus() != 1) {
                        s.setStatus(4);
                        s.setStatusSelected(4);
                    } else if (feature == 0 && sAreaNum.equals("2") && s.getStatus() != 1) {
                        s.setStatusSelected(4);
                        s.setStatus(4);
                    }

                    // Seats that arrive with status 5 count as already chosen and start the
                    // selection list.
                    if (s.getStatus() == 5) {
                        s.setStatusSelected(5);
                        selectedSeats.add(s);
                    }

                    // Runs last, so status 8 from a non-selectable area wins over any recoding
                    // above.
                    if(!selectable) {
                        s.setStatus(8);
                        s.setStatusSelected(8);
                    }
                }
            }
        }

        // Starts at the list size, so the first swap in processtouch wraps to index 0 and replaces
        // the oldest pre-selected seat first.
        iCurrSeatToChangeIdx = selectedSeats.size();
        requestLayout();
    }

    /**
     * A seat passes only with status 0, 3 or 4, with a statusSelected of 0 or 4 (skipped for
     * status 3), and only if it is not in the list yet. On success it gets statusSelected 5 and
     * goes to the end of selectedSeats.
     */
    public void selectSeat (Seat seat) throws InvalidSeatRequestedException {

        if (seat == null) {
            throw new InvalidSeatRequestedException("The seat doesn't exist");
        }

        int s = seat.getStatus();
        int rr = seat.getStatusSelected();

        if (s != 0 && s != 4 && s != 3) {
            throw new InvalidSeatRequestedException("The seat is not available for selection");
        }

        if (rr != 0 && rr != 4 && s != 3) {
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

        // Takes the spec sizes as they are, whatever the measure mode.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

        viewportW = width;
        viewportH = height;

        viewportHOrig = height;
        viewportWOrig = width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        if (mapData == null) {
            return;
        }

        measuresSet = true;

        // The extra column is the left strip where onDraw writes the row names.
        int w = mapData.getAreas().get(0).getLayoutColumns() + 1;
        int h = mapData.getAreas().get(0).getLayoutRows();

        // Bitmaps are decoded again on every layout and then scaled to the cell size.
        Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_0);
        Bitmap blocked = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_capamerica_nodisponible);
        Bitmap selected = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_capamerica_editable_tus_butacas);
        Bitmap pantalla = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_capamerica_editable_pantalla_web);
        Bitmap invalid = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_6);
        Bitmap disabled = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados);
        Bitmap disabled2 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_no_disponible);

        // Seats are square: both sides take the larger of the fitted width and the bitmap height
        elementWidth = Math.min(Math.round(this.getMeasuredWidth() / (float)w), bmp.getWidth());
        // Example: 1080 px wide with 20 columns gives w 21 and about 51 px per column; with a 60
        // px bitmap the width is min(51, 60) = 51 and the height is max(60, 51) = 60, so both
        // sides become 60 before the offsets.
        elementHeight = Math.max(Math.round(1.0f * bmp.getHeight()), elementWidth);
        elementWidth = elementHeight;
        elementHeightPantalla = Math.round(1.0f * bmp.getHeight());

        // The resource offsets can differ, so the cells are only square when the width and height
        // offsets are equal.
        elementHeight = elementHeight + getResources().getInteger(R.integer.seat_elementHeight);
        elementWidth = elementWidth + getResources().getInteger(R.integer.seat_elementWidth);
        elementHeightPantalla = elementHeightPantalla + getResources().getInteger(R.integer.seat_elementHeightPantalla);

        emptySeatBmp = Bitmap.createScaledBitmap(bmp, elementWidth, elementHeight, true);
        blockedSeatBmp = Bitmap.createScaledBitmap(blocked, elementWidth, elementHeight, true);
        selectedSeatBmp = Bitmap.createScaledBitmap(selected, elementWidth, elementHeight, true);
        invalidSeatBmp = Bitmap.createScaledBitmap(invalid, elementWidth, elementHeight, true);
        disabledSeatBmp = Bitmap.createScaledBitmap(disabled, elementWidth, elementHeight, true);
        disabled2SeatBmp = Bitmap.createScaledBitmap(disabled2, elementWidth, elementHeight, true);
        // The screen image spans every column, label strip included.
        pantallaBmp = Bitmap.createScaledBitmap(pantalla, elementWidth * w, elementHeightPantalla, true);

        boundaryW = elementWidth * w;
        boundaryH = elementHeight * h;

        fontSize = Math.round(getResources().getDimensionPixelSize(R.dimen.cinema_font_size) * 1.0f);

        fontSize = fontSize + getResources().getInteger(R.integer.seat_fontSize);

        ViewGroup.LayoutParams params = getLayoutParams();
        // Holds the view at the height from the first measure.
        params.height = viewportHOrig;

        setLayoutParams(params);

        // On first layout, fit the map to the viewport width and center it
        if (init) {
            // The extra 150 widens the divisor to leave a margin. Example: 1080 / (1260 + 150)
            // gives about 0.766, and translateX = (1080 - 1260 × 0.766) / 2, which is about 57.
            mScaleFactor = (float)viewportWOrig/(boundaryW+150);
            translateY = (viewportH - boundaryH * mScaleFactor) / 2.0f;
            translateX = (viewportW - boundaryW * mScaleFactor) / 2.0f;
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
        // Scaling comes first, so the translation is divided by the scale to keep it in screen
        // pixels.
        canvas.scale(mScaleFactor, mScaleFactor);
        canvas.translate(translateX / mScaleFactor, translateY / mScaleFactor);

        Paint text = new Paint();
        text.setTextSize(fontSize);
        text.setTextAlign(Paint.Align.CENTER);
        text.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);

        // The screen image sits 150 units above the seat grid's origin.
        canvas.drawBitmap(pantallaBmp,0,-150,null);
        text.setTextSize(fontSize+25);
        text.setColor(Color.BLACK);
        canvas.drawText("PANTALLA", Math.round(pantallaBmp.getWidth() / 2.0f), Math.round(pantallaBmp.getHeight() / 2.0f) + 10, text);

        text.setColor(Color.BLACK);

        text.setTextSize(fontSize);
        text.setFakeBoldText(true);

        // x_ is the left edge of the last column. Seat 1 is drawn there and higher seat numbers
        // step left toward the label strip.
        int x_ = mapData.getAreas().get(0).getLayoutColumns() * elementWidth;

        int y = mapData.getAreas().get(0).getLayoutRows() * elementHeight;
        int y_ = y;

        for (int aa = 0; aa < mapData.getAreas().size(); aa++) {

            for (Row r : mapData.getAreas().get(aa).getRows()) {

                // Higher grid row ids are drawn higher. Example: 10 rows of 60 px gives y 600, so
                // grid row 2 is at 600 and grid row 11 is at 60.
                y_ = y - ((r.getGridRowId() - 2) * elementHeight);

                // Adding half the font size to the cell's middle roughly centers the text baseline
                // vertically.
                canvas.drawText(r.getNameId(), Math.round(elementWidth / 2.0f), Math.round((elementHeight / 2.0f) + (fontSize / 2.0f)) + y_, text);

                for (Seat s : r.getSeats()) {

                    int x2 = x_ - ((s.getSeatNumber() - 1) * elementWidth);

                    Bitmap seat = null;

                    // A statusSelected of 5 overrides every status; unknown statuses fall back to
                    // the empty-seat bitmap.
                    if (s.getStatusSelected() == 5) {
                        seat = selectedSeatBmp;
                    } else if (s.getStatus() == 0) {
                        seat = emptySeatBmp;
                    }  else if (s.getStatus() == 1) {
                        seat = blockedSeatBmp;
                    }  else if (s.getStatus() == 4) {
                        seat = disabledSeatBmp;
                    }   else if (s.getStatus() == 8) {
                        seat = invalidSeatBmp;
                    }   else if (s.getStatus() == 3) {
                        seat = disabled2SeatBmp;
                    } else {
                        seat = emptySeatBmp;
                    }

                    // The frame's corner is in unscaled map units, but its width and height are
                    // multiplied by the current scale.
                    s.mapFrame = new Rect(x2, y_, x2 + (int) (elementWidth * mScaleFactor), y_ + (int) (elementHeight * mScaleFactor));
                    canvas.drawBitmap(seat, x2, y_, null);

                    // The label is the seat's real number, not the number used to place it.
                    canvas.drawText(String.valueOf(s.getRealSeatNumber()), x2 + Math.round(elementWidth / 2.0f), Math.round((elementHeight / 2.0f) + (fontSize / 2.0f)) + y_, text);

                }
            }
        }

        canvas.restore();
    }


    /**
     * Shows a plain system-themed dialog whose OK button just closes it. A BadTokenException is
     * only logged.
     */
    public void showDialog(String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        try {
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            Log.e("SeatsMapView", "Error BaseActivity", e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Clamps the pan from the previous event before this event's scroll is applied. When the
        // map fits the width, the horizontal offset stays between 0 and the free space, and the
        // vertical one between 0 and the free space or the overflow. Otherwise it stays
        // between the overflow and 0, with 200 px of vertical overscroll.
        if (viewportWOrig/mScaleFactor >= boundaryW) {
            // Example: viewport 1080, boundary 1260 at scale 0.766 leaves about 115 px free, so
            // translateX stays within [0, 115].
            translateX = Math.max(0, Math.min(translateX, -(boundaryW * mScaleFactor - viewportWOrig)));
            translateY = Math.max(Math.min(0f, -(boundaryH * mScaleFactor - viewportHOrig)), Math.min(translateY, Math.max(0f, -(boundaryH * mScaleFactor - viewportHOrig))));
        } else {
            translateX = Math.max(-(boundaryW * mScaleFactor - viewportW), Math.min(translateX, 0));
            translateY = Math.max(-(boundaryH * mScaleFactor - viewportHOrig + 200f), Math.min(200f, translateY));
        }

        // Let the ScaleGestureDetector inspect all events.
        boolean b = mScaleDetector.onTouchEvent(ev);
        boolean c = mDetector.onTouchEvent(ev);

        // The gesture detector's onDown returns true, so the view keeps getting the rest of each
        // gesture.
        return b || c || super.onTouchEvent(ev);
    }


    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final String DEBUG_TAG = "Gestures";

        /**
         * Returning true here is what lets scroll and tap callbacks follow.
         */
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
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            boolean result = super.onScroll(e1, e2, distanceX, distanceY);

                // The distances are the old position minus the new one, so subtracting moves the
                // map with the finger. The bounds are enforced by the clamp at the start of the
                // next touch event.
                translateX -= distanceX;
                translateY -= distanceY;

            invalidate();

            return result;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            try {
                translateX = 0.0f;
                translateY = 0.0f;
                mScaleFactor = 1.0f;

                boundaryW = elementWidth * (columns + 1);
                boundaryH = elementHeight * mapData.getAreas().get(0).getLayoutRows();
                viewportH = viewportHOrig;
                viewportW = viewportWOrig;

            // Copies the list, then aims at the first selected seat, if there is one.
            List<Seat> selectedSeatsTmp = new ArrayList<>(selectedSeats);
                if (selectedSeatsTmp.size() > 0) {
                    seatToFocus = selectedSeatsTmp.get(0);
                }
            } catch (NullPointerException nEx) {
            }

            invalidate();

            return super.onDoubleTap(e);
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The detector's factor is relative to the last event, so it multiplies into the
            // running scale. Example: 1.2 × 1.3 = 1.56, clamped to 1.4.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.35f, Math.min(mScaleFactor, 1.4f));

            try {
                // Uses the same extent formula as onLayout, so the next clamp in onTouchEvent uses
                // the same bounds.
                boundaryW = elementWidth * (columns + 1);
                boundaryH = elementHeight * mapData.getAreas().get(0).getLayoutRows();
                viewportH = viewportHOrig;
                viewportW = viewportWOrig;
            } catch (NullPointerException nEx) {
            }


            invalidate();
            return true;
        }
    }

    /**
     * Takes away the pan but not the zoom, and passes the scale to the map's own hit test. A seat
     * qualifies if it is available or has status 3 or 4, and is not selected yet.
     */
    private void processtouch (MotionEvent e) throws InvalidSeatRequestedException {

        float x = e.getX();
        float y = e.getY();

        x = x - translateX;
        y = y - translateY;

        Seat focus = null;

        try {
            focus = mapData.getSeatByXAndY(x, y, mScaleFactor);

            if (focus != null && (focus.isAvailable() || focus.getStatus()==4 ||focus.getStatus()==3) &&
                    (!selectedSeats.contains(focus))) {

                boolean seatCanBeSelected = true;

                if( focus.getStatus() == 4 ||
                        focus.getStatus()==3){
                    // Seat descriptions are turned into a JSON tree, and the SeatSpecialMessages
                    // entry whose StatusId matches the seat's status gives the warning text. With
                    // no match the dialog shows an empty message, and selection still goes on.
                    Gson gson = new Gson();
                    JsonElement element = gson.toJsonTree(mapData.getSeatDescriptions());

                    if (element.isJsonObject()) {
                        JsonObject jsonObj = null;
                        jsonObj = gson.fromJson(gson.toJson(mapData.getSeatDescriptions()), JsonObject.class);

                        JsonArray messages = jsonObj.getAsJsonArray("SeatSpecialMessages");
                        String msg = "";
                        for (JsonElement je : messages != null ? messages : new JsonArray()) {

                            JsonObject seatMsg = je.getAsJsonObject();
                            if (seatMsg.has("StatusId") && seatMsg.has("Message")) {
                                int statusId = seatMsg.get("StatusId").getAsInt();
                                if( ( focus.getStatus() == 4 && statusId == 4 ) ||
                                        ( focus.getStatus() == 3 &&
                                                statusId == 3 ) )	{
                                    msg = seatMsg.get("Message").getAsString();
                                    break;
                                }
                            }

                        }
                        showDialogNew(msg, "Atencion");
                    }
                }

                // Once all seats are chosen, new taps replace the selected seats in turn
                if (selectedSeats.size() >= seatsToSelect) {

                    // Swaps in turn. Example: a limit of 2 with [A, B] selected and index 2: the
                    // index wraps to 0, A is cleared to 0, the tapped seat takes slot 0, and the
                    // index becomes 1. The next tap replaces B.
                    if (iCurrSeatToChangeIdx > (selectedSeats.size()-1)) {
                        iCurrSeatToChangeIdx = 0;
                    }

                    if (iCurrSeatToChangeIdx > -1) {
                        Seat selSeat = selectedSeats.get(iCurrSeatToChangeIdx);
                        selSeat.setStatusSelected(0);

                        focus.setStatusSelected(5);
                        selectedSeats.set(iCurrSeatToChangeIdx, focus);
                        seatCanBeSelected = false;
                        invalidate();
                    }
                    iCurrSeatToChangeIdx++;

                    if (!seatCanBeSelected) return;
                }

                try {
                    // Below the limit the seat is appended; a rejection is only printed here.
                    selectSeat(focus);
                } catch (InvalidSeatRequestedException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (NullPointerException nEx) {
        }

    }


    /**
     * Returns false if, in any row, a seat with statusSelected 0 sits between two selected seats
     * in the row's list order. For example, [5, 0, 5] fails, while [5, 4, 5] passes because only 0
     * counts as a gap. Zero or one selected seat always passes, and so does a missing map.
     */
    public boolean validateSelection() {

        if(selectedSeats.size() <= 1) {
            return true;
        }

        try {
            for (int a = 0; a < mapData.getAreas().size(); a++) {
                for (Row r : mapData.getAreas().get(a).getRows()) {

                    boolean isFreeOldGap = false;
                    boolean isSelectedSeat = false;

                    for (int i = 0; i < r.getSeats().size(); i++) {
                        Seat s = r.getSeats().get(i);
                        if (s.getStatusSelected() == 5) {
                            if(isFreeOldGap) { return false; }
                            isSelectedSeat = true;
                        } else if (s.getStatusSelected() == 0 && isSelectedSeat) {
                            isFreeOldGap = true;
                            continue;
                        }
                    }
                }
            }
        } catch(NullPointerException nEx) {}

        return true;
    }

    /**
     * A null seat leaves the current focus as it is.
     */
    public void focusOnSelectedSeat(Seat selectedSeat) {
        if (selectedSeat != null) {
            seatToFocus = selectedSeat;
        }
    }

    public int getFeature() {
        return feature;
    }

    /**
     * Returns the live list this view changes, not a copy.
     */
    public ArrayList<Seat> getSelectedSeats() {
        return selectedSeats;
    }

    /**
     * Only takes effect for area recoding if called before init.
     */
    public void setFeature(int feature) {
        this.feature = feature;
    }

}
