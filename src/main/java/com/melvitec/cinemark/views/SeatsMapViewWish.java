/*
 * Draws a cinema seat map as a custom Android view, with pan, pinch-zoom and tap-to-select seats.
 * init copies area and row data onto each seat, applies status overrides and collects seats
 * already at status 5. It then requests layout. onLayout sizes the seat cells and scales the
 * bitmaps from the measured width and the first area's layout. onDraw paints the screen banner,
 * row labels and seats, and stores each seat's frame. Touch events go to a ScaleGestureDetector
 * and a GestureDetectorCompat: pinch changes mScaleFactor, scroll changes translateX/Y, double tap
 * resets both, and a confirmed single tap runs processtouch, which adds or replaces entries in
 * selectedSeats.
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

public class SeatsMapViewWish extends View {
	private MapData		mapData;
	/**
	 * Set true only in onLayout, after the bitmaps exist; until then onDraw draws nothing.
	 */
	private boolean		measuresSet;

	/**
	 * Pixel size of one seat cell, computed in onLayout; the two are equal before the resource
	 * offsets are added.
	 */
	private int			elementHeight;
	private int			elementWidth;
	/**
	 * Height of the screen banner bitmap: the seat bitmap's height plus 120.
	 */
	private int			elementHeightPantalla;
	/**
	 * Layout columns of the first area, set in init; onLayout uses its own local with one extra
	 * column instead.
	 */
	private int			columns;

	/**
	 * Zoom factor, kept between 0.1 and 5 by ScaleListener and reset to 1 by a double tap.
	 */
	private float		mScaleFactor	= 1.f;

	private Context		ctx;
	/**
	 * Seat count requested by the transaction, loaded in init; once selectedSeats reaches it, taps
	 * replace seats instead of adding them.
	 */
	public int			seatsToSelect	= 0;
	/**
	 * Slot in selectedSeats that the next replacement overwrites; starting it at
	 * selectedSeats.size() makes the first replacement wrap to slot 0.
	 */
	private int			iCurrSeatToChangeIdx;

	/**
	 * Seats marked with statusSelected 5, in the order they were chosen.
	 */
	private ArrayList<Seat>	selectedSeats	= new ArrayList<Seat>();



	private int			viewportW;
	private int			viewportH;
	private int			boundaryW;
	private int			boundaryH;
	/**
	 * Unzoomed measured size, used to restore the layout height in onLayout and the viewport on
	 * double tap.
	 */
	private int			viewportHOrig;
	private int			viewportWOrig;


    private LayoutInflater layoutInflater;

	private ScaleGestureDetector mScaleDetector;
	private GestureDetectorCompat mDetector;
    TransactionContainer transaction;


	/**
	 * Each bitmap is scaled to one seat cell in onLayout; onDraw picks one per seat by status.
	 */
	private Bitmap		emptySeatBmp;
	private Bitmap		blockedSeatBmp;
	private Bitmap		selectedSeatBmp;
	private Bitmap		invalidSeatBmp;
	private Bitmap 		pantallaBmp;
	private Bitmap 		disabledSeatBmp;
	private Bitmap 		disabled2SeatBmp;

	private Seat		seatToFocus;
	/**
	 * Pan offset in screen pixels, changed by onScroll; onDraw and processtouch both undo it.
	 */
	private float		translateX;
	private float		translateY;
	private int			fontSize;

	/**
	 * Inflates the alert_pop_in layout, shows the upper-cased text and dismisses the dialog from
	 * its own button; layoutInflater must already be set.
	 */
	public void showDialogNew(String texto, String titulo) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        View mView = layoutInflater.inflate(R.layout.alert_pop_in, null);
        TextView texto_alerta = mView.findViewById(R.id.msg_alert_popin);
        Button btn_aceptar=mView.findViewById(R.id.btn_alert_popin);

        texto_alerta.setText(texto.toUpperCase());


        alert.setView(mView);

        final AlertDialog alertDialog = alert.create();
        alertDialog.show();

        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

	// Decides in init which area's seats get marked with status 4 (1: area "1", 0: area "2")
	private int feature = 0;
	
	/**
	 * The gesture detectors are created here, so touches are handled even before init supplies a
	 * map.
	 */
	public SeatsMapViewWish(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		// Create our ScaleGestureDetector
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		mDetector = new GestureDetectorCompat(context, new MyGestureListener());
	}

	/**
	 * Must run before the map can draw: it prepares every seat and then requests a layout pass
	 * that builds the bitmaps.
	 */
	public void init(MapData mapData, LayoutInflater layout) {
		this.mapData = mapData;
		// Assigned before the empty-map check because showDialogNew needs the inflater.
		layoutInflater = layout;

		// With no map, onLayout also returns early, so measuresSet stays false and nothing is
		// drawn.
		if (mapData == null || mapData.getAreas().isEmpty()) {
			showDialogNew("No hay mapa disponible", "Error");
			return;
		}

		columns = mapData.getAreas().get(0).getLayoutColumns();

        seatsToSelect = CoreApplication.getAppContext().getTransactionContainer().getSeats();


		for (Area area : mapData.getAreas()) {
			boolean isSelectable = area.getIs_selectable();
			for (Row row : area.getRows()) {
				for (Seat seat : row.getSeats()) {
					// Copying area and row data onto each seat lets a seat alone carry its
					// category, area number and grid row.
					final String categoryCode = area.getCategory();
					final String areaNumber = String.valueOf(area.getAreaNumber());
					seat.setAreaCategoryCode(categoryCode);
					seat.setAreaNumber(areaNumber);
					seat.setGridSeatRowId(String.valueOf(row.getGridRowId()));

					// Status 1 seats keep their status; for example with feature 1, a status 0
					// seat in area "1" becomes status 4. A status 5 seat in the marked area also
					// becomes 4, so the check below does not collect it.
					if(feature==1 && areaNumber.equals("1") && seat.getStatus() != 1) {
					    seat.setStatus(4);
					    seat.setStatusSelected(4);
                    }
					else if(feature==0){
                            if (areaNumber.equals("2") && seat.getStatus() != 1) {
                                seat.setStatusSelected(4);
                                seat.setStatus(4);
                            }
                    }

                    // Seats that arrive at status 5 count as already selected.
                    if(seat.getStatus() == 5) {
                        seat.setStatusSelected(5);
                        selectedSeats.add(seat);
                    }

					// Runs last, so a non-selectable area shows status 8 even over a status 4
					// override.
					if (!isSelectable) {

						seat.setStatus(8);
						seat.setStatusSelected(8);
					}
				}
			}
		}

        iCurrSeatToChangeIdx = selectedSeats.size();

		// Makes onLayout run again so cell sizes and bitmaps match the new map.
		requestLayout();
	}

	/**
	 * Throws InvalidSeatRequestedException when the seat is null, when its status is not 0, 3 or
	 * 4, when its statusSelected is refused, or when it is already in the list. Otherwise it marks
	 * the seat 5, appends it and redraws. The seatsToSelect limit is not checked here;
	 * processtouch applies it.
	 */
	public void selectSeat(Seat s) throws InvalidSeatRequestedException {
		if (s == null)
			throw new InvalidSeatRequestedException("The seat doesn't exist");

		int status = s.getStatus();
        int statusSelect = s.getStatusSelected();


		if (!(status == 0 || status == 4 || status==3)) {
			throw new InvalidSeatRequestedException("The seat is not available for selection");
		}

        if (!(statusSelect == 0 || statusSelect == 4 || status==3)) {
			throw new InvalidSeatRequestedException("The seat is not available for selection");
        }

		if (selectedSeats.contains(s)) {
			throw new InvalidSeatRequestedException("The seat is already selected");
		}

		s.setStatusSelected(5);
		selectedSeats.add(s);

		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Takes the spec sizes whatever the measure mode, so the view fills the space it is
		// offered.
		final int desiredW = View.MeasureSpec.getSize(widthMeasureSpec);
		final int desiredH = View.MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(desiredW, desiredH);

		viewportW = desiredW;
		viewportH = desiredH;
		viewportHOrig = viewportH;
		viewportWOrig = viewportW;

		
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (mapData == null || mapData.getAreas().isEmpty())
			return;

		measuresSet = true;

		// One extra column holds the row labels; the banner width includes it.
		int columns = mapData.getAreas().get(0).getLayoutColumns() + 1;
		int rows = mapData.getAreas().get(0).getLayoutRows();

		Bitmap emptySeatBmpRes = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_0);
		Bitmap blockedSeatBmpRes = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_1_wish);
		Bitmap selectedSeat = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_5_wish);
		Bitmap resizePant = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_screen_wish);
		Bitmap seat_6 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.seat_6);

		Bitmap butacasSobrepesoDisponible = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados);
		Bitmap butacasSobrepesoNO_disponible = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.butacas_sobrepeso_discapacidad_no_disponible);


		// The cell is capped at the bitmap width, then raised to at least the bitmap height, and
		// both sides take that value. Example: width 1080 with 20 layout columns gives 21 columns
		// and round(1080/21)=51; a 60x60 bitmap gives min(51,60)=51, then max(60,51)=60.
		elementWidth = Math.min(Math.round((float) getMeasuredWidth() / columns), emptySeatBmpRes.getWidth());
		elementWidth = elementHeight = Math.max(Math.round(1f * emptySeatBmpRes.getHeight()), elementWidth);
		elementHeightPantalla = Math.round(1f* emptySeatBmpRes.getHeight());

		elementHeight += getResources().getInteger(R.integer.seat_elementHeight);
		elementWidth += getResources().getInteger(R.integer.seat_elementWidth);
		elementHeightPantalla += 120;

		emptySeatBmp = Bitmap.createScaledBitmap(emptySeatBmpRes, elementWidth, elementHeight, true);
		blockedSeatBmp = Bitmap.createScaledBitmap(blockedSeatBmpRes, elementWidth, elementHeight, true);
		selectedSeatBmp = Bitmap.createScaledBitmap(selectedSeat, elementWidth, elementHeight, true);
		invalidSeatBmp = Bitmap.createScaledBitmap(seat_6, elementWidth, elementHeight, true);
		disabledSeatBmp = Bitmap.createScaledBitmap(butacasSobrepesoDisponible,  elementWidth, elementHeight, true);
		disabled2SeatBmp = Bitmap.createScaledBitmap(butacasSobrepesoNO_disponible, elementWidth, elementHeight, true);

		pantallaBmp = Bitmap.createScaledBitmap(resizePant, elementWidth * columns, elementHeightPantalla, true);

		boundaryW = (int) (elementWidth * columns * 0.75);
		boundaryH = (int) (elementHeight * rows * 0.75);

		fontSize = Math.round(1f * ctx.getResources().getDimensionPixelSize(R.dimen.cinema_font_size));
		fontSize += getResources().getInteger(R.integer.seat_fontSize);

		// Restores the height measured before any zoom.
		getLayoutParams().height = viewportHOrig;
		setLayoutParams(getLayoutParams());

		
		
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (measuresSet == false)
			return;

		canvas.save();
		// Scale is applied before translate, so the pan is divided by the scale to stay in screen
		// pixels. Example: translateX 100 at scale 2 translates 50 units, which is 100 pixels on
		// screen.
		canvas.scale(mScaleFactor, mScaleFactor);
		canvas.translate(translateX / mScaleFactor, translateY / mScaleFactor);

		int xOffset = 0;

		Paint textPaint = new Paint();
		textPaint.setTextSize(fontSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawBitmap(pantallaBmp, xOffset, -70f, null);

		textPaint.setTextSize(fontSize + 25);
		textPaint.setColor(Color.BLACK);
		canvas.drawText("PANTALLA", Math.round(pantallaBmp.getWidth() / 2f), Math.round(pantallaBmp.getHeight() / 2f)+80, textPaint);

		// textBold is the same Paint object as textPaint, so this resets the larger banner text
		// size.
		Paint textBold = textPaint;
		textBold.setColor(Color.BLACK);
		textBold.setTextSize(fontSize);
		textBold.setFakeBoldText(true);

		// Both sizes come from the first area's layout; each row step below is elementHeight,
		// without the 5 added here.
		int gridWidth = mapData.getAreas().get(0).getLayoutColumns()*elementWidth;
		int gridHeight = mapData.getAreas().get(0).getLayoutRows()*(elementHeight+5);


		for (int areaIndex = 0; areaIndex < mapData.getAreas().size(); areaIndex++) {
			for (Row row : mapData.getAreas().get(areaIndex).getRows()) {
				// Row positions run bottom to top: grid row 2 is drawn at gridHeight and each higher
				// grid row id moves up one elementHeight.
				int yOffset = gridHeight - ((row.getGridRowId()-2) * elementHeight);
				// Row labels sit at the left edge of the grid, half a cell in, with text
				// vertically centred on the row.
				canvas.drawText(row.getNameId(), xOffset + Math.round(elementWidth / 2f), yOffset
						+ Math.round(elementHeight / 2f + fontSize / 2f), textBold);

				for (Seat s : row.getSeats()) {
					final int seatNumber = s.getSeatNumber();
					final String numberToDraw = s.getRealSeatNumber();
					// Seats are laid out right to left: seat 1 sits at the rightmost column and
					// each higher number steps one element width left. With 20 layout columns and
					// elementWidth 60, gridWidth is 1200, so seat 1 is drawn at x=1200 and seat 3 at
					// x=1080.
					int usarColumnsDeTrasHaciaAdelante = gridWidth - ((seatNumber - 1) * elementWidth);
					int xOffsetTrasAdelante = usarColumnsDeTrasHaciaAdelante;
					Bitmap bmp;
					// A statusSelected of 5 wins over any status; any unlisted status is drawn as
					// an empty seat.
					bmp =
							s.getStatusSelected() == 5 ? selectedSeatBmp :
							(s.getStatus() == 0 ? emptySeatBmp : 
							(s.getStatus() == 1 ? blockedSeatBmp :
							(s.getStatus() == 4 ? disabledSeatBmp :
							(s.getStatus() == 8 ? invalidSeatBmp : 
							(s.getStatus() == 3 ? disabled2SeatBmp : emptySeatBmp))))); 
							

					// The frame's origin is in unscaled grid coordinates, while its width and
					// height are multiplied by mScaleFactor.
					s.mapFrame = new Rect(xOffsetTrasAdelante, yOffset, xOffsetTrasAdelante
							+ (int) (elementWidth * mScaleFactor), yOffset + (int) (elementHeight * mScaleFactor));
					canvas.drawBitmap(bmp, xOffsetTrasAdelante, yOffset, null);


					canvas.drawText(String.valueOf(numberToDraw), xOffsetTrasAdelante + Math.round(elementWidth / 2f), yOffset + Math.round(elementHeight / 2f + fontSize / 2f), textBold);

				}

			}
		}

		
		canvas.restore();

	}

	public void showDialog(String msg, String title)
	{
		// If the window is already gone, show throws BadTokenException; it is logged and no dialog
		// appears.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		builder.setMessage(msg);
		builder.setTitle(title);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int which) 
			{
			}
		});
		try 
		{
			builder.show(); // displays the alert Dialog
		} catch (WindowManager.BadTokenException e) 
		{
			Log.e("SeatsMapViewWish", "Could not show dialog", e);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Let the ScaleGestureDetector inspect all events.
		boolean b1 = mScaleDetector.onTouchEvent(ev);
		boolean b2 = mDetector.onTouchEvent(ev);
		return b1 || b2 || super.onTouchEvent(ev);
		
	}

	private void processtouch(MotionEvent ev) throws InvalidSeatRequestedException {
		final float x = ev.getX();
		final float y = ev.getY();

		try {
			// Removes the pan; the zoom is handed to getSeatByXAndY separately.
			final float xOrig = x - translateX;
			final float yOrig = y - translateY;

			final Seat selected = mapData.getSeatByXAndY(xOrig, yOrig, mScaleFactor);

			if (selected == null)
				return;

			// Unavailable seats can still be tapped when their status is 4 or 3.
			if (!selected.isAvailable() && selected.getStatus() != 4 && selected.getStatus() != 3)
				return;

			// Tapping a seat that is already selected does nothing; there is no deselect.
			if (selectedSeats.contains(selected))
				return;

            // For status 4 or 3, the seat descriptions are turned into JSON and searched in
            // SeatSpecialMessages for the first entry whose StatusId matches. Its Message is
            // shown, or an empty message if none matches, and selection then continues.
            if (selected.getStatus() == 4 || selected.getStatus() == 3) {

                Gson gson = new Gson();
                String json = new Gson().toJson(mapData.getSeatDescriptions());
                String message = "";
                if (gson.toJsonTree(mapData.getSeatDescriptions()).isJsonObject()) {
                    final JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
                    final JsonArray seatSpecialMessagesArray = jsonObject.getAsJsonArray("SeatSpecialMessages");
                    for (JsonElement jsonElement : seatSpecialMessagesArray != null ? seatSpecialMessagesArray : new JsonArray()) {
                        final JsonObject specialMessageElement = jsonElement.getAsJsonObject();
                        if (specialMessageElement.has("StatusId") && specialMessageElement.has("Message"))
                        {
                            final int statusId = specialMessageElement.get("StatusId").getAsInt();
                            if ((selected.getStatus() == 4 && statusId == 4) ||
                                    (selected.getStatus() == 3 && statusId == 3)){
                                message = specialMessageElement.get("Message").getAsString();
                                break;
                            }
                        }
                    }
                    showDialogNew(message, "Atencion");
                }
            }

			// All seats already chosen: replace one in round-robin order
			if (selectedSeats.size() >= seatsToSelect) {
				// Example: seatsToSelect 2, seats [A,B] and index 2. The index wraps to 0, A is
				// cleared and C takes slot 0, leaving index 1, so the next tap replaces B.
				boolean replaced = false;

				// With seatsToSelect 0 and nothing selected, a tap selects nothing.
				if (selectedSeats.isEmpty())
					return;

				if (iCurrSeatToChangeIdx > selectedSeats.size() - 1)
					iCurrSeatToChangeIdx = 0;

				if (iCurrSeatToChangeIdx > -1) {



					final Seat old = selectedSeats.get(iCurrSeatToChangeIdx);
					old.setStatusSelected(0);

					selected.setStatusSelected(5);
					selectedSeats.set(iCurrSeatToChangeIdx, selected);

					invalidate();
					replaced = true;
				}
				iCurrSeatToChangeIdx++;
				if (replaced) {
					return;
				}
			}

			try {
				selectSeat(selected);
			} catch (InvalidSeatRequestedException e) {
				e.printStackTrace();
			}

		} catch (NullPointerException e) {

		}

	}

	/**
	 * Checks each row in list order and fails when a seat with statusSelected 0 lies between two
	 * with statusSelected 5. Example: [5,0,5] is false, [5,5,0] is true, and [5,4,5] is true
	 * because only 0 counts as a gap. With zero or one seat selected, it is always true.
	 */
	public boolean validateSelection() {
		if (selectedSeats.size() <= 1)
			return true;

		boolean encontroSeleccionada = false;
		boolean encontroNoAlineada = false;

		// A row is invalid when a free seat lies between two selected seats
		try {
			for (int areaIndex = 0; areaIndex < mapData.getAreas().size(); areaIndex++) {
				Area area = mapData.getAreas().get(areaIndex);
				for (Row row : area.getRows()) {
					// The flags are reset per row, so gaps are never carried across rows.
					encontroSeleccionada = false;
					encontroNoAlineada = false;
					for (int seatIndex = 0; seatIndex < row.getSeats().size(); seatIndex++) {
						Seat s = row.getSeats().get(seatIndex);
						if (s.getStatusSelected() == 5) {
							if (encontroNoAlineada)
								return false;
							encontroSeleccionada = true;
						} else if (s.getStatusSelected() == 0) {
							if (encontroSeleccionada)
								encontroNoAlineada = true;
						}
					}
				}
			}
		} catch (NullPointerException e) {

		}
		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The factor compounds across events; example: 4 × 1.5 = 6, which the clamp lowers to
			// 5.
			mScaleFactor *= detector.getScaleFactor();

			// Don't let the object get too small or too large.
			mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));

			try {
				boundaryW = (int) (elementWidth * columns * 0.75 * mScaleFactor);
				boundaryH = (int) (elementHeight * mapData.getAreas().get(0).getLayoutRows() * 0.75 * mScaleFactor);
	
				viewportH *= mScaleFactor;
				viewportW *= mScaleFactor;
			} catch (NullPointerException e) {
				
			}
			invalidate();
			return true;
		}
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		private static final String	DEBUG_TAG	= "Gestures";

		@Override
		public boolean onDown(MotionEvent event) {
			Log.i(DEBUG_TAG, "onDown: " + event.toString());
			// Returning true from onDown is what lets GestureDetector go on to report scrolls and
			// taps for the gesture.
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
			final boolean b = super.onScroll(e1, e2, distanceX, distanceY);

			
			// distanceX/Y is the previous position minus the current one, so subtracting it moves
			// the map with the finger.
			translateX -= distanceX;
			translateY -= distanceY;

			
			invalidate();

			return b;
		}


		@Override
		public boolean onDoubleTap(MotionEvent e) {
			try {
				translateX = 0;
				translateY = 0;
				mScaleFactor = 1.0F;
				boundaryW = (int) (elementWidth * columns * 0.75 * mScaleFactor);
				boundaryH = (int) (elementHeight * mapData.getAreas().get(0).getLayoutRows() * 0.75 * mScaleFactor);
	
				viewportH = viewportHOrig;
				viewportW = viewportWOrig;
				
				List<Seat> sel = new ArrayList<Seat>(selectedSeats);
	
				if (sel.size() > 0)
					seatToFocus = sel.get(0);
			} catch (NullPointerException e2) {
				
			}

			invalidate();
			return super.onDoubleTap(e);
		}
	}

	public void focusOnSelectedSeat(Seat seat) {
		// A null seat leaves the current focus seat unchanged.
		if (seat != null)
			seatToFocus = seat;
	}

	public int getFeature() {
		return feature;
	}

	/**
	 * Returns the live list, so changes made by the caller change the view's selection.
	 */
	public ArrayList<Seat> getSelectedSeats() {
		return selectedSeats;
	}


	/**
	 * The value is read only in init, so it must be set before init is called.
	 */
	public void setFeature(int feature) {
		this.feature = feature;
	}
}
