/*
 * Draws a zoomable, pannable cinema seat map and lets the user pick a set number of seats by
 * tapping. init must run first: it tags each seat with its area and row data, rewrites statuses by
 * feature and area selectability, and collects seats already marked 5 into selectedSeats. onLayout
 * then sizes the seat bitmaps from the measured width, and onDraw uses those sizes plus the shared
 * scale and pan to place each seat and record its frame. Touches feed a scale detector and a
 * gesture detector, whose listeners change mScaleFactor, translateX and translateY or send taps
 * through processtouch to selection.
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

public class SeatsMapViewSpiderman extends View {

    private MapData mapData;
    private Context ctx;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Zoom applied in onDraw; onScale keeps it between 0.1 and 5, and a double tap resets it to 1.
     */
    private float mScaleFactor = 1.f;
    TransactionContainer transaction;
    /**
     * How many seats the user may hold at once, read from the transaction container in init. Once
     * it is reached, further taps swap out an already chosen seat instead of adding one.
     */
    public int seatsToSelect = 0;
    /**
     * Seats currently chosen. Each entry has statusSelected 5, and processtouch replaces entries
     * in place by index.
     */
    private ArrayList<Seat> selectedSeats = new ArrayList<>();
    private Bitmap emptySeatBmp;
    private Bitmap blockedSeatBmp;
    private Bitmap selectedSeatBmp;
    private Bitmap invalidSeatBmp;
    private Bitmap dboxBmp;
    private int elementHeight;
    /**
     * Set equal to the square seat size in onLayout, then each gets its own resource offset.
     * elementHeightSpi sizes the blocked seat bitmap and elementWidthSpi the screen bitmap width.
     */
    private int elementHeightSpi;
    private int elementWidthSpi;
    private int elementHeightPantalla;

    private Bitmap pantallaBmp;
    private Bitmap disabledSeatBmp;
    private Bitmap disabled2SeatBmp;
    private int elementWidth;
    private LayoutInflater layoutInflater;

    /**
     * Pan offset in screen pixels. onScroll moves it, and onDraw divides it by the scale so
     * panning speed does not change with zoom.
     */
    private float translateX;
    private float translateY;
    private GestureDetectorCompat mDetector;
    private int boundaryW;
    private int boundaryH;
    private int fontSize;
    private int fontSizePantalla;
    private int viewportW;
    private int viewportH;
    /**
     * Stays false until onLayout runs with map data, so onDraw draws nothing before the bitmaps
     * and sizes exist.
     */
    private boolean measuresSet;
    private int columns;
    /**
     * Measured size kept apart from viewportW and viewportH, which onScale keeps multiplying, so a
     * double tap can restore the unzoomed values.
     */
    private int viewportWOrig;
    private int viewportHOrig;
    /**
     * Next index in selectedSeats to replace when the limit is reached. It starts at the count of
     * seats preselected in init and wraps to 0 after the last entry.
     */
    private int iCurrSeatToChangeIdx;
    private Seat seatToFocus;
    private int feature = 0;

    /**
     * Two-argument constructor used when the view is inflated from XML. Both gesture detectors are
     * created here, so they exist before any touch arrives.
     */
    public SeatsMapViewSpiderman(Context context, AttributeSet attrs){
        super(context, attrs);
        ctx = context;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mDetector = new GestureDetectorCompat(context, new MyGestureListener());
    }

    /**
     * Uses the inflater stored by init, so it can only be called after init. The message is shown
     * upper-cased in the custom alert layout, and its button dismisses the dialog.
     */
    public void showDialogNew(String msg, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        View dialogView = layoutInflater.inflate(R.layout.alert_pop_in, null);
        TextView textView = (TextView) dialogView.findViewById(R.id.msg_alert_popin);
        Button btnDialog = (Button) dialogView.findViewById(R.id.btn_alert_popin);
        textView.setText(msg.toUpperCase());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        btnDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * A null map or one with no areas is cleared to null, so onLayout and onDraw skip all work and
     * only the error dialog appears. The grid column count is always taken from the first area.
     */
    public void init(MapData mapData, LayoutInflater layoutInflater) {
        this.mapData = mapData;
        this.layoutInflater = layoutInflater;
        if (this.mapData == null || this.mapData.getAreas().isEmpty()) {
            this.mapData = null;
            showDialogNew("No hay mapa disponible", "Error");
        } else {
            columns = mapData.getAreas().get(0).getLayoutColumns();
            seatsToSelect = CoreApplication.getAppContext().getTransactionContainer().getSeats();
            for (Area area : mapData.getAreas()) {
                boolean selectable = area.getIs_selectable();
                for (Row row : area.getRows()) {
                    for (Seat seat : row.getSeats()) {
                        seat.setAreaCategoryCode(area.getCategory());
                        String arNumb = String.valueOf(area.getAreaNumber());
                        seat.setAreaNumber(arNumb);
                        seat.setGridSeatRowId(String.valueOf(row.getGridRowId()));
                        // Reads feature once, so setFeature must be called before init. With
                        // feature 1, every unoccupied seat in area "1" becomes status 4. With
                        // feature 0, area "2" does.
                        if(feature==1 && arNumb.equals("1") && seat.getStatus() != 1){
                            seat.setStatus(4);
                            seat.setStatusSelected(4);
                        } else if(feature==0 && arNumb.equals("2") && seat.getStatus() != 1) {
                            seat.setStatusSelected(4);
                            seat.setStatus(4);
                        }

                        // Status 5 from the server means the seat is already chosen, so it is
                        // selected again here. An area that is not selectable overrides all
                        // earlier status changes with 8.
                        if (seat.getStatus() == 5) {
                            seat.setStatusSelected(5);
                            selectedSeats.add(seat);
                        }
                        if (!selectable) {
                            seat.setStatus(8);
                            seat.setStatusSelected(8);
                        }
                    }
                }
            }
            // Starting the round-robin index at the list size makes the first swap in processtouch
            // wrap to index 0, the oldest preselected seat.
            iCurrSeatToChangeIdx = selectedSeats.size();
            this.requestLayout();
        }
    }

    /**
     * Accepts only seats whose status is 0, 4 or 3. A status-3 seat passes regardless of
     * statusSelected; any other seat also needs statusSelected 0 or 4. A valid seat gets
     * statusSelected 5, joins selectedSeats and triggers a redraw. A seat already in the list is
     * rejected.
     */
    public void selectSeat(Seat seat) throws InvalidSeatRequestedException {
        if (seat == null) {
            throw new InvalidSeatRequestedException("The seat doesn't exist");
        } else {
            int status = seat.getStatus();
            int selectedStatus = seat.getStatusSelected();
            if (status != 0 && status != 4 && status != 3) {
                throw new InvalidSeatRequestedException("The seat is not available for selection");
            } else if(selectedStatus != 0 && selectedStatus != 4 && status != 3){
                throw new InvalidSeatRequestedException("The seat is not available for selection");
            } else if (selectedSeats.contains(seat)) {
                throw new InvalidSeatRequestedException("The seat is already selected");
            } else {
                seat.setStatusSelected(5);
                selectedSeats.add(seat);
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMeasureSpecPixels = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureSpecPixels = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(widthMeasureSpecPixels, heightMeasureSpecPixels);
        this.viewportW = widthMeasureSpecPixels;
        this.viewportH = heightMeasureSpecPixels;
        viewportHOrig = heightMeasureSpecPixels;
        viewportWOrig = widthMeasureSpecPixels;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mapData==null)
            return;

        measuresSet = true;
        // One column more than the layout needs; onDraw uses column zero for the row labels.
        int elementsInRow = mapData.getAreas().get(0).getLayoutColumns() + 1;
        int totalRows = mapData.getAreas().get(0).getLayoutRows();
        Bitmap scaledEmptySeatBmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_0);
        Bitmap scaledBlockedSeatBmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_1_spiderman);
        Bitmap scaledSelectdSeatBmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_5);
        Bitmap scaledPantallaBmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_screen_spiderman);
        Bitmap scaledInvalidSeatBmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_6);
        Bitmap scaledDisabledBmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados);
        Bitmap scaledDisabled2Bmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_no_disponible);

        // Seat width is the row's share of the width, capped at the bitmap width. The max calls
        // below then make width and height equal to the larger of the two. Example: width 1000 and
        // 19 columns give 1000/20 = 50; a 60x60 bitmap gives min(50, 60) = 50, then max(60, 50) =
        // 60, so each cell is 60x60 before the resource offsets.
        elementWidth = Math.min(Math.round((float) getMeasuredWidth() / (float) elementsInRow), scaledEmptySeatBmp.getWidth());
        elementHeight = Math.round(1.0f * (float) scaledEmptySeatBmp.getHeight());
        elementHeightPantalla = Math.round(1.0f * (float) scaledEmptySeatBmp.getHeight());
        elementWidth = Math.max(elementHeight, elementWidth);
        elementHeight = Math.max(elementHeight, elementWidth);
        elementWidth = Math.max(elementWidth, elementWidth);
        elementWidthSpi = elementWidth = Math.max(elementHeight, elementWidth);
        elementHeightSpi = elementWidth = Math.max(elementHeight, elementWidth);
        elementHeight += getResources().getInteger(R.integer.seat_elementHeight);
        elementHeightSpi += getResources().getInteger(R.integer.seat_elementHeight_s);
        elementWidthSpi += getResources().getInteger(R.integer.seat_elementWidth_s);
        elementWidth += getResources().getInteger(R.integer.seat_elementWidth);
        elementHeightPantalla += getResources().getInteger(R.integer.seat_elementHeightPantallaSpiderma);
        emptySeatBmp = Bitmap.createScaledBitmap(scaledEmptySeatBmp, elementWidth, elementHeight, true);
        blockedSeatBmp = Bitmap.createScaledBitmap(scaledBlockedSeatBmp, elementWidth, elementHeightSpi, true);
        selectedSeatBmp = Bitmap.createScaledBitmap(scaledSelectdSeatBmp, elementWidth, elementHeight, true);
        invalidSeatBmp = Bitmap.createScaledBitmap(scaledInvalidSeatBmp, elementWidth, elementHeight, true);
        disabledSeatBmp = Bitmap.createScaledBitmap(scaledDisabledBmp, elementWidth, elementHeight, true);
        disabled2SeatBmp = Bitmap.createScaledBitmap(scaledDisabled2Bmp, elementWidth, elementHeight, true);
        // The screen image spans every column, including the label column.
        pantallaBmp = Bitmap.createScaledBitmap(scaledPantallaBmp, elementWidthSpi * elementsInRow, elementHeightPantalla, true);
        boundaryW = (int) ((double) elementWidth * elementsInRow * .75);
        boundaryH = (int) ((double) elementHeight * totalRows * .75);
        fontSize =  Math.round(1.f * ctx.getResources().getDimensionPixelSize(R.dimen.cinema_font_size));
        fontSizePantalla =  Math.round(1.f * ctx.getResources().getDimensionPixelSize(R.dimen.cinema_font_size_rapido));
        fontSizePantalla = fontSizePantalla + getResources().getInteger(R.integer.seat_fontSize);
        fontSize +=getResources().getInteger(R.integer.seat_fontSize);
        // Pins the layout height to the last measured height.
        this.getLayoutParams().height = viewportHOrig;
        this.setLayoutParams(this.getLayoutParams());
        this.invalidate();
    }


        @Override
        protected void onDraw(Canvas canvas) {
            if(!measuresSet)
                return;

            canvas.save();
            canvas.scale(mScaleFactor, mScaleFactor);
            canvas.translate(this.translateX/mScaleFactor, this.translateY/mScaleFactor);

            Paint mPaint = new Paint();
            mPaint.setTextSize(fontSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setAntiAlias(true);

            canvas.drawARGB(0, 0, 0, 0);

            // The screen strip is drawn 90 units above the origin so it sits over the first seat
            // row.
            canvas.drawBitmap(pantallaBmp, 0, -90, null);
            mPaint.setTextSize(fontSizePantalla - 20);
            mPaint.setColor(Color.BLACK);
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(fontSize);
            mPaint.setFakeBoldText(true);
            canvas.drawText("PANTALLA", Math.round(pantallaBmp.getWidth()/2f), Math.round(pantallaBmp.getHeight()/2f) + 10, mPaint);

            // Seats are drawn mirrored from these maxima. Example with 10 columns, 10 rows and
            // 60-pixel cells: seat 1 sits at x 600 and seat 3 at 600 - 2*60 = 480; gridRowId 2
            // sits at y 600 and gridRowId 5 at 600 - 3*60 = 420.
            int xMaxPos = mapData.getAreas().get(0).getLayoutColumns() * elementWidth;
            int yMaxPos = mapData.getAreas().get(0).getLayoutRows() * elementHeight;
            for(int areaIdx = 0; areaIdx < mapData.getAreas().size(); areaIdx++) {
                List<Row> rows = mapData.getAreas().get(areaIdx).getRows();

                for (Row row : rows) {
                    int rowNumb = row.getGridRowId() - 2;
                    int yPos = yMaxPos - (rowNumb * elementHeight);
                    // Row name is centred in the extra column at the left and lowered by half the
                    // font size to centre it vertically.
                    canvas.drawText(row.getNameId(), Math.round(elementWidth / 2f), yPos + Math.round(elementHeight/2f + (fontSize/2f)), mPaint);

                    for (Seat seat : row.getSeats()) {

                        int seatNumb = seat.getSeatNumber();
                        int xPos = xMaxPos - ((seatNumb - 1) * elementWidth);

                        // A selected seat always shows the selected image whatever its status.
                        // Otherwise status picks the image: 1 blocked, 4 and 3 the two
                        // accessibility images, 8 invalid. Any unlisted status falls back to the
                        // empty-seat image.
                        Bitmap selectedSeat = (seat.getStatusSelected() == 5) ? selectedSeatBmp : (seat.getStatus() == 0) ? emptySeatBmp : (seat.getStatus() == 1) ? blockedSeatBmp :
                                (seat.getStatus() == 4) ? disabledSeatBmp : (seat.getStatus() == 8) ? invalidSeatBmp : (seat.getStatus() == 3) ? disabled2SeatBmp : emptySeatBmp;

                        // Frame is kept on the seat for hit testing. Its origin is in unscaled
                        // canvas units and its size is multiplied by the current scale.
                        seat.mapFrame = new Rect(xPos, yPos, (int) (elementWidth * mScaleFactor) + xPos, (int) (elementHeight * mScaleFactor) + yPos);
                        canvas.drawBitmap(selectedSeat, xPos, yPos, null);
                        canvas.drawText(String.valueOf(seat.getRealSeatNumber()), xPos + Math.round(elementWidth / 2f), yPos + Math.round(elementHeight/2f + (fontSize/2f)), mPaint);
                    }
                }
            }

            canvas.restore();
        }

    /**
     * Shows a plain alert with a no-op OK button. BadTokenException, thrown when the window can no
     * longer host a dialog, is logged instead of crashing.
     */
    public void showDialog(String mensaje, String title){
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext(),
                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setMessage(mensaje);
        builder.setTitle(title);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        try {
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            Log.e("SeatsMapViewSpiderman", "Error BaseActivity", e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Let the ScaleGestureDetector inspect all events.
        boolean retVal = mScaleDetector.onTouchEvent(ev);
        // The gesture detector is called before the || so it still gets every event even when the
        // scale detector already returned true.
        retVal = mDetector.onTouchEvent(ev) || retVal;
        return retVal || super.onTouchEvent(ev);
    }


    /**
     * Tap position is shifted back by the pan before lookup; the scale is passed to
     * getSeatByXAndY. Taps on missing, unavailable or already chosen seats do nothing. Status 4
     * and 3 seats still get selected after their notice dialog.
     */
    private void processtouch(MotionEvent ev) throws InvalidSeatRequestedException {
        float x = ev.getX(), y = ev.getY();
        float xAdj = x - this.translateX, yAdj = y - this.translateY;

        try {
            Seat selectedSeat = mapData.getSeatByXAndY(xAdj, yAdj, mScaleFactor);

            if (selectedSeat != null && (selectedSeat.isAvailable() || selectedSeat.getStatus() == 4 || selectedSeat.getStatus() == 3) && !selectedSeats.contains(selectedSeat)) {
                boolean dboxSelected = false;
                if(selectedSeat.getStatus()==4 || selectedSeat.getStatus()==3){
                    Gson gson = new Gson();
                    // Seat descriptions are turned into JSON to read the SeatSpecialMessages
                    // array. The first entry whose StatusId matches the seat status gives the
                    // message. If none matches, the dialog shows an empty message.
                    String data = new Gson().toJson(mapData.getSeatDescriptions());
                    JsonElement element = gson.toJsonTree(mapData.getSeatDescriptions());
                    if(element.isJsonObject()) {
                        JsonObject obj = gson.fromJson(data, JsonObject.class);
                        JsonArray specialMessages = obj.getAsJsonArray("SeatSpecialMessages");
                        String message = "";
                        for (JsonElement elem : specialMessages != null ? specialMessages : new JsonArray()) {
                            JsonObject elemento = elem.getAsJsonObject();
                            if (elemento.has("StatusId") && elemento.has("Message")) {
                                int statusId = elemento.get("StatusId").getAsInt();
                                if(selectedSeat.getStatus()==4 && statusId == 4){
                                    message = elemento.get("Message").getAsString();
                                    break;
                                } else if(selectedSeat.getStatus()==3 && statusId == 3) {
                                    message = elemento.get("Message").getAsString();
                                    break;
                                }
                            }
                        }
                        showDialogNew(message, "Atencion");
                    }
                }

                // All seats already chosen: replace one of them in round-robin order
                if (selectedSeats.size() >= seatsToSelect) {
                    // Round-robin swap. Example with a limit of 2 and list [A, B] and index 2:
                    // tapping C wraps the index to 0, giving [C, B] and index 1. Tapping D then
                    // gives [C, D] and index 2. The old seat's statusSelected drops to 0, and the
                    // method returns without calling selectSeat.
                    if (iCurrSeatToChangeIdx > selectedSeats.size() - 1 )
                        iCurrSeatToChangeIdx = 0;

                    if(iCurrSeatToChangeIdx>-1) {
                        dboxSelected = true;
                        selectedSeats.get(iCurrSeatToChangeIdx).setStatusSelected(0);
                        selectedSeat.setStatusSelected(5);
                        selectedSeats.set(iCurrSeatToChangeIdx, selectedSeat);
                        this.invalidate();
                    }

                    iCurrSeatToChangeIdx = iCurrSeatToChangeIdx + 1;

                    if (dboxSelected){
                        return;
                    }
                }

                try {
                    this.selectSeat(selectedSeat);
                } catch (InvalidSeatRequestedException nm) {
                    nm.printStackTrace();
                }
            }
        } catch (NullPointerException nm) {

        }
    }

    /**
     * Returns false when, inside one row in list order, an empty seat (statusSelected 0) lies
     * between two selected seats. Example: 5,0,5 fails, while 5,5,0 and 0,5,5 pass. Seats with
     * other selected statuses neither open nor close a gap. The flags reset for each row, and zero
     * or one selected seat always passes.
     */
    public boolean validateSelection(){
        if(selectedSeats.size() <= 1)
            return true;
        else {
            try {
                for (int iArea = 0; iArea < mapData.getAreas().size(); iArea++) {
                    List<Row> rows = mapData.getAreas().get(iArea).getRows();
                    for (Row row : rows) {
                        boolean isFreespot = false;
                        boolean atLeastOn = false;
                        for (int x = 0; x < row.getSeats().size(); x++) {
                            Seat seat = row.getSeats().get(x);
                            if (seat.getStatusSelected() == 5) {
                                if (isFreespot)
                                    return false;
                                atLeastOn = true;
                            } else if (seat.getStatusSelected() == 0 && atLeastOn) {
                                isFreespot = true;
                            }
                        }
                    }
                }
            } catch (NullPointerException ignored) {}
        }
        return true;
    }

    /**
     * A null argument leaves the current focus seat unchanged.
     */
    public void focusOnSelectedSeat(Seat seat) {
        if (seat != null)
            seatToFocus = seat;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scale factors multiply, so zoom accumulates across gestures before being clamped.
            // The viewport sizes below are multiplied by the clamped total on every event, so they
            // compound until a double tap restores them.
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));
            try {
                boundaryW = (int) ((double) elementWidth * columns * .75 * mScaleFactor);
                boundaryH = (int) ((double) elementHeight * mapData.getAreas().get(0).getLayoutRows() * .75 * mScaleFactor);
                viewportH = (int) (viewportH * mScaleFactor);
                viewportW = (int) (viewportW * mScaleFactor);
            } catch (NullPointerException np){}

            invalidate();
            return true;
        }
    }

    /**
     * Feature is only read by init, so changing it later does not alter seat statuses.
     */
    public int getFeature() {
        return feature;
    }

    public ArrayList<Seat> getSelectedSeats() {
        return selectedSeats;
    }

    public void setFeature(int feature) {
        this.feature = feature;
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String DEBUG_TAG = "Gestures";

        @Override
        public boolean onDown(MotionEvent event) {
            Log.i(DEBUG_TAG, "onDown: " + event.toString());
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event){
            try {
                processtouch(event);
            } catch (InvalidSeatRequestedException nm) {
                showDialog("Butaca no disponible", "Error" );
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean leftToRight = super.onScroll(e1, e2, distanceX, distanceY);
            // distanceX and distanceY are the previous position minus the current one, so
            // subtracting them moves the map with the finger.
            translateX -= distanceX;
            translateY -=  distanceY;
            invalidate();
            return leftToRight;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            try {

                translateX = 0;
                translateY = 0;
                mScaleFactor = 1.f;
                boundaryW = (int) ((double) elementWidth * columns * .75 * mScaleFactor);
                boundaryH = (int) ((double) elementHeight * mapData.getAreas().get(0).getLayoutRows() * .75 * mScaleFactor);
                viewportH = viewportHOrig;
                viewportW = viewportWOrig;

                ArrayList<Seat> fixedSelectedSeats = new ArrayList<>(selectedSeats);
                if (fixedSelectedSeats.size() > 0) {
                    seatToFocus = fixedSelectedSeats.get(0);
                }

            } catch (NullPointerException ignored) {
            }

            invalidate();
            return super.onDoubleTap(event);
        }
    }

}
