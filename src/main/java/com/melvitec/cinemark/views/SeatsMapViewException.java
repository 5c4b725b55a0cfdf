/*
 * Draws a cinema seat map as a custom Android view and lets the user pan, pinch-zoom and tap seats
 * to pick them, up to the count held by the app's transaction container. init must run first with
 * the map data: it tags each seat with area and row data, recodes statuses and gathers
 * already-chosen seats. onLayout then sizes square cells from the view width and the first area's
 * column count and scales the bitmaps. onDraw places each seat by grid row id and seat number and
 * stores its frame in seat.mapFrame. The list selectedSeats, with each seat's statusSelected value
 * 5, is the shared selection state that taps, init and validateSelection all read or change.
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
import java.util.Iterator;
import java.util.List;

public class SeatsMapViewException extends View {
    private ScaleGestureDetector mScaleDetector;
    /**
     * Zoom factor applied to the whole canvas in onDraw. Pinching multiplies it and clamps it to
     * 0.1..5, and a double tap resets it to 1.
     */
    private float mScaleFactor=1.f;
    private int fontSize;
    private int fontSizePantalla;
    /**
     * Cell sizes in pixels, set in onLayout; onDraw uses them for every grid position.
     */
    private int elementWidth;
    private int elementHeight;
    private int elementHeightPantalla;

    private Context ctx;
    /**
     * Stays false until onLayout runs with map data, so onDraw draws nothing before the bitmaps
     * exist.
     */
    private boolean measuresSet;

    private Bitmap emptySeatBmp;
    private Bitmap blockedSeatBmp;
    private Bitmap selectedSeatBmp;
    private Bitmap invalidSeatBmp;
    private Bitmap disabledSeatBmp;
    private Bitmap disabled2SeatBmp;
    private Bitmap pantallaBmp;
    private Bitmap dboxBmp;
    private MapData mapData;
    private int columns;
    private int viewportW;
    private int viewportH;
    /**
     * Pan offset in screen pixels, built up by onScroll. processtouch subtracts it from tap
     * coordinates before looking up a seat.
     */
    private float translateX;
    private float translateY;
    private int boundaryW;
    private int boundaryH;
    private Seat seatToFocus;
    /**
     * Chooses which area init recodes to status 4: with 1 it is area "1", with 0 it is area "2".
     * It only takes effect if set before init.
     */
    private int feature =0;
    /**
     * Round-robin index into selectedSeats of the next seat to replace once the limit is reached.
     * init starts it at the list size, so the first swap wraps to 0.
     */
    private int iCurrSeatToChangeIdx;
    private int viewportWOrig;
    private int viewportHOrig;
    /**
     * Maximum number of seats the user may hold; processtouch swaps instead of adding once the
     * list reaches it.
     */
    public int seatsToSelect = 0;
    private ArrayList<Seat> selectedSeats = new ArrayList<Seat>();
    private GestureDetectorCompat mDetector;
    private LayoutInflater layoutInflater;

    TransactionContainer transaction;
    /**
     * The dialog is created and shown before the button listener is attached, because the listener
     * needs the created alert to dismiss it. layoutInflater must already be set; init sets it
     * before its first call here.
     */
    public void showDialogNew(String text, String title){

        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);


        final View dialogLayout = layoutInflater.inflate(R.layout.alert_pop_in, null);
        final TextView text_alert= (TextView) dialogLayout.findViewById(R.id.msg_alert_popin);
        final Button btn_alert= (Button) dialogLayout.findViewById(R.id.btn_alert_popin);
        text_alert.setText(text.toUpperCase());


        builder.setView(dialogLayout);

        final AlertDialog alert = builder.create();

        alert.show();

        btn_alert.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });


    }

    /**
     * Both detectors are built here, and onTouchEvent feeds every event to both.
     */
    public SeatsMapViewException(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx=context;

        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mDetector = new GestureDetectorCompat(context,new MyGestureListener());
    }

    public void init(MapData mapData, LayoutInflater layoutInflater)
    {
        this.mapData = mapData;
        this.layoutInflater= layoutInflater;

        // With no map the method returns early, so measuresSet stays false, onLayout returns at
        // once and nothing is drawn.
        if(mapData == null || mapData.getAreas().isEmpty())
        {
            showDialogNew("No hay mapa disponible","Error");
            return;
        }
        // Only the first area's column count is kept; gesture handlers use it for the zoomed
        // boundary.
        this.columns = mapData.getAreas().get(0).getLayoutColumns();

        this.seatsToSelect = CoreApplication.getAppContext().getTransactionContainer().getSeats();

        for(Area area: mapData.getAreas())
        {
            boolean isSelectable = area.getIs_selectable();
            for(Row row: area.getRows())
            {
                for(Seat seat: row.getSeats())
                {
                    String CategoryCode = area.getCategory();
                    String AreaNumber = String.valueOf(area.getAreaNumber());
                    seat.setAreaCategoryCode(CategoryCode);
                    seat.setAreaNumber(AreaNumber);
                    seat.setGridSeatRowId(String.valueOf(row.getGridRowId()));

                    // Example: with feature 0, a seat in area 2 with status 0 gets status and
                    // statusSelected 4 and is drawn with disabledSeatBmp. Seats with status 1 keep
                    // their status.
                    if(this.feature==1 && AreaNumber.equals("1") && seat.getStatus() != 1){
                        seat.setStatus(4);
                        seat.setStatusSelected(4);
                    }
                    else if(this.feature==0 && AreaNumber.equals("2") && seat.getStatus() != 1){
                        seat.setStatusSelected(4);
                        seat.setStatus(4);

                    }

                    // Seats arriving with status 5 count as already selected, so they use up part
                    // of seatsToSelect.
                    if(seat.getStatus() == 5)
                    {
                        seat.setStatusSelected(5);
                        selectedSeats.add(seat);
                    }
                    // Runs last, so every seat in a non-selectable area ends with status 8.
                    // selectSeat rejects 8, and onDraw shows it with the empty bitmap as its
                    // fallback.
                    if(!isSelectable){
                        seat.setStatus(8);
                        seat.setStatusSelected(8);
                    }
                }
            }
        }
        // Example: two preselected seats set the index to 2. On the first swap processtouch sees 2
        // > 1 and wraps it to 0.
        this.iCurrSeatToChangeIdx = selectedSeats.size();
        // Triggers onLayout, which builds the scaled bitmaps only now that the map is known.
        requestLayout();
    }

    /**
     * Status must be 0, 4 or 3, and statusSelected must be 0 or 4 unless the status is 3. A seat
     * already in the list is refused. The seat limit is not checked here; processtouch does that.
     */
    public void selectSeat(Seat s) throws InvalidSeatRequestedException
    {
        if(s==null)
            throw new InvalidSeatRequestedException("The seat doesn't exist");

        int status = s.getStatus();
        int statusSelected = s.getStatusSelected();
        if(status != 0 && status != 4 && status != 3)
        {
            throw new InvalidSeatRequestedException("The seat is not available for selection");
        }else if(statusSelected != 0 && statusSelected != 4 && status != 3)
        {
            throw new InvalidSeatRequestedException("The seat is not available for selection");
        }

        if(selectedSeats.contains(s))
            throw new InvalidSeatRequestedException("The seat is already selected");
        s.setStatusSelected(5);
        selectedSeats.add(s);
        invalidate();
    }
    /**
     * Takes the full spec sizes whatever the measure mode, and keeps the originals for the
     * double-tap reset and for onLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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
        if(this.mapData == null || this.mapData.getAreas().isEmpty()) return;
        this.measuresSet = true;

        // One extra column holds the row labels: labels sit in column 0, and seats fill columns 1
        // to the column count.
        int dstCols = this.mapData.getAreas().get(0).getLayoutColumns()+1;
        int dstRows = this.mapData.getAreas().get(0).getLayoutRows();


        Bitmap src = BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.seat_0);
        Bitmap src1 = BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.seat_1_rf);
        Bitmap src2 = BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.seat_5_rf);
        Bitmap src3 = BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.seat_screen_rf);
        Bitmap src4 = BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.seat_6);
        Bitmap disabled = BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados);
        Bitmap disabled2 = BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_no_disponible);

        // Example: width 1080 with 20 columns gives 1080/21 = 51.4, rounded to 51, capped by the
        // source width. The next lines make the cell square at the larger of width and height.
        this.elementWidth = Math.min( Math.round( getMeasuredWidth() / (float)dstCols), src.getWidth() );
        this.elementHeight = Math.round( src.getHeight() * 1.0f );
        this.elementHeightPantalla = Math.round( src.getHeight() * 1.0f );
        this.elementHeight= Math.max(elementHeight,elementWidth);
        this.elementWidth= Math.max(elementHeight,elementWidth);

        // Resource offsets are added after squaring, so the cell can end up non-square.
        this.elementHeight = elementHeight + getResources().getInteger(R.integer.seat_elementHeight);
        this.elementWidth = elementWidth + getResources().getInteger(R.integer.seat_elementWidth);
        this.elementHeightPantalla  = elementHeightPantalla + getResources().getInteger(R.integer.seat_elementHeightPantalla);

        this.emptySeatBmp = Bitmap.createScaledBitmap( src, elementWidth, elementHeight, true);
        this.blockedSeatBmp = Bitmap.createScaledBitmap( src1, elementWidth, elementHeight, true);
        this.selectedSeatBmp = Bitmap.createScaledBitmap( src2, elementWidth, elementHeight, true);
        this.invalidSeatBmp = Bitmap.createScaledBitmap( src4, elementWidth, elementHeight, true);
        this.disabledSeatBmp = Bitmap.createScaledBitmap( disabled, elementWidth, elementHeight, true);
        this.disabled2SeatBmp = Bitmap.createScaledBitmap( disabled2, elementWidth, elementHeight, true);
        // The screen banner spans the whole grid width, label column included.
        this.pantallaBmp = Bitmap.createScaledBitmap( src3, elementWidth * dstCols, elementHeightPantalla, true);


        this.boundaryW = (int)(elementWidth * dstCols * 0.75);
        this.boundaryH= (int)(elementHeight * dstRows * 0.75);

        this.fontSize 			= Math.round( this.ctx.getResources().getDimensionPixelSize(R.dimen.cinema_font_size) * 1.0f );
        this.fontSizePantalla 	= Math.round( this.ctx.getResources().getDimensionPixelSize(R.dimen.cinema_font_size_rapido) * 1.0f );
        this.fontSize  = fontSize + getResources().getInteger(R.integer.seat_fontSize);


        // Writes the measured height back as the fixed layout height.
        getLayoutParams().height = this.viewportHOrig;
        setLayoutParams(getLayoutParams());
        invalidate();
    }

    /**
     * Scaling first and then translating by translate/scale keeps panning in screen pixels: a
     * point p lands at scale*(p + t/scale) = scale*p + t.
     */
    protected void onDraw(Canvas canvas) {
        if(!this.measuresSet) return;

        canvas.save();
        canvas.scale( mScaleFactor, mScaleFactor);
        canvas.translate(translateX/mScaleFactor,translateY/mScaleFactor);

        Paint paint = new Paint();
        paint.setTextSize(this.fontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        canvas.drawARGB(0,0,0,0);
        // The banner is drawn 50 pixels above the grid origin, and its caption is centred on it.
        canvas.drawBitmap(this.pantallaBmp,0,-50, null);
        paint.setTextSize(this.fontSizePantalla - 2);

        paint.setColor(Color.BLACK);
        canvas.drawText("PANTALLA", Math.round(pantallaBmp.getWidth() / 2.f), Math.round(pantallaBmp.getHeight() / 2.f) + 10, paint);

        paint.setColor(Color.BLACK);
        paint.setTextSize(this.fontSize);
        paint.setFakeBoldText(true);

        // Rows and seats count back from these bases. Example: 10 rows and a height of 60 give
        // base 600, so grid row id 2 sits at y 600 and id 11 at y 60. With 20 columns and width
        // 60, seat 1 sits at x 1200 and seat 20 at x 60.
        int dstBaseX = this.mapData.getAreas().get(0).getLayoutColumns() *  this.elementWidth;
        int dstBaseY = this.mapData.getAreas().get(0).getLayoutRows()    * this.elementHeight;

        for(int areaIndex=0; areaIndex < this.mapData.getAreas().size(); areaIndex++) {
            Area area = this.mapData.getAreas().get(areaIndex);
            for (Row row : area.getRows()) {
                int dstY = dstBaseY - ((row.getGridRowId() - 2) * this.elementHeight);

                // Row name is centred in the label column; adding half the font size to the
                // baseline roughly centres the text vertically.
                canvas.drawText(row.getNameId(), Math.round(this.elementWidth / 2.f), Math.round(this.elementHeight / 2.f + fontSize / 2.f) + dstY, paint);

                // dibuja las butacas de esta fila
                for (Seat seat : row.getSeats()) {
                    int dstX = dstBaseX - ((seat.getSeatNumber() - 1) * this.elementWidth);


                    Bitmap dstBmp = null;

                    // A selection (5) takes precedence over the seat status. Any status without
                    // its own bitmap, 8 included, falls back to the empty seat bitmap.
                    if(seat.getStatusSelected()==5)
                        dstBmp = this.selectedSeatBmp;
                    else if(seat.getStatus() == 0) dstBmp = this.emptySeatBmp;
                    else if(seat.getStatus() == 1) dstBmp = this.blockedSeatBmp;
                    else if(seat.getStatus() == 4) dstBmp = this.disabledSeatBmp;
                    else if(seat.getStatus() == 3) dstBmp = this.disabled2SeatBmp;
                    else dstBmp = this.emptySeatBmp;

                    //prepara el cuadro del mapa
                    seat.mapFrame = new Rect(dstX, dstY, dstX+(int)(this.elementWidth*mScaleFactor), dstY+(int)(this.elementHeight*mScaleFactor));
                    // The mapFrame set just above has its origin in unscaled grid coordinates, and
                    // its width and height multiplied by mScaleFactor.
                    canvas.drawBitmap(dstBmp, dstX, dstY,null);
                    canvas.drawText(String.valueOf(seat.getRealSeatNumber()), dstX + Math.round(this.elementWidth/ 2.f), Math.round(this.elementHeight / 2.f + fontSize / 2.f) + dstY, paint);
                }
            }
        }
        canvas.restore();
    }

    /**
     * Uses the stock dialog theme. If the window token is gone, show throws BadTokenException,
     * which is logged instead of crashing.
     */
    public void showDialog(String mensaje, String header){

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        alert.setMessage(mensaje);
        alert.setTitle(header);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        try
        {
            alert.show();
        }
        catch (WindowManager.BadTokenException e) {
            Log.e("SeatsMapViewException", "showDialog", e);
        }

    }


    /**
     * mDetector is called before the OR with the scale result, so it sees every event even when
     * the scale detector handled it.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        boolean retValue = mScaleDetector.onTouchEvent(ev);
        retValue = mDetector.onTouchEvent(ev) || retValue;
        return retValue || super.onTouchEvent(ev);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Multiplying makes zoom cumulative across pinch events, not relative to the start of
            // the pinch.
            mScaleFactor *= detector.getScaleFactor();

            // limiter el zoom
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));

            // Before init provides mapData the NullPointerException is swallowed; the zoom factor
            // is still updated and the view redrawn.
            try {
                boundaryW = (int)(elementWidth * columns * 0.75 * mScaleFactor);
                boundaryH= (int)(elementHeight * mapData.getAreas().get(0).getLayoutRows() * 0.75 * mScaleFactor);

                viewportH = (int) (viewportH * mScaleFactor);
                viewportW =  (int) (viewportW * mScaleFactor);
            }
            catch(NullPointerException e) {}

            invalidate();
            return true;
        }
    }

    private void processtouch(MotionEvent ev) throws InvalidSeatRequestedException
    {
        // Removes the pan offset; the zoom is passed separately to the seat lookup.
        float x = ev.getX() - this.translateX;
        float y = ev.getY() - this.translateY;

        try
        {
            Seat s = this.mapData.getSeatByXAndY(x, y, this.mScaleFactor);
            if(s != null)
            {
                // Status 4 and 3 seats can be tapped even when not available, but a seat already
                // in the selection is ignored.
                if((s.isAvailable() || s.getStatus() == 4 || s.getStatus() == 3) && !selectedSeats.contains(s))
                {
                            // The message comes from the SeatSpecialMessages entry whose StatusId
                            // matches the seat status. If nothing matches, an empty message is
                            // shown. The seat is still picked.
                            if (s.getStatus() == 4 || s.getStatus() == 3) {

                                String msj= "";
                                Gson gson = new Gson();
                                Gson gson1 = new Gson();
                                String json = new Gson().toJson(mapData.getSeatDescriptions());
                                JsonElement jelement = gson1.toJsonTree(this.mapData.getSeatDescriptions());
                                // The descriptions are serialised to JSON and parsed back. Only
                                // when they form a JSON object is the message dialog shown;
                                // otherwise the tap goes straight on to selection.
                                if (jelement.isJsonObject()) {
                                    JsonObject jobject = gson.fromJson(json, JsonObject.class);
                                    JsonArray jarray = jobject.getAsJsonArray("SeatSpecialMessages");
                                    // A missing SeatSpecialMessages key is treated like an empty
                                    // list.
                                    if (jarray == null) jarray = new JsonArray();
                                    Iterator<JsonElement> iterator = jarray.iterator();
                                    while (iterator.hasNext()) {
                                        JsonElement names1 = iterator.next();
                                        JsonObject obj = names1.getAsJsonObject();
                                        if (obj.has("StatusId") && obj.has("Message")) {

                                            int status = obj.get("StatusId").getAsInt();
                                            if(s.getStatus() == 4 && status==4) {
                                                msj = obj.get("Message").getAsString();
                                                break;
                                            }else if(s.getStatus() == 3 && status==3) {
                                                msj = obj.get("Message").getAsString();
                                                break;
                                            }
                                        }
                                    }

                                    showDialogNew(msj, "Atencion");
                                }
                            }
                    // si ya llegamos al limite de selecciones, trata de hacer un "swap" con la seleccionada por mas tiempo
                    if(this.selectedSeats.size() >= this.seatsToSelect)
                    {
                        boolean canSwap = false;

                        // Example with a limit of 2 and list [A,B]: index 2 wraps to 0, so C
                        // replaces A and the index becomes 1. The next tap replaces B, then the
                        // index wraps again, so the oldest pick is replaced first.
                        if(this.iCurrSeatToChangeIdx > this.selectedSeats.size() - 1)
                            this.iCurrSeatToChangeIdx = 0;

                        if(this.iCurrSeatToChangeIdx > -1)
                        {
                            canSwap = true;

                                // The replaced seat goes back to statusSelected 0 while the new
                                // seat takes its slot, keeping list and markers in step.
                                Seat old = selectedSeats.get(iCurrSeatToChangeIdx);
                                old.setStatusSelected(0);
                                s.setStatusSelected(5);
                                selectedSeats.set(iCurrSeatToChangeIdx, s);
                                invalidate();
                        }
                        this.iCurrSeatToChangeIdx++;
                        if(canSwap) return;
                    }

                    // Below the limit the seat is added normally. A rejection here is only
                    // printed, with no dialog.
                    try {
                        selectSeat(s);
                    } catch (InvalidSeatRequestedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (NullPointerException e){}
    }


    /**
     * Within each row, in list order, the method returns false when a selected seat follows a free
     * seat (statusSelected 0) that itself comes after a selected seat. Example: [5,0,5] fails,
     * while [5,4,5] and [0,5,5,0] pass. Zero or one selection always passes.
     */
    public boolean validateSelection()
    {
        if(selectedSeats.size() <= 1) return true;
        try
        {
            for(int areaIndex=0; areaIndex < this.mapData.getAreas().size(); areaIndex++) {
                Area area = this.mapData.getAreas().get(areaIndex);
                for (Row row : area.getRows()) {
                    boolean selectedSeen = false;
                    boolean availableWithSelectedLeft = false;
                    for (int seatIndex = 0; seatIndex < row.getSeats().size(); seatIndex++) {
                        Seat seat = row.getSeats().get(seatIndex);

                        if (seat.getStatusSelected() == 5) {
                            if (availableWithSelectedLeft) {
                                return false;
                            }
                            selectedSeen = true;
                        } else {
                            if (seat.getStatusSelected() == 0) {
                                if (selectedSeen) availableWithSelectedLeft = true;
                            }
                        }
                    }
                }
            }
        }
        catch (NullPointerException e) {}

        return true;
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String DEBUG_TAG = "Gestures";

        /**
         * Returning true makes onTouchEvent report the down event as handled, so the view keeps
         * getting the rest of the gesture.
         */
        public boolean onDown(MotionEvent event) {
            Log.i(DEBUG_TAG,"onDown: " + event.toString());
            return true;
        }

        /**
         * Confirmed single taps wait until a double tap is ruled out, so a double tap resets the
         * view without selecting a seat.
         */
        public boolean onSingleTapConfirmed(MotionEvent e) {
            try {processtouch(e);} catch (InvalidSeatRequestedException ex) {showDialog("Butaca no disponible","Error");}
            return true;
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean handled = super.onScroll(e1, e2, distanceX, distanceY);
            // distanceX is the previous position minus the current one, so dragging right gives a
            // negative value and increases translateX, moving the map right.
            translateX -= distanceX;
            translateY -= distanceY;
            invalidate();
            return handled;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // Resets pan and zoom, restores the measured viewport and marks the first selected
            // seat, if any, as the seat to focus.
            try {
                translateX = 0;
                translateY = 0;
                mScaleFactor = 1;

                boundaryW = (int)(elementWidth * columns * 0.75 * mScaleFactor);
                boundaryH = (int)(elementHeight * mapData.getAreas().get(0).getLayoutRows() * 0.75 * mScaleFactor);

                viewportH = viewportHOrig;
                viewportW = viewportWOrig;

                List<Seat> uniqueSeats = new ArrayList<Seat>(selectedSeats);
                if(uniqueSeats.size() > 0)
                {
                    seatToFocus = uniqueSeats.get(0);
                }
            }
            catch (NullPointerException ex) {}

            invalidate();
            return super.onDoubleTap(e);
        }

    }
    /**
     * A null argument is ignored, so the earlier focus seat is kept.
     */
    public void focusOnSelectedSeat(Seat seat) {
        if(seat != null)
            seatToFocus = seat;
    }

    public int getFeature() {
        return feature;
    }

    /**
     * Returns the view's own list, so changes made by the caller change the selection the view
     * draws and swaps.
     */
    public ArrayList<Seat> getSelectedSeats(){
        return selectedSeats;
    }



    /**
     * Only init reads this value, so a change made after init does not recode any seats.
     */
    public void setFeature(int feature) {
        this.feature = feature;
    }

}
