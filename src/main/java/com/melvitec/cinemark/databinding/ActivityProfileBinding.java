/*
 * Binds the views of the activity_profile layout into one object with a typed field per view, so
 * callers reach them without repeated lookups. inflate builds the view tree from the layout,
 * optionally adds it to a parent, and hands the root to bind. bind looks up every required
 * descendant by id in a fixed order, then either builds the binding through the private
 * constructor or throws with the name of the first id it could not find. The root must be a
 * RelativeLayout because bind casts it to that type. Every field is final and set once in the
 * constructor, so the binding reflects the tree as it was when bound.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontButton;
import com.melvitec.cinemark.views.FontTextView;

/**
 * Holds one final reference per required view of activity_profile plus the root; instances come
 * only from bind, so every field is non-null once an object exists.
 */
public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, typed as RelativeLayout because bind casts the
   * inflated root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field from here down holds the descendant of the root whose id matches the field
   * name in activity_profile, looked up once in bind; later changes to the tree, such as removing
   * a view, are not reflected here.
   */
  @NonNull
  public final FontTextView accountPoints;

  @NonNull
  public final FontTextView accountUserName;

  @NonNull
  public final LinearLayout actionButtons;

  @NonNull
  public final RelativeLayout actionDescipcion;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final FontButton buttonCambiarCineFan;

  @NonNull
  public final FontButton buttonCambiarCineFanBlack;

  @NonNull
  public final FontButton buttonCambiarCineFanMas;

  @NonNull
  public final FontButton buttonCloseSession;

  @NonNull
  public final FontButton buttonLoyaltyHistory;

  @NonNull
  public final FontButton buttonProfileHistory;

  @NonNull
  public final RelativeLayout historyBar;

  @NonNull
  public final ImageView iconEntrada;

  @NonNull
  public final ImageView iconMembresia;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout linearEntradas;

  @NonNull
  public final LinearLayout linearLayoutNotifications;

  @NonNull
  public final LinearLayout linearMembresia;

  @NonNull
  public final LinearLayout linearPuntos;

  @NonNull
  public final LinearLayout linearToobar;

  @NonNull
  public final EditText profileAddr;

  @NonNull
  public final EditText profileBirthday;

  @NonNull
  public final EditText profileCinefanCardnumber;

  @NonNull
  public final EditText profileCity;

  /**
   * A RecyclerView found by id only; this class sets no adapter or layout manager on it, so the
   * caller must set them before it shows items.
   */
  @NonNull
  public final RecyclerView profileDetalleEntrada;

  @NonNull
  public final EditText profileDni;

  @NonNull
  public final EditText profileEmail;

  @NonNull
  public final FontTextView profileEntradas;

  @NonNull
  public final EditText profileMemberType;

  @NonNull
  public final FontTextView profileMembresia;

  @NonNull
  public final EditText profileName;

  @NonNull
  public final EditText profileProvince;

  @NonNull
  public final EditText profileSurname;

  @NonNull
  public final EditText profileTel;

  @NonNull
  public final EditText profileZip;

  /**
   * Also a bare RecyclerView with no adapter set in this class.
   */
  @NonNull
  public final RecyclerView recyclerNotifications;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView textView;

  /**
   * Private so that only bind, after all lookups succeed, can build the object. The argument list
   * in bind must follow this parameter order exactly; because many parameters share a type, such
   * as the EditText fields, swapping two of them would still compile but tie each field to the
   * wrong view.
   */
  private ActivityProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull FontTextView accountPoints, @NonNull FontTextView accountUserName,
      @NonNull LinearLayout actionButtons, @NonNull RelativeLayout actionDescipcion,
      @NonNull ImageButton buttonBack, @NonNull FontButton buttonCambiarCineFan,
      @NonNull FontButton buttonCambiarCineFanBlack, @NonNull FontButton buttonCambiarCineFanMas,
      @NonNull FontButton buttonCloseSession, @NonNull FontButton buttonLoyaltyHistory,
      @NonNull FontButton buttonProfileHistory, @NonNull RelativeLayout historyBar,
      @NonNull ImageView iconEntrada, @NonNull ImageView iconMembresia, @NonNull ImageView image,
      @NonNull LinearLayout linearEntradas, @NonNull LinearLayout linearLayoutNotifications,
      @NonNull LinearLayout linearMembresia, @NonNull LinearLayout linearPuntos,
      @NonNull LinearLayout linearToobar, @NonNull EditText profileAddr,
      @NonNull EditText profileBirthday, @NonNull EditText profileCinefanCardnumber,
      @NonNull EditText profileCity, @NonNull RecyclerView profileDetalleEntrada,
      @NonNull EditText profileDni, @NonNull EditText profileEmail,
      @NonNull FontTextView profileEntradas, @NonNull EditText profileMemberType,
      @NonNull FontTextView profileMembresia, @NonNull EditText profileName,
      @NonNull EditText profileProvince, @NonNull EditText profileSurname,
      @NonNull EditText profileTel, @NonNull EditText profileZip,
      @NonNull RecyclerView recyclerNotifications, @NonNull ScrollView scroll,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.accountPoints = accountPoints;
    this.accountUserName = accountUserName;
    this.actionButtons = actionButtons;
    this.actionDescipcion = actionDescipcion;
    this.buttonBack = buttonBack;
    this.buttonCambiarCineFan = buttonCambiarCineFan;
    this.buttonCambiarCineFanBlack = buttonCambiarCineFanBlack;
    this.buttonCambiarCineFanMas = buttonCambiarCineFanMas;
    this.buttonCloseSession = buttonCloseSession;
    this.buttonLoyaltyHistory = buttonLoyaltyHistory;
    this.buttonProfileHistory = buttonProfileHistory;
    this.historyBar = historyBar;
    this.iconEntrada = iconEntrada;
    this.iconMembresia = iconMembresia;
    this.image = image;
    this.linearEntradas = linearEntradas;
    this.linearLayoutNotifications = linearLayoutNotifications;
    this.linearMembresia = linearMembresia;
    this.linearPuntos = linearPuntos;
    this.linearToobar = linearToobar;
    this.profileAddr = profileAddr;
    this.profileBirthday = profileBirthday;
    this.profileCinefanCardnumber = profileCinefanCardnumber;
    this.profileCity = profileCity;
    this.profileDetalleEntrada = profileDetalleEntrada;
    this.profileDni = profileDni;
    this.profileEmail = profileEmail;
    this.profileEntradas = profileEntradas;
    this.profileMemberType = profileMemberType;
    this.profileMembresia = profileMembresia;
    this.profileName = profileName;
    this.profileProvince = profileProvince;
    this.profileSurname = profileSurname;
    this.profileTel = profileTel;
    this.profileZip = profileZip;
    this.recyclerNotifications = recyclerNotifications;
    this.scroll = scroll;
    this.textView = textView;
  }

  /**
   * Returns the top of the inflated tree, the one view not found by id; it is the view to attach
   * or display, and every other field lies beneath it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere; the caller decides where the returned root goes.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true; parent serves
    // only to produce the root's layout parameters, and attaching is done by hand just after.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which requires parent to be non-null; with a
      // null parent this call throws NullPointerException.
      parent.addView(root);
    }
    // Binding runs after the optional attach, so if a required view is missing the exception is
    // thrown with the root already added to parent.
    return bind(root);
  }

  /**
   * Accepts any already inflated tree of this layout and checks every required id before creating
   * the binding; it either returns a complete binding or throws, and never returns null.
   */
  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    // A labelled block rather than a loop: a break skips the return and falls to the error path
    // with id still holding the id just searched. For example, if account_points is found but
    // account_user_name is not, id equals R.id.account_user_name when the block exits.
    missingId: {
      // Assigning id before every lookup keeps the reported name accurate; a lookup without it
      // would report the previous view's id.
      id = R.id.account_points;
      // findChildViewById searches the views beneath rootView and yields null when no descendant
      // has the id, which is the only failure checked for each view.
      FontTextView accountPoints = ViewBindings.findChildViewById(rootView, id);
      if (accountPoints == null) {
        break missingId;
      }

      id = R.id.account_user_name;
      FontTextView accountUserName = ViewBindings.findChildViewById(rootView, id);
      if (accountUserName == null) {
        break missingId;
      }

      id = R.id.action_buttons;
      LinearLayout actionButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
        break missingId;
      }

      id = R.id.action_descipcion;
      RelativeLayout actionDescipcion = ViewBindings.findChildViewById(rootView, id);
      if (actionDescipcion == null) {
        break missingId;
      }

      id = R.id.button_back;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_cambiar_cine_fan;
      FontButton buttonCambiarCineFan = ViewBindings.findChildViewById(rootView, id);
      if (buttonCambiarCineFan == null) {
        break missingId;
      }

      id = R.id.button_cambiar_cine_fan_black;
      FontButton buttonCambiarCineFanBlack = ViewBindings.findChildViewById(rootView, id);
      if (buttonCambiarCineFanBlack == null) {
        break missingId;
      }

      id = R.id.button_cambiar_cine_fan_mas;
      FontButton buttonCambiarCineFanMas = ViewBindings.findChildViewById(rootView, id);
      if (buttonCambiarCineFanMas == null) {
        break missingId;
      }

      id = R.id.button_close_session;
      FontButton buttonCloseSession = ViewBindings.findChildViewById(rootView, id);
      if (buttonCloseSession == null) {
        break missingId;
      }

      id = R.id.button_loyalty_history;
      FontButton buttonLoyaltyHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoyaltyHistory == null) {
        break missingId;
      }

      id = R.id.button_profile_history;
      FontButton buttonProfileHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonProfileHistory == null) {
        break missingId;
      }

      id = R.id.history_bar;
      RelativeLayout historyBar = ViewBindings.findChildViewById(rootView, id);
      if (historyBar == null) {
        break missingId;
      }

      id = R.id.icon_entrada;
      ImageView iconEntrada = ViewBindings.findChildViewById(rootView, id);
      if (iconEntrada == null) {
        break missingId;
      }

      id = R.id.icon_membresia;
      ImageView iconMembresia = ViewBindings.findChildViewById(rootView, id);
      if (iconMembresia == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.linearEntradas;
      LinearLayout linearEntradas = ViewBindings.findChildViewById(rootView, id);
      if (linearEntradas == null) {
        break missingId;
      }

      id = R.id.linear_layout_notifications;
      LinearLayout linearLayoutNotifications = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNotifications == null) {
        break missingId;
      }

      id = R.id.linearMembresia;
      LinearLayout linearMembresia = ViewBindings.findChildViewById(rootView, id);
      if (linearMembresia == null) {
        break missingId;
      }

      id = R.id.linearPuntos;
      LinearLayout linearPuntos = ViewBindings.findChildViewById(rootView, id);
      if (linearPuntos == null) {
        break missingId;
      }

      id = R.id.linearToobar;
      LinearLayout linearToobar = ViewBindings.findChildViewById(rootView, id);
      if (linearToobar == null) {
        break missingId;
      }

      id = R.id.profile_addr;
      EditText profileAddr = ViewBindings.findChildViewById(rootView, id);
      if (profileAddr == null) {
        break missingId;
      }

      id = R.id.profile_birthday;
      EditText profileBirthday = ViewBindings.findChildViewById(rootView, id);
      if (profileBirthday == null) {
        break missingId;
      }

      id = R.id.profile_cinefan_cardnumber;
      EditText profileCinefanCardnumber = ViewBindings.findChildViewById(rootView, id);
      if (profileCinefanCardnumber == null) {
        break missingId;
      }

      id = R.id.profile_city;
      EditText profileCity = ViewBindings.findChildViewById(rootView, id);
      if (profileCity == null) {
        break missingId;
      }

      id = R.id.profile_detalle_entrada;
      RecyclerView profileDetalleEntrada = ViewBindings.findChildViewById(rootView, id);
      if (profileDetalleEntrada == null) {
        break missingId;
      }

      id = R.id.profile_dni;
      EditText profileDni = ViewBindings.findChildViewById(rootView, id);
      if (profileDni == null) {
        break missingId;
      }

      id = R.id.profile_email;
      EditText profileEmail = ViewBindings.findChildViewById(rootView, id);
      if (profileEmail == null) {
        break missingId;
      }

      id = R.id.profile_entradas;
      FontTextView profileEntradas = ViewBindings.findChildViewById(rootView, id);
      if (profileEntradas == null) {
        break missingId;
      }

      id = R.id.profile_member_type;
      EditText profileMemberType = ViewBindings.findChildViewById(rootView, id);
      if (profileMemberType == null) {
        break missingId;
      }

      id = R.id.profile_membresia;
      FontTextView profileMembresia = ViewBindings.findChildViewById(rootView, id);
      if (profileMembresia == null) {
        break missingId;
      }

      id = R.id.profile_name;
      EditText profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profile_province;
      EditText profileProvince = ViewBindings.findChildViewById(rootView, id);
      if (profileProvince == null) {
        break missingId;
      }

      id = R.id.profile_surname;
      EditText profileSurname = ViewBindings.findChildViewById(rootView, id);
      if (profileSurname == null) {
        break missingId;
      }

      id = R.id.profile_tel;
      EditText profileTel = ViewBindings.findChildViewById(rootView, id);
      if (profileTel == null) {
        break missingId;
      }

      id = R.id.profile_zip;
      EditText profileZip = ViewBindings.findChildViewById(rootView, id);
      if (profileZip == null) {
        break missingId;
      }

      id = R.id.recycler_notifications;
      RecyclerView recyclerNotifications = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNotifications == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several views are absent only the first one in
      // the sequence is reported; with profile_zip and scroll both missing, profile_zip is named.
      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // All lookups succeeded; the root is cast to RelativeLayout, so a layout whose top view is
      // another type fails here with ClassCastException even though every id was found.
      return new ActivityProfileBinding((RelativeLayout) rootView, accountPoints, accountUserName,
          actionButtons, actionDescipcion, buttonBack, buttonCambiarCineFan,
          buttonCambiarCineFanBlack, buttonCambiarCineFanMas, buttonCloseSession,
          buttonLoyaltyHistory, buttonProfileHistory, historyBar, iconEntrada, iconMembresia, image,
          linearEntradas, linearLayoutNotifications, linearMembresia, linearPuntos, linearToobar,
          profileAddr, profileBirthday, profileCinefanCardnumber, profileCity,
          profileDetalleEntrada, profileDni, profileEmail, profileEntradas, profileMemberType,
          profileMembresia, profileName, profileProvince, profileSurname, profileTel, profileZip,
          recyclerNotifications, scroll, textView);
    }
    // Reached only through a break; getResourceName turns the int id into a package:type/entry
    // name, like com.melvitec.cinemark:id/account_user_name, and throws
    // Resources.NotFoundException if the id is not a resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces the absence at bind time as a NullPointerException carrying the view's name,
    // instead of leaving a null in a field marked @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
