/*
 * Shows the seat map for the current booking, sums up the chosen tickets, and sends the selected
 * seats to the server before opening CandyActivity. onCreate takes the shared TransactionContainer
 * from CoreApplication and requests the map with CallWSOrderGetMap; its success callback draws it
 * through drawMap. It then adds up money, service charge, points and entries from the tickets and
 * starts a countdown label. onNextButtonClick encodes the selected seats and posts them with
 * CallWSSetSeats. On success it saves the returned Transaction and opens CandyActivity, whose
 * result decides in onActivityResult whether this screen closes.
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
import com.melvitec.cinemark.views.SeatsMapViewElementos;
import com.melvitec.cinemark.views.TicketItemLayout;
import com.melvitec.cinemark.webservices.CallWSOrderGetMap;
import com.melvitec.cinemark.webservices.CallWSSetSeats;

import java.util.ArrayList;
import java.util.List;

public class SeatsActivityElementos extends BaseActivity {
    /**
     * Shared transaction from CoreApplication; its cinema id and temporary transaction id go with
     * both web calls.
     */
    TransactionContainer transaction;
    /**
     * Held so onDestroy can cancel it.
     */
    CountDownTimer timer;

    /**
     * Sums filled once in onCreate; amount and service are shown divided by 100, so they hold
     * hundredths of the displayed unit.
     */
    int selectedAmount=0;
    int selectedService=0;
    int selectedPoints=0;
    int selectedEntrada=0;

    /**
     * Labels printed after the entry and point counts; they remain a single space unless a ticket
     * sets them.
     */
    String cartNamePunto=" ";
    String cartNameEntrada=" ";

    @BindView(R.id.tickets_label_user_greeting)
    TextView labelUserGreeting;

    @BindView(R.id.tickets_booking_time)
    TextView ticketBookingTime;

    @BindView(R.id.seatsMaps)
    SeatsMapViewElementos mapViewSpiderman;

    @BindView(R.id.summary_subtotal)
    TextView summarySubTotal;
    @BindView(R.id.summary_cargos)
    TextView summaryServiceCost;
    @BindView(R.id.summary_total)
    TextView summaryTotal;

    @BindView(R.id.button_summary_next)
    AppCompatButton nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seats_elementos);
        ButterKnife.bind(this);
        transaction = CoreApplication.getAppContext().getTransactionContainer();

        // Only exceptions while building or starting the call are caught. A server failure arrives
        // later through onGetMapError, which shows a toast without closing the screen.
        try{
            callData();
        }catch (Exception e){
            Toast.makeText(this, "No se pudo cargar el mapa de butacas", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        //Nos traemos los tickets y recorremos el item layout para dibujar la suma total de tickets
        ArrayList<Price> tickets = transaction.getTickets();
        try {
            for (int i = 0; i < tickets.size(); i++) {
                Price price = tickets.get(i);
                TicketItemLayout itemLayout = (TicketItemLayout) LayoutInflater.from(this).inflate(R.layout.item_ticket_type, null, false);
                itemLayout.setPrice(price);
                itemLayout.setItemIndex(i);
                // With selectedtype 5, each Price supplies two values: index 1 of
                // getPurchasePointss() adds to points and index 0 to entries, with fixed labels.
                // Otherwise the static cart name decides, and a name holding both "PT" and "ENT"
                // adds the same getPurchasePoints() to both sums.
                if (TicketSelectorActivity.selectedtype == 5){
                    selectedPoints += price.getPurchasePointss()[1];
                    cartNamePunto = "PTS";
                    selectedEntrada += price.getPurchasePointss()[0];
                    cartNameEntrada = "ENT CFB";
                } else {
                    // A null cart name means only money and service count for this ticket.
                    if (TicketItemLayout.globalStrCartName != null) {
                        if (TicketItemLayout.globalStrCartName.contains("PT")) {
                            selectedPoints += price.getPurchasePoints();
                            cartNamePunto = "PTS";
                        }
                        if (TicketItemLayout.globalStrCartName.contains("ENT")) {
                            selectedEntrada += price.getPurchasePoints();
                            cartNameEntrada = TicketItemLayout.entradaStrName;
                        }
                    }
                }
                selectedAmount += price.getPurchasePrice();
                // Both branches give selectedService plus the cost, since starting at 0 yields the
                // cost itself.
                selectedService = (selectedService != 0) ? (selectedService + price.getPurchaseServiceCost()) : price.getPurchaseServiceCost();
            }
        }catch (Exception e){
            Toast.makeText(this, "No seleccionó ticket.", Toast.LENGTH_LONG).show();
        }

        // Total reads money, then entries, then points, joined by " + ", with zero parts omitted.
        // Example: amount 15000, service 2000, 2 entries labelled "ENT CFB" and 300 points give
        // parsePrice(17000, true) + " + 2 ENT CFB + 300 PTS". If nothing was counted the text is
        // empty.
        StringBuffer totalPuntos = new StringBuffer();
        if(selectedAmount>0||selectedService>0){
            totalPuntos.append(CinemaUtils.parsePrice(selectedAmount+selectedService, true));
        }

        if(selectedEntrada > 0 || selectedPoints > 0){

            if(selectedAmount>0||selectedService>0)
                totalPuntos.append(" + ");

            if(selectedEntrada > 0){
                totalPuntos.append(selectedEntrada+" "+cartNameEntrada);
            }

            if(selectedPoints > 0){
                if(selectedEntrada > 0){
                    totalPuntos.append(" + ");
                }
                totalPuntos.append(selectedPoints+" "+cartNamePunto);
            }
        }
        // With no points counted, the static point choice and its adapter flag are cleared;
        // entries are handled the same way below.
        if(selectedPoints ==0) {
            TicketSelectorActivity.puntoSeleccionado = 0;
            TicketsAdapter.isRegularButtonClickables = false;
        }
        if(selectedEntrada==0){
            TicketSelectorActivity.entradaSeleccionada=0;
            TicketsAdapter.isRegularButtonClickable=false;
        }
        // After this reset, a later summary counts points or entries only if the name is set
        // again.
        TicketItemLayout.globalStrCartName=null;

        // Integer division drops the remainder: 15050 shows as "$150".
        summarySubTotal.setText("$"+selectedAmount/100);
        summaryServiceCost.setText("$"+selectedService/100);
        summaryTotal.setText(String.valueOf(totalPuntos));

        labelUserGreeting.setText("HOLA " + CoreApplication.getAppContext().getMember().getFirstName() + ",");
        // Remaining time is read after initCountdown on the shared container. The timer only
        // updates the label each second and does nothing at the end.
        CoreApplication.getAppContext().getTransactionContainer().initCountdown();
        long millis = CinemaUtils.getRemainingCountdown(CoreApplication.getAppContext().getTransactionContainer().getCountdownTime());
        timer = new CountDownTimer(millis, 1000) {
            public void onTick(long millisUntilFinished) {
                String countdownFormatted = CinemaUtils.formatCountdownTime(millisUntilFinished);
                ticketBookingTime.setText(countdownFormatted);
            }
            public void onFinish() {}
        }.start();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The null check covers the early return in onCreate, before the timer is created.
        if (timer!=null) timer.cancel();
    }

    @OnClick(R.id.button_summary_next)
    public void onNextButtonClick(View v){
        List<Seat> selectedSeats = mapViewSpiderman.getSelectedSeats();

        //PARSE selectedSeats List --> to String SeatsTuple
        List<String> encodedSeats = new ArrayList<>();
        for (Seat seat : selectedSeats) {
            encodedSeats.add(seat.getEncodedSeatTuple());
        }
        int totalSeats = encodedSeats.size();
        // Fewer seats than seatsToSelect stop here; this check lets more through.
        if (totalSeats<mapViewSpiderman.seatsToSelect){
            Toast.makeText(this, "Debe seleccionar todas las butacas.", Toast.LENGTH_LONG).show();
            return;
        }
        // Count first, then each encoded tuple, pipe-separated with pipes at both ends: tuples A
        // and B give "|2|A|B|".
        String seatsTupleParsed = "|"+totalSeats+"|"+ TextUtils.join("|", encodedSeats) +"|";

        CallWSSetSeats callSetSeats = new CallWSSetSeats(new CallWSSetSeats.OnSetSeats() {
            @Override
            public void onSetSeatsSuccess(Transaction transactionContainer) {
                // The returned Transaction goes into the shared container before CandyActivity
                // starts.
                CoreApplication.getAppContext().getTransactionContainer().setTransaction(transactionContainer);
                Intent intent = new Intent(SeatsActivityElementos.this, CandyActivity.class);
                intent.putExtra("IS_ORDER", true);
                intent.putExtra("entrada","");
                // Request code 11111 is checked in onActivityResult.
                startActivityForResult(intent, 11111);

            }

            @Override
            public void onSetSeatsError(String msg) {
                Toast.makeText(SeatsActivityElementos.this, msg, Toast.LENGTH_LONG).show();
            }
        });
        // Arguments in order: cinema id, temporary transaction id, seat string.
        callSetSeats.execute(new String[]{transaction.getCinemaId(), transaction.getTransIdTemp(), seatsTupleParsed});
    }

    private void callData(){
        CallWSOrderGetMap call = new CallWSOrderGetMap(new CallWSOrderGetMap.OnGetMap() {
            @Override
            public void onGetMapSuccess(MapData mapData) {
                drawMap(mapData);
            }
            @Override
            public void onGetMapError(String msg) {
                Toast.makeText(SeatsActivityElementos.this, msg, Toast.LENGTH_LONG).show();
            }
        });
        call.execute(new String[]{transaction.getCinemaId(), transaction.getTransIdTemp()});
    }

    private void drawMap(MapData mapData){
        // The feature flag from the shared transaction is set before init.
        mapViewSpiderman.setFeature(transaction.isFeature());
        mapViewSpiderman.init(mapData, getLayoutInflater());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only RESULT_TRANSACTION_END from CandyActivity finishes this screen and hands the same
        // code back to its caller; other results keep seat selection open.
        if(requestCode==11111 && resultCode==RESULT_TRANSACTION_END) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
