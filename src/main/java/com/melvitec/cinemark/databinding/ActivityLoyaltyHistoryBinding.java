/*
 * Binds the activity_loyalty_history layout, whose top view is a LinearLayout. inflate creates the
 * tree and hands its top view to bind, which searches for eighteen views by ID in field order and
 * throws a NullPointerException naming the first that is absent. The found views include two
 * RecyclerViews, a ScrollView, an ImageButton, image views, text labels and LinearLayout and
 * RelativeLayout containers; with the root they go to a private constructor, so every public field
 * of the result is non-null.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;

public final class ActivityLoyaltyHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView accountPoints;

  @NonNull
  public final FontTextView accountUserName;

  @NonNull
  public final RelativeLayout actionDescipcion;

  @NonNull
  public final ImageButton buttonBack;

  /**
   * Declared as LinearLayout here, while ActivityExchangesBinding binds the same history_bar ID as
   * a RelativeLayout; each binding depends on the view type its own layout puts at that ID.
   */
  @NonNull
  public final LinearLayout historyBar;

  @NonNull
  public final ImageView iconEntrada;

  @NonNull
  public final ImageView iconMembresia;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout linearEntradas;

  @NonNull
  public final LinearLayout linearMembresia;

  @NonNull
  public final LinearLayout linearPuntos;

  /**
   * One of two RecyclerViews, with recyclerHistory; the binding only stores them and sets no
   * adapter or layout manager, leaving that setup to callers.
   */
  @NonNull
  public final RecyclerView profileDetalleEntrada;

  @NonNull
  public final FontTextView profileEntradas;

  @NonNull
  public final FontTextView profileMembresia;

  @NonNull
  public final RecyclerView recyclerHistory;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final FontTextView textDetalles;

  @NonNull
  public final FontTextView userListEmpty;

  /**
   * Private, so only bind creates instances, and only after all eighteen searches have returned
   * non-null views.
   */
  private ActivityLoyaltyHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView accountPoints, @NonNull FontTextView accountUserName,
      @NonNull RelativeLayout actionDescipcion, @NonNull ImageButton buttonBack,
      @NonNull LinearLayout historyBar, @NonNull ImageView iconEntrada,
      @NonNull ImageView iconMembresia, @NonNull ImageView image,
      @NonNull LinearLayout linearEntradas, @NonNull LinearLayout linearMembresia,
      @NonNull LinearLayout linearPuntos, @NonNull RecyclerView profileDetalleEntrada,
      @NonNull FontTextView profileEntradas, @NonNull FontTextView profileMembresia,
      @NonNull RecyclerView recyclerHistory, @NonNull ScrollView scroll,
      @NonNull FontTextView textDetalles, @NonNull FontTextView userListEmpty) {
    this.rootView = rootView;
    this.accountPoints = accountPoints;
    this.accountUserName = accountUserName;
    this.actionDescipcion = actionDescipcion;
    this.buttonBack = buttonBack;
    this.historyBar = historyBar;
    this.iconEntrada = iconEntrada;
    this.iconMembresia = iconMembresia;
    this.image = image;
    this.linearEntradas = linearEntradas;
    this.linearMembresia = linearMembresia;
    this.linearPuntos = linearPuntos;
    this.profileDetalleEntrada = profileDetalleEntrada;
    this.profileEntradas = profileEntradas;
    this.profileMembresia = profileMembresia;
    this.recyclerHistory = recyclerHistory;
    this.scroll = scroll;
    this.textDetalles = textDetalles;
    this.userListEmpty = userListEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoyaltyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoyaltyHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's LinearLayout top view rather than parent, while
    // still taking layout parameters from parent; bind needs that top view.
    View root = inflater.inflate(R.layout.activity_loyalty_history, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; a null one throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoyaltyHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      // account_points and account_user_name are also bound by ActivityExchangesBinding; each
      // binding searches only beneath its own root, so the shared IDs do not clash.
      id = R.id.account_points;
      FontTextView accountPoints = ViewBindings.findChildViewById(rootView, id);
      if (accountPoints == null) {
        break missingId;
      }

      id = R.id.account_user_name;
      FontTextView accountUserName = ViewBindings.findChildViewById(rootView, id);
      if (accountUserName == null) {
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

      id = R.id.history_bar;
      LinearLayout historyBar = ViewBindings.findChildViewById(rootView, id);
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

      // id is reassigned before each search; if profile_detalle_entrada is missing, the eleven
      // earlier searches succeed, the message names profile_detalle_entrada, and the six later
      // ones never run.
      id = R.id.profile_detalle_entrada;
      // The search result is cast to RecyclerView on assignment, so a view of another type with
      // this ID throws ClassCastException rather than breaking out.
      RecyclerView profileDetalleEntrada = ViewBindings.findChildViewById(rootView, id);
      if (profileDetalleEntrada == null) {
        break missingId;
      }

      id = R.id.profile_entradas;
      FontTextView profileEntradas = ViewBindings.findChildViewById(rootView, id);
      if (profileEntradas == null) {
        break missingId;
      }

      id = R.id.profile_membresia;
      FontTextView profileMembresia = ViewBindings.findChildViewById(rootView, id);
      if (profileMembresia == null) {
        break missingId;
      }

      id = R.id.recycler_history;
      RecyclerView recyclerHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHistory == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.text_detalles;
      FontTextView textDetalles = ViewBindings.findChildViewById(rootView, id);
      if (textDetalles == null) {
        break missingId;
      }

      id = R.id.user_list_empty;
      FontTextView userListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (userListEmpty == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view is not a LinearLayout.
      return new ActivityLoyaltyHistoryBinding((LinearLayout) rootView, accountPoints,
          accountUserName, actionDescipcion, buttonBack, historyBar, iconEntrada, iconMembresia,
          image, linearEntradas, linearMembresia, linearPuntos, profileDetalleEntrada,
          profileEntradas, profileMembresia, recyclerHistory, scroll, textDetalles, userListEmpty);
    }
    // Reached only by a break, with id on the missing view; getResourceName gives its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
