/*
 * Shows a seat map and an order summary for the tickets in the shared transaction container, then
 * reserves the chosen seats. onCreate starts the map request, whose success callback passes the
 * layout to drawMap, and meanwhile adds up price, service, points and entradas from each ticket
 * into the summary labels. It also clears static selection flags on other screens when a kind is
 * absent, and starts a booking countdown. Pressing next sends the selected seats as a
 * pipe-delimited string to the set-seats service; on success the stored transaction is replaced
 * and the candy screen opens, and its transaction-end result closes this screen as well.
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
import com.melvitec.cinemark.views.SeatsMapViewWonka;
import com.melvitec.cinemark.views.TicketItemLayout;
import com.melvitec.cinemark.webservices.CallWSOrderGetMap;
import com.melvitec.cinemark.webservices.CallWSSetSeats;

import java.util.ArrayList;
import java.util.List;

public class SeatsActivityWonka extends BaseActivity {

    @BindView(R.id.tickets_label_user_greeting)
    TextView labelUserGreeting;
    @BindView(R.id.tickets_booking_time)
    TextView ticketBookingTime;

    @BindView(R.id.seatsMaps)
    SeatsMapViewWonka mapViewSpiderman;

    @BindView(R.id.summary_subtotal)
    TextView summarySubTotal;
    @BindView(R.id.summary_cargos)
    TextView summaryServiceCost;
    @BindView(R.id.summary_total)
    TextView summaryTotal;

    @BindView(R.id.button_summary_next)
    AppCompatButton nextButton;

    /**
     * Totals built by the ticket loop in onCreate; amount and service are shown divided by 100 in
     * their own labels and also feed the combined total.
     */
    int selectedAmount = 0;
    int selectedService = 0;
    int selectedPoints = 0;
    int selectedEntrada = 0;
    /**
     * Labels written after the entrada and point counts, left as one space until a ticket adds to
     * that count.
     */
    String cartNamePunto = " ";
    String cartNameEntrada = " ";

    /**
     * Countdown started at the end of onCreate; onDestroy cancels it so ticks no longer reach the
     * label.
     */
    CountDownTimer timer;

    /**
     * Shared container from CoreApplication whose cinema id and temporary transaction id are sent
     * with both service calls.
     */
    TransactionContainer transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seats_wonka);
        ButterKnife.bind(this);
        transaction = CoreApplication.getAppContext().getTransactionContainer();
        // Catches only exceptions thrown while the map request is created or started; the screen
        // then shows a toast, finishes, and returns before building totals or a timer.
        try {
            callData();
        } catch (Exception e) {
            Toast.makeText(this, "No se pudo cargar el mapa de butacas", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        ArrayList<Price> tickets = transaction.getTickets();

        // A null ticket list also ends up in this catch, since tickets.size() is inside the try,
        // and all totals stay at zero.
        try{
            for (int i = 0; i < tickets.size(); i++) {
                Price t = tickets.get(i);
                TicketItemLayout ticket = (TicketItemLayout) LayoutInflater.from(this).inflate(R.layout.item_ticket_type, null, false);
                ticket.setPrice(t);
                ticket.setItemIndex(i);
                /******************  Suma Ent + Pts  ********************/
                if (TicketSelectorActivity.selectedtype == 5) {
                    //******************  Suma Pts  ********************//
                    selectedPoints += t.getPurchasePointss()[1];
                    // Type 5 uses fixed labels, taking points from index 1 and entradas from index
                    // 0 of getPurchasePointss().
                    cartNamePunto = "PTS";
                    //******************  Suma Ent  ********************//
                    selectedEntrada += t.getPurchasePointss()[0];
                    cartNameEntrada = "ENT CFB";
                } else {
                    // For other types the static cart name decides where getPurchasePoints() goes:
                    // containing "PT" adds it to points, containing "ENT" adds it to entradas, and
                    // containing both adds it to each; with a null name only price and service are
                    // summed.
                    if (TicketItemLayout.globalStrCartName != null) {

                        //******************  Suma Puntos  ********************//
                        if (TicketItemLayout.globalStrCartName.contains("PT")) {
                            selectedPoints += t.getPurchasePoints();
                            cartNamePunto = "PTS";
                        }
                        //******************  Suma Ent  ********************//
                        if (TicketItemLayout.globalStrCartName.contains("ENT")) {
                            selectedEntrada += t.getPurchasePoints();
                            // Takes the label from TicketItemLayout.entradaStrName as it stands
                            // when the last matching ticket is read.
                            cartNameEntrada = TicketItemLayout.entradaStrName;
                        }
                    }
                }

                // Price and service are added for every ticket, whatever branch ran above.
                selectedAmount += t.getPurchasePrice();
                // Either arm yields the running sum: from 0, service costs of 200 and 100 give 200
                // and then 300.
                selectedService = selectedService != 0 ? selectedService + t.getPurchaseServiceCost() : t.getPurchaseServiceCost();
            }
        }
        catch (Exception e) {
            Toast.makeText(SeatsActivityWonka.this, "No seleccionó ticket.", Toast.LENGTH_LONG).show();
        }

        /******************  Totales  ********************/
        StringBuffer cartTotalBuffer = new StringBuffer();

        // The money part is price plus service, and it is added only when either is above zero.
        // For type 5, amount 1000, service 200, 2 entradas and 300 points give parsePrice(1200) +
        // " + 2 ENT CFB + 300 PTS".
        if (selectedAmount > 0 || selectedService > 0) {
            cartTotalBuffer.append(CinemaUtils.parsePrice(selectedAmount + selectedService, true));
        }

        /******************  Concatena  ********************/
        if (selectedEntrada > 0 || selectedPoints > 0) {
            // The separator is written only after a money part; with no money and 2 entradas, 0
            // points, the text is "2 " followed by the entrada label.
            if ((selectedAmount > 0) || (selectedService > 0)) {
                cartTotalBuffer.append(" + ");
            }
            if (selectedEntrada > 0) {
                cartTotalBuffer.append(selectedEntrada + " " + cartNameEntrada);
            }
            if (selectedPoints > 0) {
                if (selectedEntrada > 0) {
                    cartTotalBuffer.append(" + ");
                }
                cartTotalBuffer.append(selectedPoints + " " + cartNamePunto);
            }
        }

        // When this order has no points, or no entradas, the matching static selection state on
        // other screens is cleared.
        if(selectedPoints == 0) {
            TicketSelectorActivity.puntoSeleccionado = 0;
            TicketsAdapter.isRegularButtonClickables = false;
        }
        if (selectedEntrada == 0) {
            TicketSelectorActivity.entradaSeleccionada = 0;
            TicketsAdapter.isRegularButtonClickable = false;
        }
        // Cleared after the loop has read it, so a later visit sees null unless it is set again.
        TicketItemLayout.globalStrCartName = null;

        // Integer division drops the remainder: a service of 199 shows "$1".
        summarySubTotal.setText("$" + (selectedAmount / 100));
        summaryServiceCost.setText("$" + (selectedService / 100));
        summaryTotal.setText(cartTotalBuffer.toString());

        labelUserGreeting.setText("HOLA " + CoreApplication.getAppContext().getMember().getFirstName() + ",");


        // The container's countdown is initialised before getCountdownTime is read, so the
        // remaining time comes from that state.
        CoreApplication.getAppContext().getTransactionContainer().initCountdown();

        final long remainingMillis = CinemaUtils.getRemainingCountdown(CoreApplication.getAppContext().getTransactionContainer().getCountdownTime());

        // Writes the formatted remaining time to the booking label once a second; the finish
        // callback does nothing.
        timer = new CountDownTimer(remainingMillis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String timerText = CinemaUtils.formatCountdownTime(millisUntilFinished);
                ticketBookingTime.setText(timerText);
            }

            @Override
            public void onFinish() {

            }
        };

        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
    }

    /**
     * Wired by the view binding to the next button; gathers encoded seat tuples from the map and
     * posts them to the set-seats service.
     */
    @OnClick(R.id.button_summary_next)
    public void onNextButtonClick(View v) {
        List<Seat> seats = mapViewSpiderman.getSelectedSeats();

        List<String> dataSeatsCodes = new ArrayList<>();
        for (Seat seat : seats) {
            dataSeatsCodes.add(seat.getEncodedSeatTuple());
        }

        int dataSeatsSize = dataSeatsCodes.size();

        // Fewer seats than the map view's seatsToSelect stops here with a toast; a larger count is
        // not checked.
        if (dataSeatsSize < mapViewSpiderman.seatsToSelect) {
            Toast.makeText(this, "Debe seleccionar todas las butacas.", Toast.LENGTH_LONG).show();
            return;
        }

        String strDataSeatsSize = String.valueOf(dataSeatsSize);

        String strDataSeatsCode = TextUtils.join("|", dataSeatsCodes);

        // Count first, then the codes, each between pipes: three seats coded X, Y and Z give
        // "|3|X|Y|Z|".
        String strDataSeats = "|" + strDataSeatsSize + "|" + strDataSeatsCode + "|";

        CallWSSetSeats callWSSetSeats = new CallWSSetSeats(new CallWSSetSeats.OnSetSeats() {
            @Override
            public void onSetSeatsSuccess(Transaction transaction) {
                // The stored transaction is replaced first, so the candy screen reads the order
                // the service returned.
                CoreApplication.getAppContext().getTransactionContainer().setTransaction(transaction);
                Intent intent = new Intent(SeatsActivityWonka.this, CandyActivity.class);
                intent.putExtra("IS_ORDER", true);
                intent.putExtra("entrada", "");
                // onActivityResult matches request code 11111 to recognise the candy screen's
                // answer.
                startActivityForResult(intent, 11111);
            }

            @Override
            public void onSetSeatsError(String errorMessage) {
                Toast.makeText(SeatsActivityWonka.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });

        callWSSetSeats.execute(transaction.getCinemaId(), transaction.getTransIdTemp(), strDataSeats);
    }

    /**
     * Starts the map request; success draws the map and an error only shows the message, leaving
     * no map.
     */
    private void callData() {
        CallWSOrderGetMap getMapCall = null;

        getMapCall = new CallWSOrderGetMap(new CallWSOrderGetMap.OnGetMap() {
            @Override
            public void onGetMapSuccess(MapData mapData) {
                drawMap(mapData);
            }

            @Override
            public void onGetMapError(String errorMessage) {
                Toast.makeText(SeatsActivityWonka.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });

        getMapCall.execute(transaction.getCinemaId(), transaction.getTransIdTemp());
    }

    private void drawMap(MapData mapData) {
        // The feature flag from the transaction is set on the view before init is given the map
        // data and inflater.
        mapViewSpiderman.setFeature(transaction.isFeature());

        mapViewSpiderman.init(mapData, getLayoutInflater());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a transaction-end result for request 11111 is forwarded and closes this screen;
        // super runs in every case.
        if (requestCode == 11111 && resultCode == BaseActivity.RESULT_TRANSACTION_END) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
