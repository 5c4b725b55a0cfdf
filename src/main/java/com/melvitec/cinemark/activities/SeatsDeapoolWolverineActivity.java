/*
 * Shows the seat map for the current order and sums the chosen tickets into a cart summary. Once
 * enough seats are picked, it reserves them and moves on to the candy screen. onCreate fetches the
 * map asynchronously, totals the tickets held in the app-wide TransactionContainer, resets static
 * selection flags shared with TicketSelectorActivity, TicketsAdapter and TicketItemLayout, and
 * starts a booking countdown. onNextButtonClick posts the selected seats, and onActivityResult
 * closes this screen when the later flow reports that the transaction ended.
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
import com.melvitec.cinemark.views.SeatsMapViewDeapoolWolverine;
import com.melvitec.cinemark.views.TicketItemLayout;
import com.melvitec.cinemark.webservices.CallWSOrderGetMap;
import com.melvitec.cinemark.webservices.CallWSSetSeats;

import java.util.ArrayList;
import java.util.List;

public class SeatsDeapoolWolverineActivity extends BaseActivity {

    @BindView(R.id.tickets_label_user_greeting)
    TextView labelUserGreeting;

    @BindView(R.id.tickets_booking_time)
    TextView ticketBookingTime;

    @BindView(R.id.seatsMaps)
    SeatsMapViewDeapoolWolverine mapViewSpiderman;

    @BindView(R.id.summary_subtotal)
    TextView summarySubTotal;

    @BindView(R.id.summary_cargos)
    TextView summaryServiceCost;

    @BindView(R.id.summary_total)
    TextView summaryTotal;

    @BindView(R.id.button_summary_next)
    AppCompatButton nextButton;

    /**
     * Running totals built in onCreate; the summary divides amount and service by 100 before
     * showing them.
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

        setContentView(R.layout.activity_seats_deapool_wolverine);
        ButterKnife.bind(this);

        transaction = CoreApplication.getAppContext().getTransactionContainer();

        // Only failures while starting the request land here; a server error arrives later in
        // onGetMapError and shows a toast without finishing.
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

                // Type 5 reads both counts from getPurchasePointss: index 1 is added to points and
                // index 0 to entradas.
                if (TicketSelectorActivity.selectedtype == 5) {

                    selectedPoints += price.getPurchasePointss()[1];
                    cartNamePunto = "PTS";

                    selectedEntrada += price.getPurchasePointss()[0];
                    cartNameEntrada = "ENT CFB";

                } else {

                    // Other types rely on the static label set by TicketItemLayout; if it contains
                    // both PT and ENT, the same getPurchasePoints value is added to both totals.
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
                // Equivalent to a plain sum: the first cost is taken as is and each later one is
                // added.
                selectedService = selectedService != 0 ? selectedService + price.getPurchaseServiceCost() : price.getPurchaseServiceCost();
            }

        } catch (Exception e) {
            Toast.makeText(this, "No seleccionó ticket.", Toast.LENGTH_LONG).show();
        }


        StringBuffer cartName = new StringBuffer();

        // Example: amount 20000, service 1000, 2 entradas and 300 points give the formatted 21000,
        // then " + 2 " and the entrada label, then " + 300 PTS". With no money part, the line
        // starts at the entrada count.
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

        // A zero total resets the matching static selection counter and adapter flag shared with
        // the ticket selector.
        if(selectedPoints==0){
            TicketSelectorActivity.puntoSeleccionado=0;
            TicketsAdapter.isRegularButtonClickables=false;
        }

        if(selectedEntrada==0){
            TicketSelectorActivity.entradaSeleccionada=0;
            TicketsAdapter.isRegularButtonClickable=false;
        }

        // Clearing the label here means a later visit to this screen, with no new label set, skips
        // the PT/ENT branch.
        TicketItemLayout.globalStrCartName=null;

        // Integer division truncates, so 12345 shows as $123.
        summarySubTotal.setText("$" + selectedAmount / 100);
        summaryServiceCost.setText("$" + selectedService / 100);
        summaryTotal.setText(cartName.toString());

        labelUserGreeting.setText("HOLA " + CoreApplication.getAppContext().getMember().getFirstName() + ",");

        // initCountdown runs before the remaining time is read from the same container; the timer
        // then updates the label once per second.
        CoreApplication.getAppContext().getTransactionContainer().initCountdown();

        long millisInFuture  = CinemaUtils.getRemainingCountdown(CoreApplication.getAppContext().getTransactionContainer().getCountdownTime());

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
        // Stops the ticks, which would otherwise keep writing to ticketBookingTime after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @OnClick(R.id.button_summary_next)
    public void onNextButtonClick(View view) {

        ArrayList<String> encodedSeats = new ArrayList<>();

        List<Seat> seats = mapViewSpiderman.getSelectedSeats();

        for (Seat s : seats) {
            encodedSeats.add(s.getEncodedSeatTuple());
        }

        int seatsSelectedToJSON = encodedSeats.size();

        // Fewer selected seats than the map requires stops here with a toast, and nothing is sent.
        if (seatsSelectedToJSON < mapViewSpiderman.seatsToSelect) {
            Toast.makeText(SeatsDeapoolWolverineActivity.this, "Debe seleccionar todas las butacas.", Toast.LENGTH_LONG).show();
            return;
        }

        // Pipe-delimited payload with the count first and then each tuple; for example, two seats
        // a and b give |2|a|b|.
        String seatsJSON = "|" + (seatsSelectedToJSON) + "|" + TextUtils.join("|", encodedSeats) +  "|";

        CallWSSetSeats call = new CallWSSetSeats(new CallWSSetSeats.OnSetSeats() {
            @Override
            public void onSetSeatsSuccess(Transaction transactionData) {

                // The returned transaction replaces the one in the shared container before the
                // candy screen opens with request code 11111, which onActivityResult checks.
                CoreApplication.getAppContext().getTransactionContainer().setTransaction(transactionData);

                Intent candyIntent = new Intent(SeatsDeapoolWolverineActivity.this, CandyActivity.class);
                candyIntent.putExtra("IS_ORDER", true);
                candyIntent.putExtra("entrada", "");
                startActivityForResult(candyIntent, 11111);

            }

            @Override
            public void onSetSeatsError(String message) {
                Toast.makeText(SeatsDeapoolWolverineActivity.this, message, Toast.LENGTH_LONG).show();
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
                Toast.makeText(SeatsDeapoolWolverineActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });

        call.execute(transaction.getCinemaId(), transaction.getTransIdTemp());
    }

    /**
     * The feature flag from the transaction is set on the view first, then the view is built from
     * the map data with this activity's inflater.
     */
    private void drawMap(MapData map) {
        mapViewSpiderman.setFeature(transaction.isFeature());
        mapViewSpiderman.init(map, getLayoutInflater());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an ended transaction from the candy screen is passed back to this screen's caller
        // and closes it; any other result leaves the seat map open.
        if (requestCode == 11111) {
            if (resultCode == RESULT_TRANSACTION_END) {
                SeatsDeapoolWolverineActivity.this.setResult(resultCode);
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
