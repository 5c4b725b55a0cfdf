/*
 * Assigns ProfileActivity's view fields from its inflated layout, routes six buttons' clicks to
 * the activity's handler methods, and undoes both in unbind. The constructor looks up each id
 * under a root view. It throws if an id is absent or the view has an unexpected type, so the
 * activity's layout must already be in place. Every clickable view is also kept in a private field
 * of this binder, because unbind needs each one to remove its listener and two of them have no
 * field on the activity. After unbind the binder is spent, and a second call throws.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontButton;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, non-null from construction until unbind; unbind treats a null value here
   * as proof it already ran.
   */
  private ProfileActivity target;

  /**
   * These six references exist only so unbind can detach each click listener, including from the
   * history and close-session buttons that the activity never stores.
   */
  private View loyaltyButtonView;
  private View cineFanButtonView;
  private View cineFanMasButtonView;
  private View cineFanBlackButtonView;
  private View historyButtonView;
  private View closeSessionButtonView;

  /**
   * Binds against the window's decor view, so it finds the profile views only after the activity's
   * content view has been set; an earlier call fails on the first required lookup.
   */
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run top to bottom, so a missing id aborts the constructor with the earlier fields
   * already assigned and no listener set on any later button.
   */
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    // Each call finds the id under source and casts it to the given class; the quoted text only
    // names the field in the exception raised when the view is missing or of the wrong type.
    target.userName = Utils.findRequiredViewAsType(source, R.id.account_user_name, "field 'userName'", TextView.class);
    target.userPoints = Utils.findRequiredViewAsType(source, R.id.account_points, "field 'userPoints'", TextView.class);
    target.userEntradas = Utils.findRequiredViewAsType(source, R.id.profile_entradas, "field 'userEntradas'", TextView.class);
    target.userDetalleEntradas = Utils.findRequiredViewAsType(source, R.id.profile_detalle_entrada, "field 'userDetalleEntradas'", RecyclerView.class);
    target.membresia = Utils.findRequiredViewAsType(source, R.id.profile_membresia, "field 'membresia'", TextView.class);
    target.iconMembresia = Utils.findRequiredViewAsType(source, R.id.icon_membresia, "field 'iconMembresia'", ImageView.class);
    target.nameField = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'nameField'", EditText.class);
    target.notification = Utils.findRequiredViewAsType(source,R.id.recycler_notifications,"field 'notification'",RecyclerView.class);

    target.surnameField = Utils.findRequiredViewAsType(source, R.id.profile_surname, "field 'surnameField'", EditText.class);
    target.birthdayField = Utils.findRequiredViewAsType(source, R.id.profile_birthday, "field 'birthdayField'", EditText.class);
    target.telField = Utils.findRequiredViewAsType(source, R.id.profile_tel, "field 'telField'", EditText.class);
    target.addressField = Utils.findRequiredViewAsType(source, R.id.profile_addr, "field 'addressField'", EditText.class);
    target.provinceField = Utils.findRequiredViewAsType(source, R.id.profile_province, "field 'provinceField'", EditText.class);
    target.cityField = Utils.findRequiredViewAsType(source, R.id.profile_city, "field 'cityField'", EditText.class);
    target.zipField = Utils.findRequiredViewAsType(source, R.id.profile_zip, "field 'zipField'", EditText.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.profile_email, "field 'emailField'", EditText.class);
    target.dniField = Utils.findRequiredViewAsType(source, R.id.profile_dni, "field 'dniField'", EditText.class);
    target.typeField = Utils.findRequiredViewAsType(source, R.id.profile_member_type, "field 'typeField'", EditText.class);
    target.cineFanCardNumber = Utils.findRequiredViewAsType(source, R.id.profile_cinefan_cardnumber, "field 'cineFanCardNumber'", EditText.class);
    target.cinemaField = Utils.findRequiredViewAsType(source, R.id.profile_cinema, "field 'cinemaField'", EditText.class);
    // Fetched as a plain View first, so the same instance can be cast into the activity's
    // FontButton field and also receive the click listener; the description names both uses for
    // error reporting.
    View view = Utils.findRequiredView(source, R.id.button_loyalty_history, "field 'loyaltyButton' and method 'onLoyaltyButtonClick'");
    target.loyaltyButton = Utils.castView(view, R.id.button_loyalty_history, "field 'loyaltyButton'", FontButton.class);
    loyaltyButtonView = view;
    // The debouncing listener drops clicks while a re-enable runnable posted after the previous
    // accepted click is still pending, and that state is shared by all such listeners, so a fast
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoyaltyButtonClick(p0);
      }
    });


    target.layoutColor = Utils.findRequiredViewAsType(source, R.id.action_descipcion, "field 'layoutColor'", RelativeLayout.class);
    target.iconEntrada = Utils.findRequiredViewAsType(source, R.id.icon_entrada, "field 'iconEntrada'", ImageView.class);

    // The local variable view is reused for every clickable view; each value is saved in its
    // binder field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.button_cambiar_cine_fan, "field 'haceteCineFanButton' and method 'onCambiarCine'");
    target.haceteCineFanButton = Utils.castView(view, R.id.button_cambiar_cine_fan, "field 'haceteCineFanButton'", FontButton.class);
    cineFanButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCambiarCine(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.button_cambiar_cine_fan_mas, "field 'haceteCineFanMasButton' and method 'onCambiarCineBlack'");
    target.haceteCineFanMasButton = Utils.castView(view, R.id.button_cambiar_cine_fan_mas, "field 'haceteCineFanMasButton'", FontButton.class);
    cineFanMasButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCambiarCineBlack(p0);
      }
    });

    //Hacete cine Fan black
    view = Utils.findRequiredView(source, R.id.button_cambiar_cine_fan_black, "field 'haceteCineFanBlackButton' and method 'onCambiarCineMas'");
    target.haceteCineFanBlackButton = Utils.castView(view, R.id.button_cambiar_cine_fan_black, "field 'haceteCineFanBlackButton'", FontButton.class);
    cineFanBlackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCambiarCineMas(p0);
      }
    });

    // A plain field lookup with no listener, so unbind only needs to null it on the activity.
    target.linearLayoutNotifications = Utils.findRequiredViewAsType(source, R.id.linear_layout_notifications, "field 'linearLayoutNotifications'", LinearLayout.class);

    // The description names only a method, because this button is bound for clicks alone and the
    // activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.button_profile_history, "method 'onHistoryClick'");
    historyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });

    // Like the history button, this view is reachable afterwards only through
    // closeSessionButtonView.
    view = Utils.findRequiredView(source, R.id.button_close_session, "method 'onCloseSession'");
    closeSessionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseSession(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local and then cleared before any field is touched, so a repeated unbind throws
    // at once instead of nulling an unbound activity.
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every injected field releases the activity's references to the views; any activity
    // code that reads these fields after unbind gets null.
    target.userName = null;
    target.userPoints = null;
    target.userEntradas = null;
    target.userDetalleEntradas = null;
    target.membresia = null;
    target.iconMembresia = null;
    target.nameField = null;
    target.notification = null;
    target.surnameField = null;
    target.birthdayField = null;
    target.telField = null;
    target.addressField = null;
    target.provinceField = null;
    target.cityField = null;
    target.zipField = null;
    target.emailField = null;
    target.dniField = null;
    target.typeField = null;
    target.cineFanCardNumber = null;
    target.cinemaField = null;
    target.loyaltyButton = null;
    target.layoutColor = null;
    target.iconEntrada = null;
    target.haceteCineFanButton = null;
    target.haceteCineFanMasButton = null;
    target.haceteCineFanBlackButton = null;
    target.linearLayoutNotifications = null;
    // Listeners are cleared on the views themselves, so a click that arrives after unbind no
    // longer reaches the activity's handlers.
    loyaltyButtonView.setOnClickListener(null);
    loyaltyButtonView = null;
    cineFanButtonView.setOnClickListener(null);
    cineFanButtonView = null;
    cineFanMasButtonView.setOnClickListener(null);
    cineFanMasButtonView = null;
    cineFanBlackButtonView.setOnClickListener(null);
    cineFanBlackButtonView = null;
    historyButtonView.setOnClickListener(null);
    historyButtonView = null;
    closeSessionButtonView.setOnClickListener(null);
    closeSessionButtonView = null;
  }
}
