/*
 * Lets the user pick seats on the map for the current transaction, shows the ticket totals, and
 * posts the chosen seats before opening the candy step. onCreate takes the shared
 * TransactionContainer, requests the seat map, and sums price, service cost, points and entries
 * across the ticket list into the summary views. It then starts the booking countdown. The map
 * reply draws the seats. The next button validates the selection, sends it, and on success opens
 * CandyActivity; an end-of-transaction result from there closes this screen too. Static values on
 * TicketSelectorActivity, TicketItemLayout and TicketsAdapter are read and reset here.
 */
package com.melvitec.cinemark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.adapters.TicketsAdapter;
import com.melvitec.cinemark.model.MapData;
import com.melvitec.cinemark.model.Price;
import com.melvitec.cinemark.model.Seat;
import com.melvitec.cinemark.model.Transaction;
import com.melvitec.cinemark.model.TransactionContainer;
import com.melvitec.cinemark.utils.CinemaUtils;
import com.melvitec.cinemark.views.SeatsPrimeraProfeciaMapView;
import com.melvitec.cinemark.views.TicketItemLayout;
import com.melvitec.cinemark.webservices.CallWSOrderGetMap;
import com.melvitec.cinemark.webservices.CallWSSetSeats;

import java.util.ArrayList;

public class SeatsPrimeraProfeciaActivity extends BaseActivity {

  @BindView(R.id.tickets_label_user_greeting)
  TextView labelUserGreeting;

  @BindView(R.id.tickets_booking_time)
  TextView ticketBookingTime;

  @BindView(R.id.summary_subtotal)
  TextView summarySubTotal;

  @BindView(R.id.summary_cargos)
  TextView summaryServiceCost;

  @BindView(R.id.summary_total)
  TextView summaryTotal;

  @BindView(R.id.seatsMapProfecia)
  SeatsPrimeraProfeciaMapView mapView;

  @BindView(R.id.button_summary_next)
  AppCompatButton nextButton;

  /**
   * Shared transaction from the application. It is assigned before callData, which needs its
   * cinema id and temporary transaction id.
   */
  TransactionContainer transaction;
  CountDownTimer timer;

  /**
   * Totals filled once in onCreate. The amount and service values are displayed divided by 100.
   * The point and entry counts are displayed with their cart names.
   */
  int selectedAmount = 0;
  int selectedService = 0;
  int selectedPoints = 0;
  int selectedEntrada = 0;
  /**
   * Labels shown after the point and entry counts. They stay a single space when no ticket sets
   * them.
   */
  String cartNamePunto = " ";
  String cartNameEntrada = " ";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_seats__primera_profecia);
    ButterKnife.bind(this);
    transaction = CoreApplication.getAppContext().getTransactionContainer();
    try {
      // If starting the map request throws, a toast is shown and the screen finishes before any
      // totals are built.
      callData();
    } catch (Exception e) {
      Toast.makeText(this, "No se pudo cargar el mapa de butacas", Toast.LENGTH_LONG).show();
      finish();
      return;
    }

    ArrayList<Price> ticketTypeList = transaction.getTickets();
    try {
      for (int i = 0; i < ticketTypeList.size(); i++) {
        Price ticketType = ticketTypeList.get(i);

        TicketItemLayout seatLayout = (TicketItemLayout) LayoutInflater.from(this).inflate(R.layout.item_ticket_type, null, false);
        seatLayout.setPrice(ticketType);
        seatLayout.setItemIndex(i);

        // With selectedtype 5, index 1 of each points array is added to points and index 0 to
        // entries. For example, {1,200} and {2,300} give 3 entries and 500 points.
        if(TicketSelectorActivity.selectedtype == 5){
          selectedPoints = selectedPoints + ticketType.getPurchasePointss()[1];
          cartNamePunto = "PTS";

          selectedEntrada = selectedEntrada + ticketType.getPurchasePointss()[0];
          cartNameEntrada = "ENT CFB";

        }else if(TicketItemLayout.globalStrCartName != null){
          // In the other case, the earlier cart name decides where getPurchasePoints is added. A
          // name holding both PT and ENT adds the same value to both totals. A null name adds
          // nothing.
          if(TicketItemLayout.globalStrCartName.contains("PT")){
            selectedPoints = selectedPoints + ticketType.getPurchasePoints();
            cartNamePunto = "PTS";
          }
          if(TicketItemLayout.globalStrCartName.contains("ENT")){
            selectedEntrada = selectedEntrada + ticketType.getPurchasePoints();
            cartNameEntrada = TicketItemLayout.entradaStrName;
          }
        }

        selectedAmount = selectedAmount + ticketType.getPurchasePrice();
        // While selectedService is 0, the ternary uses the cost on its own, the same result as
        // adding it to 0. For example, 150 and 150 give 150, then 300.
        selectedService = selectedService != 0 ? selectedService + ticketType.getPurchaseServiceCost() : ticketType.getPurchaseServiceCost();
      }
    } catch (Exception e) {
      // An exception in the loop, such as a null ticket list, ends up here. Totals keep what was
      // summed before the failure, and onCreate goes on.
      Toast.makeText(this, "No seleccion\u00f3 ticket.", Toast.LENGTH_LONG).show();
    }

    // The total line is built as the money part, then entries, then points, with " + " only
    // between parts present. For example, amount 1000, service 200 and 3 points give the formatted
    // price of 1200 followed by " + 3 PTS" when the points label is PTS.
    StringBuffer strbfrCartName = new StringBuffer();

    if(selectedAmount > 0 || selectedService > 0){
      strbfrCartName.append(CinemaUtils.parsePrice(selectedAmount + selectedService, true));
    }

    if(selectedEntrada > 0 || selectedPoints > 0){
      if(selectedAmount > 0 || selectedService > 0){
        strbfrCartName.append(" + ");
      }

      if(selectedEntrada > 0){
        strbfrCartName.append(selectedEntrada + " " + cartNameEntrada);
      }

      if(selectedPoints > 0){
        if(selectedEntrada > 0){
          strbfrCartName.append(" + ");
        }
        strbfrCartName.append(selectedPoints +" " + cartNamePunto);
      }
    }

    // A zero total resets the matching shared selection count and button flag, so those values no
    // longer hold a choice that added nothing here.
    if(selectedPoints == 0){
      TicketSelectorActivity.puntoSeleccionado = 0;
      TicketsAdapter.isRegularButtonClickables = false;
    }
    if(selectedEntrada == 0){
      TicketSelectorActivity.entradaSeleccionada = 0;
      TicketsAdapter.isRegularButtonClickable = false;
    }

    // Cleared after being read, so a later visit to this screen sees null unless the name is set
    // again.
    TicketItemLayout.globalStrCartName = null;

    // Integer division drops the remainder: 12550 shows as $125.
    summarySubTotal.setText("$" + selectedAmount/100);
    summaryServiceCost.setText("$" + selectedService/100);
    summaryTotal.setText(strbfrCartName.toString());
    labelUserGreeting.setText("HOLA " + CoreApplication.getAppContext().getMember().getFirstName() + ",");

    // initCountdown runs before getCountdownTime is read. The timer then writes the remaining time
    // to the booking label each second.
    CoreApplication.getAppContext().getTransactionContainer().initCountdown();
    long countdown_millis = CinemaUtils.getRemainingCountdown(CoreApplication.getAppContext().getTransactionContainer().getCountdownTime());
    timer = new CountDownTimer(countdown_millis, 1000) {
      @Override
      public void onTick(long l) {
        String time = CinemaUtils.formatCountdownTime(l);
        ticketBookingTime.setText(time);
      }

      @Override
      public void onFinish() {

      }
    }.start();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling stops the ticks, which would otherwise keep updating the label after the screen
    // is destroyed.
    if (timer != null)
      timer.cancel();
  }

  @OnClick(R.id.button_summary_next)
  public void onNextButtonClick(View v) {
    ArrayList<String> encodedSeats = new ArrayList<>();

    for (Seat s : mapView.getSelectedSeats()) {
      encodedSeats.add(s.getEncodedSeatTuple());
    }

    int numSeats = encodedSeats.size();
    // If fewer seats are picked than mapView.seatsToSelect, a toast is shown and nothing is sent.
    if (numSeats < mapView.seatsToSelect) {
      Toast.makeText(this, "Debe seleccionar todas las butacas.", Toast.LENGTH_LONG).show();
      return;
    }

    // Arrange string to send
    String strSeatsEncodeArray = "|" + String.valueOf(numSeats) + "|" + TextUtils.join("|", encodedSeats) + "|";

    // The seat string is |count|seat|...|; seats s1 and s2 give |2|s1|s2|. It is sent with the
    // cinema id and temporary transaction id. On success, the returned transaction replaces the
    // shared one before the candy screen starts.
    new CallWSSetSeats(new CallWSSetSeats.OnSetSeats() {
      @Override
      public void onSetSeatsSuccess(Transaction t) {
        CoreApplication.getAppContext().getTransactionContainer().setTransaction(t);

        // Show Candy
        Intent i = new Intent(SeatsPrimeraProfeciaActivity.this, CandyActivity.class);
        i.putExtra("IS_ORDER", true);
        // Request code 11111 is the one checked in onActivityResult.
        SeatsPrimeraProfeciaActivity.this.startActivityForResult(i, 11111);
      }

      @Override
      public void onSetSeatsError(String error) {
        Toast.makeText(SeatsPrimeraProfeciaActivity.this, error, Toast.LENGTH_LONG).show();
      }
    }).execute(transaction.getCinemaId(), transaction.getTransIdTemp(), strSeatsEncodeArray);
  }

  private void callData() {
    // Requests the seat map with the cinema id and temporary transaction id. Success draws it, and
    // an error only shows a toast.
    new CallWSOrderGetMap(new CallWSOrderGetMap.OnGetMap() {
      @Override
      public void onGetMapSuccess(MapData m) {
        drawMap(m);
      }

      @Override
      public void onGetMapError(String error) {
        Toast.makeText(SeatsPrimeraProfeciaActivity.this, error, Toast.LENGTH_LONG).show();
      }
    }).execute(transaction.getCinemaId(), transaction.getTransIdTemp());
  }

  private void drawMap(MapData mapData) {
    // The feature flag is set before init, so it is already present when the map is built from
    // mapData.
    mapView.setFeature(transaction.isFeature());
    mapView.init(mapData, getLayoutInflater());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_TRANSACTION_END from the candy screen is passed back and finishes this screen.
    // Other results keep the seat map open.
    if (requestCode == 11111) {
      if(resultCode==RESULT_TRANSACTION_END) {
        setResult(resultCode);
        finish();
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
