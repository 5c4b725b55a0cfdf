/*
 * Lets the user pick seats on this screen's map, shows the ticket totals, and reserves the seats
 * before handing off to the candy screen. It follows the same flow as
 * SeatsDeapoolWolverineActivity but uses its own layout and map view bound to seatsMapProfecia.
 * onCreate starts the asynchronous map request, sums the tickets from the shared
 * TransactionContainer, resets static flags read by the ticket selection screens, and starts the
 * booking countdown. The next button validates and posts the seats, and onActivityResult finishes
 * this screen once the purchase flow ends.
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
import com.melvitec.cinemark.views.SeatsIntensamenteDosMapView;
import com.melvitec.cinemark.views.TicketItemLayout;
import com.melvitec.cinemark.webservices.CallWSOrderGetMap;
import com.melvitec.cinemark.webservices.CallWSSetSeats;

import java.util.ArrayList;
import java.util.List;

public class SeatsIntensamenteDosActivity extends BaseActivity {

    @BindView(R.id.tickets_label_user_greeting)
    TextView labelUserGreeting;

    @BindView(R.id.tickets_booking_time)
    TextView ticketBookingTime;

    @BindView(R.id.seatsMapProfecia)
    SeatsIntensamenteDosMapView mapView;

    @BindView(R.id.summary_subtotal)
    TextView summarySubTotal;

    @BindView(R.id.summary_cargos)
    TextView summaryServiceCost;

    @BindView(R.id.summary_total)
    TextView summaryTotal;

    @BindView(R.id.button_summary_next)
    AppCompatButton nextButton;

    /**
     * Totals gathered from the selected tickets; amount and service are divided by 100 when shown.
     */
    int selectedAmount = 0;
    int selectedService = 0;
    int selectedPoints = 0;
    int selectedEntrada = 0;
    String cartNamePunto=" ";
    String cartNameEntrada=" ";

    TransactionContainer transaction;
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seats_intensamente_dos);
        ButterKnife.bind(this);

        transaction = CoreApplication.getAppContext().getTransactionContainer();

        // Catches only errors thrown while the request is being set up; a later server error shows
        // a toast but keeps the screen open.
        try  {
            this.callData();
        }  catch (Exception e) {
            Toast.makeText(this, "No se pudo cargar el mapa de butacas", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        ArrayList<Price> selectedTickets = transaction.getTickets();

        try  {
            for (int i = 0; i < selectedTickets.size(); i ++) {
                Price price = selectedTickets.get(i);
                TicketItemLayout layout = (TicketItemLayout) LayoutInflater.from(this).inflate(R.layout.item_ticket_type, null, false);

                layout.setPrice(price);
                layout.setItemIndex(i);

                // For type 5, getPurchasePointss supplies both counts: element 1 goes to points
                // and element 0 to entradas, labelled PTS and ENT CFB.
                if (TicketSelectorActivity.selectedtype == 5) {

                    selectedPoints+=price.getPurchasePointss()[1];
                    cartNamePunto="PTS";

                    selectedEntrada+=price.getPurchasePointss()[0];
                    cartNameEntrada="ENT CFB";

                } else {

                    // Otherwise the shared label from TicketItemLayout decides: "PT" adds
                    // getPurchasePoints to points, "ENT" adds it to entradas, and a label holding
                    // both adds it twice.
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
                // Produces the same result as adding each service cost to a running sum.
                selectedService = selectedService != 0 ? selectedService + price.getPurchaseServiceCost() : price.getPurchaseServiceCost();
            }

        } catch (Exception e) {
            Toast.makeText(this, "No seleccionó ticket.", Toast.LENGTH_LONG).show();
        }


        // For 15000 amount, 500 service, 1 entrada and no points, the line is the formatted 15500
        // followed by " + 1 " and the entrada label.
        StringBuffer cartName = new StringBuffer();

        if (selectedAmount > 0 || selectedService > 0) {
            cartName.append(CinemaUtils.parsePrice(selectedAmount + selectedService, true));
        }

        if ((selectedEntrada > 0 || selectedPoints > 0)) {

            if (selectedAmount > 0 || selectedService > 0) {
                cartName.append(" + ");
            }

            if (selectedEntrada > 0) {
                cartName.append(selectedEntrada + " "+cartNameEntrada);
            }

            if (selectedPoints > 0) {

                if (selectedEntrada > 0) {
                    cartName.append(" + ");
                }
                cartName.append(selectedPoints + " "+cartNamePunto);
            }
        }

        // Resets the shared counters and adapter flags for whichever of points or entradas came to
        // zero.
        if(selectedPoints==0){
            TicketSelectorActivity.puntoSeleccionado=0;
            TicketsAdapter.isRegularButtonClickables=false;
        }

        if(selectedEntrada==0){
            TicketSelectorActivity.entradaSeleccionada=0;
            TicketsAdapter.isRegularButtonClickable=false;
        }

        // Nulled after use so that a later pass through onCreate only reads a label set again in
        // the meantime.
        TicketItemLayout.globalStrCartName=null;

        // Shown in whole units with truncation; for example, 9999 becomes $99.
        summarySubTotal.setText("$" + selectedAmount / 100);
        summaryServiceCost.setText("$" + selectedService / 100);
        summaryTotal.setText(cartName.toString());

        labelUserGreeting.setText("HOLA " + CoreApplication.getAppContext().getMember().getFirstName() + ",");

        CoreApplication.getAppContext().getTransactionContainer().initCountdown();

        long millisInFuture  = CinemaUtils.getRemainingCountdown(CoreApplication.getAppContext().getTransactionContainer().getCountdownTime());

        // Ticks every 1000 ms, formatting the remaining time into the booking label.
        this.timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = CinemaUtils.formatCountdownTime(millisUntilFinished);
                ticketBookingTime.setText(time);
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
        // Cancelling here stops ticks from updating the label after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @OnClick(R.id.button_summary_next)
    public void onNextButtonClick(View view) {

        ArrayList<String> encodedSeats = new ArrayList<>();

        List<Seat> seats = mapView.getSelectedSeats();

        for (Seat s : seats) {
            encodedSeats.add(s.getEncodedSeatTuple());
        }

        int seatsSelectedToJSON = encodedSeats.size();

        // The map's seatsToSelect sets the minimum; a shorter selection shows a toast and returns
        // without calling the server.
        if (seatsSelectedToJSON < mapView.seatsToSelect) {
            Toast.makeText(SeatsIntensamenteDosActivity.this, "Debe seleccionar todas las butacas.", Toast.LENGTH_LONG).show();
            return;
        }

        // Sent as the count followed by each encoded tuple, all pipe-separated; for example, three
        // seats x, y and z give |3|x|y|z|.
        String seatsJSON = "|" + (seatsSelectedToJSON) + "|" + TextUtils.join("|", encodedSeats) +  "|";

        CallWSSetSeats call = new CallWSSetSeats(new CallWSSetSeats.OnSetSeats() {
            @Override
            public void onSetSeatsSuccess(Transaction transactionData) {

                // Stores the server's transaction before opening the candy screen under request
                // 11111; unlike the other seat screen, no "entrada" extra is added.
                CoreApplication.getAppContext().getTransactionContainer().setTransaction(transactionData);

                Intent candyIntent = new Intent(SeatsIntensamenteDosActivity.this, CandyActivity.class);
                candyIntent.putExtra("IS_ORDER", true);
                startActivityForResult(candyIntent, 11111);

            }

            @Override
            public void onSetSeatsError(String message) {
                Toast.makeText(SeatsIntensamenteDosActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });

        call.execute(transaction.getCinemaId(), transaction.getTransIdTemp(), seatsJSON);
    }

    private void callData() {
        CallWSOrderGetMap call = new CallWSOrderGetMap(new CallWSOrderGetMap.OnGetMap() {
            @Override
            public void onGetMapSuccess(MapData mapData) {
                drawMap(mapData);
            }

            @Override
            public void onGetMapError(String message) {
                Toast.makeText(SeatsIntensamenteDosActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });

        // Uses the cinema id and temporary transaction id; drawMap is reached only from the
        // success callback.
        call.execute(transaction.getCinemaId(), transaction.getTransIdTemp());
    }

    /**
     * Sets the feature flag on the map view before building it from the map data.
     */
    private void drawMap(MapData map) {
        mapView.setFeature(transaction.isFeature());
        mapView.init(map, getLayoutInflater());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A RESULT_TRANSACTION_END from request 11111 is forwarded to this screen's caller and
        // finishes it; other results keep the map shown.
        if (requestCode == 11111) {
            if (resultCode == RESULT_TRANSACTION_END) {
                SeatsIntensamenteDosActivity.this.setResult(resultCode);
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
