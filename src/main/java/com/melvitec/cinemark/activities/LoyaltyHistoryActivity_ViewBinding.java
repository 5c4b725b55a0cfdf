/*
 * Fills ten fields of a LoyaltyHistoryActivity from its layout and clears them again in unbind.
 * The fields include two RecyclerViews, a points label typed as FontTextView, two icon images and
 * a header RelativeLayout. No click listeners are attached, so the binder holds only the activity.
 * Binding fails fast: the first missing or mistyped view throws, and later fields stay unset.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;

public class LoyaltyHistoryActivity_ViewBinding implements Unbinder {
  private LoyaltyHistoryActivity target;

  public LoyaltyHistoryActivity_ViewBinding(LoyaltyHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoyaltyHistoryActivity_ViewBinding(LoyaltyHistoryActivity target, View source) {
    this.target = target;

    // These two lookups match AccountActivity's binder, so both screens' layouts must provide
    // user_list_empty as a TextView and recycler_history as a RecyclerView.
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.user_list_empty, "field 'emptyText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_history, "field 'recyclerView'", RecyclerView.class);
    // The Candy and Exchanges binders read account_points as a TextView, but this one casts it to
    // FontTextView. The view in this screen's layout must therefore be of that class.
    target.summaryPoints = Utils.findRequiredViewAsType(source, R.id.account_points, "field 'summaryPoints'", FontTextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.account_user_name, "field 'userName'", TextView.class);
    target.layoutColor = Utils.findRequiredViewAsType(source, R.id.action_descipcion, "field 'layoutColor'", RelativeLayout.class);
    target.iconMembresia = Utils.findRequiredViewAsType(source, R.id.icon_membresia, "field 'iconMembresia'", ImageView.class);
    target.membresia = Utils.findRequiredViewAsType(source, R.id.profile_membresia, "field 'membresia'", TextView.class);
    target.iconEntrada = Utils.findRequiredViewAsType(source, R.id.icon_entrada, "field 'iconEntrada'", ImageView.class);
    // This second RecyclerView is bound independently of recyclerView above, and each needs its
    // own id in the layout.
    target.userDetalleEntradas = Utils.findRequiredViewAsType(source, R.id.profile_detalle_entrada, "field 'userDetalleEntradas'", RecyclerView.class);
    target.userEntradas = Utils.findRequiredViewAsType(source, R.id.profile_entradas, "field 'userEntradas'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable for the nulling below after this.target is
    // cleared, and a null here means unbind already ran.
    LoyaltyHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyText = null;
    target.recyclerView = null;
    target.summaryPoints = null;
    target.userName = null;
    target.layoutColor = null;
    target.iconMembresia = null;
    target.membresia = null;
    target.iconEntrada = null;
    target.userDetalleEntradas = null;
    target.userEntradas = null;
  }
}
