/*
 * Draws a cinema seat map from MapData as a zoomable, pannable Android view and lets the user pick
 * seats by tapping. init must run first: it stamps area and row data onto every seat, applies the
 * feature rule, collects seats already at status 5 and requests layout. onLayout sizes one cell
 * from the viewport and the seat_0 image and builds the scaled bitmaps, and only then does onDraw
 * paint. Touches go to a scale detector and a gesture detector; a confirmed tap reaches
 * processtouch, which adds seats through selectSeat until seatsToSelect is reached and then swaps
 * existing picks in turn. selectedSeats and each seat's statusSelected are the selection state
 * that onDraw and validateSelection read.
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

public class SeatsMapViewMuchachos extends View{


    /**
     * Position in selectedSeats of the pick that the next tap replaces once the quota is full;
     * init sets it to the number of preloaded picks, and processtouch wraps it back to 0 when it
     * passes the last index.
     */
    private int iCurrSeatToChangeIdx;
    /**
     * Chooses which area init turns to status 4: 0 affects area "2" and 1 affects area "1". init
     * is where it is applied, so setFeature has to be called before init to change the result.
     */
    private int feature =0;
    private Context ctx;
    /**
     * Pixel size of one seat cell, computed in onLayout; elementHeightPantalla is the height of
     * the scaled screen banner.
     */
    private int elementHeight, elementWidth, elementHeightPantalla;
    /**
     * Measured size kept apart from viewportH and viewportW, which pinching multiplies, so a
     * double tap can restore them.
     */
    private int viewportHOrig;
    private int viewportWOrig;
    private int boundaryW;
    private int boundaryH;
    TransactionContainer transaction;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetectorCompat mDetector;
    /**
     * Zoom level, kept between 0.1 and 5 by ScaleListener; onDraw scales the canvas by it and
     * processtouch passes it to the seat lookup.
     */
    private float mScaleFactor = 1.f;
    /**
     * Pan offset in screen pixels, built up by onScroll and subtracted from tap coordinates in
     * processtouch.
     */
    private float translateX;
    private float translateY;
    private Bitmap disabledSeatBmp;
    private Bitmap disabled2SeatBmp;
    private Bitmap selectedSeatBmp ;
    private Bitmap emptySeatBmp;
    private Bitmap blockedSeatBmp;
    private Bitmap invalidSeatBmp;

    private Bitmap dboxBmp;
    private Bitmap pantallaBmp;
    private int fontSize;
    private int columns;
    /**
     * Set only once onLayout has a map and has built the bitmaps; until then onDraw returns at
     * once instead of drawing null bitmaps.
     */
    private boolean measuresSet;
    private MapData mapData;
    private Seat seatToFocus;
    private int viewportW;
    private int viewportH;
    private LayoutInflater layoutInflater;
    /**
     * Number of seats the current transaction allows, read in init from the application's
     * TransactionContainer.
     */
    public int seatsToSelect =0;


    //we won't start with any selected seats
    private ArrayList<Seat> selectedSeats = new ArrayList<Seat>();

    /**
     * Two-argument constructor used when the view is inflated from XML; the detectors are created
     * here so touch handling exists before init is called.
     */
    public SeatsMapViewMuchachos(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);
        this.ctx=ctx;
        mScaleDetector = new ScaleGestureDetector(ctx, new ScaleListener());
        mDetector = new GestureDetectorCompat(ctx,new MyGestureListener());
    }

    /**
     * Shows a custom dialog from the alert_pop_in layout with the message upper-cased; it relies
     * on layoutInflater, so it only works after init has stored one, and its button dismisses the
     * dialog.
     */
    public void showDialogNew(String mensaje, String titulo) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(ctx);
        final View popInView = this.layoutInflater.inflate(R.layout.alert_pop_in, null);
        TextView alerta = popInView.findViewById(R.id.msg_alert_popin);
        Button btn = popInView.findViewById(R.id.btn_alert_popin);
        alerta.setText(mensaje.toUpperCase());
        builder.setView(popInView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Initializes the map with a MapData object
     * @param map the seat map to show
     * @param layoutInf inflater used for the alert dialogs
     */
    public void init(MapData map, LayoutInflater layoutInf )
    {
        this.mapData=map;
        this.layoutInflater=layoutInf;
        //This is very much assuming the map is very regular, if not it may explode :P
        if(map!=null && !map.getAreas().isEmpty()) {
            // Column count comes from the first area only and is later used by pinch and double
            // tap to rebuild boundaryW.
            this.columns=mapData.getAreas().get(0).getLayoutColumns();
            seatsToSelect=CoreApplication.getAppContext().getTransactionContainer().getSeats();
            // loop setting attributes
            for(Area a: map.getAreas() )
            {
                boolean is_selectable = a.getIs_selectable();
                for(Row r : a.getRows())
                    for(Seat s: r.getSeats())
                    {
                        String areaCategoryCode= a.getCategory();
                        String areaNumber= String.valueOf(a.getAreaNumber());
                        s.setAreaCategoryCode(areaCategoryCode);
                        s.setAreaNumber(areaNumber);
                        String strGridSeatRowId= String.valueOf(r.getGridRowId());
                        s.setGridSeatRowId(strGridSeatRowId);
                        // The feature rule runs before the status 5 check, so a preselected seat
                        // in the affected area becomes status 4 and is not collected; seats at
                        // status 1 keep their status.
                        if((this.feature ==1) && areaNumber.equals("1") && s.getStatus() != 1) {
                            s.setStatus(4);
                            s.setStatusSelected(4);
                        }
                        else if(this.feature ==0 && areaNumber.equals("2") && s.getStatus() != 1){
                            s.setStatusSelected(4);
                            s.setStatus(4);
                        }
                        if(s.getStatus() ==  5) {
                            s.setStatusSelected(5);
                            selectedSeats.add(s);
                        }

                        // Non-selectable areas are handled last, so status 8 overrides 4 and 5 on
                        // both fields.
                        if(!is_selectable){
                            s.setStatus(8);
                            s.setStatusSelected(8);
                        }
                    }

            }
            // With, say, two preloaded picks, the index starts at 2, which the first tap over the
            // quota wraps to 0.
            iCurrSeatToChangeIdx=selectedSeats.size();
            requestLayout();
            return;
        }
        // A null map or one with no areas leaves mapData null, so onLayout skips setup and onDraw
        // draws nothing.
        this.mapData=null;
        showDialogNew("No hay mapa disponible", "Error");

    }

    /**
     * Selects the given seat
     * @param s the seat to select
     */
    public void selectSeat(Seat s) throws InvalidSeatRequestedException
    {
        // A seat is accepted only if its status is 0, 4 or 3 and it is not already in the list; it
        // is then marked 5 and redrawn.
        if(s==null)
            throw new InvalidSeatRequestedException("The seat doesn't exist");
        int statusSelected=s.getStatusSelected();
        int status=s.getStatus();
        if (status != 0 && status != 4 && status != 3)
            throw new InvalidSeatRequestedException("The seat is not available for selection");
        // This second check tests statusSelected but excuses the seat when status is 3, so a
        // status 3 seat passes whatever its statusSelected is.
        if (statusSelected != 0 && statusSelected != 4 && status != 3)
            throw new InvalidSeatRequestedException("The seat is not available for selection");
        if (this.selectedSeats.contains(s))
            throw new InvalidSeatRequestedException("The seat is already selected");
        s.setStatusSelected(5);
        this.selectedSeats.add(s);
        invalidate();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the size from both specs whatever their mode, so the view fills what the parent
        // offers, and records it both as the current and the original viewport.
        int measureWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measureWidth, measuredHeight);
        this.viewportW = measureWidth;
        this.viewportH = measuredHeight;
        this.viewportHOrig = measuredHeight;
        this.viewportWOrig = measureWidth;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (this.mapData == null)
            return;
        //don't try to show the map if it is not clear how to paint it
        measuresSet = true;
        // One extra column is reserved on the left for the row labels drawn by onDraw.
        int columnsDouble = mapData.getAreas().get(0).getLayoutColumns()+1;
        int rowMax = mapData.getAreas().get(0).getLayoutRows();
        //Make it as wide as the viewport but scale the height
        Bitmap dboxImg = BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.seat_0);
        Bitmap seatBlockedImg = BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.seat_1_muchachos);
        Bitmap seat5Img = BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.seat_5_muchachos);
        Bitmap pantallaImg = BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.seat_screen_muchachos);
        Bitmap emptySeatImg = BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.seat_6);
        Bitmap disabledSeat = BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados);
        Bitmap disabledSeat2 = BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_no_disponible);
        int screenW= getMeasuredWidth();
        // Example: width 1080 and 19 layout columns give 20 cells of 54 px; with a 60×60 seat_0
        // image, min(54, 60) is 54, then max(60, 54) is 60, so the cell is never smaller than the
        // image height.
        elementWidth = Math.min(Math.round((float)screenW/(float)columnsDouble),dboxImg.getWidth());
        elementWidth = elementHeight= Math.max(Math.round(1.0f* dboxImg.getHeight()),elementWidth);
        elementHeightPantalla = Math.round(1.0f* dboxImg.getHeight());
        // Resource integers add per-build offsets to the cell size after the square size is
        // chosen, so width and height may differ.
        elementHeight+=getResources().getInteger(R.integer.seat_elementHeight);
        elementWidth+=getResources().getInteger(R.integer.seat_elementWidth);
        elementHeightPantalla+=(120);
        emptySeatBmp = Bitmap.createScaledBitmap(dboxImg, elementWidth, elementHeight, true);
        blockedSeatBmp=Bitmap.createScaledBitmap(seatBlockedImg, elementWidth, elementHeight, true);
        selectedSeatBmp= Bitmap.createScaledBitmap(seat5Img, elementWidth, elementHeight, true);
        invalidSeatBmp= Bitmap.createScaledBitmap(emptySeatImg, elementWidth, elementHeight, true);
        disabledSeatBmp= Bitmap.createScaledBitmap(disabledSeat, elementWidth, elementHeight, true);
        disabled2SeatBmp=Bitmap.createScaledBitmap(disabledSeat2, elementWidth, elementHeight, true);
        // The screen banner spans every column plus the label column and is 120 px taller than the
        // seat image.
        pantallaBmp= Bitmap.createScaledBitmap(pantallaImg, elementWidth*columnsDouble, elementHeightPantalla, true);
        boundaryW=(int)(elementWidth*columnsDouble*0.75);
        boundaryH=(int)(elementHeight*rowMax*0.75);
        fontSize = Math.round(1.0f*ctx.getResources().getDimensionPixelSize(R.dimen.cinema_font_size));
        fontSize+=getResources().getInteger(R.integer.seat_fontSize);
        // Pins the layout height to the originally measured height.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height=this.viewportHOrig;
        setLayoutParams(params);
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(!measuresSet)
            return;
        canvas.save();
        // Scaling first and then translating by translate/scale keeps the pan offset in screen
        // pixels at any zoom level.
        canvas.scale(mScaleFactor, mScaleFactor);
        canvas.translate(translateX / mScaleFactor, translateY / mScaleFactor);
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
        // The banner is drawn 70 px above the origin, and its label sits 80 px below the banner's
        // half height.
        canvas.drawBitmap(pantallaBmp, 0, 0-70, null);
        paint.setTextSize(fontSize+25);
        paint.setColor(Color.BLACK);

        canvas.drawText("PANTALLA", Math.round(1.0f*pantallaBmp.getWidth()/2), 80+Math.round(1.0f*pantallaBmp.getHeight()/2), paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(fontSize);
        paint.setFakeBoldText(true);
        // Seats are laid out right to left from these margins. Example: 10 columns of 60 px give
        // 600, so seat 1 sits at x 600 and seat 10 at x 60, leaving x 0 for the row label.
        int leftRightMargin=elementWidth*mapData.getAreas().get(0).getLayoutColumns();
        // Example: 8 layout rows of 60 px give 480 + 40 = 520 as the y of grid row 2.
        int topBottomMargin=elementHeight*mapData.getAreas().get(0).getLayoutRows()+(5 * mapData.getAreas().get(0).getLayoutRows());

        for (int a = 0;  a < mapData.getAreas().size();a++) {
            for (Row r : mapData.getAreas().get(a).getRows()) {
                // Each grid row id above 2 moves one cell up: with a margin of 520 and 60 px
                // cells, row id 3 sits at 460.
                int filaPaint = topBottomMargin - (r.getGridRowId() - 2)*elementHeight;
                canvas.drawText(r.getNameId(), Math.round(1.0f*elementWidth/2), Math.round(1.0f*elementHeight/2+fontSize/2.0f)+filaPaint, paint);
                for (Seat s : r.getSeats()) {
                    int columnPaint = leftRightMargin - (s.getSeatNumber()-1)*elementWidth;
                    // A selected mark (statusSelected 5) wins over the seat's own status, and
                    // unknown statuses fall back to the empty seat image.
                    Bitmap usarBit = s.getStatusSelected() == 5 ? selectedSeatBmp
                            : s.getStatus() == 0 ? emptySeatBmp
                            : s.getStatus() == 1 ? blockedSeatBmp
                            : s.getStatus() == 4 ? disabledSeatBmp
                            : s.getStatus() == 8 ? invalidSeatBmp
                            : s.getStatus() == 3 ? disabled2SeatBmp : emptySeatBmp;
                    // Every draw rebuilds each seat's mapFrame in unscaled map coordinates with a
                    // width and height scaled by the current zoom.
                    s.mapFrame= new Rect(columnPaint,filaPaint,columnPaint+(int)(elementWidth*mScaleFactor),filaPaint+(int)(elementHeight*mScaleFactor));
                    canvas.drawBitmap(usarBit,columnPaint, filaPaint,null);
                    canvas.drawText(String.valueOf(s.getRealSeatNumber()), columnPaint+Math.round(1.0f * elementWidth / 2), Math.round(1.0f * elementHeight / 2+fontSize/2.0f) + filaPaint, paint);
                }

            }
        }

        canvas.restore();
    }

    /**
     * Plain OK dialog; a BadTokenException, thrown when the window is no longer valid to show on,
     * is logged instead of crashing.
     */
    public void  showDialog(String msg, String title)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(
            this.getContext(),android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        try{
            builder.show();
        }
        catch(WindowManager.BadTokenException e)
        {
            Log.e("SeatsMapViewMuchachos", "Error BaseActivity", e);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Let the ScaleGestureDetector inspect all events.
        boolean bRetVal = false;

            // Both detectors see every event; the gesture detector is not skipped when the scale
            // detector consumes one, so taps and scrolls still register during a pinch.
            bRetVal=mScaleDetector.onTouchEvent(ev);
        if(this.mDetector.onTouchEvent(ev))
            bRetVal= true;

        if(!bRetVal)
        {
            bRetVal=super.onTouchEvent(ev);
        }
        return bRetVal;
    }


    private class ScaleListener
    extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scale factors multiply. Example: 4.0 × 1.5 = 6.0 is clamped to 5.0.
            mScaleFactor *= detector.getScaleFactor();


            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));

            try{
                boundaryW=(int)(elementWidth*columns*0.75*mScaleFactor);
                boundaryH=(int)(elementHeight*mapData.getAreas().get(0).getLayoutRows()*0.75*mScaleFactor);
                // viewportH and viewportW grow or shrink with each pinch step instead of being
                // recomputed from the originals. The catch turns a missing map into a plain zoom.
                viewportH= (int)(viewportH *mScaleFactor);
                viewportW= (int)(viewportW *mScaleFactor);
            }
            catch(NullPointerException npe)
            {
                //meh, just a zoom
            }
            invalidate();

            return true;
        }
    }



    private class MyGestureListener  extends GestureDetector.SimpleOnGestureListener {

        private static final String DEBUG_TAG = "Gestures";

        @Override
        public boolean onDown(MotionEvent ev) {
            Log.i(DEBUG_TAG, "onDown: " + ev.toString());
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent ev) {
            try{
                processtouch(ev);
            }catch (InvalidSeatRequestedException e) {
                showDialog("Butaca no disponible", "Error");
            }
            return true;
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX and distanceY are the old position minus the new one, so subtracting them
            // makes the map follow the finger.
            boolean bRetVal= super.onScroll(e1, e2, distanceX, distanceY);
            //scroll direction freedom
            //both axis
            translateX-=distanceX;
            translateY-=distanceY;
            invalidate();
            return bRetVal;
        }

        @Override
        public boolean onDoubleTap(MotionEvent ev)
        {
            boolean bRetVal= false;
            try{
            // A double tap resets zoom and pan to the starting view and restores the original
            // viewport size.
            translateX=0.0f;
            translateY=0.0f;
            mScaleFactor=1.0f;
            boundaryW=(int)(elementWidth*columns*0.75*mScaleFactor);
            boundaryH=(int)(elementHeight*mapData.getAreas().get(0).getLayoutRows()*0.75*mScaleFactor);
            viewportH= (int)(viewportHOrig);
            viewportW= (int)(viewportWOrig);
            // The first selected seat, if any, becomes seatToFocus.
            ArrayList<Seat> sa = new ArrayList<Seat>(selectedSeats);
            if(sa.size()>0)
                seatToFocus =sa.get(0);
            }
            catch(NullPointerException npe)
            {
                //meh, just a zoom
            }
            invalidate();
           bRetVal=super.onDoubleTap(ev);
            return bRetVal;
        }

    }

    /**
     * Process a tap/click event from an user to see if he tapped a seat and try to select it; once the number of seats to select is reached, the tapped seat replaces one of the selected seats
     * @param e the tap event
     * @throws InvalidSeatRequestedException
     */
    private void processtouch(MotionEvent e) throws InvalidSeatRequestedException
    {
        // Only the pan is removed here; the zoom is passed separately to getSeatByXAndY.
        float newXMin = e.getX() -translateX;
        float newYMin = e.getY()-translateY;
        try {
            //process the seat
            Seat s = mapData.getSeatByXAndY(newXMin,newYMin,mScaleFactor);
            // Status 4 and 3 seats are allowed alongside available ones, and tapping a seat that
            // is already picked does nothing.
            if (s != null && (s.isAvailable() || s.getStatus() == 4|| s.getStatus()==3) && !this.selectedSeats.contains(s)) {
                boolean dontAddSeat=false;
                // Seats with status 4 or 3 can still be chosen here. The matching
                // SeatSpecialMessages text is only shown as a notice, and the pick or swap
                // below goes ahead anyway.
                if(s.getStatus() ==  4|| s.getStatus()==3){
                    Gson gson= new Gson();
                    // The seat descriptions are turned into a JSON tree to check that they form an
                    // object, and the serialized string is parsed again to read the
                    // SeatSpecialMessages array.
                    String moduleJsonString =new Gson().toJson(mapData.getSeatDescriptions());
                    JsonElement jelement = gson.toJsonTree(mapData.getSeatDescriptions());
                    String mensaje="";
                    if(jelement.isJsonObject()) {
                        JsonArray jsonArray = gson.fromJson(moduleJsonString, JsonObject.class).getAsJsonArray("SeatSpecialMessages");
                        int statusId;
                        int statusNoDisponible=4;
                        int statusNoDisPlus2=3;
                        // A missing array is replaced by an empty one, so the loop simply finds no
                        // message.
                        for (JsonElement item : jsonArray != null ? jsonArray : new JsonArray()) {
                            JsonObject seatMessageObj = item.getAsJsonObject();
                            if (seatMessageObj.has("StatusId") && (seatMessageObj.has("Message"))) {
                                // The first entry whose StatusId equals the seat's status (4 or 3)
                                // supplies the message; entries lacking StatusId or Message are
                                // skipped.
                                statusId = seatMessageObj.get("StatusId").getAsInt();
                                // obtenemos la descripcion
                                if(s.getStatus()==statusNoDisponible && statusId==statusNoDisponible){
                                    mensaje = seatMessageObj.get("Message").getAsString();
                                    break;
                                }else if(s.getStatus()==statusNoDisPlus2 && statusId==statusNoDisPlus2){
                                    mensaje = seatMessageObj.get("Message").getAsString();
                                    break;
                                }
                            }
                        }
                        // The dialog is shown even when no message matched, in which case its text
                        // is empty.
                        showDialogNew(mensaje, "Atencion");
                    }
                }
                // Swap trace with a quota of 2 and picks [A, B] at index 2: tapping C wraps the
                // index to 0, clears A's mark, puts C in slot 0 and moves the index to 1; tapping
                // D then replaces B, and the next tap wraps to 0 again.
                if (selectedSeats.size() >= this.seatsToSelect) {
                    if (iCurrSeatToChangeIdx > selectedSeats.size() - 1)
                        iCurrSeatToChangeIdx = 0;
                    if (iCurrSeatToChangeIdx > -1) {
                        Seat newSeat;
                        Seat oldSeat = selectedSeats.get(iCurrSeatToChangeIdx);
                        oldSeat.setStatusSelected(0);
                        newSeat = s;
                        newSeat.setStatusSelected(5);
                        selectedSeats.set(iCurrSeatToChangeIdx, s);
                        invalidate();
                        dontAddSeat = true;
                    }
                    iCurrSeatToChangeIdx = (iCurrSeatToChangeIdx + 1);
                    if (dontAddSeat)
                        return;
                }
                //we add then select the seat
                try {
                    // Below the quota the seat goes through selectSeat's checks, and a rejection
                    // there is only printed, with no dialog.
                    selectSeat(s);
                }
                catch (InvalidSeatRequestedException ve) {
                    ve.printStackTrace();
                }
            }
        }
        catch (NullPointerException ex)
        {
            //nothing to do there, the touch did not hit the map
        }
    }




    /**
     * Very simple validator to avoid leaving gaps between selected seats in a row
     * @return false if a selected seat comes after a gap that follows another selected seat in the same row
     */
    public boolean validateSelection() {
        try {
            // With one pick or none there can be no gap, so the method returns true without
            // scanning.
            if (selectedSeats.size() > 1){
                for (int a = 0;  a < mapData.getAreas().size();a++)
                    for (Row r : mapData.getAreas().get(a).getRows()) {
                        // Flags reset for each row, and seats are checked in list order. Example:
                        // [5, 0, 5] gives false, while [5, 4, 5] and [0, 5, 5] give true, since
                        // only statusSelected 0 counts as a gap.
                        boolean bSelectedFound = false;
                        boolean bHasGaps=false;
                        for (int seatNum = 0; seatNum < r.getSeats().size(); seatNum++) {
                            Seat s = r.getSeats().get(seatNum);
                            if (s.getStatusSelected()==5) {
                                if (bHasGaps)
                                    return false;
                                else
                                    bSelectedFound = true;
                            }
                            else if(s.getStatusSelected()==0)
                            {
                                if(bSelectedFound)
                                    bHasGaps=true;
                            }
                        }
                    }
            }

        } catch (NullPointerException e) {
            // A missing map or row data counts as a valid selection.
            return true;
        }
        return true;
    }

    /**
     * Only stores the seat; a null seat leaves the current focus unchanged.
     */
    public void focusOnSelectedSeat(Seat s){
        if(s!=null)
            seatToFocus =s;
    }

    public int getFeature() {
        return feature;
    }

    /**
     * Returns the view's own list, so changes made by the caller also change what the view draws
     * and replaces.
     */
    public ArrayList<Seat> getSelectedSeats() {
        return selectedSeats;
    }

    /**
     * Takes effect for seat statuses only if init is called afterwards.
     */
    public void setFeature(int feature) {
        this.feature = feature;
    }

}
