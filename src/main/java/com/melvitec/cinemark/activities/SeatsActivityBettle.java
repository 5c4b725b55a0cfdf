/*
 * Shows the seat map for the current transaction, totals the chosen tickets as money, entradas and
 * points, and submits the picked seats before moving on to snacks. onCreate binds the views,
 * requests the map (drawn by drawMap in the callback), builds the summary labels from the shared
 * TransactionContainer's tickets and starts a booking countdown that onDestroy cancels.
 * onNextButtonClick checks the seat count and encodes the seats into a pipe-delimited string. On
 * success it stores the returned transaction and opens CandyActivity, and an end-of-transaction
 * result from there closes this screen too. Static fields on TicketSelectorActivity,
 * TicketsAdapter and TicketItemLayout are read and reset here.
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
import com.melvitec.cinemark.views.SeatsMapViewBettle;
import com.melvitec.cinemark.views.TicketItemLayout;
import com.melvitec.cinemark.webservices.CallWSOrderGetMap;
import com.melvitec.cinemark.webservices.CallWSSetSeats;

import java.util.ArrayList;

public class SeatsActivityBettle extends BaseActivity {

    /**
     * Shared container from CoreApplication; its cinema id and temporary transaction id are sent
     * with both the map request and the seat submission.
     */
    TransactionContainer transaction;

    /**
     * Running sum of each ticket's purchase price, divided by 100 only for display.
     */
    int selectedAmount = 0;

    int selectedService = 0;

    @BindView(R.id.seatsMaps) SeatsMapViewBettle mapViewSpiderman;

    @BindView(R.id.summary_subtotal) TextView summarySubTotal;

    @BindView(R.id.summary_cargos) TextView summaryServiceCost;

    @BindView(R.id.summary_total) TextView summaryTotal;

    @BindView(R.id.button_summary_next) AppCompatButton nextButton;

    @BindView(R.id.tickets_label_user_greeting) TextView labelUserGreeting;

    @BindView(R.id.tickets_booking_time) TextView ticketBookingTime;

    /**
     * Held so onDestroy can cancel it; null if onCreate returned early after a failed map call.
     */
    CountDownTimer timer;

    /**
     * Totals of non-money units and their labels; each label stays a single space until a matching
     * ticket adds to its total.
     */
    int selectedPoints = 0;
    int selectedEntrada = 0;
    String cartNamePunto = " ";
    String cartNameEntrada = " ";
    @Override
    protected void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_seats_bettle);
        ButterKnife.bind(this);
        this.transaction = CoreApplication.getAppContext().getTransactionContainer();

        // Only exceptions thrown while starting the request reach this catch, and the screen
        // closes before totals or timer exist; server errors go to onGetMapError and leave the
        // screen open.
        try{
            this.callData();
        }catch(Exception e){
            Toast.makeText(this, "No se pudo cargar el mapa de butacas", Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }


        ArrayList<Price> tickets = this.transaction.getTickets();
        try{
            // A null ticket list throws inside this try and only shows the toast; a failure
            // mid-loop keeps the sums from earlier tickets.
            for(int i = 0; i < tickets.size(); i++){
                Price ticket = tickets.get(i);

                TicketItemLayout ticketV2 = (TicketItemLayout)LayoutInflater.from(this).inflate(
                        R.layout.item_ticket_type, null, false);

                ticketV2.setPrice(ticket);
                ticketV2.setItemIndex(i);

                // In this mode index 1 of getPurchasePointss adds to points and index 0 to
                // entradas, with fixed labels.
                if(TicketSelectorActivity.selectedtype==5){

                    this.selectedPoints+= ticket.getPurchasePointss()[1];

                    this.cartNamePunto = "PTS";
                    this.selectedEntrada +=(ticket.getPurchasePointss()[0]);
                    this.cartNameEntrada = "ENT CFB";
                } else if (TicketItemLayout.globalStrCartName != null) {
                    if (TicketItemLayout.globalStrCartName.contains("PT")) {
                        this.selectedPoints = this.selectedPoints + (ticket.getPurchasePoints());
                        this.cartNamePunto = "PTS";
                    }
                    if (TicketItemLayout.globalStrCartName.contains("ENT")) {
                        this.selectedEntrada = this.selectedEntrada + (ticket.getPurchasePoints());
                        this.cartNameEntrada = TicketItemLayout.entradaStrName;
                    }
                }

                this.selectedAmount += ticket.getPurchasePrice();
                // Both branches give the running sum plus this ticket's cost, since adding to 0
                // equals assigning.
                this.selectedService = this.selectedService == 0 ?
                        ticket.getPurchaseServiceCost() :
                        this.selectedService + ticket.getPurchaseServiceCost();


            }
        }catch (Exception e){
            Toast.makeText(this, "No seleccion\u00f3 ticket.", Toast.LENGTH_LONG).show();
        }

        StringBuffer totalLabelText = new StringBuffer();

        // Example: amount 10000, service 1500, 2 entradas and 300 points give parsePrice(11500,
        // true) + " + 2 ENT CFB + 300 PTS"; each part and separator appears only for a total above
        // zero, so an all-zero order leaves the label empty.
        if(this.selectedAmount > 0 || this.selectedService > 0){
            totalLabelText.append(CinemaUtils.parsePrice(
                    this.selectedAmount + this.selectedService, true));
        }

        if(this.selectedEntrada > 0 || this.selectedPoints > 0) {

            if(this.selectedAmount > 0 || this.selectedService > 0) {
                totalLabelText.append(" + ");
            }

            if(this.selectedEntrada > 0){
                totalLabelText.append(this.selectedEntrada + " " +this.cartNameEntrada);
            }
            if(this.selectedPoints > 0){
                if(this.selectedEntrada > 0){
                    totalLabelText.append(" + ");
                }
                totalLabelText.append(this.selectedPoints + " " + this.cartNamePunto);
            }
        }

        // Zero totals clear the matching static selections and button flags shared with
        // TicketSelectorActivity and TicketsAdapter.
        if(this.selectedPoints == 0){
            TicketSelectorActivity.puntoSeleccionado = 0;
            TicketsAdapter.isRegularButtonClickables = false;
        }
        if(this.selectedEntrada == 0){
            TicketSelectorActivity.entradaSeleccionada = 0;
            TicketsAdapter.isRegularButtonClickable = false;
        }
        // Cleared after use, so a later onCreate with no new cart name adds nothing in the else-if
        // branch.
        TicketItemLayout.globalStrCartName = null;
        // Integer division by 100 drops the remainder: 12550 shows as $125.
        this.summarySubTotal.setText("$" + (this.selectedAmount/100));
        this.summaryServiceCost.setText("$" + (this.selectedService/100));
        this.summaryTotal.setText(totalLabelText.toString());
        this.labelUserGreeting.setText("HOLA " + CoreApplication.getAppContext().getMember().getFirstName() + ",");

        // initCountdown runs before getCountdownTime is read; CinemaUtils converts that into the
        // remaining time used as the timer length.
        CoreApplication.getAppContext().getTransactionContainer().initCountdown();
        final long time = CinemaUtils.getRemainingCountdown(CoreApplication.getAppContext().getTransactionContainer().getCountdownTime());
        // Ticks every 1000 ms to refresh the booking-time label; onFinish does nothing when time
        // runs out.
        this.timer = new CountDownTimer(time,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String timeText = CinemaUtils.formatCountdownTime(millisUntilFinished);
                ticketBookingTime.setText(timeText);
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Cancelling stops ticks writing to this destroyed activity's label; the null check covers
        // the early return in onCreate.
        if(this.timer != null){
            this.timer.cancel();
        }
    }

    @OnClick(R.id.button_summary_next)
    public void onNextButtonClick(View view){
        ArrayList<String> selectedSeats = new ArrayList<String>();


        for(Seat seat: this.mapViewSpiderman.getSelectedSeats()){
            selectedSeats.add(seat.getEncodedSeatTuple());
        }

        int selectedSeatsCount = selectedSeats.size();

        // Only fewer seats than seatsToSelect are rejected; an equal or larger count proceeds.
        if(selectedSeatsCount < this.mapViewSpiderman.seatsToSelect){
            Toast.makeText(this, "Debe seleccionar todas las butacas.", Toast.LENGTH_LONG).show();
            return;
        }

        // Format is pipe, count, pipe, pipe-joined tuples, pipe: seats A and B give "|2|A|B|", and
        // no seats give "|0||".
        StringBuffer seatsStringList = new StringBuffer();
        seatsStringList.append("|");
        seatsStringList.append(selectedSeatsCount);
        seatsStringList.append("|" );
        seatsStringList.append(TextUtils.join("|", selectedSeats));
        seatsStringList.append("|");

        CallWSSetSeats callService = new CallWSSetSeats(new CallWSSetSeats.OnSetSeats() {
            @Override
            public void onSetSeatsSuccess(Transaction transaction) {
                // transaction here is the callback's Transaction parameter, shadowing the
                // container field; the container gets the server's result before the snack screen
                // opens.
                CoreApplication.getAppContext().getTransactionContainer().setTransaction(transaction);

                //Snacks
                Intent nextIntent = new Intent(SeatsActivityBettle.this, CandyActivity.class);
                nextIntent.putExtra("IS_ORDER", true);
                nextIntent.putExtra("entrada", "");
                SeatsActivityBettle.this.startActivityForResult(nextIntent, 11111);
            }

            @Override
            public void onSetSeatsError(String errorMessage) {
                Toast.makeText(SeatsActivityBettle.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });

        // Outside the callback, transaction refers to the container field.
        callService.execute(transaction.getCinemaId(),
                transaction.getTransIdTemp(),
                seatsStringList.toString()
        );

    }

    private void callData() {
        CallWSOrderGetMap callService = new CallWSOrderGetMap(new CallWSOrderGetMap.OnGetMap() {
            @Override
            public void onGetMapSuccess(MapData mapData) {
                drawMap(mapData);
            }

            @Override
            public void onGetMapError(String errorMessage) {
                Toast.makeText(SeatsActivityBettle.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
        callService.execute(this.transaction.getCinemaId(), this.transaction.getTransIdTemp());
    }


    /**
     * Called from the map callback; the view gets the feature flag before init receives the map
     * data and inflater.
     */
    private void drawMap(MapData mapData) {
        this.mapViewSpiderman.setFeature(this.transaction.isFeature());
        this.mapViewSpiderman.init(mapData, getLayoutInflater());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only the end-of-transaction result from CandyActivity is passed up and closes this
        // screen; other results leave it open, and the super call always runs.
        if(requestCode == 11111 && resultCode == RESULT_TRANSACTION_END){
            this.setResult(resultCode);
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
