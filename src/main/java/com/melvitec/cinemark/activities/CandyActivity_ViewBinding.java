/*
 * Wires a CandyActivity's layout into its fields and click handlers. The constructor finds twenty
 * views and stores them in the activity. It also attaches debounced listeners to the next, cinema
 * and summary toggle buttons, which forward to onNextButtonClick, onCinemaClick and
 * onSummaryToggleClick. The three clickable views are also kept in this binder. unbind nulls every
 * field the constructor set, removes every listener it attached, and throws on a second call, so
 * each construction pairs with exactly one unbind.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;
import com.melvitec.cinemark.views.MovieSummaryLayout;

public class CandyActivity_ViewBinding implements Unbinder {
  private CandyActivity target;

  private View view7f080081;

  private View view7f08006e;

  private View view7f080219;

  /**
   * The window's decor view is the search root, so the activity's content must already be set or
   * the required lookups below fail.
   */
  public CandyActivity_ViewBinding(CandyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners capture it directly rather than reading
   * this.target. For that reason unbind must also detach them, or a click would still reach the
   * activity.
   */
  public CandyActivity_ViewBinding(final CandyActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws IllegalStateException naming the field when the id is
    // absent or the view has another class. A broken layout therefore surfaces here at binding
    // time and not as a later null. Lookups stop at the first failure, leaving earlier fields
    // assigned.
    target.userName = Utils.findRequiredViewAsType(source, R.id.account_user_name, "field 'userName'", TextView.class);
    target.userPoints = Utils.findRequiredViewAsType(source, R.id.account_points, "field 'userPoints'", TextView.class);
    target.historyBar = Utils.findRequiredViewAsType(source, R.id.history_bar, "field 'historyBar'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.summaryScroll = Utils.findRequiredViewAsType(source, R.id.summary_scroll, "field 'summaryScroll'", ScrollView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.summary_empty_text, "field 'emptyTextView'", FontTextView.class);
    target.pickerContainer = Utils.findRequiredViewAsType(source, R.id.tickets_picker_container, "field 'pickerContainer'", LinearLayout.class);
    target.movieSummary = Utils.findRequiredViewAsType(source, R.id.movie_summary, "field 'movieSummary'", MovieSummaryLayout.class);
    target.ticketsSummary = Utils.findRequiredViewAsType(source, R.id.summary_tickets, "field 'ticketsSummary'", LinearLayout.class);
    target.summaryContainer = Utils.findRequiredViewAsType(source, R.id.summary_container, "field 'summaryContainer'", LinearLayout.class);
    target.summarySubTotal = Utils.findRequiredViewAsType(source, R.id.summary_subtotal, "field 'summarySubTotal'", TextView.class);
    target.summaryServiceCost = Utils.findRequiredViewAsType(source, R.id.summary_cargos, "field 'summaryServiceCost'", TextView.class);
    target.summaryServiceCostCandy = Utils.findRequiredViewAsType(source, R.id.summary_cargos_candy, "field 'summaryServiceCostCandy'", TextView.class);
    target.summaryTotal = Utils.findRequiredViewAsType(source, R.id.summary_total, "field 'summaryTotal'", TextView.class);
    target.summaryTotalExtra = Utils.findRequiredViewAsType(source, R.id.summary_total_extra, "field 'summaryTotalExtra'", TextView.class);
    // One lookup serves both the nextButton field and the click binding. The view is found
    // untyped, and castView then checks that it is an AppCompatButton before storing it.
    view = Utils.findRequiredView(source, R.id.button_summary_next, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.button_summary_next, "field 'nextButton'", AppCompatButton.class);
    view7f080081 = view;
    // Butter Knife's debouncing listener drops a second click arriving in quick succession, so a
    // double tap reaches onNextButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick(p0);
      }
    });
    target.summaryShowText = Utils.findRequiredViewAsType(source, R.id.summary_show_text, "field 'summaryShowText'", TextView.class);
    target.summaryShowIcon = Utils.findRequiredViewAsType(source, R.id.summary_show_icon, "field 'summaryShowIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button_cinema, "field 'cinemaButton' and method 'onCinemaClick'");
    target.cinemaButton = Utils.castView(view, R.id.button_cinema, "field 'cinemaButton'", Button.class);
    view7f08006e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCinemaClick(p0);
      }
    });
    target.cinemaLayout = Utils.findRequiredViewAsType(source, R.id.layout_candy_cinema, "field 'cinemaLayout'", LinearLayout.class);
    // The summary toggle has no matching field in the activity, so view7f080219 is the only
    // reference kept to it.
    view = Utils.findRequiredView(source, R.id.summary_toggle_button, "method 'onSummaryToggleClick'");
    view7f080219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSummaryToggleClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CandyActivity target = this.target;
    // A null target means unbind already ran, and a repeated call throws rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.userPoints = null;
    target.historyBar = null;
    target.scrollView = null;
    target.summaryScroll = null;
    target.emptyTextView = null;
    target.pickerContainer = null;
    target.movieSummary = null;
    target.ticketsSummary = null;
    target.summaryContainer = null;
    target.summarySubTotal = null;
    target.summaryServiceCost = null;
    target.summaryServiceCostCandy = null;
    target.summaryTotal = null;
    target.summaryTotalExtra = null;
    target.nextButton = null;
    target.summaryShowText = null;
    target.summaryShowIcon = null;
    target.cinemaButton = null;
    target.cinemaLayout = null;

    // The activity fields are already null, but the views may still hold listeners that call the
    // captured activity, so each listener is detached here.
    view7f080081.setOnClickListener(null);
    view7f080081 = null;
    view7f08006e.setOnClickListener(null);
    view7f08006e = null;
    view7f080219.setOnClickListener(null);
    view7f080219 = null;
  }
}
