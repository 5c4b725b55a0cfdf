/*
 * Draws a cinema seat map as a zoomable, pannable Android view and turns taps into seat selections
 * held in an ordered list. init copies area data onto each seat and preselects seats marked 5.
 * onLayout then sizes one grid cell from the seat bitmap and view width, scales the bitmaps and
 * sets the first zoom, and onDraw paints the screen strip, row labels and seats, storing each
 * seat's frame. Touches first pass through clamping of the shared translation, then go to a scale
 * detector and a gesture detector whose callbacks change mScaleFactor, translateX and translateY
 * or pass a tap to processtouch. When the selection is full, new taps replace earlier picks in
 * rotation.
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
 * The expected order is construction, optional setFeature, init with map data, then the layout
 * pass. onLayout and onDraw do nothing useful until init has supplied a non-empty map, and the
 * feature value is read only inside init.
 */
public class SeatsMapViewMufasa extends View
{
    /**
     * Stays true until the first layout that has map data; while it is set, onLayout computes the
     * fitted starting zoom and centring.
     */
    private boolean init = true;
    /**
     * The Orig pair keeps the size from onMeasure; gestures reset the plain pair to it, and the
     * clamp in onTouchEvent reads both.
     */
    private int viewportW, viewportH, viewportHOrig, viewportWOrig;
    private MapData mapData;

    private Bitmap emptySeatBmp;
    private Bitmap invalidSeatBmp;
    private Bitmap blockedSeatBmp;
    private Bitmap selectedSeatBmp;
    private Bitmap disabledSeatBmp;
    private Bitmap disabled2SeatBmp;
    private Bitmap pantallaBmp;

    /**
     * Index in selectedSeats of the seat the next tap replaces once the selection is full; it
     * wraps to 0 when it passes the last index.
     */
    private int iCurrSeatToChangeIdx;

    private Seat seatToFocus;

    private int boundaryW, boundaryH;
    /**
     * Read only by init: with 1, every non-1 seat of area "1" becomes status 4; with 0, the same
     * happens to area "2".
     */
    private int feature = 0;

    private float mScaleFactor = 1.f;
    /**
     * Number of seats the user may hold; init loads it from the application's transaction
     * container, and once the selection reaches it, taps switch to replacement.
     */
    public int seatsToSelect = 0;
    /**
     * Size of one grid cell in unscaled map units, set in onLayout; row y and seat x positions are
     * multiples of it.
     */
    private int elementWidth, elementHeight;
    private int elementHeightPantalla;
    private int columns;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetectorCompat mDetector;
    private float translateX;
    private float translateY;
    private Bitmap dboxBmp;
    private int fontSize;
    private Context ctx;

    /**
     * Order matters here: replacement walks this list by index, and preselected seats enter it in
     * area, row and seat order.
     */
    private ArrayList<Seat> selectedSeats = new ArrayList<Seat>();
    TransactionContainer transaction;

    public SeatsMapViewMufasa(Context context, AttributeSet attrs){
        super(context, attrs);
        this.ctx=context;
        // Both detectors are fed from onTouchEvent; the scale one changes mScaleFactor, and the
        // other handles panning, taps and the double-tap reset.
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mDetector = new GestureDetectorCompat(context, new MyGestureListener());
    }

    private LayoutInflater layoutInflater;
    /**
     * Set in onLayout once map data exists; onDraw returns early while it is false, so nothing is
     * drawn before a map has been laid out.
     */
    private boolean measuresSet;

    /**
     * Builds its dialog from layoutInflater, so it works only after init has stored one; init
     * stores it before its own empty-map check so that check can show this dialog. The message is
     * upper-cased and the button only dismisses.
     */
    public void showDialogNew(String Msg, String Titulo) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ctx);
        View view = layoutInflater.inflate(R.layout.alert_pop_in, null);
        TextView mensaje = view.findViewById(R.id.msg_alert_popin);
        Button btn_alert = view.findViewById(R.id.btn_alert_popin);
        mensaje.setText(Msg.toUpperCase());
        builder.setView(view);
        final androidx.appcompat.app.AlertDialog alertDialogError = builder.create();
        alertDialogError.show();
        btn_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogError.dismiss();
            }
        });
    }

    /**
     * Gives each seat its area category, area number and grid row id, applies the feature and
     * selectability overrides, collects seats with status 5 as preselected, and requests a layout.
     * A null map, or one with no areas, leaves mapData null so onLayout and onDraw skip their
     * work, and shows an error dialog.
     */
    public void init(MapData map, LayoutInflater layoutInflater)
    {
        this.mapData = map;
        this.layoutInflater = layoutInflater;

        if (map == null || map.getAreas().isEmpty()) {
            this.mapData = null;
            showDialogNew("No hay mapa disponible", "Error");

            return;

        }

        // Only the first area's column count is kept; drawing and boundaries use the first area's
        // layout size for every area.
        this.columns = map.getAreas().get(0).getLayoutColumns();

        this.seatsToSelect = CoreApplication.getAppContext().getTransactionContainer().getSeats();

        for (Area a : map.getAreas()) {

            boolean isSelectable = a.getIs_selectable();


            for (Row row : a.getRows()) {
                for (Seat seat : row.getSeats()) {
                    String category = a.getCategory();
                    String area_number = String.valueOf(a.getAreaNumber());
                    seat.setAreaCategoryCode(category);
                    seat.setAreaNumber(area_number);
                    seat.setGridSeatRowId(String.valueOf(row.getGridRowId()));
                    // The feature override runs before the status-5 check, so a seat it rewrites
                    // to 4 is not preselected.
                    if(feature == 1 && area_number.equals("1") && seat.getStatus() != 1) {
                        seat.setStatus(4);
                        seat.setStatusSelected(4);
                    }
                    if(feature == 0 && area_number.equals("2") && seat.getStatus() != 1) {
                        seat.setStatusSelected(4);
                        seat.setStatus(4);
                    }

                    if (seat.getStatus() == 5){
                        seat.setStatusSelected(5);
                        selectedSeats.add(seat);
                    }

                    // Applied last, so a seat in a non-selectable area ends at status 8 even if
                    // the earlier steps changed it.
                    if (!isSelectable) {
                        seat.setStatus(8);
                        seat.setStatusSelected(8);
                    }

                }
            }
        }

        // Starting past the last index makes the first replacement wrap to slot 0: with two
        // preselected seats the index is 2, which exceeds 1 and becomes 0.
        this.iCurrSeatToChangeIdx = this.selectedSeats.size();

        requestLayout();
    }



    /**
     * Adds a seat to the selection and marks it 5, throwing InvalidSeatRequestedException for a
     * null seat, one already listed, or one that is not eligible. Status must be 0, 4 or 3;
     * statusSelected must then be 0 or 4, except that a status-3 seat passes whatever its
     * statusSelected.
     */
    public void selectSeat(Seat s) throws InvalidSeatRequestedException {
        if (s == null) {
            throw new InvalidSeatRequestedException("The seat doesn't exist");
        }

        int status = s.getStatus();
        int statusSelected = s.getStatusSelected();
        if (status == 0 || status == 4 || status == 3)
        {
             if (statusSelected == 0 || statusSelected == 4 || status == 3) {
                 if (this.selectedSeats.contains(s)) {
                     throw new InvalidSeatRequestedException("The seat is already selected");
                 }
                 s.setStatusSelected(5);
                 this.selectedSeats.add(s);
                 invalidate();
             }else {
                 throw new InvalidSeatRequestedException("The seat is not available for selection");
             }

        } else {
            throw new InvalidSeatRequestedException("The seat is not available for selection");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Spec sizes are taken as they are, whatever the mode, and both the current and the
        // original viewport sizes record them.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        this.setMeasuredDimension(width, height);

        this.viewportW = width;
        this.viewportH = height;
        this.viewportHOrig = height;
        this.viewportWOrig = width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // A layout before init, or after init rejected the map, leaves measuresSet false, so
        // onDraw stays blank.
        if(mapData == null){
            return;
        }
        measuresSet = true;


        // One extra column holds the row labels, which onDraw places in the leftmost cell; this
        // local shadows the field, which keeps the count without that column.
        int columns = this.mapData.getAreas().get(0).getLayoutColumns() + 1;
        int rows = mapData.getAreas().get(0).getLayoutRows();

        //Load seat image bitmaps
        Bitmap tmpBmpDisponible  = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_0);
        Bitmap tmpBmpComprado    = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_mufasa_no_disponible);
        Bitmap tmpBmpSelected    = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_mufasa_tus_butacas);
        Bitmap tmpBmpPantaBmp    = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_mufasa_pantalla_web);
        Bitmap tmpBmpInvalid     = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_6);
        Bitmap tmpBmpDisabled    = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados);
        Bitmap tmpBmpDisabled2   = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_no_disponible);

        //Get smallest width between butaca image bitmap and screen width fitting a full row
        this.elementWidth = Math.min(Math.round((float) this.getMeasuredWidth() / columns), tmpBmpDisponible.getWidth());
        // The cell becomes square, with a side at least the bitmap height: a 1080 px view over 21
        // columns gives 51, capped by a 60 px wide bitmap to 51, then raised to the 60 px height,
        // so both sizes are 60 and the grid may be wider than the view.
        this.elementHeight = this.elementWidth = Math.max(Math.round(tmpBmpDisponible.getHeight() * 1.0F),this.elementWidth);

        this.elementHeightPantalla = Math.round(tmpBmpDisponible.getHeight() * 1.0F);

        // The resource integers shift the cell and screen-strip sizes after the bitmap-based
        // sizing, and every scaled bitmap and boundary uses the shifted values.
        this.elementHeight += getResources().getInteger(R.integer.seat_elementHeight);
        this.elementWidth  += getResources().getInteger(R.integer.seat_elementWidth);
        this.elementHeightPantalla += getResources().getInteger(R.integer.seat_elementHeightPantalla);

        //Set full scatement width and height scaled versions of the original image bitmaps
        this.emptySeatBmp       = Bitmap.createScaledBitmap(tmpBmpDisponible, this.elementWidth, this.elementHeight, true);
        this.blockedSeatBmp     = Bitmap.createScaledBitmap(tmpBmpComprado, this.elementWidth, this.elementHeight, true);
        this.selectedSeatBmp    = Bitmap.createScaledBitmap(tmpBmpSelected, this.elementWidth, this.elementHeight, true);
        this.invalidSeatBmp     = Bitmap.createScaledBitmap(tmpBmpInvalid, this.elementWidth, this.elementHeight, true);
        this.disabledSeatBmp    = Bitmap.createScaledBitmap(tmpBmpDisabled, this.elementWidth, this.elementHeight, true);
        this.disabled2SeatBmp   = Bitmap.createScaledBitmap(tmpBmpDisabled2, this.elementWidth, this.elementHeight, true);
        // The screen strip spans all columns, including the label column, so it matches boundaryW.
        this.pantallaBmp        = Bitmap.createScaledBitmap(tmpBmpPantaBmp, this.elementWidth * columns, this.elementHeightPantalla, true);

        //Boundary of the seat grid, used for constraining the zoom out operation
        this.boundaryW = this.elementWidth * columns;
        this.boundaryH = this.elementHeight * rows;

        //Base font size
        this.fontSize = Math.round(ctx.getResources().getDimensionPixelSize(R.dimen.cinema_font_size) * 1.0F);
        this.fontSize += getResources().getInteger(R.integer.seat_fontSize);

        // Pins the layout height to the height measured in onMeasure.
        this.getLayoutParams().height = this.viewportHOrig;
        this.setLayoutParams(this.getLayoutParams());

        if (this.init) {
            // Initial zoom fits the whole grid plus a margin, centered in the viewport
            this.mScaleFactor = (float) viewportWOrig / (boundaryW+150);
            // Example: a 1080 px wide view and a 1260-unit grid give a scale of 1080 / 1410, about
            // 0.766, so the grid is about 965 px wide and translateX is about (1080 − 965) / 2 =
            // 57.
            this.translateY = (this.viewportH - this.boundaryH * this.mScaleFactor) / 2;
            this.translateX = (this.viewportW - this.boundaryW * this.mScaleFactor) / 2;
        }

        // Because this stays false, later layouts, such as after a size change, keep the user's
        // current zoom and pan.
        this.init = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (!measuresSet) {return;}
        canvas.save();
        canvas.scale(this.mScaleFactor, this.mScaleFactor);
        // Dividing by the scale makes the translation act in screen pixels, so translateX and
        // translateY are the on-screen position of the grid origin and zooming keeps that origin
        // in place.
        canvas.translate(this.translateX/this.mScaleFactor, this.translateY/this.mScaleFactor);

        Paint paint = new Paint();

        paint.setTextSize(this.fontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);

        canvas.drawARGB(0,0,0, 0);

        // PINTADO DE PANTALLA
        canvas.drawBitmap(pantallaBmp,0, -70, null);
        // The label's x is the strip's centre; its y is half the strip height plus 10, measured
        // from the grid origin, while the strip bitmap itself is drawn 70 units above that origin.
        paint.setTextSize(this.fontSize + 25);
        paint.setColor(Color.BLACK);
        canvas.drawText( "PANTALLA",
                Math.round(pantallaBmp.getWidth() / 2.0F), Math.round(pantallaBmp.getHeight()/ 2.0F) + 10, paint);

        paint.setColor(Color.BLACK);
        paint.setTextSize(this.fontSize);
        paint.setFakeBoldText(true);

        // Every area is laid out on the first area's grid, so the rows and seats of all areas
        // share one coordinate space.
        int gridWidth = this.elementWidth*this.mapData.getAreas().get(0).getLayoutColumns();
        int gridHeight = this.elementHeight*this.mapData.getAreas().get(0).getLayoutRows();

        for (int areai = 0; areai < this.mapData.getAreas().size(); areai++){
            for(Row r: this.mapData.getAreas().get(areai).getRows()){
                // Higher grid row ids are drawn higher up: with 10 layout rows and 60-unit cells
                // gridHeight is 600, so row id 2 lands at y 600 and row id 11 at y 60.
                int y = gridHeight - (r.getGridRowId()-2) * this.elementHeight;
                canvas.drawText(r.getNameId(),
                        Math.round(this.elementWidth / 2.0F), Math.round(this.elementHeight / 2.0F + (this.fontSize/2.0F)) + y, paint);
                for(Seat s: r.getSeats()){
                    // Seat numbers run right to left: with 20 columns of 60 units, seat 1 is at x
                    // 1200 and seat 20 at x 60, which leaves x 0 to 60 for the row label.
                    int x = gridWidth - (s.getSeatNumber()-1) * this.elementWidth;

                    Bitmap bmpToShow;
                    // The selected check comes first, so a seat in the selection shows the
                    // selected bitmap whatever its status; statuses not listed fall back to the
                    // empty-seat bitmap.
                    if (s.getStatusSelected()==5)         { bmpToShow = this.selectedSeatBmp;  }
                    else if (s.getStatus() == 0)          { bmpToShow = this.emptySeatBmp;     }
                    else if (s.getStatus() == 1)          { bmpToShow = this.blockedSeatBmp;   }
                    else if (s.getStatus() == 4)          { bmpToShow = this.disabledSeatBmp;  }
                    else if (s.getStatus() == 8)          { bmpToShow = this.invalidSeatBmp;   }
                    else if (s.getStatus() == 3)          { bmpToShow = this.disabled2SeatBmp; }
                    else                                {bmpToShow = this.emptySeatBmp;}

                    // The frame's origin is in unscaled map units, while its width and height are
                    // multiplied by the current scale; it is rebuilt on every draw, so it follows
                    // the latest zoom.
                    s.mapFrame = new Rect(x, y, x+ (int) (this.elementWidth * this.mScaleFactor) , y + (int) (this.elementHeight * this.mScaleFactor));

                    canvas.drawBitmap(bmpToShow, x, y, null);
                    int textY = Math.round(this.elementHeight / 2.0F + (this.fontSize/2.0F));

                    canvas.drawText(String.valueOf(s.getRealSeatNumber()), x + Math.round(this.elementWidth / 2.0F), textY + y, paint);
                }
            }
        }

        canvas.restore();
    }

    public void showDialog(String Msg, String Titulo)
    {
        //This needs a valid context for the creation of an AlertDialog, does not work with application context. This will throw an BadTokenException if getContext returns CoreActivity.getApplicationContext
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setMessage(Msg);
        builder.setTitle(Titulo);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        // A failure to show the dialog is logged rather than thrown; the OK button only closes it.
        try {
            builder.show();
        } catch(WindowManager.BadTokenException e){
            Log.e("SeatsMapViewMufasa", "Error BaseActivity", e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Clamping uses the translation left by the previous event, so it takes effect before this
        // event reaches the detectors. When the grid fits the viewport width, the translation is
        // kept within the free space, or vertically within the overflow when the grid is taller.
        // Otherwise it is kept between the overflow and 0, with 200 px of vertical slack.
        if (this.viewportWOrig /this.mScaleFactor >= this.boundaryW){
            // Example: at scale 0.766 a 1260-unit grid is about 965 px wide in a 1080 px view, so
            // translateX stays between 0 and about 115.
            this.translateX = Math.max(0 , Math.min(this.translateX, - (this.boundaryW* this.mScaleFactor-this.viewportWOrig)));
            this.translateY = Math.max(Math.min(0f, - (this.boundaryH* this.mScaleFactor-this.viewportHOrig)), Math.min(this.translateY, Math.max(0f, - (this.boundaryH* this.mScaleFactor-this.viewportHOrig))));
        }else{
            // Example: at scale 1 a 1260-unit grid in a 1080 px view lets translateX range from
            // −180 to 0.
            this.translateX = Math.max(- (this.boundaryW* this.mScaleFactor - this.viewportW), Math.min(this.translateX, 0));
            this.translateY = Math.max(- (this.boundaryH* this.mScaleFactor - this.viewportHOrig + 200) , Math.min(200, this.translateY));

        }

        // Notar que primero se deteca el gesto de Escala y posteriormente los demás (onTouchEvent)
        boolean singleTouch = this.mScaleDetector.onTouchEvent(ev);

        // The gesture detector runs for every event, and the base view handles the event only when
        // neither detector consumed it. Because onDown returns true, the down event is reported as
        // handled, so the view keeps receiving the rest of the gesture.
        return this.mDetector.onTouchEvent(ev) || singleTouch || super.onTouchEvent(ev);
    }

    public int getFeature(){
        return feature;
    }

    public ArrayList<Seat> getSelectedSeats() {
        return selectedSeats;
    }

    public void setFeature(int feature){
        this.feature = feature;
    }

    /**
     * Maps a confirmed tap to a seat and either adds it or swaps it into a full selection; it
     * ignores seats already selected and seats that are neither available nor status 4 or 3. A
     * NullPointerException during lookup or handling is swallowed, so a tap with no map does
     * nothing.
     */
    private void processtouch(MotionEvent ev) throws InvalidSeatRequestedException{

        float touchX = ev.getX();
        float touchY = ev.getY();

        // Only the translation is removed here; the scale goes to getSeatByXAndY as a separate
        // argument.
        float realX = (touchX - this.translateX);
        float realY = (touchY  - this.translateY);

        Seat s;
        try {
            s = this.mapData.getSeatByXAndY( realX, realY, this.mScaleFactor);
            if(s != null && (s.isAvailable() || s.getStatus() == 4 || s.getStatus() == 3) && !selectedSeats.contains(s)) {
                boolean butacaCambiada = false;
                if (s.getStatus() == 4 || s.getStatus() == 3) {
                    // comentarios especiales
                    String seatDescription = "";

                    // The descriptions are round-tripped through JSON so their SeatSpecialMessages
                    // array can be read without knowing their Java type; anything that is not a
                    // JSON object skips the dialog.
                    Gson gson = new Gson();
                    String json = new Gson().toJson(mapData.getSeatDescriptions());
                    if (gson.toJsonTree(mapData.getSeatDescriptions()).isJsonObject()) {
                        JsonObject obj = gson.fromJson(json, JsonObject.class);
                        JsonArray desc = obj.getAsJsonArray("SeatSpecialMessages");

                        // The first message whose StatusId equals the seat's status wins; entries
                        // lacking StatusId or Message are skipped, and a missing array counts as
                        // empty.
                        for (JsonElement spMessage : desc != null ? desc : new JsonArray()) {
                            JsonObject jsonObject = spMessage.getAsJsonObject();
                            if (jsonObject.has("StatusId") && jsonObject.has("Message")) {
                                int status = jsonObject.get("StatusId").getAsInt();
                                if ((s.getStatus() == 4 && status == 4) ||
                                        (s.getStatus() == 3 && status == 3)) {
                                    seatDescription = jsonObject.get("Message").getAsString();
                                    break;
                                }
                            }
                        }
                        // Shown whenever the descriptions form an object, with empty text if no
                        // message matched; selection carries on after it.
                        showDialogNew(seatDescription, "Atencion");
                    }

                }

                // When all seats are already chosen, the tapped seat replaces one of them in rotation
                if(selectedSeats.size() >= seatsToSelect){

                    // Example with seatsToSelect 2, selection [A, B] and index 2: the index wraps
                    // to 0 and C replaces A, giving [C, B] and index 1; the next tap, D, replaces
                    // B, giving [C, D] and index 2, which wraps again.
                    if (iCurrSeatToChangeIdx > (this.selectedSeats.size() - 1)) {
                        this.iCurrSeatToChangeIdx = 0;
                    }
                    if (this.iCurrSeatToChangeIdx > -1) {
                        // The displaced seat goes back to statusSelected 0, so it is drawn by its
                        // status again.
                        this.selectedSeats.get(iCurrSeatToChangeIdx).setStatusSelected(0);
                        s.setStatusSelected(5);
                        this.selectedSeats.set(iCurrSeatToChangeIdx, s);
                        invalidate();
                        butacaCambiada = true;
                    }
                    this.iCurrSeatToChangeIdx++;
                    if(butacaCambiada){
                        return;
                    }
                }
                try {
                    // Reached while the selection is below seatsToSelect; a rejection propagates
                    // to onSingleTapConfirmed, which shows an error dialog.
                    selectSeat(s);
                } catch (InvalidSeatRequestedException e) {
                    throw e;
                }
            }
        }catch (NullPointerException e){
        }

    }

    /**
     * Validate current seat selection based on business rules
     * @return true if the current selection of seats is valid
     */
    public boolean validateSelection()
    {
        // With zero or one selected seat no gap is possible.
        if (this.selectedSeats.size() <= 1) {return true;}
        try{
            for (int ai = 0; ai < this.mapData.getAreas().size(); ai++) {
                for(Row r: this.mapData.getAreas().get(ai).getRows()){
                    // A selected seat after a free seat that follows a selected one leaves a gap in the row
                    boolean selectedfound = false;
                    boolean unselectedafterselected = false;

                    // Each row is checked on its own, in list order: statusSelected 5, 0, 5 fails,
                    // while 5, 4, 5 and 0, 5, 5 pass, since only 0 counts as a free gap.
                    for (int s = 0; s < r.getSeats().size(); s++) {
                        Seat thisSeat = r.getSeats().get(s);
                        if (thisSeat.getStatusSelected() == 5) {
                            if(unselectedafterselected){
                                return false;
                            }
                            selectedfound = true;
                        }
                        else if (thisSeat.getStatusSelected() == 0 && selectedfound) {
                            unselectedafterselected = true;
                        }
                    }
                }
            }

        }catch (NullPointerException e){
        }
        // Also reached when a NullPointerException is swallowed above, so a missing map counts as
        // valid.
        return true;
    }

    /**
     * Keeps the last non-null seat given; a null argument leaves the previous one in place.
     */
    public void focusOnSelectedSeat(Seat seat)
    {
        if (seat != null){
            this.seatToFocus = seat;
        }
    }

    /**
     * Turns taps, drags and double taps into selection, panning and a zoom reset on the enclosing
     * view.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        private static final String DEBUG_TAG = "Gestures";
        /**
         * Notified when the user touches the screen.
         *
         * @param e The MotionEvent that triggered the callback.
         */
        @Override
        public
        boolean onDown(MotionEvent e) {
            Log.i(DEBUG_TAG, "onDown: " + e.toString());
            // Returning true marks the down event as handled, so the view keeps receiving the move
            // and up events that scroll and tap detection need.
            return true;
        }

        /**
         * Notified when a single-tap occurs.
         * <p>
         * Unlike {@link #onSingleTapUp(MotionEvent)}, this will only be called after the detector is
         * confident that the user's first tap is not followed by a second tap leading to a double-tap
         * gesture.
         *
         * @param e The down motion event of the single-tap.
         * @return true if the event is consumed, else false
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            // Any rejection from processtouch becomes a generic error dialog, and the tap is
            // reported as consumed either way.
            try {
                SeatsMapViewMufasa.this.processtouch(e);
            } catch (InvalidSeatRequestedException exc){
                SeatsMapViewMufasa.this.showDialog("Butaca no disponible", "Error");
            }
            return true;
        }

        /**
         * Notified when a scroll occurs with the initial on down {@link android.view.MotionEvent} and the
         * current move {@link android.view.MotionEvent}. The distance in x and y is also supplied for
         * convenience.
         *
         * @param e1        The first down motion event that started the scrolling.
         * @param e2        the move motion event that triggered the current onScroll.
         * @param distanceX The distance along the X axis that has been scrolled since the last call to
         *                  onScroll. This is NOT the distance between {@code e1} and {@code e2}.
         * @param distanceY The distance along the Y axis that has been scrolled since the last call to
         *                  onScroll. This is NOT the distance between {@code e1} and {@code e2}.
         * @return true if the event is consumed, else false
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            boolean res = super.onScroll(e1, e2, distanceX, distanceY);

            // The distances are the previous position minus the current one, so subtracting them
            // moves the map with the finger; the next onTouchEvent clamps the result.
            SeatsMapViewMufasa.this.translateX -= distanceX;
            SeatsMapViewMufasa.this.translateY -= distanceY;


            SeatsMapViewMufasa.this.invalidate();
            return res;
        }

        /**
         * Notified when a double tap occurs.
         *
         * @param e The down motion event of the first tap of the double-tap.
         * @return true if the event is consumed, else false
         */
        @Override
        public boolean onDoubleTap(MotionEvent e)
        {
            try{
                // Resets to unit scale with the grid origin at the view's top-left, not to the
                // fitted scale chosen in the first layout.
                SeatsMapViewMufasa.this.translateX = 0;
                SeatsMapViewMufasa.this.translateY = 0;
                SeatsMapViewMufasa.this.mScaleFactor = 1.f;
                // Matches the boundary from onLayout, since the field columns lacks the label
                // column that onLayout's local adds.
                SeatsMapViewMufasa.this.boundaryW = elementWidth * (columns + 1);
                SeatsMapViewMufasa.this.boundaryH = elementHeight * mapData.getAreas().get(0).getLayoutRows();
                SeatsMapViewMufasa.this.viewportH = viewportHOrig;
                SeatsMapViewMufasa.this.viewportW = viewportWOrig;
                // The first selected seat becomes the focus seat; a missing map is swallowed by
                // the catch, and the view is still redrawn.
                List<Seat> intersectaux = new ArrayList<Seat>(SeatsMapViewMufasa.this.selectedSeats);
                if (intersectaux.size()>0){
                    SeatsMapViewMufasa.this.seatToFocus = intersectaux.get(0);
                }


            } catch(NullPointerException xc){
            }
            SeatsMapViewMufasa.this.invalidate();
            return super.onDoubleTap(e);
        }
    }

    /**
     * Changes only the scale and leaves the translation alone, so the grid zooms about its current
     * on-screen origin.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            // Don't let the object get too small or too large.
            SeatsMapViewMufasa.this.mScaleFactor *= detector.getScaleFactor();
            // Example: a scale of 1.3 times a pinch factor of 1.2 gives 1.56, which is clamped to
            // 1.4.
            SeatsMapViewMufasa.this.mScaleFactor = Math.max(0.35f, Math.min(SeatsMapViewMufasa.this.mScaleFactor, 1.4f));
            try{
                // As in onLayout, the boundaries are unscaled and include the label column;
                // onTouchEvent applies the scale when clamping.
                boundaryW = elementWidth * (columns + 1);
                boundaryH = elementHeight * mapData.getAreas().get(0).getLayoutRows();
                viewportH = viewportHOrig;
                viewportW = viewportWOrig;

            } catch(NullPointerException xc){
            }
            invalidate();
            return true;
        }
    }
}
