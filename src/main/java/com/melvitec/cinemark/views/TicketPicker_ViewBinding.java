/*
 * Finds a TicketPicker's recycler view and title text by id inside a source view and assigns them
 * to the picker's fields; unbind clears both fields and throws if called twice.
 */
package com.melvitec.cinemark.views;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class TicketPicker_ViewBinding implements Unbinder {
  private TicketPicker target;

  public TicketPicker_ViewBinding(TicketPicker target) {
    // Searches the picker's own view hierarchy for both ids.
    this(target, target);
  }

  public TicketPicker_ViewBinding(TicketPicker target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ticket_picker_recycler, "field 'recyclerView'", RecyclerView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.ticket_picker_title, "field 'titleText'", TextView.class);
  }

  @Override
  public void unbind() {
    TicketPicker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat unbind fail the null check above.
    this.target = null;

    target.recyclerView = null;
    target.titleText = null;
  }
}
