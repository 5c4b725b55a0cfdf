/*
 * Draws a cinema seat map on a canvas, lets the user pan, pinch-zoom and tap seats, and keeps the
 * list of seats the user has picked. A caller first calls init with the map, which tags every seat
 * and applies the feature and area rules to its status. Layout then sizes the seat cells and
 * scales the bitmaps, and onDraw paints the screen banner, row labels and seats. Taps go through
 * the gesture detectors to processtouch, which adds a seat or, once the quota from the transaction
 * container is reached, swaps out selected seats in turn. validateSelection checks that no row has
 * an unselected gap between picked seats.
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

public class SeatsMiVillanoFavoritoCuatroMapView extends View {
	/**
	 * Chooses which area init turns into status 4 seats; it is read only inside init, so
	 * setFeature must come before init to have any effect.
	 */
	private int				 feature = 0;
	private float				mScaleFactor = 1.f;
	/**
	 * Number of seats the user may hold at once, loaded from the transaction container in init;
	 * once the selection reaches it, taps swap seats instead of adding them.
	 */
	public  int  				 seatsToSelect = 0;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetectorCompat mDetector;
	/**
	 * Pan offset in screen pixels, built up by onScroll and reset to zero by a double tap.
	 */
	private float translateX;
	private float translateY;
	private Bitmap disabledSeatBmp;
	private Bitmap disabled2SeatBmp;
	private Bitmap blockedSeatBmp;
	private Bitmap emptySeatBmp;
	private Bitmap selectedSeatBmp;
	private Bitmap pantallaBmp;
	private Bitmap invalidSeatBmp;
	private Bitmap dboxBmp;
	private MapData mapData;
	private int elementHeight, elementHeightPantalla;
	private int elementWidth;
	private int fontSize;
	private int columns;
	private int boundaryW, boundaryH, viewportW, viewportH, viewportHOrig, viewportWOrig;
	/**
	 * Stays false until onLayout has sized the cells and built the scaled bitmaps, so onDraw
	 * paints nothing before then or when no map was given.
	 */
	private boolean measuresSet;
	private Seat seatToFocus;
	/**
	 * Seats in selection order; holds the seats that came in with status 5 plus each seat picked
	 * later, and is the list the swap index walks through.
	 */
	private ArrayList<Seat> selectedSeats = new ArrayList<>();
	private LayoutInflater layoutInflater;
	/**
	 * Position in selectedSeats of the next seat to be replaced once the quota is full; it starts
	 * at the count of preloaded seats and wraps to 0 when it passes the end.
	 */
	private int iCurrSeatToChangeIdx;
	private Context ctx;
	TransactionContainer transaction;

	/**
	 * Only the XML inflation constructor exists; both gesture detectors are built here so
	 * onTouchEvent can feed them from the first event.
	 */
	public SeatsMiVillanoFavoritoCuatroMapView(Context context, AttributeSet attrs) {

		super(context, attrs);

		ctx = context;
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		mDetector = new GestureDetectorCompat(context,new MyGestureListener());
    }

	/**
	 * Shows the text uppercased in the alert_pop_in layout, with its own button that dismisses the
	 * dialog; it needs layoutInflater, so it works only once init has stored it.
	 */
	public void showDialogNew(String text, String title){


		AlertDialog.Builder alert = new AlertDialog.Builder(ctx);

		View popUpAlerta;

		popUpAlerta = layoutInflater.inflate(R.layout.alert_pop_in, null);
		final  TextView alertText = popUpAlerta.findViewById(R.id.msg_alert_popin);
		Button btnAcept = popUpAlerta.findViewById(R.id.btn_alert_popin);


		alertText.setText(text.toUpperCase());

		alert.setView(popUpAlerta);
		final AlertDialog alertDialog = alert.create();
		alertDialog.show();
		btnAcept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	public void init(MapData mapData, LayoutInflater inf) {

		this.mapData = mapData;
		this.layoutInflater = inf;

		// With no map or no areas, mapData is cleared so onLayout and onDraw skip all work and
		// taps end in the NullPointerException that processtouch catches.
		if(mapData == null || mapData.getAreas().isEmpty()) {

			showDialogNew("No hay mapa disponible", "Error");
			this.mapData = null;

			return;
		}

		// The first area's column count stands for the whole map, here and in the zoom bounds.
		columns = mapData.getAreas().get(0).getLayoutColumns();
		this.seatsToSelect=CoreApplication.getAppContext().getTransactionContainer().getSeats();

		for(Area area : mapData.getAreas())  {
			boolean isSelectable=area.getIs_selectable();


			for(Row row : area.getRows()) {

				for(Seat seat : row.getSeats())  {

					String category = area.getCategory();
					String areaNumber = String.valueOf(area.getAreaNumber());

					seat.setAreaCategoryCode(category);
					seat.setAreaNumber(areaNumber);
					seat.setGridSeatRowId(String.valueOf(row.getGridRowId()));
					// Feature 1 marks every unoccupied seat of area 1 as status 4, and feature 0
					// does the same for area 2.
					if(feature == 1  && areaNumber.equals("1") && seat.getStatus() != 1) {

						seat.setStatus(4);
						seat.setStatusSelected(4);

					}else if(feature==0 && areaNumber.equals("2") && seat.getStatus() != 1) {

						seat.setStatusSelected(4);
						seat.setStatus(4);

					}

					// Seats that arrive already at status 5 are taken as preselected and join the
					// selection, so the user starts with them.
					if (seat.getStatus() == 5) {

						seat.setStatusSelected(5);
						this.selectedSeats.add(seat);
					}


					// This runs after the feature and status 5 steps, so the seats of a
					// non-selectable area end at status 8 whatever those steps set.
					if((!isSelectable)) {

						seat.setStatus(8);
						seat.setStatusSelected(8);

					}
				}
			}
		}



		// Starting at the preloaded count makes the first swap wrap to index 0; two preloaded
		// seats give 2, which exceeds size minus one and becomes 0.
		this.iCurrSeatToChangeIdx = this.selectedSeats.size();
		requestLayout();
	}

	/**
	 * A seat passes when its status is 0, 3 or 4, its selection state is 0 or 4 (or anything at
	 * status 3), and it is not already in the list; it is then marked 5, appended and redrawn,
	 * otherwise an InvalidSeatRequestedException names the reason.
	 */
	public void selectSeat(Seat seat) throws InvalidSeatRequestedException {

		if(seat == null)  {
			throw new InvalidSeatRequestedException("The seat doesn't exist");
		}

		int status = seat.getStatus();
		int statusSelected = seat.getStatusSelected();

		if(status == 0 || status == 4 || status == 3) {

		} else {
			throw new InvalidSeatRequestedException("The seat is not available for selection");
		}


		if(statusSelected == 0 || statusSelected == 4 ) {

		} else if(status == 3) {

		} else {
			throw new InvalidSeatRequestedException("The seat is not available for selection");
		}

		if(this.selectedSeats.contains(seat))  {
			throw new InvalidSeatRequestedException("The seat is already selected");
		}

		seat.setStatusSelected(5);
		this.selectedSeats.add(seat);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)  {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The spec sizes are taken as they are, whatever the mode, and kept twice so a double tap
		// can restore the viewport after zooming changes it.
		int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(desiredWidth, desiredHeight);

		viewportW = desiredWidth;
		viewportH = desiredHeight;
		viewportHOrig = desiredHeight;
		viewportWOrig = desiredWidth;
    }

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		if(mapData == null)
			return;

		measuresSet = true;

		// One column more than the layout holds, reserving the left cell for the row labels that
		// onDraw centres at half a cell width.
		int columns = mapData.getAreas().get(0).getLayoutColumns() + 1;
		int rows = mapData.getAreas().get(0).getLayoutRows();

		Bitmap emptySeatBmp_ = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_0);
		Bitmap blockedSeatBmp_ = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_1_mi_villano4);
		Bitmap selectedSeatBmp_ = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_5_mi_villano4);
		Bitmap pantallaBmp_ = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_screen_mi_villano4);
		Bitmap invalidSeatBmp_ = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_6);
		Bitmap disabledSeatBmp_ = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados);
		Bitmap disabled2SeatBmp_ = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_no_disponible);

		// Cells take an equal share of the width, capped at the seat bitmap width, then are raised
		// to at least the bitmap height and made square. With width 1080 and 11 columns the share
		// is 98; a bitmap 120 wide caps nothing, and a bitmap 100 tall lifts both sides to 100
		// before the resource offsets are added.
		elementWidth = Math.min(Math.round(getMeasuredWidth() / (float) columns), emptySeatBmp_.getWidth());
		elementHeight = elementWidth = Math.max(Math.round(emptySeatBmp_.getHeight() * 1.0f), elementWidth);
		elementHeightPantalla = Math.round(emptySeatBmp_.getHeight() * 1.0f);


		elementHeight += getResources().getInteger(R.integer.seat_elementHeight);
		elementWidth += getResources().getInteger(R.integer.seat_elementWidth);
		elementHeightPantalla += 120;

		emptySeatBmp = Bitmap.createScaledBitmap(emptySeatBmp_, elementWidth, elementHeight, true);
		blockedSeatBmp = Bitmap.createScaledBitmap(blockedSeatBmp_, elementWidth, elementHeight, true);
		selectedSeatBmp = Bitmap.createScaledBitmap(selectedSeatBmp_, elementWidth, elementHeight, true);
		invalidSeatBmp = Bitmap.createScaledBitmap(invalidSeatBmp_, elementWidth, elementHeight, true);
		disabledSeatBmp = Bitmap.createScaledBitmap(disabledSeatBmp_, elementWidth, elementHeight, true);
		disabled2SeatBmp = Bitmap.createScaledBitmap(disabled2SeatBmp_, elementWidth, elementHeight, true);


		// The screen banner spans every column including the label column, and is 120 pixels
		// taller than a seat bitmap.
		pantallaBmp = Bitmap.createScaledBitmap(pantallaBmp_, elementWidth * columns, elementHeightPantalla, true);

		// Pan bounds cover three quarters of the grid and are rescaled by ScaleListener.
		boundaryW = (int) (elementWidth * columns * 0.75);
		boundaryH = (int) (elementHeight * rows * 0.75);

		fontSize = Math.round(ctx.getResources().getDimensionPixelSize(R.dimen.cinema_font_size) * 1.0f);
		fontSize += getResources().getInteger(R.integer.seat_fontSize);

		// Keeps the view height at the size first measured.
		getLayoutParams().height = viewportHOrig;

		setLayoutParams(getLayoutParams());

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if(!measuresSet)
			return;

		canvas.save();

		// Translation is divided by the scale because it is applied after scaling, so the net
		// shift on screen equals translateX and translateY in pixels.
		canvas.scale(mScaleFactor, mScaleFactor);
		canvas.translate(translateX / mScaleFactor, translateY / mScaleFactor);

		Paint paint = new Paint();

		paint.setTextSize(fontSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		// The banner is drawn 70 pixels above the origin and its caption 80 pixels below the
		// banner's centre.
		canvas.drawBitmap(pantallaBmp, 0, -70, null);

		paint.setTextSize(fontSize + 25);
		paint.setColor(Color.BLACK);


		canvas.drawText("PANTALLA", Math.round(pantallaBmp.getWidth() / 2.0f), Math.round(pantallaBmp.getHeight() / 2.0f) + 80, paint);

		paint.setColor(Color.BLACK);
		paint.setTextSize(fontSize);
		paint.setFakeBoldText(true);

		// Seat 1 sits at the right edge of the grid; with 10 layout columns and 100-pixel cells it
		// lands at x 1000 and seat 10 at x 100, leaving 0 to 100 for the row label.
		int rowStartX = (mapData.getAreas().get(0).getLayoutColumns()) * (elementWidth );
		int rowStartY = (mapData.getAreas().get(0).getLayoutRows() ) * (elementHeight + 5 );



		for(int i = 0; i < mapData.getAreas().size(); i++)
		{
			for(Row row : mapData.getAreas().get(i).getRows()) {

				// Larger grid row ids are drawn higher. With 10 layout rows and 100-pixel cells
				// rowStartY is 10 × 105 = 1050, so grid row 2 is drawn at y 1050 and grid row 12
				// at y 50. Every area uses the first area's row count here.
				int y = rowStartY - (row.getGridRowId() - 2) * (elementHeight); // Una fila mas arriba

				canvas.drawText(row.getNameId(), Math.round(elementWidth / 2.0f), Math.round(elementHeight / 2.0f + fontSize / 2.0f) + y, paint);

				for(Seat seat : row.getSeats()) {

					// seats are laid out right to left
					int x = rowStartX - (seat.getSeatNumber() -1) * elementWidth;

					// Selection state 5 is checked before the seat status, so a picked seat always
					// shows the selected bitmap; statuses not listed fall back to the empty seat.
					Bitmap statusBmp =
								seat.getStatusSelected() == 5 ? selectedSeatBmp :
										seat.getStatus() == 0 ? emptySeatBmp :
												seat.getStatus() == 1 ? blockedSeatBmp :
														seat.getStatus() == 4 ? disabledSeatBmp:
														seat.getStatus() == 8 ? invalidSeatBmp :
																seat.getStatus() == 3 ?  disabled2SeatBmp :
																	emptySeatBmp;

					// The frame is rebuilt on every draw in unscaled canvas coordinates, with its
					// width and height multiplied by the current scale.
					seat.mapFrame = new Rect(x, y, x + (int) (elementWidth * this.mScaleFactor), y + (int) (elementHeight * this.mScaleFactor));

					canvas.drawBitmap(statusBmp, x, y, null);


					//RealSeatNumber
					canvas.drawText(String.valueOf(seat.getRealSeatNumber()), x + Math.round(elementWidth / 2.0f), Math.round(elementHeight / 2.0f + fontSize / 2.0f) + y, paint);

				}
			}
		}


		canvas.restore();
	}

	/**
	 * Uses the platform light alert theme with an OK button that only closes it; a
	 * BadTokenException, thrown when the window can't host the dialog, is logged rather than
	 * crashing.
	 */
	public void showDialog(String mensj, String title) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		builder.setMessage(mensj);

		builder.setTitle(title);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});

		try {
			builder.show();
		} catch (WindowManager.BadTokenException e)  {
			Log.e("SeatsMapView", "Error BaseActivity", e);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean retVal = mScaleDetector.onTouchEvent(event);
		// The gesture detector call sits left of the OR so it runs on every event even when the
		// scale detector already returned true.
		retVal = mDetector.onTouchEvent(event) || retVal;

		return retVal || super.onTouchEvent(event);
    }


	private void processtouch(MotionEvent event) throws InvalidSeatRequestedException {

		final float x = event.getX();
		final float y = event.getY();

		try {
			// Removing the pan offset puts the tap in the map's unpanned space; the scale is
			// passed on for the lookup.
			Seat seat = mapData.getSeatByXAndY(x - this.translateX, y - this.translateY, this.mScaleFactor);


			// Taps on unavailable seats or on seats already in the selection do nothing; statuses
			// 3 and 4 pass whatever isAvailable returns.
			if (seat != null && (seat.isAvailable() || seat.getStatus() == 4 || seat.getStatus() == 3) && !this.selectedSeats.contains(seat)) {

				if (seat.getStatus() == 4 || seat.getStatus() == 3 ) {

					// The special message is shown on a plain pick and on a swap. It is looked up
					// in "SeatSpecialMessages" by a StatusId equal to the seat's status (3
					// or 4), and the dialog still opens with empty text if no entry
					// matches.
					Gson gson = new Gson();
					String jsonString = new Gson().toJson(mapData.getSeatDescriptions());
					JsonElement elem = gson.toJsonTree(mapData.getSeatDescriptions());
					String mensaje = "";
					// The message lookup, and with it the dialog, happens only when the seat
					// descriptions serialize to a JSON object.
					if (elem.isJsonObject()) {
						JsonObject asJsonObject = gson.fromJson(jsonString, JsonObject.class);
						JsonArray a = asJsonObject.getAsJsonArray("SeatSpecialMessages");
						for (JsonElement element : a != null ? a : new JsonArray()) {
							JsonObject asJsonObjectt = element.getAsJsonObject();
							if (asJsonObjectt.has("StatusId") && asJsonObjectt.has("Message")) {
								int status = asJsonObjectt.get("StatusId").getAsInt();

								if ((seat.getStatus() == 4 && status == 4) || (seat.getStatus() == 3 && status == 3)) {
									mensaje = asJsonObjectt.get("Message").getAsString();
									break;
								}
							}
						}

						showDialogNew(mensaje, "Atencion");
					}

				}

				// When the quota is full the tapped seat replaces the one at the swap index
				// without going through selectSeat. With quota 2, [A, B] and index 2, the index
				// wraps to 0, C replaces A, the index becomes 1, and the next tap replaces B.
				if (this.selectedSeats.size() >= this.seatsToSelect) {

					boolean bUpdating = false;

					if(this.iCurrSeatToChangeIdx > (this.selectedSeats.size() - 1))
						this.iCurrSeatToChangeIdx = 0;

					if(this.iCurrSeatToChangeIdx > -1) {

						// swap the oldest selected seat for the tapped one
						this.selectedSeats.get(this.iCurrSeatToChangeIdx).setStatusSelected(0);
						seat.setStatusSelected(5);
						this.selectedSeats.set(this.iCurrSeatToChangeIdx, seat);
						invalidate();
						bUpdating = true;
					}

					this.iCurrSeatToChangeIdx++;

					if(bUpdating) {
						return;
					}
				}

				// Below the quota the seat is added through selectSeat, whose rejections are only
				// printed, so a rejected tap leaves the selection unchanged.
				try {
					//agregar
					selectSeat(seat);
				} catch (InvalidSeatRequestedException ex) {
					ex.printStackTrace();
				}
			}
		} catch (NullPointerException npeNPE) {}
	}

	/**
	 * Scans each row in list order and fails if a seat in state 0 lies between two seats in state
	 * 5; other states, such as 4 or 8, neither break a run nor form a gap. [5, 0, 5] fails while
	 * [5, 4, 5] and [0, 5, 5, 0] pass. Zero or one selected seat passes at once, as does a missing
	 * map.
	 */
	public boolean validateSelection() {

		if(this.selectedSeats.size() <= 1)
			return true;

		try {
			for (int i = 0; i < mapData.getAreas().size(); i++)  {

				for(Row row : mapData.getAreas().get(i).getRows()) {

					boolean foundSelectedSeat = false;
					boolean foundEmptySeat = false;

					for(int s = 0; s < row.getSeats().size(); s++)  {

						Seat currentSeat = row.getSeats().get(s);

						if(currentSeat.getStatusSelected() == 5) {

							if(foundEmptySeat)
								return false;else{foundSelectedSeat = true;}
						} else if(currentSeat.getStatusSelected() == 0) {
							if(foundSelectedSeat)foundEmptySeat = true;
						} else {}
					}
				}
			}
		} catch (NullPointerException npeNPE) {}

		return true;
	}

	/**
	 * Stores the seat to focus on; a null argument keeps the previous one.
	 */
	public void focusOnSelectedSeat(Seat seat) {
		if (seat != null) {
			this.seatToFocus = seat;
		}
	}

	public int getFeature() {
		return feature;
	}

	public void setFeature(int feature) {
		this.feature = feature;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The factor accumulates across events and is clamped to 0.1 to 5; 1.0 followed by a
			// 1.2 step gives 1.2, and any step past 5 stays at 5.
			mScaleFactor *= detector.getScaleFactor();

			// Don't let the object get too small or too large.
			mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));

			// A missing map throws here and is swallowed, but the zoom still redraws.
			try {

				boundaryW = (int) (elementWidth * columns * 0.75 * mScaleFactor);
				boundaryH = (int) (elementHeight * mapData.getAreas().get(0).getLayoutRows() * 0.75 * mScaleFactor);
				viewportH = (int) (viewportH * mScaleFactor);
				viewportW = (int) (viewportW * mScaleFactor);

			} catch (NullPointerException dunno) {}

			invalidate();

			return true;
		}
	}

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
			} catch (InvalidSeatRequestedException ex) {
				showDialog("Butaca no disponible", "Error");
			}

			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			boolean b = super.onScroll(e1, e2, distanceX, distanceY);
			// The distances are the previous position minus the current one, so subtracting them
			// moves the map with the finger.
			translateX -= distanceX;
			translateY -= distanceY;

			invalidate();

			return b;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Resets pan and zoom, restores the viewport saved in onMeasure, and takes the first
			// selected seat as the focus seat.
			try {

				translateX = 0;
				translateY = 0;
				mScaleFactor = 1.f;

				boundaryW = (int) (elementWidth * columns * 0.75 * mScaleFactor);
				boundaryH = (int) (elementHeight * mapData.getAreas().get(0).getLayoutRows() * 0.75 * mScaleFactor);
				viewportH = viewportHOrig;
				viewportW = viewportWOrig;

				List<Seat> selected = new ArrayList(selectedSeats);

				if (selected.size() > 0) {
					seatToFocus = selected.get(0);
				}
			} catch (NullPointerException dunno) {}

			invalidate();

			return super.onDoubleTap(e);
		}

	}

	/**
	 * Returns the live list, so changes the caller makes alter the view's selection and the swap
	 * order.
	 */
	public ArrayList<Seat> getSelectedSeats() {
		return selectedSeats;
	}
}
