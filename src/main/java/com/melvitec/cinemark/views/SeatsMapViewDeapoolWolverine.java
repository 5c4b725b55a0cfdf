/*
 * Draws a cinema seat map from MapData as an Android View and lets the user pan, pinch-zoom and
 * tap seats, up to a count read from the app's transaction container. init must run first: it
 * stamps area data onto every seat, remaps statuses for special areas by the feature flag,
 * collects seats already chosen and requests layout. onLayout sizes the seat images from the
 * measured width and sets measuresSet, which onDraw needs before it renders. onDraw stores each
 * seat's hit rectangle in mapFrame, which processtouch uses through MapData.getSeatByXAndY to find
 * the tapped seat. The gesture and scale listeners change the shared translateX, translateY and
 * mScaleFactor, and onTouchEvent clamps the pan before it forwards each event.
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

public class SeatsMapViewDeapoolWolverine extends View {

	/**
	 * Scaled copies of the seat and screen images, rebuilt in every onLayout at the current
	 * element size; onDraw picks one per seat by its status.
	 */
	private Bitmap emptySeatBmp;
	private Bitmap blockedSeatBmp;
	private Bitmap selectedSeatBmp;
	private Bitmap invalidSeatBmp;
	private Bitmap disabledSeatBmp;
    private Bitmap disabled2SeatBmp;
	private Bitmap pantallaBmp;
	private Bitmap dboxBmp;
	/**
	 * Null when init got no map or no areas; onLayout then returns early, so measuresSet stays
	 * false and nothing is drawn.
	 */
	private MapData mapData;

	TransactionContainer transaction;

	/**
	 * Pan offset in screen pixels, written by onScroll and clamped in onTouchEvent.
	 */
	private float translateX;
	private float translateY;
	/**
	 * Chooses which area init remaps to status 4: 1 marks area 1 and 0 marks area 2. It only has
	 * an effect if set before init.
	 */
	private int feature = 0;
	private GestureDetectorCompat mDetector;
	private ScaleGestureDetector mScaleDetector;
	/**
	 * Zoom level, which ScaleListener keeps within 0.35 to 1.4.
	 */
	private float mScaleFactor = 1.0f;
	private int elementWidth;
	private int elementHeight;
	private int elementHeightPantalla;
	private int fontSize;
	/**
	 * Map size at scale 1, which onTouchEvent multiplies by mScaleFactor to get the pan limits.
	 */
	private int boundaryW;
	private int boundaryH;
	private int viewportW;
	private int viewportH;
	private Seat seatToFocus;
	private LayoutInflater layoutInflater;
	private Context ctx;
	/**
	 * Measured size, kept so the scale and double-tap handlers can reset viewportW and viewportH
	 * and the pan limits stay fixed.
	 */
	private int viewportWOrig;
	private int viewportHOrig;
	private boolean measuresSet;
	/**
	 * Seats the transaction allows; once selectedSeats reaches this many, later taps replace
	 * existing picks instead of adding.
	 */
	public int seatsToSelect = 0;
	/**
	 * Next slot in selectedSeats to overwrite when the selection is full; init sets it to the list
	 * size, so the first replacement wraps to 0.
	 */
	private int iCurrSeatToChangeIdx;
	private ArrayList<Seat> selectedSeats = new ArrayList<>();
	private int columns;
	/**
	 * Instantiates a new seats map view.
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public SeatsMapViewDeapoolWolverine(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.ctx = context;

		// Both detectors report to the listeners below, which change translateX, translateY and
		// mScaleFactor.
		mScaleDetector = new ScaleGestureDetector(ctx, new ScaleListener());
		mDetector = new GestureDetectorCompat(ctx, new MyGestureListener());
	}

	public void showDialogNew(String mensaje, String titulo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		// Needs layoutInflater, which init assigns before its own call to this method.
		final View popupView = layoutInflater.inflate(
				R.layout.alert_pop_in, null);
		TextView msg_alert = (TextView) popupView
				.findViewById(R.id.msg_alert_popin);

		Button btn_alert = (Button) popupView
				.findViewById(R.id.btn_alert_popin);
		msg_alert.setText(mensaje.toUpperCase());

		builder.setView(popupView);

		final AlertDialog finalDialo = builder.create();
		finalDialo.show();
		// The listener is attached after show(); the button dismisses the dialog it sits in.
		btn_alert.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finalDialo.dismiss();
			}
		});
	}

	/**
	 * Inits the view.
	 *
	 * @param mapDtLeft
	 *            the map data
	 * @param inflater
	 *            the inflater used for the alert popup
	 */
	public void init(MapData mapDtLeft, LayoutInflater inflater) {

		mapData = mapDtLeft;
		layoutInflater = inflater;

		// A missing map or an empty area list leaves mapData null, so onLayout and onDraw skip all
		// map work.
		if (mapData == null || mapData.getAreas().isEmpty()) {
			//if no mapData is detected (wrong formatting or params)
			mapData = null;
			showDialogNew("No hay mapa disponible", "Error");
			return;
		}

        //Number of columns of the map
        columns = mapData.getAreas().get(0).getLayoutColumns();

        // The maximum seat count comes from the app-wide transaction container.
        seatsToSelect = CoreApplication.getAppContext().getTransactionContainer().getSeats();

		for(Area a : mapData.getAreas()){

			boolean isAreaSelectable = a.getIs_selectable();

			for(Row r : a.getRows()){

				for(Seat s : r.getSeats()){

					// Copies area category, area number and grid row onto each seat, so a seat
					// carries its placement without its area or row.
					String areaNumber = String.valueOf(a.getAreaNumber());
					s.setAreaCategoryCode( a.getCategory() );
					s.setAreaNumber(areaNumber);
					s.setGridSeatRowId(String.valueOf(r.getGridRowId()));

					// configuracion del color de las areas de discapacitados, seccion 1
					if (feature == 1 && areaNumber.equals("1") && s.getStatus() != 1) {
						// Seats in the special area that are not status 1 get status 4 in both
						// fields; onDraw gives them the disabled image, and processtouch accepts
						// them after showing a message.
						s.setStatus(4);
						s.setStatusSelected(4);

					// configuracion del color de las areas de sobrepeso, seccion 2
					} else if (feature == 0 && areaNumber.equals("2") && s.getStatus() != 1) {
						s.setStatusSelected(4);
						s.setStatus(4);
					}


					//check if seats are already selected
					if(s.getStatus() == 5){
						// Status 5 marks seats already chosen; they go into selectedSeats so the
						// limit and the replacement order count them.
						s.setStatusSelected(5);
						selectedSeats.add(s);
					}

					// Runs last, so it overrides the area remapping above; status 8 draws the
					// invalid image, and both selectSeat and processtouch refuse it.
					if(!isAreaSelectable){
						s.setStatus(8);
						s.setStatusSelected(8);
					}
				}

			}
		}

        iCurrSeatToChangeIdx = selectedSeats.size();

		requestLayout(); // So onMeasure() and onLayout() will be called
	}

	/**
	 * Select seat.
	 *
	 * @param seat
	 *            the seat
	 * @throws InvalidSeatRequestedException
	 *             the invalid seat requested exception
	 */
	public void selectSeat(Seat seat) throws InvalidSeatRequestedException {

		if (seat == null) {
			throw new InvalidSeatRequestedException("The seat doesn't exist");
		}

		int s_status = seat.getStatus();
		int s_status_selected = seat.getStatusSelected();

		// Only statuses 0, 4 and 3 can be picked; blocked (1) and non-selectable (8) seats throw.
		if (s_status != 0 && s_status != 4 && s_status != 3) {
			throw new InvalidSeatRequestedException("The seat is not available for selection");
		}

        if (s_status_selected != 0 && s_status_selected != 4 && s_status != 3) {
            throw new InvalidSeatRequestedException("The seat is not available for selection");
        }

		if (selectedSeats.contains(seat)) {
			throw new InvalidSeatRequestedException("The seat is already selected");
		}

		// onDraw and validateSelection read statusSelected 5 as chosen; status itself is left
		// unchanged.
		seat.setStatusSelected(5);
		selectedSeats.add(seat);

		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Takes the spec sizes whatever the mode, so the view claims all the space the parent
		// offers.
		final int w = MeasureSpec.getSize(widthMeasureSpec);
		final int h = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(w, h);

		viewportW = w;
		viewportH = h;
		viewportHOrig = h;
		viewportWOrig = w;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (mapData == null) {
			return;
		}

		// onDraw draws nothing until this flag is set.
		measuresSet = true;

		// add one column to the total so that we have some space in the side
		int total_columns = mapData.getAreas().get(0).getLayoutColumns() + 1;
		// Rows and columns come from the first area only, so every area is laid out on that grid.
		int total_rows = mapData.getAreas().get(0).getLayoutRows();

		Bitmap bitmapEmpty = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.seat_0);
		Bitmap bitmapBloqued = BitmapFactory.decodeResource(
				ctx.getResources(), R.drawable.seat_1_deappol_wolverine);
		Bitmap bitmapSelected = BitmapFactory.decodeResource(
				ctx.getResources(), R.drawable.seat_5);
		Bitmap bitmapPantalla = BitmapFactory.decodeResource(
				ctx.getResources(), R.drawable.seat_screen_deapool_wolverine);
		Bitmap bitmapInvalid = BitmapFactory.decodeResource(
				ctx.getResources(), R.drawable.seat_6);

        Bitmap bitmapDisabled = BitmapFactory.decodeResource(
                ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados);

        Bitmap bitmapDisabled2 = BitmapFactory.decodeResource(
                ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_no_disponible);

		// Theatre specific bitmap adjust:
		elementWidth = Math.min(
				Math.round((float) getMeasuredWidth() / total_columns),
				bitmapEmpty.getWidth());

		// Width is the smaller of an equal share of the width and the image width, and the larger
		// side then wins: 1080 px over 21 columns gives 51, and with a 60 px image both sides
		// become 60.
		elementHeight = Math.round((float) bitmapEmpty.getHeight() * 1.00f); // changing this constant scales the seats
		// seats are square: both sides take the larger value
		elementHeight = elementWidth = Math.max(elementHeight, elementWidth);

		elementHeightPantalla = Math.round((float) bitmapEmpty.getHeight()	* 1.00f);

		// Per-build resource offsets are added after squaring, so the final seat need not be
		// square.
		elementHeight = elementHeight +  getResources().getInteger(R.integer.seat_elementHeight);
		elementWidth = elementWidth +  getResources().getInteger(R.integer.seat_elementWidth);


		// The screen banner is 120 px taller than one seat image.
		elementHeightPantalla = elementHeightPantalla +  120;

		emptySeatBmp = Bitmap.createScaledBitmap(bitmapEmpty, elementWidth,	elementHeight, true);
		blockedSeatBmp = Bitmap.createScaledBitmap(bitmapBloqued,elementWidth, elementHeight, true);
		selectedSeatBmp = Bitmap.createScaledBitmap(bitmapSelected,
				elementWidth, elementHeight, true);
		invalidSeatBmp = Bitmap.createScaledBitmap(bitmapInvalid,
				elementWidth, elementHeight, true);

        disabledSeatBmp = Bitmap.createScaledBitmap(bitmapDisabled,
                elementWidth, elementHeight, true);

        disabled2SeatBmp = Bitmap.createScaledBitmap(bitmapDisabled2,
                elementWidth, elementHeight, true);


		// The screen spans the full map width, element width times the padded column count.
		pantallaBmp = Bitmap.createScaledBitmap(bitmapPantalla, elementWidth
				* total_columns, elementHeightPantalla, true);
		boundaryW = elementWidth * total_columns;
		boundaryH = elementHeight * total_rows;

		fontSize = Math.round(ctx.getResources().getDimensionPixelSize(
				R.dimen.cinema_font_size) * 1.00f);
		fontSize = fontSize +  getResources().getInteger(R.integer.seat_fontSize);

		// Pins the layout height to the measured height; getLayoutParams must be non-null, so the
		// view needs a parent.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = viewportHOrig;
		setLayoutParams(params);


		invalidate();
	}

	// this happen everytime when the view should update itself (repaint)
	@Override
	protected void onDraw(Canvas canvas) {

		if(!measuresSet){
			return;
		}
		// Scale first, then translate by the offset divided by scale, so the pan acts in screen
		// pixels: at scale 0.5 a 100 px pan moves 200 map units.
		canvas.save();
		canvas.scale(mScaleFactor, mScaleFactor);

		canvas.translate(translateX / mScaleFactor, translateY / mScaleFactor);

		Paint brush = new Paint();
		brush.setTextSize(fontSize);
		brush.setTextAlign(Paint.Align.CENTER);
		brush.setAntiAlias(true);

		// Draw background color
		canvas.drawARGB(0, 0, 0, 0);

		// The screen is drawn 70 px above the origin, and its label 80 px below the banner's
		// middle.
		canvas.drawBitmap(pantallaBmp,0,-70, null);

		brush.setTextSize(fontSize + 25);
		brush.setColor(Color.BLACK);

		canvas.drawText("PANTALLA", Math.round(pantallaBmp.getWidth() / 2F),
				Math.round((pantallaBmp.getHeight() / 2F) + 80), brush);

		brush.setColor(Color.BLACK);
		brush.setTextSize(fontSize);
		brush.setFakeBoldText(true);

		// Positions are mirrored: seat number 1 sits at layoutColumns × elementWidth and higher
		// numbers move left. With 20 columns of 50 px, seat 3 lands at 1000 − 100 = 900. Rows work
		// the same way, with gridRowId 2 at posy_initial.
		int posx_initial = elementWidth* mapData.getAreas().get(0).getLayoutColumns();
		int posy_initial = (elementHeight+5) * mapData.getAreas().get(0).getLayoutRows();

		for (int i = 0; i< mapData.getAreas().size(); i++)
		for (Row row : mapData.getAreas().get(i).getRows()) {

			int posy = posy_initial - (row.getGridRowId() - 2) * elementHeight;
			float textHeight = fontSize / 2F;


			// The row name goes in the leftmost element slot, vertically centred with the seats.
			canvas.drawText(row.getNameId(), Math.round(elementWidth / 2f),
					Math.round((elementHeight / 2f) + textHeight) + posy, brush);

			for (Seat s : row.getSeats()) {
				int posx = posx_initial - (s.getSeatNumber() - 1) * elementWidth;

				Bitmap bmp;

                    // Selection takes priority over status; statuses without a branch fall back to
                    // the empty image.
                    if ((s.getStatusSelected()) == 5) {
						bmp = selectedSeatBmp;

                    } else if (s.getStatus() == 0) {
						bmp = emptySeatBmp;

					} else if (s.getStatus() == 1) {

						bmp = blockedSeatBmp;

					} else if (s.getStatus() == 4 ) {

						bmp = disabledSeatBmp;

					} else if ((s.getStatus() == 8 )) {

						bmp = invalidSeatBmp;

                    } else if ((s.getStatus() == 3 )) {

                    bmp = disabled2SeatBmp;

				} else {

						bmp = emptySeatBmp;
					}

				// Hit rectangle for getSeatByXAndY: the origin is in unscaled map units and the
				// size is multiplied by mScaleFactor. It is refreshed on every draw, so taps use
				// the last frame drawn.
				s.mapFrame = new Rect(posx, posy, posx + (int)(elementWidth * mScaleFactor), posy
						+ (int)(elementHeight * mScaleFactor));

				canvas.drawBitmap(bmp, posx, posy, null);

				canvas.drawText(String.valueOf(s.getRealSeatNumber()), posx
								+ Math.round(elementWidth / 2f),
						Math.round((elementHeight / 2f) + textHeight) + posy,
						brush);
			}
		}


		canvas.restore();
	}

	/**
	 * A plain system alert whose OK button only closes it; a BadTokenException from a window that
	 * is gone is logged instead of crashing.
	 */
	public void showDialog(final String text, final String title){
		AlertDialog.Builder builder = new AlertDialog.Builder(
                getContext(),
                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

		builder.setMessage(text);
		builder.setTitle(title);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		try{

			builder.show();
		} catch (WindowManager.BadTokenException e) {
			Log.e("SeatsMapView", "Error BaseActivity", e);
		}

	}

	// every time there is a touch-gesture this will be called first
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Here do some limit checking for scrolling:

		if (viewportWOrig/mScaleFactor >= boundaryW ) {
			//when true, the map (boundary) can be centered

			translateX = Math.max(0, Math.min(translateX, - (boundaryW*mScaleFactor - viewportWOrig)));
			// Clamps translateY between 0 and viewportHOrig minus the scaled map height, whichever
			// order they come in: a 1000 px viewport and a 1200 px map give −200 to 0.
			translateY = Math.max(Math.min(0f, - (boundaryH*mScaleFactor - viewportHOrig)), Math.min(translateY, Math.max(0f, - (boundaryH*mScaleFactor - viewportHOrig))));

		} else {
			// When the map is wider than the viewport, translateX stays between viewportW minus
			// the scaled width and 0, so the map edges cannot be pulled inside.
			translateX = Math.max(-(boundaryW*mScaleFactor - viewportW), Math.min(translateX, 0));

            // Allows 200 px of vertical slack past both the top and the bottom.
            translateY = Math.max(-(boundaryH*mScaleFactor - viewportHOrig + 200), Math.min(200, translateY));
		}

		// Forward the events for processing via scale detector then gesture
		// detector - Always prioritize the scale! -
		boolean scaleHandled = mScaleDetector.onTouchEvent(event);
		// check for double, long touches, fling, etc.
		boolean gestureHandled = mDetector.onTouchEvent(event);

		// Clamping runs before the detectors, so a scroll in this event is only limited on the
		// next touch event.
		return gestureHandled || scaleHandled
				|| super.onTouchEvent(event);
	}

	/**
	 * Processtouch.
	 *
	 * @param event
	 *            the event
	 * @throws InvalidSeatRequestedException
	 *             the invalid seat requested exception
	 */
	private void processtouch(MotionEvent event) throws InvalidSeatRequestedException {
		float touchX = event.getX();
		float touchY = event.getY();

		// Removes the pan but does not undo the scale; the scale is passed to getSeatByXAndY
		// instead.
		float xLeft = touchX - translateX;
		float yLeft = touchY - translateY;

		// A NullPointerException anywhere in the lookup or selection, such as a tap when no map is
		// loaded, is caught and the tap is ignored.
		try {
			Seat seat = mapData.getSeatByXAndY(xLeft, yLeft, mScaleFactor);


			// Taps on seats already chosen, blocked seats or other statuses do nothing.
			if( seat != null && ( seat.isAvailable() || seat.getStatus() == 4 || seat.getStatus() == 3) && !selectedSeats.contains(seat)){

				if (seat.getStatus() == 4 || seat.getStatus() == 3) {

					// For status 4 or 3, the seat descriptions go through Gson to find the
					// SeatSpecialMessages entry whose StatusId matches, and its Message is shown.
					// If no entry matches, an empty message is shown; if the descriptions are not
					// a JSON object, no message is shown.
					String msg = "";
					Gson g = new Gson();
					String mapDataStr = new Gson().toJson(mapData.getSeatDescriptions());
					if (g.toJsonTree(mapData.getSeatDescriptions()).isJsonObject()) {
						JsonObject objectTest = g.fromJson(mapDataStr, JsonObject.class);

						JsonArray jsonArray = objectTest.getAsJsonArray("SeatSpecialMessages");
						for (JsonElement jsonElement : jsonArray != null ? jsonArray : new JsonArray()) {
							JsonObject jobject = jsonElement.getAsJsonObject();
							if(jobject.has("StatusId") && jobject.has("Message")){
								int statusId = jobject.get("StatusId").getAsInt();
								if((seat.getStatus() == 4 && statusId == 4) || ((seat.getStatus() == 3 && statusId == 3))) {
									msg = jobject.get("Message").getAsString();
									break;
								}
							}
						}

						showDialogNew(msg, "Atencion");
					}
				}

				// all seats chosen: replace the selected seats in turn
				if(selectedSeats.size() >= seatsToSelect){
					// Replacement goes round in turn: with 2 allowed and 2 picked, taps replace
					// index 0, then 1, then 0 again.
					if(iCurrSeatToChangeIdx > selectedSeats.size() - 1)
						iCurrSeatToChangeIdx = 0;

					if(iCurrSeatToChangeIdx > -1){


						// The old seat goes back to statusSelected 0 and the new one takes its
						// slot; this path bypasses selectSeat and its status checks.
						selectedSeats.get(iCurrSeatToChangeIdx).setStatusSelected(0);
						seat.setStatusSelected(5);
						selectedSeats.set(iCurrSeatToChangeIdx, seat);
						invalidate();
						iCurrSeatToChangeIdx++;
						return;
					}
					iCurrSeatToChangeIdx++;
				}

				try {
					// Below the limit the seat is appended through selectSeat, and a refusal is
					// only printed.
					selectSeat(seat);
				} catch (InvalidSeatRequestedException e) {
					e.printStackTrace();
				}
			}
		} catch (NullPointerException e) {
		}

	}

	/**
	 * Validate selection.
	 *
	 * @return true, if successful
	 */
	public boolean validateSelection(){

		// Zero or one chosen seat always passes.
		if(selectedSeats.size() <= 1)
			return true;

		try {
			for(int i = 0; i< mapData.getAreas().size(); i++){
				for (Row row : mapData.getAreas().get(i).getRows()) {
					// Scans each row in list order. Once a chosen seat is followed by a free (0)
					// seat, any later chosen seat fails, so 5,0,5 fails while 5,5,0 passes. Seats
					// with other statusSelected values, such as 4 or 8, are neither a gap nor a
					// pick.
					boolean localContinuosCapture = false;
					boolean alreadyFound = false;
					for (int i1 = 0; i1 < row.getSeats().size(); i1++) {
						Seat seat = row.getSeats().get(i1);
						if (seat.getStatusSelected() == 5) {
							if (localContinuosCapture)
								return false;
							alreadyFound = true;
						} else if (seat.getStatusSelected() == 0) {
							if (alreadyFound) {
								localContinuosCapture = true;
							}
						}
					}
				}
			}
		}catch (NullPointerException e){
			// A NullPointerException, such as when no map is loaded, counts as valid.
			return true;
		}
		return true;
	}

	/**
	 * Focus on selected seat.
	 *
	 * @param seat
	 *            the seat
	 */
	public void focusOnSelectedSeat(Seat seat) {
		// A null argument keeps the previous focus seat.
		if (seat != null) {
			seatToFocus = seat;
		}
	}

	// Handles tap, scroll and double tap gestures on the map
	private class MyGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		private static final String DEBUG_TAG = "Gestures";

		@Override
		public boolean onDown(MotionEvent event) {
			// onDown must return true, or the detector drops the rest of the gesture and taps,
			// scrolls and double taps never arrive.
			Log.i(DEBUG_TAG, "onDown: " + event.toString());
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {

			try {
				// A confirmed tap does not fire for the first tap of a double tap; selection
				// errors show a dialog.
				processtouch(e);
			} catch (InvalidSeatRequestedException e1) {
				showDialog("Butaca no disponible", "Error");
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			boolean finalDet = super.onScroll(e1, e2, distanceX, distanceY);

			// Scroll distances are the old position minus the new one, so subtracting them moves
			// the map with the finger.
			translateX -= distanceX;
			translateY -= distanceY;

			invalidate();
			return finalDet;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {

			try {
				// Resets pan and zoom to their starting values.
				translateX = 0;
				translateY = 0;
				mScaleFactor = 1.0f;
				// Double tap resets pan and zoom and uses the full map size, as onLayout computes
				// it, as the pan bounds.
				boundaryW = elementWidth * (columns + 1);
				boundaryH = elementHeight * mapData.getAreas().get(0).getLayoutRows();

				viewportH = viewportHOrig;
				viewportW = viewportWOrig;

				List<Seat> selectedSeatsList = new ArrayList<Seat>(selectedSeats);

				// The first seat in the selection becomes the focus seat.
				if (selectedSeatsList.size() > 0)
					seatToFocus = selectedSeatsList.get(0);

			}catch (NullPointerException n){

			}

			invalidate();
			return super.onDoubleTap(e);
		}
	}

	// Use this to pinch and zoom:
	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			// The per-event ratio multiplies the current zoom, so zoom builds up over the gesture.
			mScaleFactor *= detector.getScaleFactor();

			// Don't let the object get too small or too large.
			mScaleFactor = Math.max(0.35f, Math.min(mScaleFactor, 1.4f));

			// some relations to resize the window on zoom:
			try {
				// Boundaries are kept unscaled here; onTouchEvent applies mScaleFactor when it
				// clamps.
				boundaryW = elementWidth * (columns + 1);
				boundaryH = elementHeight * mapData.getAreas().get(0).getLayoutRows();

				viewportH = viewportHOrig;
				viewportW = viewportWOrig;
			}catch (NullPointerException n){

			}

			invalidate();
			return true;
		}
	}

	public int getFeature() {
		return feature;
	}

	/**
	 * Returns the live list, so a caller's changes affect the selection and the replacement order.
	 */
	public ArrayList<Seat> getSelectedSeats() {
		return selectedSeats;
	}

	/**
	 * Only affects init calls made after this one.
	 */
	public void setFeature(int feature) {
		this.feature = feature;
	}
}
