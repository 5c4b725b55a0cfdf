/*
 * Finds a TicketItemLayout's name and price text views and its minus and plus image buttons inside
 * a source view, and stores them in the layout's fields. Clicks on the buttons go through
 * ButterKnife's debouncing listener to the layout's onMinusClick and onPlusClick. The constructor
 * keeps both button views so that unbind can later detach their listeners. unbind nulls every
 * bound field and may run only once.
 */
package com.melvitec.cinemark.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class TicketItemLayout_ViewBinding implements Unbinder {
  private TicketItemLayout target;

  private View view7f080082;

  private View view7f080083;

  public TicketItemLayout_ViewBinding(TicketItemLayout target) {
    // Uses the layout itself as the root to search, so both ids must be inside its own view
    // hierarchy.
    this(target, target);
  }

  public TicketItemLayout_ViewBinding(final TicketItemLayout target, View source) {
    this.target = target;

    View view;
    target.ticketName = Utils.findRequiredViewAsType(source, R.id.ticket_name, "field 'ticketName'", TextView.class);
    target.ticketPrice = Utils.findRequiredViewAsType(source, R.id.ticket_price, "field 'ticketPrice'", TextView.class);
    // Fails right away if the id is missing, and the cast on the next line fails if the view is
    // not an ImageButton.
    view = Utils.findRequiredView(source, R.id.button_ticket_minus, "field 'minusButton' and method 'onMinusClick'");
    target.minusButton = Utils.castView(view, R.id.button_ticket_minus, "field 'minusButton'", ImageButton.class);
    // Kept so unbind can still reach the button after the target's field is nulled.
    view7f080082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinusClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_ticket_plus, "field 'plusButton' and method 'onPlusClick'");
    target.plusButton = Utils.castView(view, R.id.button_ticket_plus, "field 'plusButton'", ImageButton.class);
    view7f080083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlusClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TicketItemLayout target = this.target;
    // A second call throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticketName = null;
    target.ticketPrice = null;
    target.minusButton = null;
    target.plusButton = null;

    view7f080082.setOnClickListener(null);
    view7f080082 = null;
    view7f080083.setOnClickListener(null);
    view7f080083 = null;
  }
}
