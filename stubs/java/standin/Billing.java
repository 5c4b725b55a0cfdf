// Stand-in hook for the card billing service of the ticketing stand-in (written for this build).
// The server asks it to charge a card; its own stand-in never charges, it answers unpaid.
package standin;

/** Charges a card for an order or a subscription. A test may plug in its own through TicketingServer.setBilling. */
public interface Billing {

    /** What is to be charged: the amount, and payData, the decrypted card data the app sent. */
    record Charge(long amountCents, String payData) {}

    /** The answer: paid or not, and a message for the user. */
    record Result(boolean paid, String message) {}

    Result charge(Charge charge);

    /** The default: no billing service is reachable here, so nothing is ever paid. */
    Billing UNAVAILABLE = charge -> new Result(false,
            "No se pudo procesar el pago: el servicio de cobro no está disponible. Intentá nuevamente más tarde.");
}
