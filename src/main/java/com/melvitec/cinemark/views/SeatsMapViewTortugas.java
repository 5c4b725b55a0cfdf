/*
 * Draws a cinema seat map as a view that can be zoomed, scrolled and tapped to pick seats. `init`
 * takes the map data, tags every seat with its area and row, and gives some seats a forced status.
 * Setting that data triggers a layout pass, and `onLayout` scales the seat bitmaps to a grid cell
 * size. `onDraw` paints the screen band and every seat, and records each seat's frame for touch
 * lookup. Touches go to a scale detector and a gesture detector: taps select or rotate seats in
 * `selectedSeats`, and scroll, pinch and double tap change `translateX`, `translateY` and
 * `mScaleFactor`.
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
 * Seats map view with zoom, scroll and seat selection.
 */
public class SeatsMapViewTortugas extends View {
  /**
   * Stays null when `init` gets no data or no areas; `onLayout`, `onDraw` and touch handling all
   * depend on it being set.
   */
  private MapData mapData;
  private Context ctx;
  /**
   * Set only once `onLayout` has built the bitmaps and sizes; until then `onDraw` draws nothing.
   */
  private boolean measuresSet;
  /**
   * Layout column count of the first area, taken in `init` and reused by the zoom and double-tap
   * handlers to recompute `boundaryW`.
   */
  private int columns;
  /**
   * Height of one seat cell in pixels, including the `seat_elementHeight` resource offset; rows
   * are spaced by this value.
   */
  private int elementHeight;
  /**
   * Height used for the screen band bitmap, derived like `elementHeight` but with its own resource
   * offset.
   */
  private int elementHeightE;
  private int elementWidth;
  private Bitmap emptySeatBmp;
  private Bitmap disabledSeatBmp;
  private Bitmap disabled2SeatBmp;
  private Bitmap invalidSeatBmp;
  private Bitmap selectedSeatBmp;
  private Bitmap blockedSeatBmp;
  /**
   * Index in `selectedSeats` of the seat to replace next once the allowed count is reached; wraps
   * to 0 past the end of the list.
   */
  private int iCurrSeatToChangeIdx;
  private Bitmap dboxBmp;
  private Bitmap pantallaBmp;
  private LayoutInflater layoutInflater;
  private int fontSize;
  private int fontSizePantalla;

  /**
   * Scroll limits, set to 75% of the grid size scaled by the current zoom.
   */
  private int boundaryH;
  private int boundaryW;
  private int viewportW;
  private int viewportH;
  private int viewportHOrig;
  private int viewportWOrig;
  /**
   * Set to the first selected seat on double tap.
   */
  private Seat seatToFocus;

  TransactionContainer transaction;
  /**
   * Decides in `init` which area number has its seats forced to status 4 (value 1 picks area "1",
   * value 0 picks area "2"); it must be set before `init` runs to have effect.
   */
  private int feature = 0;
  /**
   * Zoom factor, clamped to 0.1..5 by the pinch handler and reset to 1 on double tap.
   */
  private float mScaleFactor = 1f;
  /**
   * Pan offset in screen pixels, built up from scroll distances and subtracted from touch
   * coordinates before a seat lookup.
   */
  private float translateX;
  private float translateY;
  private ScaleGestureDetector mScaleDetector;
  private GestureDetectorCompat mDetector;

  /**
   * Number of seats the transaction allows; once `selectedSeats` reaches it, a new tap replaces an
   * existing pick instead of adding one.
   */
  public int seatsToSelect = 0;

  /**
   * Picked seats in the order they were added or replaced; each one has selected status 5 while it
   * sits here.
   */
  private ArrayList<Seat> selectedSeats = new ArrayList<>();

  /**
   * Constructor.
   *
   * @param context Context.
   * @param attrs Attributes.
   */
  public SeatsMapViewTortugas(Context context, AttributeSet attrs) {
    super(context, attrs);
    ctx = context;
    // Both detectors are fed every touch from `onTouchEvent`.
    mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    mDetector = new GestureDetectorCompat(context, new MyGestureListener());
  }

  /**
   * Shows a custom alert dialog with the given message.
   *
   * @param message message.
   * @param title title.
   */
  public void showDialogNew(String message, String title) {
    // Needs `layoutInflater` from `init`, so this must run after `init` has stored it.
    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
    View view = layoutInflater.inflate(R.layout.alert_pop_in, null);
    TextView txtMsg = (TextView) view.findViewById(R.id.msg_alert_popin);
    Button btn = (Button) view.findViewById(R.id.btn_alert_popin);
    // The message is shown uppercased and the title is not displayed.
    txtMsg.setText(message.toUpperCase());
    builder.setView(view);
    final AlertDialog alert = builder.create();
    alert.show();

    // The custom layout's own button closes the dialog, because the builder gets no dialog
    // buttons.
    btn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        alert.dismiss();
      }
    });
  }

  /**
   * Initialize the object with the data.
   *
   * @param mapData The seats map data.
   * @param layoutInflater Inflater used for the dialogs.
   */
  public void init(MapData mapData, LayoutInflater layoutInflater) {
    this.mapData = mapData;
    this.layoutInflater = layoutInflater;

    // With no usable data the map is cleared to null, so the layout and draw passes skip all work.
    if (this.mapData == null || this.mapData.getAreas().isEmpty()) {
      this.mapData = null;
      showDialogNew("No hay mapa disponible", "Error");
      return;
    } else {
      // All areas are assumed to share the first area's column layout.
      this.columns = this.mapData.getAreas().get(0).getLayoutColumns();
      this.seatsToSelect =
        CoreApplication.getAppContext().getTransactionContainer().getSeats();

      // Each seat gets its area category, area number and grid row id copied onto it, for later
      // use outside this view.
      for (Area area : mapData.getAreas()) {
        boolean is_selectable = area.getIs_selectable();
        for (Row row : area.getRows()) {
          for (Seat s : row.getSeats()) {
            String category = area.getCategory();
            String areaNumber = String.valueOf(area.getAreaNumber());

            s.setAreaCategoryCode(category);
            s.setAreaNumber(areaNumber);
            s.setGridSeatRowId(String.valueOf(row.getGridRowId()));

            // Seats with status 1 keep it. For example, with `feature` 1, a status-0 seat in area
            // 1 becomes status 4 with selected status 4.
            if (feature == 1 && areaNumber.equals("1") && s.getStatus() != 1) {
              s.setStatus(4);
              s.setStatusSelected(4);
            } else if (feature == 0 && areaNumber.equals("2") && s.getStatus() != 1) {
              s.setStatusSelected(4);
              s.setStatus(4);
            }

            // Seats that arrive with status 5 count as already picked and go into `selectedSeats`.
            if (s.getStatus() == 5) {
              s.setStatusSelected(5);
              selectedSeats.add(s);
            }

            // Runs after the other checks, so a non-selectable area overrides everything with
            // status 8; a preselected seat there stays in `selectedSeats` but now has selected
            // status 8.
            if (!is_selectable) {
              s.setStatus(8);
              s.setStatusSelected(8);
            }
          }
        }
      }
      // Starting at the list size makes the first replacement wrap to index 0, so the oldest pick
      // is swapped first.
      this.iCurrSeatToChangeIdx = this.selectedSeats.size();
      // Triggers measure and layout, where the bitmaps are built.
      this.requestLayout();
    }
  }

  /**
   * Select a seat.
   *
   * @param s The seat to be selected.
   * @throws InvalidSeatRequestedException if the seat does not exist or is already taken and cannot
   *                                       be selected.
   */
  public void selectSeat(Seat s) throws InvalidSeatRequestedException {
    // Only status 0, 3 or 4 can be picked. For 0 or 4 the selected status must still be 0 or 4;
    // for status 3 the selected status is not checked.
    if (s == null)
      throw new InvalidSeatRequestedException("The seat doesn't exist");
    int crtStatus = s.getStatus();
    int currSelectedStatus = s.getStatusSelected();
    if (crtStatus == 0 || crtStatus == 4 ||
        crtStatus == 3) {
      if (currSelectedStatus != 0 &&
          currSelectedStatus != 4 &&
          crtStatus != 3)
        throw new InvalidSeatRequestedException(
            "The seat is not available for selection");
    } else
      throw new InvalidSeatRequestedException(
          "The seat is not available for selection");
    // A seat already in the list is refused even when the status checks passed.
    if (!this.selectedSeats.contains(s)) {
      s.setStatusSelected(5);
      this.selectedSeats.add(s);
      this.invalidate();
    } else {
      throw new InvalidSeatRequestedException("The seat is already selected");
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The spec sizes are taken as they are, whatever the measure mode; the view fills what it is
    // offered.
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    setMeasuredDimension(widthSize, heightSize);
    // The original sizes are kept so a double tap can restore the viewport after zooming.
    viewportH = heightSize; // set the viewport to FullScreen
    viewportHOrig = heightSize;
    viewportW = widthSize;
    viewportWOrig = widthSize;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (this.mapData == null) {
      return;
    } else {
      this.measuresSet = true;
    }

    Bitmap btmEmpty, btmSel, btmBlock, btmDis, oct, plz;
    // One extra column is reserved at the left for row names, which `onDraw` places at half a cell
    // width.
    int w = this.mapData.getAreas().get(0).getLayoutColumns() + 1;
    int h = this.mapData.getAreas().get(0).getLayoutRows();

    //Se carga las imagenes de grafico.
    btmEmpty = BitmapFactory.decodeResource(ctx.getResources(),
        R.drawable.seat_0_tortugas);

    btmBlock = BitmapFactory.decodeResource(ctx.getResources(),
        R.drawable.seat_1_tortugas);

    btmSel = BitmapFactory.decodeResource(ctx.getResources(),
        R.drawable.seat_5_tortugas);

    plz = BitmapFactory.decodeResource(ctx.getResources(),
        R.drawable.seat_screen_tortugas);

    btmDis = BitmapFactory.decodeResource(ctx.getResources(),
        R.drawable.seat_0);
    
    //Imagenes discapacidad
    oct = BitmapFactory.decodeResource(ctx.getResources(),
            R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados);
    
    Bitmap butacaNoDisponibleDiscapacitados = BitmapFactory.decodeResource(ctx.getResources(),
            R.drawable.butacas_sobrepeso_discapacidad_no_disponible);

    //Se hacen los calculos principal para determinar el tamaño del bitmap empty.
    this.elementWidth = Math.min(Math.round(getMeasuredWidth() / (float) w),
            btmEmpty.getWidth());

    this.elementHeight = Math.round(btmEmpty.getHeight() * 0.20f);

    this.elementHeightE = Math.round(btmEmpty.getHeight() * 0.20f);

    // Cells are square before the offsets. For example, a width of 1080 with 20 columns gives w=21
    // and 1080/21≈51; a bitmap of 80×80 gives min(51,80)=51 and height round(80×0.2)=16;
    // max(16,51)=51 for both sides.
    int nh = Math.max(elementHeight, elementWidth);
    this.elementWidth = nh;
    this.elementHeight = nh;

    // Resource integer offsets are added after squaring, so the final cell can be non-square.
    this.elementHeight = elementHeight + getResources().getInteger(R.integer.seat_elementHeight);

    this.elementHeightE = elementHeightE + getResources().getInteger(R.integer.seat_elementHeightE);

    this.elementWidth = elementWidth + getResources().getInteger(R.integer.seat_elementWidth);

    //Se cargar cada bitmap ocupado de un state.
    this.emptySeatBmp = Bitmap.createScaledBitmap(btmEmpty, elementWidth, elementHeight, true);
    this.blockedSeatBmp = Bitmap.createScaledBitmap(btmBlock, elementWidth, elementHeight, true);
    this.selectedSeatBmp = Bitmap.createScaledBitmap(btmSel, elementWidth, elementHeight, true);
    this.invalidSeatBmp = Bitmap.createScaledBitmap(btmDis, elementWidth, elementHeight, true);
    this.disabledSeatBmp = Bitmap.createScaledBitmap(oct, elementWidth, elementHeight, true);
    this.disabled2SeatBmp = Bitmap.createScaledBitmap(butacaNoDisponibleDiscapacitados, elementWidth, elementHeight, true);
    // The screen band spans the full grid width, including the row-name column.
    this.pantallaBmp = Bitmap.createScaledBitmap(plz, elementWidth * w, elementHeightE, true);

    // calcula el borde del scroll.
    this.boundaryW = (int) (elementWidth * w * 0.75);
    // For example, 21 columns of 51 px give boundaryW = (int)(1071×0.75) = 803.
    this.boundaryH = (int) (elementHeight * h * 0.75);

    // Text size is 20% of the `cinema_font_size` dimension plus the `seat_fontSize` resource
    // offset.
    this.fontSize = Math.round(ctx.getResources().getDimensionPixelSize(
        R.dimen.cinema_font_size) * 0.20f);

    this.fontSize = fontSize + getResources().getInteger(R.integer.seat_fontSize);

    // Sets the view's height to the height from the last measure.
    this.getLayoutParams().height = viewportHOrig;
    this.setLayoutParams(this.getLayoutParams());
    this.invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Skips drawing until `onLayout` has run with map data; before that the bitmaps and sizes are
    // not set.
    if (!this.measuresSet) {
      return;
    }
    canvas.save();
    // aplica el translate y escalamiento
    canvas.scale(mScaleFactor, mScaleFactor);
    // The translation is divided by the scale because it is applied after scaling. For example,
    // with scale 2 and translateX 100, the canvas moves 50 scaled units, which is 100 screen
    // pixels.
    canvas.translate(translateX / mScaleFactor, translateY / mScaleFactor);

    Paint p = new Paint();
    p.setTextSize(fontSize);
    p.setTextAlign(Paint.Align.CENTER);
    p.setAntiAlias(true);
    canvas.drawARGB(0, 0, 0, 0);

    // Dibuja la pantalla
    canvas.drawBitmap(pantallaBmp, 0, -70, null);

    p.setTextSize(fontSize +35);
    p.setColor(Color.BLACK);
    canvas.drawText("PANTALLA", Math.round((pantallaBmp.getWidth() / 2f)), Math.round(pantallaBmp.getHeight() / 2f) + 10f, p);

    p.setColor(Color.BLACK);
    p.setTextSize(fontSize);
    p.setFakeBoldText(true);
    // `x` is the right edge of the seat grid; seats are placed leftward from it by seat number.
    int x = this.mapData.getAreas().get(0).getLayoutColumns() * this.elementWidth;
    int y = this.mapData.getAreas().get(0).getLayoutRows() * this.elementHeight;

    // Recorre todos los areas
    for (int i = 0; i < this.mapData.getAreas().size(); i++) {

      // Recorre todas las filas de las butacas
      for (Row r : this.mapData.getAreas().get(i).getRows()) {

        // Rows go upward as grid row id grows. Row id 2 sits at `y` (the bottom), and row id 5
        // with a 51 px cell sits 153 px higher.
        int y2 = y - (r.getGridRowId() - 2) * this.elementHeight;
        canvas.drawText(r.getNameId(), Math.round(this.elementWidth / 2f),
            Math.round(this.elementHeight / 2f + fontSize / 2f) + y2, p);

        // dibuja las butacas
        for (Seat s : r.getSeats()) {
          // draw the seat number AND the bitmap
          int x2 = x - ((s.getSeatNumber() - 1) * this.elementWidth);
          // Selected status 5 takes priority over any status; otherwise the status picks the
          // bitmap, and unknown values draw as empty.
          Bitmap bmp =
            (s.getStatusSelected() == 5) ? this.selectedSeatBmp
                : (s.getStatus() == 0) ? this.emptySeatBmp
                : (s.getStatus() == 1) ? this.blockedSeatBmp
                : (s.getStatus() == 4) ? this.disabledSeatBmp
                : (s.getStatus() == 8) ? this.invalidSeatBmp
                : (s.getStatus() == 3) ? this.disabled2SeatBmp
                : this.emptySeatBmp;

          // The frame keeps the seat's unscaled origin with a size multiplied by the current zoom;
          // touch lookup reads these frames, so they only exist after a draw.
          s.mapFrame = new Rect(x2, y2, x2
            + (int) (this.elementWidth * mScaleFactor), y2
            + (int) (this.elementHeight * mScaleFactor));

          canvas.drawBitmap(bmp, x2, y2, null);
          // Seat number 1 lands at `x`. For example, with 20 columns of 51 px, seat 1 is at
          // x2=1020 and seat 20 at 1020−19×51=51.
          canvas.drawText(String.valueOf(s.getRealSeatNumber()), x2 + Math.round(this.elementWidth / 2f), Math.round(this.elementHeight / 2f + fontSize / 2f) + y2, p);
        }
      }
    }

    canvas.restore();
  }

  /**
   * Open a simple dialog.
   *
   * @param message Message.
   * @param title Title
   */
  public void showDialog(String message, String title) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    builder.setMessage(message);
    builder.setTitle(title);
    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
      }
    });

    // `BadTokenException` is thrown when the view's window is no longer valid for a dialog; it is
    // logged instead of crashing.
    try {
      builder.show();
    } catch (WindowManager.BadTokenException bte) {
      Log.e("SeatsMapViewTortugas", "Error BaseActivity", bte);
    }
  }


  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // The scale detector always sees the event first.
    boolean result = this.mScaleDetector.onTouchEvent(ev);
    // The gesture detector is called before the `||`, so it gets every event even when the scale
    // detector consumed it.
    result = this.mDetector.onTouchEvent(ev) || result;
    result = result || super.onTouchEvent(ev);
    return result;
  }

  private void processtouch(MotionEvent event) throws InvalidSeatRequestedException {
    try {
      // The pan offset is removed from the touch point, and the zoom is passed on, before looking
      // up the seat.
      Seat s = this.mapData.getSeatByXAndY(event.getX() - translateX,event.getY() - translateY, mScaleFactor);
      // Status 4 and 3 seats are accepted here besides available ones, and taps on an already
      // picked seat are ignored.
      if (s != null
        && (s.isAvailable() || s.getStatus() == 4 || s.getStatus() == 3)
        && !this.selectedSeats.contains(s)) {

        // Para el reemplazo
        if (this.selectedSeats.size() >= seatsToSelect) {
          boolean showmess = false;
          // Wraps the replacement index. For example, with two seats allowed and [A,B] picked, the
          // index starts at 2 and wraps to 0: tap C gives [C,B], tap D gives [C,D], then the index
          // wraps again.
          if (this.iCurrSeatToChangeIdx > this.selectedSeats.size() - 1) {
            this.iCurrSeatToChangeIdx = 0;
          }
          if (this.iCurrSeatToChangeIdx > -1) {
            showmess = true;

            // Status 4 or 3 seats show their configured message before the swap goes ahead.
            if (s.getStatus() == 4 || s.getStatus() == 3) {
              fillDataFromService(s);
            }

            // Se setea el nuevo asiento seleccionado y el viejo lo setean librea
            // iCurrSeatToChangeIdx > selectedSeats.size() -> no existen mas
            // asientos para cambiar
            this.selectedSeats.get(iCurrSeatToChangeIdx).setStatusSelected(0);
            // The old seat's selected status goes back to 0 and the new seat takes its slot and
            // status 5.
            s.setStatusSelected(5);
            this.selectedSeats.set(this.iCurrSeatToChangeIdx, s);
            this.invalidate();
          }
          // Advances even when nothing was replaced, so the next overflow tap targets the
          // following slot.
          this.iCurrSeatToChangeIdx++;
          if (showmess) {
            return;
          }
        }
        // Se agregar en la lista de seleccionado el asiento
        try {
          // Below the limit the seat is appended through `selectSeat`, which refuses invalid
          // picks; a refusal here is only printed.
          selectSeat(s);
          if (s.getStatus() == 4 || s.getStatus() == 3) {
            fillDataFromService(s);
          }
        } catch (InvalidSeatRequestedException e) {
          e.printStackTrace();
        }
      }
    } catch (NullPointerException npe) {
      Log.e("SeatsMapViewTortugas", "processtouch", npe);
    }
  }

  /**
   * Shows the special message configured for the status of the given seat.
   *
   * @param seatInfo The seat.
   */
  private void fillDataFromService(Seat seatInfo) {
    // Serializes the seat descriptions twice: the tree checks that they form a JSON object, and
    // the string is parsed to read `SeatSpecialMessages`.
    Gson gson = new Gson();
    String json = gson.toJson(mapData.getSeatDescriptions());
    JsonElement jsonTree = gson.toJsonTree(mapData.getSeatDescriptions());

    if (jsonTree.isJsonObject()) {
        String disabledText = "";
        JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
        JsonArray seatSpecialMessagesArray = jsonObject.getAsJsonArray("SeatSpecialMessages");
        if (seatSpecialMessagesArray == null) {
          seatSpecialMessagesArray = new JsonArray();
        }

        // The first entry whose `StatusId` equals the seat's status (4 or 3) supplies the text;
        // entries missing either key are skipped.
        for (JsonElement messageElement : seatSpecialMessagesArray) {
            JsonObject messageObject = messageElement.getAsJsonObject();
            if (messageObject.has("StatusId") && messageObject.has("Message")) {
                int statusId = messageObject.get("StatusId").getAsInt();
                if (seatInfo.getStatus() == 4 && statusId == 4 || seatInfo.getStatus() == 3 && statusId == 3) {
                    disabledText = messageObject.get("Message").getAsString();
                    break;
                }
            }
        }
        // The dialog is shown even when no entry matched, in which case the message is empty.
        showDialogNew(disabledText,"Atencion");
    }
  }

  /**
   * Method to confirm the selection.
   *
   * @return True, if the selection is valid; False in any other case.
   */
  public boolean validateSelection() {
    // Zero or one picked seat always passes.
    if (this.selectedSeats.size() <= 1) {
      return true;
    } else {
      try {
        // Recorre todos los areas
        for (int i = 0;i < mapData.getAreas().size();i++) {

          // Recorre todas las filas de las butacas
          for (Row arow : mapData.getAreas().get(i).getRows()) {
            // Per row, `bst` marks that a picked seat was seen and `v` marks a free seat (selected
            // status 0) after it. For example, [5,0,5] fails, while [5,4,5] passes because status
            // 4 is not a gap.
            int bst = 0;
            boolean v = false;
            for (int j = 0;j < arow.getSeats().size();j++) {
              Seat seat = arow.getSeats().get(j);
              if (seat.getStatusSelected() == 5) {
                if (v) {
                  return false;
                }
                bst = 1;
              } else if (seat.getStatusSelected() == 0 && bst == 1) {
                v = true;
              }
            }
          }
        }
        return true;
      } catch (NullPointerException npe) {
        // A missing map or missing rows counts as a valid selection.
        return true;
      }
    }
  }

  public int getFeature() {
    return feature;
  }

  public ArrayList<Seat> getSelectedSeats() {
    return selectedSeats;
  }

  public void setFeature(int aFeature) {
    feature = aFeature;
  }

  private class ScaleListener
    extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      mScaleFactor *= detector.getScaleFactor();

      // Don't let the object get too small or too large.
      mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));
      // Guarded because `mapData` may be null when the view has no map.
      try {
        boundaryW = (int) (elementWidth * columns * 0.75 * mScaleFactor);
        boundaryH = (int) (elementHeight * mapData.getAreas().get(0).getLayoutRows() * 0.75 * mScaleFactor);
        viewportH *= mScaleFactor;
        viewportW *= mScaleFactor;
      } catch (NullPointerException npe) {
      }
      invalidate();
      return true;
    }

  }

  private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final String DEBUG_TAG = "Gestures";

    @Override
    public boolean onDown(MotionEvent event) {
      Log.i(DEBUG_TAG, "onDown: " + event.toString());
      // Returning true from `onDown` keeps the detector receiving the rest of the gesture, so
      // taps, scrolls and double taps fire.
      return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {

      // Method to deal with single taps that have been confirmed and it's sure that it's not a mistake
      try {
        // Only confirmed single taps pick seats, so the first tap of a double tap does not select
        // anything.
        processtouch(event);
      } catch (InvalidSeatRequestedException irse) {
        showDialog("Butaca no disponible", "Error");
      }

      return true;
    }

    @Override
    public boolean onScroll(
      MotionEvent event1,
      MotionEvent event2,
      float distanceX,
      float distanceY) {
      boolean result = super.onScroll(event1, event2, distanceX, distanceY);
      // Scroll distance is the previous position minus the current one, so subtracting it moves
      // the map with the finger.
      translateX -= distanceX;
      translateY -= distanceY;

      invalidate();
      return result;
    }

    /**Resets scroll and zoom to their initial values.
     */
    @Override
    public boolean onDoubleTap(MotionEvent event) {
      try {
        translateX = 0f;
        translateY = 0f;
        mScaleFactor = 1f;
        boundaryW = (int) (elementWidth * columns * 0.75 * mScaleFactor);
        boundaryH = (int) (elementHeight * mapData.getAreas().get(0).getLayoutRows() * 0.75 * mScaleFactor);
        viewportH = viewportHOrig;
        viewportW = viewportWOrig;
        // Works on a copy of the list to record the first picked seat as the one to focus.
        List<Seat> selectedNow = new ArrayList<Seat>(selectedSeats);
        if (selectedNow.size() > 0) {
          seatToFocus = selectedNow.get(0);
        }
      } catch (NullPointerException npe) {
      }
      invalidate();
      return super.onDoubleTap(event);
    }
  }

}
