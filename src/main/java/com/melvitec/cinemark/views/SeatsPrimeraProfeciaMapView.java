/*
 * Draws a cinema seat map from MapData as a custom Android View, lets the user pan, pinch-zoom and
 * tap seats, and keeps the chosen seats in selectedSeats. init must run first: it stores the map,
 * tags every seat with its area and row, applies status overrides, seeds the selection from seats
 * already at status 5 and requests layout. onLayout then sizes a square cell and scales each
 * bitmap, and onDraw paints nothing until onLayout has set measuresSet. Taps go through the
 * gesture listener to processtouch, which either swaps a seat into the selection once the quota is
 * met or calls selectSeat; validateSelection checks rows for gaps.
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

public class SeatsPrimeraProfeciaMapView extends View
{
    private ScaleGestureDetector mScaleDetector;
    private GestureDetectorCompat mDetector;
    private int columns;
    private int elementHeight;
    private int elementWidth;

    private int elementHeightPantalla;
    private int fontSize;
    private MapData mapData;
    private Bitmap emptySeatBmp, blockedSeatBmp, selectedSeatBmp;
    private Bitmap invalidSeatBmp, disabledSeatBmp, pantallaBmp;
    private Bitmap disabled2SeatBmp;
    private Bitmap dboxBmp;
    private Context ctx;
    /**
     * Zoom applied to the whole canvas in onDraw; onScale clamps it to 0.1–5.0 and a double tap
     * resets it to 1.
     */
    private float mScaleFactor = 1.f;
    /**
     * Pan offset in screen pixels, grown by onScroll, subtracted from touch coordinates in
     * processtouch and divided by the zoom in onDraw.
     */
    private float translateX, translateY;
    /**
     * Recomputed as 75% of the grid size times the zoom whenever the zoom changes.
     */
    private int boundaryW, boundaryH;
    private int viewportW;
    private int viewportH;
    /**
     * Unzoomed copies of the measured size, used by onLayout to set the layout height and by a
     * double tap to restore the viewport.
     */
    private int viewportWOrig;
    private int viewportHOrig;
    /**
     * Read only inside init, so setFeature has to be called before init for it to change which
     * area's free seats are forced to status 4.
     */
    private int feature=0;
    private LayoutInflater layoutInflater;

    /**
     * Set by onLayout once the bitmaps and cell size exist; onDraw returns early until then.
     */
    private boolean measuresSet;


    private Seat seatToFocus;
    /**
     * Quota taken from the transaction container in init; once selectedSeats reaches it, further
     * taps replace seats instead of adding them.
     */
    public int seatsToSelect = 0;
    private ArrayList<Seat> selectedSeats = new ArrayList<>();
    /**
     * Index of the selected seat the next over-quota tap replaces; it rotates through the list and
     * wraps to 0.
     */
    private int iCurrSeatToChangeIdx;
    TransactionContainer transaction ;

    /**
     * Both detectors are fed every event from onTouchEvent, so pinch and tap or scroll handling
     * can run on the same gesture.
     */
    public SeatsPrimeraProfeciaMapView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ctx = context;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mDetector = new GestureDetectorCompat(context, new MyGestureListener());
    }


    /**
     * Shows mensaje in upper case inside the alert_pop_in layout; it uses the inflater that init
     * stores, so it can only run after init has assigned it.
     */
    public void showDialogNew(String mensaje, String atencion) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        View viewInflated = layoutInflater.inflate(R.layout.alert_pop_in, null);


        TextView msgAlert = viewInflated.findViewById(R.id.msg_alert_popin);
        Button  btnAcept = viewInflated.findViewById(R.id.btn_alert_popin);
        msgAlert.setText(mensaje.toUpperCase());



        builder.setView(viewInflated);

        final AlertDialog alertDialog = builder.create();

        alertDialog.show();
        // The listener is attached after show, and the layout's button only dismisses the dialog.
        btnAcept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }


    public void init(MapData mp, LayoutInflater layoutInflater)
    {
        this.mapData = mp;
        // Stored before the null check because the empty-map branch calls showDialogNew, which
        // needs the inflater.
        this.layoutInflater= layoutInflater;

        // A null map or one with no areas leaves mapData null, so onLayout returns early and
        // onDraw never gets past its guard.
        if (mp == null || mp.getAreas().isEmpty()) {
            this.mapData = null;
            showDialogNew("No hay mapa disponible","Error");
        } else {
            // Column count comes from the first area only; onLayout and onDraw read layout size
            // from that area too.
            columns = mp.getAreas().get(0).getLayoutColumns();

            /** Set this to the desired number of preselected seats. **/
            TransactionContainer transactionContainer = CoreApplication.getAppContext().getTransactionContainer();
            seatsToSelect = transactionContainer.getSeats();

            /** Loop though the map and initialize the selectedSeats **/
            for(Area a : mp.getAreas()) {
                String areaCatCode = a.getCategory();
                boolean areaSelectable = a.getIs_selectable();

                for(Row r : a.getRows()) {
                    for(Seat s : r.getSeats()) {
                        // Each seat is stamped with its area number, area category and grid row so
                        // later code can read them off the seat alone.
                        String areaNo = String.valueOf(a.getAreaNumber());

                        s.setAreaCategoryCode(areaCatCode);
                        s.setAreaNumber(areaNo);
                        s.setGridSeatRowId(String.valueOf(r.getGridRowId()));

                        // The feature flag forces every unoccupied seat of one area to status 4:
                        // area "1" when feature is 1, area "2" when feature is 0.
                        if(feature == 1 && areaNo.equals("1") && s.getStatus() != 1)
                        {
                            s.setStatus(4);
                            s.setStatusSelected(4);
                        }

                        if(feature == 0 && areaNo.equals("2") && s.getStatus() != 1)
                        {
                            s.setStatusSelected(4);
                            s.setStatus(4);
                        }

                        // Seats that arrive at status 5 count as already chosen and fill the
                        // selection before the user taps anything.
                        if(s.getStatus() == 5) {
                            s.setStatusSelected(5);
                            selectedSeats.add(s);
                        }

                        // Disable seats we don't want to be selectable
                        if(!areaSelectable) {
                            s.setStatus(8); // ghost seat
                            s.setStatusSelected(8);
                        }

                    }
                }
            }

            // Starting at the list size means the first over-quota tap wraps the index to 0 and
            // replaces the oldest preselected seat.
            iCurrSeatToChangeIdx = selectedSeats.size();
            // Triggers onLayout, which builds the bitmaps now that mapData is set.
            requestLayout();

        }


    }




    /**
     * Accepts only seats with status 0, 4 or 3 whose statusSelected is 0 or 4 (the second test is
     * skipped when status is 3) and that are not yet in the list; it then marks the seat 5 and
     * appends it.
     */
    public void selectSeat(Seat s) throws InvalidSeatRequestedException
    {
        if(s==null)
            throw new InvalidSeatRequestedException("The seat doesn't exist");
        else {
            int status = s.getStatus();
            int statusSelected = s.getStatusSelected();
            if (status != 0 && status != 4  && status != 3) {
                throw new InvalidSeatRequestedException("The seat is not available for selection");
            } else if (statusSelected != 0 && statusSelected != 4 && status != 3) {
                throw new InvalidSeatRequestedException("The seat is not available for selection");
            } else if (selectedSeats.contains(s)) {
                throw new InvalidSeatRequestedException("The seat is already selected");
            } else {
                s.setStatusSelected(5);
                selectedSeats.add(s);
            }
            // Redraw so the seat shows the selected bitmap.
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are taken as they are, whatever the measure mode, so the view fills
        // exactly what the parent offers.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
        viewportW = measuredWidth;
        viewportH = measuredHeight;
        viewportHOrig = viewportH;
        viewportWOrig = viewportW;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (mapData == null) return;
        measuresSet = true;

        // One extra column is reserved on the left for the row labels that onDraw draws at half a
        // cell width.
        int columns = mapData.getAreas().get(0).getLayoutColumns() + 1;
        int rows = mapData.getAreas().get(0).getLayoutRows();

        Bitmap eSeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_0);
        Bitmap bSeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_1_profecia);
        Bitmap sSeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_5_profecia);
        Bitmap pantalla = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_screen_profecia);
        Bitmap iSeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_6);
        Bitmap dSeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados);
        Bitmap d2Seat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_no_disponible);

        // The cell is the width share per column capped at the image width; for example a width of
        // 1080 over 21 columns gives 51, and a 64×64 image gives min(51, 64) = 51.
        elementWidth = Math.min(
                Math.round(getMeasuredWidth() / (float) columns),
                eSeat.getWidth());

        elementHeight = Math.round(eSeat.getHeight() * 1f);
        // Cell becomes square and never smaller than the image height: with the numbers above,
        // max(64, 51) = 64 for both sides.
        elementHeight = elementWidth = Math.max(elementHeight, elementWidth);

        elementHeightPantalla= Math.round(eSeat.getHeight() * 1f);

        //SET position seat rows and columns here.
        elementHeight += this.getResources().getInteger(R.integer.seat_elementHeight);
        elementWidth += this.getResources().getInteger(R.integer.seat_elementWidth);

        // Screen bitmap is the seat image height plus 120 pixels tall and, below, spans every
        // column including the label column.
        elementHeightPantalla +=120;

        emptySeatBmp = Bitmap.createScaledBitmap(eSeat, elementWidth, elementHeight, true);
        blockedSeatBmp = Bitmap.createScaledBitmap(bSeat, elementWidth, elementHeight, true);
        selectedSeatBmp = Bitmap.createScaledBitmap(sSeat, elementWidth, elementHeight, true);

        invalidSeatBmp = Bitmap.createScaledBitmap(iSeat, elementWidth, elementHeight, true);
        disabledSeatBmp = Bitmap.createScaledBitmap(dSeat, elementWidth, elementHeight, true);
        disabled2SeatBmp = Bitmap.createScaledBitmap(d2Seat, elementWidth, elementHeight, true);
        pantallaBmp = Bitmap.createScaledBitmap(pantalla, elementWidth*columns, elementHeightPantalla, true);

        boundaryW = (int) (elementWidth*columns*0.75);
        boundaryH = (int) (elementHeight*rows*0.75);

        fontSize = Math.round(1.f * ctx.getResources().getDimensionPixelSize(R.dimen.cinema_font_size));


        // Font size adjustment
        fontSize +=this.getResources().getInteger(R.integer.seat_fontSize);
        // Pins the layout height to the height measured in onMeasure.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = viewportHOrig;
        setLayoutParams(layoutParams);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Drawing needs the scaled bitmaps and cell size that only onLayout creates.
        if (!measuresSet) return;

        canvas.save();
        canvas.scale(mScaleFactor, mScaleFactor);
        // The translate is applied after scaling, so dividing by the zoom keeps the pan in screen
        // pixels at any zoom.
        canvas.translate(translateX/mScaleFactor, translateY/mScaleFactor);

        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        // Screen image sits 70 pixels above the canvas origin and its label is drawn 80 pixels
        // below the image's vertical middle.
        canvas.drawBitmap(pantallaBmp,0,-70, null);
        paint.setTextSize(fontSize+25);
        paint.setColor(Color.BLACK);
        canvas.drawText("PANTALLA",
                Math.round(pantallaBmp.getWidth() / 2f),
                Math.round(pantallaBmp.getHeight() / 2f) + 80,
                paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(fontSize);
        paint.setFakeBoldText(true);

        int cellXSpace = 0;

        // Rows are laid out upward from this baseline: with 10 layout rows and a cell height of
        // 64, the start is 10 × 69 = 690, grid row 2 lands at y 690 and grid row 12 at y 50.
        int startDrawPointY = mapData.getAreas().get(0).getLayoutRows() * (elementHeight+5);
        // Seat 1 is drawn furthest right: with 10 layout columns and width 60, seat 1 is at x 600
        // and seat 10 at x 60, leaving 0–60 for the row label.
        int startDrawPointX = mapData.getAreas().get(0).getLayoutColumns() * (elementWidth+cellXSpace);

        for(int x = 0; x < mapData.getAreas().size(); ++x)
        {
            Area area = mapData.getAreas().get(x);

            for(Row row : area.getRows())
            {
                int py = startDrawPointY - ((row.getGridRowId()-2) * elementHeight);

                // Left row name
                canvas.drawText(row.getNameId(),
                        Math.round(elementWidth / 2f),
                        Math.round(elementHeight / 2f + fontSize/2f) + py,
                        paint);
                // Right row
                int px = 0;
                for(Seat seat : row.getSeats())
                {
                    px = startDrawPointX - ((seat.getSeatNumber()-1) * elementWidth + cellXSpace);

                    Bitmap b;
                    // A selection mark of 5 takes priority over the seat's own status; unknown
                    // statuses fall back to the empty-seat image.
                    if (seat.getStatusSelected() == 5) b = selectedSeatBmp;
                    else if (seat.getStatus() == 0) b = emptySeatBmp;
                    else if (seat.getStatus() == 1) b = blockedSeatBmp;
                    else if (seat.getStatus() == 4) b = disabledSeatBmp;
                    else if (seat.getStatus() == 8) b = invalidSeatBmp;
                    else if (seat.getStatus() == 3) b = disabled2SeatBmp;
                    else b = emptySeatBmp;

                    // The frame is rebuilt on every draw; its origin is in unscaled canvas units
                    // while its width and height are multiplied by the zoom.
                    seat.mapFrame = new Rect(px, py, px+(int)(elementWidth *mScaleFactor), py+(int)(elementHeight *mScaleFactor));
                    canvas.drawBitmap(b, px, py, null);

                    canvas.drawText(String.valueOf(seat.getRealSeatNumber()),
                            px + Math.round(elementWidth / 2f),
                            Math.round(elementHeight / 2f + fontSize/2f) + py,
                            paint);
                }
            }
        }

        canvas.restore();
    }

    public void showDialog(String sMessage, String sTitle)
    {
        // Uses the framework light alert theme, unlike showDialogNew's custom layout.
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        dlgAlert.setMessage(sMessage);
        dlgAlert.setTitle(sTitle);
        dlgAlert.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // show throws BadTokenException when the context's window is no longer valid; it is logged
        // instead of crashing the app.
        try{
            dlgAlert.show();
        }catch (WindowManager.BadTokenException e){
            Log.e("SeatsMapView", "Unable to show dialog", e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The gesture detector call comes before the || so it runs even when the scale detector
        // already consumed the event.
        boolean retVal = mScaleDetector.onTouchEvent(ev);
        retVal = mDetector.onTouchEvent(ev) || retVal;
	    return retVal || super.onTouchEvent(ev);
    }

    private void processtouch(MotionEvent e) throws InvalidSeatRequestedException
    {
        float x = e.getX();
        float y = e.getY();
        // Only the pan is removed here; the zoom is handed to getSeatByXAndY separately.
        x -= translateX;
        y -= translateY;
        Seat s = null;
           try {
            s = mapData.getSeatByXAndY(x, y, mScaleFactor);
            if (s!=null) {
                if (s.isAvailable() || s.getStatus() == 4 || s.getStatus() == 3) {
                    if (!selectedSeats.contains(s)) {
                        // Show the special message for this seat status, if any
                        if (s.getStatus() == 4 || s.getStatus() == 3) {

                            // Seat descriptions are round-tripped through JSON to search the
                            // SeatSpecialMessages array; the first entry whose StatusId matches
                            // the tapped seat's status 4 or 3 supplies the message, and with no
                            // match an empty message is still shown.
                            Gson gson = new Gson();
                            String testString = new Gson().toJson(mapData.getSeatDescriptions());
                            boolean json = gson.toJsonTree(mapData.getSeatDescriptions()).isJsonObject();
                            if (json) {
                                String statusResult = "";
                                JsonObject jsonObject = gson.fromJson(testString, JsonObject.class);
                                JsonArray key = jsonObject.getAsJsonArray("SeatSpecialMessages");
                                for (JsonElement element : key != null ? key : new JsonArray()) {
                                    JsonObject object = element.getAsJsonObject();
                                    if (object.has("StatusId") && object.has("Message")) {
                                        int value = object.get("StatusId").getAsInt();
                                        // && binds tighter than ||, so this reads (status 4 and id
                                        // 4) or (status 3 and id 3).
                                        if (s.getStatus() == 4 && value == 4 || s.getStatus() == 3 && value == 3) {
                                            statusResult = object.get("Message").getAsString();
                                            break;
                                        }
                                    }
                                }
                                showDialogNew(statusResult, "Atencion");

                            }
                        }

                        // Swap path: with a quota of 2, list [A, B] and index 2, tapping C wraps
                        // the index to 0 and gives [C, B] with index 1; tapping D then gives [C,
                        // D] with index 2.
                        if (selectedSeats.size() >= seatsToSelect) {
                            boolean seatHasChanged = false;
                            if (iCurrSeatToChangeIdx > selectedSeats.size() - 1) iCurrSeatToChangeIdx = 0;

                            if (iCurrSeatToChangeIdx > -1) {


                                Seat currSelectedSeat = selectedSeats.get(iCurrSeatToChangeIdx);
                                currSelectedSeat.setStatusSelected(0);

                                s.setStatusSelected(5);
                                selectedSeats.set(iCurrSeatToChangeIdx, s);
                                invalidate();

                                seatHasChanged = true;
                            }

                            iCurrSeatToChangeIdx++;

                            // A successful swap skips selectSeat, so the availability checks there
                            // do not apply to swapped-in seats.
                            if (seatHasChanged) return; // done processing
                        }

                        // Below the quota the seat goes through selectSeat's checks; a rejection
                        // is caught and only printed here.
                        try {
                            // Default handling
                            selectSeat(s);
                        } catch (InvalidSeatRequestedException i) {
                            i.printStackTrace();

                        }

                    }
                }
            }
        }
           catch (NullPointerException exception){

           }
    }

    /**
     * This method validates a selection by checking there aren't any
     * vacant seats left between selected seats in a row.
     * @return True if the selection is valid, false otherwise.
     */
    public boolean validateSelection()
    {
        // Zero or one chosen seat cannot leave a gap.
        if(selectedSeats.size() <= 1) {
            return true;
        }

        try {
            for (int i = 0; i < mapData.getAreas().size(); ++i) {
                for (Row r : mapData.getAreas().get(i).getRows()) {
                    // Flags reset per row, so a gap is only found within one row, following the
                    // row's list order.
                    boolean pendingVacants = false;
                    boolean seenSeatSelected = false;

                    for (int j = 0; j < r.getSeats().size(); ++j) {
                        Seat s = r.getSeats().get(j);

                        // A selected seat after a vacant seat that followed an earlier selected
                        // seat means a gap: [5, 0, 5] fails, while [0, 5, 5, 0] passes; other
                        // statusSelected values, such as 4 or 8, neither open nor close a gap.
                        if (s.getStatusSelected() == 5) {
                            // check if there were vacants
                            if (pendingVacants) {
                                return false;
                            } else {
                                seenSeatSelected = true;
                            }
                        } else if (s.getStatusSelected() == 0 && seenSeatSelected) {
                            pendingVacants = true;
                        }
                    }
                }
            }
        } catch(NullPointerException e) {

        }

        return true;
    }

    /**
     * Sets the seat that will be the current focus in the view.
     * @param s
     *  Is Selected Seat
     */
    public void focusOnSelectedSeat(Seat s)
    {
        // A null seat leaves the current focus unchanged.
        if(s != null) {
            seatToFocus = s;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The detector reports the change since the last event, so multiplying accumulates the
            // zoom across the pinch.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));

            try {
                // Bounds follow the new zoom, using the column count stored by init, which lacks
                // onLayout's extra label column.
                boundaryW = (int) (elementWidth * columns * 0.75 * mScaleFactor);
                boundaryH = (int) (elementHeight * mapData.getAreas().get(0).getLayoutRows() * 0.75 * mScaleFactor);
                viewportH *= mScaleFactor;
                viewportW *= mScaleFactor;
            } catch(NullPointerException ex) {

            }
            invalidate();
            return true;
        }
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String DEBUG_TAG = "Gestures";

        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true makes onTouchEvent claim ACTION_DOWN, so the view keeps getting the
            // rest of the gesture.
            Log.i(DEBUG_TAG,"onDown: " + event.toString());
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            try
            {
                processtouch(event);
            } catch (InvalidSeatRequestedException e) {
                showDialog("Butaca no disponible","Error");
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            final int MAGIC_MOVEMENT_MUL = 1;
            boolean result = super.onScroll(e1, e2, distanceX, distanceY);
            // Scroll distance is the previous position minus the current one, so subtracting it
            // moves the map with the finger.
            translateX -= distanceX * MAGIC_MOVEMENT_MUL;
            translateY -= distanceY * MAGIC_MOVEMENT_MUL;
            invalidate();
            return result;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            try
            {
                // Double tap resets zoom and pan to their start values and restores the viewport
                // size saved in onMeasure.
                translateX = 0;
                translateY = 0;
                mScaleFactor = 1.f;

                boundaryW = (int) (elementWidth * columns * 0.75 * mScaleFactor);
                boundaryH = (int) (elementHeight * mapData.getAreas().get(0).getLayoutRows() * 0.75 * mScaleFactor);
                viewportH = viewportHOrig;
                viewportW = viewportWOrig;

                List<Seat> results = new ArrayList<>(selectedSeats);
                // Focus goes to the first seat in selection order, if any.
                if(results.size() > 0) seatToFocus = results.get(0);
            } catch(NullPointerException ex) {

            }
            invalidate();
            return super.onDoubleTap(e);
        }

    }

    public int getFeature() {
        return feature;
    }

    /**
     * Returns the field itself, so changes made by the caller alter the view's selection.
     */
    public ArrayList<Seat> getSelectedSeats() {
        return selectedSeats;
    }




    /**
     * No redraw or re-init happens here; the value only matters to a later init call.
     */
    public void setFeature(int feature) {
        this.feature = feature;

    }
}
