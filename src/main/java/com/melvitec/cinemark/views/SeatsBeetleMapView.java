/*
 * Custom view that draws a cinema seat map from MapData on a canvas and lets the user pick a set
 * number of seats by tapping. init tags seats with area and row data, applies the feature rule and
 * gathers seats already in status 5; onMeasure and onLayout then size the seat bitmaps from the
 * measured width and the seat image. onDraw paints the screen banner, row labels and seats, and
 * stores each seat's frame in mapFrame. Touches go to a scale detector for pinch zoom and a
 * gesture detector for panning, double-tap reset and single-tap selection; mScaleFactor,
 * translateX and translateY are shared by the gestures, drawing and hit testing. Once
 * seatsToSelect is reached, further taps replace earlier picks in round-robin order, and
 * validateSelection rejects rows with a free seat between picks.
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

public class SeatsBeetleMapView extends View {
    private Context ctx;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetectorCompat mDetector;
    /**
     * Chooses which area's seats init turns into status 4: 1 targets area number "1" and 0 targets
     * area "2". It must be set before init, because setFeature does not reapply it.
     */
    private int feature = 0;
    private float mScaleFactor = 1.f;

    /**
     * Pick quota, read from the transaction container in init; once it is reached, processtouch
     * swaps seats instead of adding them.
     */
    public int seatsToSelect = 0;
    /**
     * Chosen seats in pick order; getSelectedSeats hands out this same list, so callers see every
     * later change.
     */
    private ArrayList<Seat> selectedSeats = new ArrayList<Seat>();
    private MapData mapData;
    private LayoutInflater layoutInflater;
    /**
     * Slot in selectedSeats that the next over-quota tap replaces; processtouch wraps it to 0 once
     * it passes the last index.
     */
    private int iCurrSeatToChangeIdx;
    private Bitmap dboxBmp;
    private Bitmap emptySeatBmp;
    private Bitmap blockedSeatBmp;
    private Bitmap selectedSeatBmp;
    private Bitmap invalidSeatBmp;
    private Bitmap disabledSeatBmp;
    private Bitmap disabled2SeatBmp;

    private Bitmap pantallaBmp;
    private int viewportW;
    private int viewportH;
    /**
     * The unscaled sizes are kept so a double tap can restore viewportW and viewportH after pinch
     * scaling.
     */
    private int viewportWOrig;
    private int viewportHOrig;
    private float translateX;
    private float translateY;
    private int boundaryW;
    private int boundaryH;
    private int columns;
    private int fontSize;
    /**
     * Set only in onLayout after the bitmaps and sizes exist; until then onDraw draws nothing.
     */
    private boolean measuresSet;
    private int elementWidth;
    private int elementHeight;

    /**
     * Height of the screen banner: the seat image height plus 120.
     */
    private int elementHeightPantalla;

    private Seat seatToFocus;

    TransactionContainer transaction;

    public SeatsBeetleMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        // Both detectors are fed from onTouchEvent.
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mDetector = new GestureDetectorCompat(context,new MyGestureListener());



    }

    public void init(MapData mapData, LayoutInflater layoutInflater) {
        this.mapData = mapData;
        this.layoutInflater = layoutInflater;
        // layoutInflater is stored before this check because showDialogNew needs it. Clearing
        // mapData makes onLayout return early, so nothing is ever drawn.
        if (mapData == null || mapData.getAreas().isEmpty()) {
            this.mapData = null;
            showDialogNew("No hay mapa disponible", "Error");
            return;
        }
        // Only the first area's column count is read; it sizes the whole grid for scaling.
        columns = mapData.getAreas().get(0).getLayoutColumns() ;

        seatsToSelect = CoreApplication.getAppContext().getTransactionContainer().getSeats();

        // Each seat is stamped with its area category, area number and grid row id, so it carries
        // those identifiers itself.
        for (int j = 0; j < mapData.getAreas().size(); j++) {
            for (Row row : mapData.getAreas().get(j).getRows())
                for (Seat seat : row.getSeats()) {
                    seat.setAreaCategoryCode(mapData.getAreas().get(j).getCategory());
                    seat.setAreaNumber(String.valueOf(mapData.getAreas().get(j).getAreaNumber()));
                    seat.setGridSeatRowId(String.valueOf(row.getGridRowId()));

                    String areaNo = String.valueOf(mapData.getAreas().get(j).getAreaNumber());



                    // Seats in the area picked by feature become status 4 in both fields unless
                    // their status is 1. With feature 0, a status-0 seat in area 2 becomes 4,
                    // while a status-1 seat there stays 1.
                    if(feature == 1 && areaNo.equals("1") && seat.getStatus() != 1){
                        seat.setStatus(4);
                        seat.setStatusSelected(4);
                    }

                    else if(feature == 0 && areaNo.equals("2") && seat.getStatus() != 1){
                        seat.setStatusSelected(4);
                        seat.setStatus(4);
                    }

                    // Seats that arrive in status 5 count as existing picks.
                    if (seat.getStatus() == 5) {
                        seat.setStatusSelected(5);
                        selectedSeats.add(seat);
                    }
                }
        }
        // Starting past the end means the first replacement wraps to index 0, the oldest pick.
        iCurrSeatToChangeIdx = selectedSeats.size();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();
        // Triggers onLayout now that mapData is set, so the bitmaps get built.
        requestLayout();
    }

    /**
     * Inflates R.layout.alert_pop_in with the inflater stored by init. The message is shown
     * upper-cased, and the layout's own button dismisses the dialog through the captured final
     * reference.
     */
    public void showDialogNew(String message, String title){

        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        final AlertDialog alertDialog;
        LayoutInflater inflater = layoutInflater;
        View view = inflater.inflate(R.layout.alert_pop_in, null);
        TextView textView = view.findViewById(R.id.msg_alert_popin);
        Button button = view.findViewById(R.id.btn_alert_popin);
        textView.setText(message.toUpperCase());

        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();

        button.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Public path that marks a seat as chosen (status and statusSelected 5), appends it and
     * redraws. It does not check seatsToSelect; only processtouch enforces the quota.
     */
    public void selectSeat(Seat selectedSeat) throws InvalidSeatRequestedException {
        if(selectedSeat == null){
            throw new InvalidSeatRequestedException("The seat " + " doesn't exist");
        } else if(! selectedSeat.isAvailable()){
            throw new InvalidSeatRequestedException("The seat " + " is not available");
        } else {
            if(selectedSeats.contains(selectedSeat)){
                throw new InvalidSeatRequestedException("The seat " + " is already selected");
            }
            selectedSeat.setStatus(5);
            selectedSeat.setStatusSelected(5);
        }
        selectedSeats.add(selectedSeat);
        invalidate();
    }

    /**
     * Takes the spec sizes whatever the measure mode and records them as both the current and the
     * original viewport.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Get dimensions
        int scaleX = MeasureSpec.getSize(widthMeasureSpec);
        int scaleY = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(scaleX, scaleY);
        viewportW = scaleX;
        viewportH = scaleY;
        viewportHOrig = scaleY;
        viewportWOrig = scaleX;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mapData == null) {
            return;
        }
        measuresSet = true;

        // Get bitmaps
        int columns = (mapData.getAreas().get(0).getLayoutColumns()+1);
        int rows = mapData.getAreas().get(0).getLayoutRows();
        Bitmap emptySeatOrigBmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_0);
        Bitmap blockedSeatOrigBmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_1_beetlejuice);
        Bitmap selectedSeatOrigBmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_5_betlejuice);
        Bitmap disabledSeatOrigBmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_screen_beetlejuice);
        Bitmap invalidSeatOrigBmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_6);
        Bitmap disabledOrigBmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados);
        Bitmap disabled2OrigBmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_no_disponible);

        // Cell size, e.g. width 1080 and 11 layout columns give 12 columns and 1080/12 = 90; with
        // a 60x64 seat image, min(90,60) = 60, max(60,64) = 64, so the cell is 64x64 before the
        // adjustments below.
        elementWidth = Math.round((float) getMeasuredWidth() / columns);
        elementWidth = Math.min(elementWidth, emptySeatOrigBmp.getWidth());
        elementHeight = Math.round(1f * emptySeatOrigBmp.getHeight());
        elementHeight = Math.max(elementWidth, elementHeight);
        elementWidth = elementHeight;

        elementHeightPantalla = Math.round(1f * emptySeatOrigBmp.getHeight());

        // The resource offsets are added after squaring, so the cell can end up non-square.
        elementHeight +=  getResources().getInteger(R.integer.seat_elementHeight);
        elementWidth += getResources().getInteger(R.integer.seat_elementWidth);
        elementHeightPantalla = elementHeightPantalla + 120;

        emptySeatBmp = Bitmap.createScaledBitmap(emptySeatOrigBmp, elementWidth, elementHeight, true);
        blockedSeatBmp = Bitmap.createScaledBitmap(blockedSeatOrigBmp, elementWidth, elementHeight, true);
        selectedSeatBmp = Bitmap.createScaledBitmap(selectedSeatOrigBmp, elementWidth, elementHeight, true);
        invalidSeatBmp = Bitmap.createScaledBitmap(invalidSeatOrigBmp, elementWidth, elementHeight, true);

        disabledSeatBmp = Bitmap.createScaledBitmap(disabledOrigBmp, elementWidth, elementHeight, true);
        disabled2SeatBmp = Bitmap.createScaledBitmap(disabled2OrigBmp, elementWidth, elementHeight, true);

        // The banner spans the full grid width, label column included.
        pantallaBmp = Bitmap.createScaledBitmap(disabledSeatOrigBmp, elementWidth * columns, elementHeightPantalla, true);

        boundaryW = (int) ((elementWidth * columns) * 0.75);
        boundaryH = (int) ((elementHeight * rows) * 0.75);
        fontSize = (int) Math.round(1f * ctx.getResources().getDimensionPixelSize(R.dimen.cinema_font_size) );
        fontSize += getResources().getInteger(R.integer.seat_fontSize);

        // Set size
        getLayoutParams().height = viewportHOrig;
        setLayoutParams(getLayoutParams());
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!measuresSet) {
            return;
        }

        canvas.save();

        canvas.scale(mScaleFactor, mScaleFactor);
        // Dividing by the scale keeps the pan in screen pixels: a point p ends at (p + t/s)*s =
        // p*s + t.
        canvas.translate(translateX/mScaleFactor, translateY/mScaleFactor);

        Paint textPaint = new Paint();
        textPaint.setTextSize(fontSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        // The banner is drawn 70 px above the origin, and its label sits 80 px below the banner's
        // centre.
        canvas.drawBitmap(pantallaBmp, 0, -70, null);


        textPaint.setTextSize(fontSize +25 );
        textPaint.setColor(Color.BLACK);
        canvas.drawText("PANTALLA", Math.round(1f * pantallaBmp.getWidth()/2), Math.round(1f * pantallaBmp.getHeight()/2)+80, textPaint);

        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(fontSize);
        textPaint.setFakeBoldText(true);

        // posX is the left edge of seat number 1, the rightmost seat. posY spaces rows by
        // elementHeight+5 for the base, though rows are stepped by elementHeight below.
        int posX = mapData.getAreas().get(0).getLayoutColumns()*elementWidth;
        int posY = mapData.getAreas().get(0).getLayoutRows()*(elementHeight+5);


        for (int j = 0; j < mapData.getAreas().size(); j++) {

            for (Row row : mapData.getAreas().get(j).getRows()) {

                // Rows are laid out bottom-up: grid row 2 sits at posY and each higher id is one
                // cell above. With 10 rows and a height of 64, posY is 690 and row 5 lands at 690
                // - 3*64 = 498.
                int posYRows = posY - (row.getGridRowId() - 2) * (elementHeight);
                canvas.drawText(row.getNameId(), Math.round(1f * elementWidth / 2), Math.round(1f * elementHeight / 2 + (1f * fontSize / 2)) + posYRows, textPaint);

                for (Seat seat : row.getSeats()) {
                    int i = seat.getSeatNumber();
                    // Higher seat numbers move left, e.g. seat 3 lands at posX - 128 for a width
                    // of 64.
                    int posXSeats = posX - ((i - 1) * elementWidth);
                    int status = seat.getStatus();
                    Bitmap bmp;
                    // Status 5 uses the selected image, 0 the empty one and 1 the blocked one; any
                    // other code, such as 3 or 4, uses the invalid image.
                    if(status == 5){bmp = selectedSeatBmp;}
                    else if (status == 0){bmp = emptySeatBmp;}
                    else if (status == 1){bmp = blockedSeatBmp;}
                    else {bmp = invalidSeatBmp;}
                    // Frames are rebuilt on every draw. The origin is in unscaled canvas units
                    // while the size is multiplied by the zoom at that draw.
                    seat.mapFrame = new Rect(posXSeats, posYRows, posXSeats + (int) (elementWidth * mScaleFactor), posYRows + (int) (elementHeight * mScaleFactor));
                    canvas.drawBitmap(bmp, posXSeats, posYRows, null);
                    canvas.drawText(String.valueOf(seat.getRealSeatNumber()), posXSeats + Math.round(1f * elementWidth / 2), Math.round(1f * elementHeight / 2 + (1f * fontSize / 2)) + posYRows, textPaint);
                }
            }
        }

        canvas.restore();
    }

    //va a servir para cuando haya una excepcion o una validacion mostrar un dialog

    public void showDialog(String errormsg , String title){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setMessage(errormsg);
        builder.setTitle(title);

        // Set up the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        try {
            builder.show();
        }catch (WindowManager.BadTokenException e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Both detectors run before the || expression, so short-circuiting never skips one; the
        // event counts as handled if either consumed it.
        boolean pinchZoom = mScaleDetector.onTouchEvent(ev);
        boolean gesture = mDetector.onTouchEvent(ev);
        return gesture || pinchZoom || super.onTouchEvent(ev);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor accumulates and is clamped to 0.1..5, e.g. 4.5 * 1.2 = 5.4 becomes 5. The
            // catch lets the zoom still apply when mapData is null.
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));
            try {
                boundaryW = (int) ((elementWidth * columns) * 0.75 * mScaleFactor);
                boundaryH = (int) ((elementHeight * mapData.getAreas().get(0).getLayoutRows()) * 0.75 * mScaleFactor);
                viewportH *= mScaleFactor;
                viewportW *= mScaleFactor;
            }catch (NullPointerException e){

            }
            invalidate();
            return true;
        }
    }

    private void processtouch(MotionEvent ev) throws InvalidSeatRequestedException {

        boolean res = false;
        float x = ev.getX();
        float y = ev.getY();
        // Only the pan is removed here; the zoom is passed separately to getSeatByXAndY.
        x = x - translateX;
        y = y - translateY;
        try {
            Seat selectedSeat = mapData.getSeatByXAndY(x, y, mScaleFactor);

            if (selectedSeat == null) {
                return;
            }

            // Available seats and special seats (3 or 4) go on, but not if already picked; every
            // other seat is ignored silently.
            if (selectedSeat.isAvailable() || selectedSeat.getStatus() == 4 || selectedSeat.getStatus() == 3){

                if (selectedSeats.contains(selectedSeat)) {
                    return; // We already selected this seat
                }
            }else {
                return;
            }
            //aqui se envia para mostrar el popup para butacas especiales si es que lo son

            boolean isAlertMessage = selectedSeat.getStatus() == 4 || selectedSeat.getStatus() == 3;

            if (isAlertMessage){

                Gson gson = new Gson();


                // The descriptions are serialised and reparsed as a JsonObject to read
                // SeatSpecialMessages. A null value serialises to JsonNull, so the block is
                // skipped.
                String seatDescriptionsJson = new Gson().toJson(mapData.getSeatDescriptions());

                if(gson.toJsonTree(mapData.getSeatDescriptions()).isJsonObject() == true){

                    JsonObject jsonSeatDescriptions = gson.fromJson(seatDescriptionsJson, JsonObject.class);
                    JsonArray getInfoMessages = jsonSeatDescriptions.getAsJsonArray("SeatSpecialMessages");

                    String messageInfo = "";
                    // A missing array becomes an empty one. The first entry whose StatusId matches
                    // the seat's status supplies the text; if none matches, the dialog shows empty
                    // text. The dialog does not stop the selection below.
                    for (JsonElement e : getInfoMessages != null ? getInfoMessages : new JsonArray()){

                        JsonObject obj = e.getAsJsonObject();

                        if ( (obj.has("StatusId")) && (obj.has("Message"))){

                            int statusIdJson = obj.get("StatusId").getAsInt();

                            if(( selectedSeat.getStatus() == 4 && statusIdJson == 4 ) || ( selectedSeat.getStatus() == 3 && statusIdJson == 3 ) ){
                                messageInfo = obj.get("Message").getAsString();
                                break;
                            }

                        }

                    }

                    showDialogNew(messageInfo, "Atencion");


                }

            }

            // Round-robin swap at the quota. With a quota of 2 and picks [A,B] at index 0, tapping
            // C gives [C,B] and index 1; D gives [C,D]; E wraps the index to 0 and replaces C.
            if (selectedSeats.size() >= seatsToSelect) {
                if (iCurrSeatToChangeIdx > selectedSeats.size() - 1) {
                    iCurrSeatToChangeIdx = 0;
                }
                if (iCurrSeatToChangeIdx > -1) {

                    // Both status and statusSelected change here. The
                    // new seat takes the old one's slot in the list.
                    selectedSeats.get(iCurrSeatToChangeIdx).setStatusSelected(0);
                    // The dropped seat returns to 0 in both fields, whatever status it had before.
                    selectedSeats.get(iCurrSeatToChangeIdx).setStatus(0);
                    selectedSeat.setStatusSelected(5);
                    selectedSeat.setStatus(5);
                    selectedSeats.set(iCurrSeatToChangeIdx, selectedSeat);
                    invalidate();
                    res = true;
                }
                // The index only moves while the quota is full.
                iCurrSeatToChangeIdx++;
                if (res) { return; }
            }

            // Under the quota the seat is added through selectSeat, and its exceptions are only
            // printed here.
            try {
                selectSeat(selectedSeat);
            } catch (InvalidSeatRequestedException e) {
                e.printStackTrace();
            }
        }
        catch (NullPointerException e){

        }

    }

    /**
     * Scans each row in list order. Statuses 5,0,5 fail; 5,5,0 and 0,5,5 pass. Codes other than 0
     * and 5, such as 1 or 4, never set the gap flag, so 5,1,5 passes. The flags reset for each
     * row, so gaps across rows don't count.
     */
    public boolean validateSelection() {
        if (selectedSeats.size() <=1) {
            return true;
        }

        try {

            for (int j = 0; j < mapData.getAreas().size(); j++) {

                for (Row row : mapData.getAreas().get(j).getRows()) {

                    boolean selOcurred = false, freeBetweenSelected = false;
                    Seat seat;

                    for (int i = 0; i < row.getSeats().size(); i++) {
                        seat = row.getSeats().get(i);

                        if (seat.getStatusSelected() == 5) {
                            if (selOcurred && freeBetweenSelected) {
                                return false;
                            }

                            selOcurred = true;
                        } else if (seat.getStatusSelected() == 0) {
                            if (selOcurred) {
                                freeBetweenSelected = true;
                            }
                        }


                    }

                }
            }
        }
        catch (NullPointerException e){

        }

        return true;
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true on down keeps the detector tracking the gesture, so scroll and tap
            // callbacks can fire.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent ev) {
            try {
                processtouch(ev);
            } catch (InvalidSeatRequestedException e) {
                showDialog("Butaca no disponible", "Error");
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean f = super.onScroll(e1, e2, distanceX, distanceY);
            // distanceX is the previous minus the current position, so dragging right gives a
            // negative value and increases translateX.
            translateX -= distanceX;
            translateY -= distanceY;
            invalidate();
            return  f;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            try {
                // Resets pan and zoom and restores the original viewport, then records the first
                // pick as seatToFocus.
                translateX = 0;
                translateY = 0;
                mScaleFactor = 1;

                boundaryW = (int) ((elementWidth * columns) * 0.75 * mScaleFactor);
                boundaryH = (int) ((elementHeight * mapData.getAreas().get(0).getLayoutRows()) * 0.75 * mScaleFactor);
                viewportH = viewportHOrig;
                viewportW = viewportWOrig;
                List<Seat> mSeats = new ArrayList<>(selectedSeats);
                if (mSeats.size() > 0) {
                    seatToFocus = mSeats.get(0);
                }
            }catch (NullPointerException ex){

            }
            invalidate();

            return super.onDoubleTap(e);
        }
    }

    public void focusOnSelectedSeat(Seat seat) {
        // A null seat keeps the previous focus.
        if (seat != null) {
            seatToFocus = seat;
        }
    }


    public int getFeature() {
        return feature;
    }

    public void setFeature(int feature) {
        this.feature = feature;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Seat> getSelectedSeats(){
        return selectedSeats;
    }



}
