/*
 * Displays the seat map and a cost summary for the tickets in the shared TransactionContainer,
 * then posts the selected seats and continues to CandyActivity. onCreate requests the map and sums
 * money, points and entrada amounts from each ticket into the summary labels. It also clears
 * static selection state held by TicketSelectorActivity, TicketsAdapter and TicketItemLayout, and
 * starts a countdown. The map reaches the view asynchronously through callData and drawMap, and
 * onNextButtonClick requires the full seat count before posting. The countdown timer belongs to
 * this activity and is cancelled in onDestroy.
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
import com.melvitec.cinemark.views.SeatsMapViewException;
import com.melvitec.cinemark.views.TicketItemLayout;
import com.melvitec.cinemark.webservices.CallWSOrderGetMap;
import com.melvitec.cinemark.webservices.CallWSSetSeats;

import java.util.ArrayList;
import java.util.List;

public class SeatsActivityRedesing extends BaseActivity {

    @BindView(R.id.tickets_label_user_greeting)
    TextView labelUserGreeting;

    @BindView(R.id.tickets_booking_time)
    TextView ticketBookingTime;

    @BindView(R.id.seatsMapa)
    SeatsMapViewException mapViewException;

    @BindView(R.id.summary_subtotal)
    TextView summarySubTotal;

    @BindView(R.id.summary_cargos)
    TextView summaryServiceCost;

    @BindView(R.id.summary_total)
    TextView summaryTotal;

    @BindView(R.id.button_summary_next)
    AppCompatButton nextButton;

    TransactionContainer transaction;

    CountDownTimer timer;
    /**
     * Totals built by the ticket loop in onCreate; each new activity instance starts them at zero.
     */
    int selectedAmount=0;
    int selectedService=0;

    int selectedPoints=0;;
    int selectedEntrada=0;

    /**
     * Labels written after the entrada and points counts in the total; both stay a single space
     * when no ticket sets them.
     */
    String cartNamePunto=" ";
    String cartNameEntrada=" ";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seats_redesing);
        ButterKnife.bind(this);

        transaction = CoreApplication.getAppContext().getTransactionContainer();

        // The catch only covers exceptions thrown while the request starts; a later onGetMapError
        // only shows a toast and keeps the activity open.
        try{
            callData();
        }catch (Exception e){
            Toast.makeText(this, "No se pudo cargar el mapa de butacas", Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }

        ArrayList<Price> tickets = transaction.getTickets();

        try {
            // A null ticket list or a throwing price call goes to the catch below, and the totals
            // keep the sums made before the failure.
            for(int i=0; i<tickets.size(); i++){
                Price price = tickets.get(i);
                TicketItemLayout layout = (TicketItemLayout) LayoutInflater.from(this).inflate(R.layout.item_ticket_type, null, false);
                layout.setPrice(price);
                layout.setItemIndex(i);
                /* Points Section */
                if(TicketSelectorActivity.selectedtype == 5 ){
                    // With static selected type 5, index 1 of the points array adds to points and
                    // index 0 to entrada, e.g. {3, 200} adds 200 points and 3 entradas.
                    selectedPoints  += price.getPurchasePointss()[1];
                    cartNamePunto = "PTS";
                    selectedEntrada += price.getPurchasePointss()[0];
                    cartNameEntrada = "ENT CFB";
                }
                else if( TicketItemLayout.globalStrCartName != null ){
                    // The shared cart name decides otherwise; a name with both "PT" and "ENT" adds
                    // the same getPurchasePoints value to both totals.
                    if( TicketItemLayout.globalStrCartName.contains("PT") ) {
                        selectedPoints += price.getPurchasePoints();
                        cartNamePunto = "PTS";
                    }
                    if( TicketItemLayout.globalStrCartName.contains("ENT") ){
                        selectedEntrada+= price.getPurchasePoints();
                        cartNameEntrada = TicketItemLayout.entradaStrName;
                    }

                }

                selectedAmount += price.getPurchasePrice();
                // Behaves as a plain sum: the first cost sets the total and later ones add, e.g.
                // 120 and 80 give 200.
                selectedService = selectedService != 0 ? selectedService + price.getPurchaseServiceCost() : price.getPurchaseServiceCost();

            }
        }catch(Exception e){
            Toast.makeText(this, "No seleccion\u00f3 ticket.", Toast.LENGTH_LONG).show();
        }
        StringBuffer buffer = new StringBuffer();

        // Builds the total text, e.g. amount 800, service 100 and 50 points give parsePrice(900,
        // true) + " + 50 PTS"; with no money the text starts with the count.
        if( selectedAmount > 0 || selectedService > 0 ){
            buffer.append(CinemaUtils.parsePrice(selectedAmount + selectedService, true));
        }

        if(selectedEntrada > 0 || selectedPoints > 0){
            if(selectedAmount > 0 || selectedService > 0 ){ buffer.append(" + ");}

            if( selectedEntrada > 0){
                buffer.append(selectedEntrada + " " + cartNameEntrada);
            }

            if( selectedPoints > 0 ){
                if( selectedEntrada > 0 ){ buffer.append(" + "); }
                buffer.append(selectedPoints + " " + cartNamePunto);
            }

        }

        // A zero total clears the matching static selection in TicketSelectorActivity and
        // TicketsAdapter, so it does not persist in those shared fields.
        if(selectedPoints == 0 ){
            TicketSelectorActivity.puntoSeleccionado = 0;
            TicketsAdapter.isRegularButtonClickables = false;
        }

        if(selectedEntrada == 0 ){
            TicketSelectorActivity.entradaSeleccionada = 0;
            TicketsAdapter.isRegularButtonClickable = false;
        }
        // Cleared after the loop, so a later onCreate uses the selectedtype check or adds no
        // points.
        TicketItemLayout.globalStrCartName = null;
        // Integer division drops the remainder, e.g. 2399 shows "$23".
        summarySubTotal.setText("$" + selectedAmount/100);
        summaryServiceCost.setText("$" + selectedService/100);

        summaryTotal.setText(buffer.toString());

        // getMember must return a member here, or onCreate throws.
        labelUserGreeting.setText("HOLA " + CoreApplication.getAppContext().getMember().getFirstName() + ",");

        /** Inicio del contador **/
        CoreApplication.getAppContext().getTransactionContainer().initCountdown();

        // initCountdown runs on the shared container before the remaining time is read; the timer
        // then updates ticketBookingTime every second until it ends.
        long remainingTime = CinemaUtils.getRemainingCountdown(CoreApplication.getAppContext().getTransactionContainer().getCountdownTime());

        timer = new CountDownTimer(remainingTime, 1000) {
            @Override
            public void onTick(long l) {
                String countdown = CinemaUtils.formatCountdownTime(l);
                ticketBookingTime.setText(countdown);
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
        /** Fin del contador **/

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from updating views after this activity is destroyed.
        if(timer!=null){
            timer.cancel();
        }
    }

    @OnClick(R.id.button_summary_next)
    public void onNextButtonClick(View v){
        ArrayList<String> encodedSeats = new ArrayList<String>();
        List<Seat> selectedSeats = mapViewException.getSelectedSeats();
        for(Seat seat : selectedSeats){
            String encodedSeat = seat.getEncodedSeatTuple();
            encodedSeats.add(encodedSeat);
        }
        int x = encodedSeats.size();
        // A count below seatsToSelect stops here with a toast; a larger count passes this check.
        if (x < mapViewException.seatsToSelect){
            Toast.makeText(this, "Debe seleccionar todas las butacas.", Toast.LENGTH_LONG).show();
            return;
        }
        // Seat count first, then the encoded seats, all between pipes, e.g. seats s1, s2, s3
        // become "|3|s1|s2|s3|".
        String joinedEncodedSeats = "|" + x + "|" + TextUtils.join("|", encodedSeats) + "|";
        new CallWSSetSeats(new CallWSSetSeats.OnSetSeats() {
            @Override
            public void onSetSeatsSuccess(Transaction transaction) {

                // The returned transaction replaces the one in the shared container before
                // CandyActivity starts.
                CoreApplication.getAppContext().getTransactionContainer().setTransaction(transaction);

                Intent candy = new Intent(SeatsActivityRedesing.this, CandyActivity.class);
                candy.putExtra("IS_ORDER", true);
                candy.putExtra("entrada","");
                // Request code 11111 is matched in onActivityResult.
                startActivityForResult(candy,11111);

            }

            @Override
            public void onSetSeatsError(String message) {
                Toast.makeText(SeatsActivityRedesing.this, message, Toast.LENGTH_LONG).show();
            }
        }).execute(new String[]{transaction.getCinemaId(),transaction.getTransIdTemp(),joinedEncodedSeats});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==11111){
            // Only RESULT_TRANSACTION_END is forwarded and finishes this screen; other results
            // keep the seat map open.
            if(resultCode==RESULT_TRANSACTION_END){
                setResult(resultCode);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void callData(){
        // Sends the cinema id and temporary transaction id; a successful reply goes to drawMap.
        new CallWSOrderGetMap(new CallWSOrderGetMap.OnGetMap(){

            @Override
            public void onGetMapSuccess(MapData map) {
                drawMap(map);
            }

            @Override
            public void onGetMapError(String message) {
                Toast.makeText(SeatsActivityRedesing.this, message, Toast.LENGTH_LONG).show();
            }

        }).execute(new String[]{transaction.getCinemaId(), transaction.getTransIdTemp()});
    }


    private void drawMap(MapData map) {
        // The transaction's feature flag is set on the view before init gets the map and this
        // activity's inflater.
        mapViewException.setFeature(transaction.isFeature());
        mapViewException.init(map, getLayoutInflater());
    }
}
