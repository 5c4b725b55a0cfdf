/*
 * Shows the seat map for the shared transaction with a price and points summary, then posts the
 * chosen seats and moves on to CandyActivity. onCreate starts the asynchronous map request, whose
 * success callback draws the map. Meanwhile it totals the container's tickets into the summary,
 * resets static selection state on TicketSelectorActivity, TicketsAdapter and TicketItemLayout,
 * and starts a one-second countdown. The next button encodes the selected seats for
 * CallWSSetSeats, and an end-of-transaction result from CandyActivity closes this screen too.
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
import com.melvitec.cinemark.views.SeatsMapViewSpiderman;
import com.melvitec.cinemark.views.TicketItemLayout;
import com.melvitec.cinemark.webservices.CallWSOrderGetMap;
import com.melvitec.cinemark.webservices.CallWSSetSeats;

import java.util.ArrayList;

public class SeatsActivitySpiderman extends BaseActivity {

    /**
     * Shared container from the application; its cinema id and temporary transaction id go with
     * both web service calls.
     */
    TransactionContainer transaction;

    @BindView(R.id.tickets_label_user_greeting)
    TextView labelUserGreeting;

    @BindView(R.id.tickets_booking_time)
    TextView ticketBookingTime;

    @BindView(R.id.seatsMaps)
    SeatsMapViewSpiderman mapViewSpiderman;

    @BindView(R.id.summary_subtotal)
    TextView summarySubTotal;

    @BindView(R.id.summary_cargos)
    TextView summaryServiceCost;

    @BindView(R.id.summary_total)
    TextView summaryTotal;

    /**
     * Totals filled by the ticket loop in onCreate; amount and service are shown divided by 100,
     * so 1550 reads as $15.
     */
    int selectedAmount = 0;
    int selectedService = 0;
    int selectedPoints = 0;
    int selectedEntrada =  0;
    /**
     * Suffixes for the entrada and points counts in the total text, left as a single space unless
     * a ticket sets them.
     */
    String cartNamePunto = " ";
    String cartNameEntrada = " ";

    @BindView(R.id.button_summary_next)
    AppCompatButton nextButton;

    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seats_spiderman);
        ButterKnife.bind(this);

        // Assigned before callData, which reads the ids from it.
        transaction = CoreApplication.getAppContext().getTransactionContainer();

        // Only exceptions thrown while starting the request land here; a server error comes later
        // through onGetMapError as a toast, and the screen stays open.
        try{
            callData();
        }catch(Exception e){
            Toast.makeText(this, "No se pudo cargar el mapa de butacas", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // If anything in the loop throws, including size() on a null list, the toast below shows
        // and the totals keep what was summed so far.
        ArrayList<Price> tickets = transaction.getTickets();

        try{
            for(int i = 0; i < tickets.size(); i++){
                Price x = tickets.get(i);
                TicketItemLayout item = (TicketItemLayout)LayoutInflater.from(this).inflate(R.layout.item_ticket_type,  null, false);
                item.setPrice(x);
                item.setItemIndex(i);

                // With selectedtype 5, index 1 of getPurchasePointss adds to points and index 0 to
                // entrada. Otherwise the static cart name decides, and a name holding both PT and
                // ENT adds getPurchasePoints to both totals.
                if(TicketSelectorActivity.selectedtype == 5){
                    this.selectedPoints += x.getPurchasePointss()[1];
                    cartNamePunto = "PTS";
                    this.selectedEntrada += x.getPurchasePointss()[0];
                    cartNameEntrada = "ENT CFB";
                }

                else
                if(TicketItemLayout.globalStrCartName != null){
                    if(TicketItemLayout.globalStrCartName.contains("PT")){
                        this.selectedPoints += x.getPurchasePoints();
                        cartNamePunto = "PTS";
                    }
                    if(TicketItemLayout.globalStrCartName.contains("ENT")){
                        this.selectedEntrada += x.getPurchasePoints();
                        cartNameEntrada = TicketItemLayout.entradaStrName;
                    }
                }
                // Price and service are summed for every ticket, whichever branch ran above.
                this.selectedAmount += x.getPurchasePrice();
                this.selectedService += x.getPurchaseServiceCost();
            }
        }catch(Exception e){
            Toast.makeText(this, "No seleccionó ticket.", Toast.LENGTH_LONG).show();
        }

        StringBuffer cartName = new StringBuffer();


        // Example: amount 3000, service 500, entrada 2 labelled ENT CFB and no points give the
        // formatted price of 3500 followed by " + 2 ENT CFB".
        int totalCheckout = this.selectedAmount + this.selectedService;

        if(totalCheckout > 0){
            cartName.append(CinemaUtils.parsePrice(totalCheckout, true));
        }
        if(this.selectedEntrada > 0 || this.selectedPoints > 0){
            // The separator also depends on service. With amount 0 and service above 0, the text
            // starts with the service total.
            if( this.selectedAmount > 0 ||this.selectedService > 0)
                cartName.append(" + ");
            if(this.selectedEntrada > 0)
                cartName.append(this.selectedEntrada + " " + cartNameEntrada);
            // A second " + " is written only when an entrada count comes before the points.
            if(this.selectedPoints > 0) {
                if (this.selectedEntrada > 0)
                    cartName.append(" + ");
                cartName.append( this.selectedPoints + " " + cartNamePunto);
            }
        }

        // A zero total clears the matching static selection and TicketsAdapter flag, so an earlier
        // pick is not kept.
        if(this.selectedPoints == 0) {
            TicketSelectorActivity.puntoSeleccionado = 0;
            TicketsAdapter.isRegularButtonClickables = false;
        }
        if(this.selectedEntrada == 0) {
            TicketSelectorActivity.entradaSeleccionada = 0;
            TicketsAdapter.isRegularButtonClickable = false;
        }
        // Reset only after the loop has read it, so a later visit does not pick up this cart name
        // unless it is set again.
        TicketItemLayout.globalStrCartName=null;

        summarySubTotal.setText("$"+this.selectedAmount/100);
        summaryServiceCost.setText("$"+this.selectedService/100);
        summaryTotal.setText(cartName.toString());
        labelUserGreeting.setText("HOLA "+CoreApplication.getAppContext().getMember().getFirstName()+",");
        // The container's countdown is initialised first, and the remaining milliseconds are then
        // derived from its countdown time.
        CoreApplication.getAppContext().getTransactionContainer().initCountdown();
        long millis = CinemaUtils.getRemainingCountdown(CoreApplication.getAppContext().getTransactionContainer().getCountdownTime());
        // Writes the formatted remaining time every 1000 ms; onFinish is empty, so the label keeps
        // the last tick's text.
        this.timer = new CountDownTimer(millis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String formatted = CinemaUtils.formatCountdownTime(millisUntilFinished);
                ticketBookingTime.setText(formatted);
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null after the early finish in onCreate; cancelling stops ticks from
        // writing to the label once the activity is destroyed.
        if(this.timer != null)
            timer.cancel();
    }

    @OnClick(R.id.button_summary_next)
    public void onNextButtonClick(View view){
        ArrayList<String> encSeats = new ArrayList<>();
        for(Seat s : mapViewSpiderman.getSelectedSeats()){
            encSeats.add(s.getEncodedSeatTuple());
        }

        int count = encSeats.size();
        // Fewer seats than seatsToSelect stops here with a toast; an equal or larger count is
        // sent.
        if(count < mapViewSpiderman.seatsToSelect){
            Toast.makeText(this, "Debe seleccionar todas las butacas.", Toast.LENGTH_LONG).show();
            return;
        }

        String joined = TextUtils.join("|", encSeats);

        // The count comes first, then the tuples, framed by pipes: two seats encoded A and B give
        // "|2|A|B|".
        String payload = "|"+count+"|"+joined+"|";

        new CallWSSetSeats(new CallWSSetSeats.OnSetSeats() {
            @Override
            public void onSetSeatsSuccess(Transaction transactionData) {
                // The returned transaction replaces the container's one before CandyActivity
                // starts under request code 11111, which onActivityResult checks.
                CoreApplication.getAppContext().getTransactionContainer().setTransaction(transactionData);
                Intent intent = new Intent(SeatsActivitySpiderman.this, CandyActivity.class);
                intent.putExtra("IS_ORDER", true);
                intent.putExtra("entrada", "");
                startActivityForResult(intent, 11111);
            }

            @Override
            public void onSetSeatsError(String message) {
                Toast.makeText(SeatsActivitySpiderman.this, message, Toast.LENGTH_LONG).show();
            }
        }).execute(new String [] {transaction.getCinemaId(), transaction.getTransIdTemp(), payload});
    }

    private void callData(){
        new CallWSOrderGetMap(new CallWSOrderGetMap.OnGetMap() {
            @Override
            public void onGetMapSuccess(MapData mapData) {
                drawMap(mapData);
            }

            @Override
            public void onGetMapError(String message) {
                Toast.makeText(SeatsActivitySpiderman.this, message, Toast.LENGTH_LONG).show();
            }
        }).execute(new String[] {transaction.getCinemaId(), transaction.getTransIdTemp()});
    }

    /**
     * Sets the transaction's feature flag on the view before init receives the map data and this
     * activity's inflater.
     */
    private void drawMap(MapData mapData) {
        mapViewSpiderman.setFeature(transaction.isFeature());
        mapViewSpiderman.init(mapData, getLayoutInflater());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_TRANSACTION_END from the candy screen is passed up and closes this screen as
        // well; any other result leaves it open.
        if(requestCode == 11111){
            if(resultCode == RESULT_TRANSACTION_END){
                setResult(resultCode);
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
