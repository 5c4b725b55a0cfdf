/*
 * Builds a typed handle over the activity_seats layout so callers can reach its views through
 * fields instead of repeated ID lookups. Control enters through either inflate overload, which
 * inflates the layout and hands the resulting root to bind, or directly through bind when a caller
 * already holds an inflated root. bind resolves each required child by ID in a fixed order and
 * calls the private constructor only once all of them are found, so a returned instance never
 * holds a null looked-up field. The fields are final, so a binding stays tied to the one view tree
 * it was built from.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontButton;
import com.melvitec.cinemark.views.FontTextView;
import com.melvitec.cinemark.views.SeatsMapView;

/**
 * Holds one final reference per view that bind resolved, plus the root, and only bind can create
 * instances because the constructor is private. If the layout gains or loses a required ID, the
 * field list, the constructor and the bind chain must change together. Otherwise bind throws at
 * run time or refers to an R.id constant that no longer exists.
 */
public final class ActivitySeatsBinding implements ViewBinding {
    public final LinearLayout available;
    public final FontButton buttonSummaryNext;
    public final LinearLayout legendContainer;
    public final LinearLayout linear;
    public final LinearLayout linearToobar;
    public final LinearLayout ln;
    public final LinearLayout ln2;
    /**
     * Same object as rootView: bind casts the root it was given and passes that one reference into
     * both constructor slots, so this field and getRoot() always agree.
     */
    public final RelativeLayout relativePrincipal;
    /**
     * Kept private and exposed through getRoot(), as the ViewBinding interface requires; it is the
     * view that every other field was looked up under.
     */
    private final RelativeLayout rootView;
    public final SeatsMapView seatsMaps;
    public final LinearLayout seatsNoDisponible;
    public final LinearLayout selected;
    public final LinearLayout strBlockedSeat;
    public final LinearLayout strBlockedSeatObesidad;
    public final LinearLayout strWheelchairSeat;
    public final FontTextView summaryCargos;
    public final FontTextView summarySubtotal;
    public final LinearLayout summaryToolbar;
    public final LinearLayout summaryToolbarDetail;
    public final LinearLayout summaryToolbarDetailCharges;
    public final LinearLayout summaryToolbarDetailTitles;
    public final LinearLayout summaryToolbarDetailValue;
    public final FontTextView summaryTotal;
    public final TextView textSeatsLegend;
    public final RelativeLayout ticketStatusBar;
    public final FontTextView ticketsBookingTime;
    public final LinearLayout ticketsCountSelector;
    public final FontTextView ticketsLabelUserGreeting;
    public final FontTextView title;

    /**
     * Only stores the references and does no checking, so it relies on bind having rejected every
     * null first. Many parameters share the type LinearLayout or FontTextView, so swapping two
     * arguments at the call site would still compile but wire fields to the wrong views. Keep the
     * argument order in bind identical to this parameter list.
     */
    private ActivitySeatsBinding(RelativeLayout rootView, LinearLayout available, FontButton buttonSummaryNext, LinearLayout legendContainer, LinearLayout linear, LinearLayout linearToobar, LinearLayout ln, LinearLayout ln2, RelativeLayout relativePrincipal, SeatsMapView seatsMaps, LinearLayout seatsNoDisponible, LinearLayout selected, LinearLayout strBlockedSeat, LinearLayout strBlockedSeatObesidad, LinearLayout strWheelchairSeat, FontTextView summaryCargos, FontTextView summarySubtotal, LinearLayout summaryToolbar, LinearLayout summaryToolbarDetail, LinearLayout summaryToolbarDetailCharges, LinearLayout summaryToolbarDetailTitles, LinearLayout summaryToolbarDetailValue, FontTextView summaryTotal, TextView textSeatsLegend, RelativeLayout ticketStatusBar, FontTextView ticketsBookingTime, LinearLayout ticketsCountSelector, FontTextView ticketsLabelUserGreeting, FontTextView title) {
        this.rootView = rootView;
        this.available = available;
        this.buttonSummaryNext = buttonSummaryNext;
        this.legendContainer = legendContainer;
        this.linear = linear;
        this.linearToobar = linearToobar;
        this.ln = ln;
        this.ln2 = ln2;
        this.relativePrincipal = relativePrincipal;
        this.seatsMaps = seatsMaps;
        this.seatsNoDisponible = seatsNoDisponible;
        this.selected = selected;
        this.strBlockedSeat = strBlockedSeat;
        this.strBlockedSeatObesidad = strBlockedSeatObesidad;
        this.strWheelchairSeat = strWheelchairSeat;
        this.summaryCargos = summaryCargos;
        this.summarySubtotal = summarySubtotal;
        this.summaryToolbar = summaryToolbar;
        this.summaryToolbarDetail = summaryToolbarDetail;
        this.summaryToolbarDetailCharges = summaryToolbarDetailCharges;
        this.summaryToolbarDetailTitles = summaryToolbarDetailTitles;
        this.summaryToolbarDetailValue = summaryToolbarDetailValue;
        this.summaryTotal = summaryTotal;
        this.textSeatsLegend = textSeatsLegend;
        this.ticketStatusBar = ticketStatusBar;
        this.ticketsBookingTime = ticketsBookingTime;
        this.ticketsCountSelector = ticketsCountSelector;
        this.ticketsLabelUserGreeting = ticketsLabelUserGreeting;
        this.title = title;
    }

    /**
     * Returns the RelativeLayout that bind received, declared with that narrower type instead of
     * View so callers need no cast.
     */
    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Overload for when there is no parent: it inflates with a null parent and never attaches, so
     * the root gets no layout params from a container and the caller must add it to a view tree
     * itself.
     */
    public static ActivitySeatsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates activity_seats and binds it in one step. viewGroup may be null only when
     * attachToParent is false, since attaching calls addView on it.
     */
    public static ActivitySeatsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is always false so that the returned View is the layout's own root rather
        // than the parent, while a given parent still supplies layout params. Attaching is then
        // done by hand below, so bind receives the inflated root in both cases.
        View inflate = layoutInflater.inflate(R.layout.activity_seats, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Binding runs after any addView, so if a view is missing the exception is thrown after
        // the root has already been added to the parent.
        return bind(inflate);
    }

    /**
     * Resolves every required child of view by ID and builds the binding, or throws if any one is
     * absent. The lookups run as a nested chain in a fixed order and stop at the first miss, so
     * the exception reports only the first missing ID even when several are absent. A view that
     * exists but has a different class than its field fails with ClassCastException on its cast,
     * not with the missing-view message.
     */
    public static ActivitySeatsBinding bind(View view) {
        // id always holds the ID currently being looked up. It is reassigned before each lookup so
        // that, when the chain stops, the throw at the end names exactly the view that was not
        // found.
        int id = R.id.available;
        // ViewBindings.findChildViewById returns null when no matching view exists under view, and
        // that null is what ends the chain.
        LinearLayout available = (LinearLayout) ViewBindings.findChildViewById(view, R.id.available);
        if (available != null) {
            id = R.id.button_summary_next;
            FontButton buttonSummaryNext = (FontButton) ViewBindings.findChildViewById(view, R.id.button_summary_next);
            if (buttonSummaryNext != null) {
                id = R.id.legend_container;
                LinearLayout legendContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.legend_container);
                if (legendContainer != null) {
                    id = R.id.linear;
                    LinearLayout linear = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linear);
                    if (linear != null) {
                        id = R.id.linearToobar;
                        LinearLayout linearToobar = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linearToobar);
                        if (linearToobar != null) {
                            id = R.id.ln;
                            LinearLayout ln = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ln);
                            if (ln != null) {
                                id = R.id.ln2;
                                LinearLayout ln2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ln2);
                                if (ln2 != null) {
                                    // The root itself becomes this field, so it needs no lookup
                                    // and id is left unchanged. The cast throws ClassCastException
                                    // if the layout root is not a RelativeLayout, and because it
                                    // sits mid-chain this happens only after the seven lookups
                                    // before it have succeeded.
                                    RelativeLayout relativePrincipal = (RelativeLayout) view;
                                    id = R.id.seatsMaps;
                                    SeatsMapView seatsMaps = (SeatsMapView) ViewBindings.findChildViewById(view, R.id.seatsMaps);
                                    if (seatsMaps != null) {
                                        id = R.id.seatsNoDisponible;
                                        LinearLayout seatsNoDisponible = (LinearLayout) ViewBindings.findChildViewById(view, R.id.seatsNoDisponible);
                                        if (seatsNoDisponible != null) {
                                            id = R.id.selected;
                                            LinearLayout selected = (LinearLayout) ViewBindings.findChildViewById(view, R.id.selected);
                                            if (selected != null) {
                                                id = R.id.strBlockedSeat;
                                                LinearLayout strBlockedSeat = (LinearLayout) ViewBindings.findChildViewById(view, R.id.strBlockedSeat);
                                                if (strBlockedSeat != null) {
                                                    id = R.id.strBlockedSeatObesidad;
                                                    LinearLayout strBlockedSeatObesidad = (LinearLayout) ViewBindings.findChildViewById(view, R.id.strBlockedSeatObesidad);
                                                    if (strBlockedSeatObesidad != null) {
                                                        id = R.id.strWheelchairSeat;
                                                        LinearLayout strWheelchairSeat = (LinearLayout) ViewBindings.findChildViewById(view, R.id.strWheelchairSeat);
                                                        if (strWheelchairSeat != null) {
                                                            id = R.id.summary_cargos;
                                                            FontTextView summaryCargos = (FontTextView) ViewBindings.findChildViewById(view, R.id.summary_cargos);
                                                            if (summaryCargos != null) {
                                                                id = R.id.summary_subtotal;
                                                                FontTextView summarySubtotal = (FontTextView) ViewBindings.findChildViewById(view, R.id.summary_subtotal);
                                                                if (summarySubtotal != null) {
                                                                    id = R.id.summary_toolbar;
                                                                    LinearLayout summaryToolbar = (LinearLayout) ViewBindings.findChildViewById(view, R.id.summary_toolbar);
                                                                    if (summaryToolbar != null) {
                                                                        id = R.id.summary_toolbar_detail;
                                                                        LinearLayout summaryToolbarDetail = (LinearLayout) ViewBindings.findChildViewById(view, R.id.summary_toolbar_detail);
                                                                        if (summaryToolbarDetail != null) {
                                                                            id = R.id.summary_toolbar_detail_charges;
                                                                            LinearLayout summaryToolbarDetailCharges = (LinearLayout) ViewBindings.findChildViewById(view, R.id.summary_toolbar_detail_charges);
                                                                            if (summaryToolbarDetailCharges != null) {
                                                                                id = R.id.summary_toolbar_detail_titles;
                                                                                LinearLayout summaryToolbarDetailTitles = (LinearLayout) ViewBindings.findChildViewById(view, R.id.summary_toolbar_detail_titles);
                                                                                if (summaryToolbarDetailTitles != null) {
                                                                                    id = R.id.summary_toolbar_detail_value;
                                                                                    LinearLayout summaryToolbarDetailValue = (LinearLayout) ViewBindings.findChildViewById(view, R.id.summary_toolbar_detail_value);
                                                                                    if (summaryToolbarDetailValue != null) {
                                                                                        id = R.id.summary_total;
                                                                                        FontTextView summaryTotal = (FontTextView) ViewBindings.findChildViewById(view, R.id.summary_total);
                                                                                        if (summaryTotal != null) {
                                                                                            id = R.id.text_seats_legend;
                                                                                            TextView textSeatsLegend = (TextView) ViewBindings.findChildViewById(view, R.id.text_seats_legend);
                                                                                            if (textSeatsLegend != null) {
                                                                                                id = R.id.ticket_status_bar;
                                                                                                RelativeLayout ticketStatusBar = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.ticket_status_bar);
                                                                                                if (ticketStatusBar != null) {
                                                                                                    id = R.id.tickets_booking_time;
                                                                                                    FontTextView ticketsBookingTime = (FontTextView) ViewBindings.findChildViewById(view, R.id.tickets_booking_time);
                                                                                                    if (ticketsBookingTime != null) {
                                                                                                        id = R.id.tickets_count_selector;
                                                                                                        LinearLayout ticketsCountSelector = (LinearLayout) ViewBindings.findChildViewById(view, R.id.tickets_count_selector);
                                                                                                        if (ticketsCountSelector != null) {
                                                                                                            id = R.id.tickets_label_user_greeting;
                                                                                                            FontTextView ticketsLabelUserGreeting = (FontTextView) ViewBindings.findChildViewById(view, R.id.tickets_label_user_greeting);
                                                                                                            if (ticketsLabelUserGreeting != null) {
                                                                                                                // The resource ID here is title_ while the field is
                                                                                                                // title, so searching the code for R.id.title will
                                                                                                                // not find this lookup.
                                                                                                                id = R.id.title_;
                                                                                                                FontTextView title = (FontTextView) ViewBindings.findChildViewById(view, R.id.title_);
                                                                                                                if (title != null) {
                                                                                                                    // Reached only when all 27 lookups have succeeded.
                                                                                                                    // relativePrincipal is passed twice, first as
                                                                                                                    // rootView and again for the relativePrincipal
                                                                                                                    // field, so both refer to the same view.
                                                                                                                    return new ActivitySeatsBinding(relativePrincipal, available, buttonSummaryNext, legendContainer, linear, linearToobar, ln, ln2, relativePrincipal, seatsMaps, seatsNoDisponible, selected, strBlockedSeat, strBlockedSeatObesidad, strWheelchairSeat, summaryCargos, summarySubtotal, summaryToolbar, summaryToolbarDetail, summaryToolbarDetailCharges, summaryToolbarDetailTitles, summaryToolbarDetailValue, summaryTotal, textSeatsLegend, ticketStatusBar, ticketsBookingTime, ticketsCountSelector, ticketsLabelUserGreeting, title);
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed lookup, with id still set to that lookup's ID. For example, if
        // every view through selected was found but strBlockedSeat was not, id equals
        // R.id.strBlockedSeat. getResourceName then turns it into the full resource name for the
        // message, which is easier to match against the layout than the raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
