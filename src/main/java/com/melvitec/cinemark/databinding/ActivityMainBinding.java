/*
 * Resolves the main screen's five child views by id from a RelativeLayout root and keeps them in
 * final fields. Both inflate overloads end in bind, the only place views are looked up. bind
 * either returns a complete binding or throws NullPointerException naming the first id it could
 * not find.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.melvitec.cinemark.R;

/**
 * Binding for R.layout.activity_main: the cinema and film selectors, the highlights pager with its
 * page dots, and main_container, which receives the billboard rows.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCinema;

  @NonNull
  public final Button buttonMovie;

  /**
   * Must be the androidx ViewPager or a subclass; another pager class under highlights_layout
   * would fail with ClassCastException in bind instead of the missing-id error.
   */
  @NonNull
  public final ViewPager highlightsLayout;

  @NonNull
  public final LinearLayout idLinearPuntos;

  @NonNull
  public final LinearLayout mainContainer;

  /**
   * Private, so the only caller is bind, once every lookup has returned a view.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonCinema,
      @NonNull Button buttonMovie, @NonNull ViewPager highlightsLayout,
      @NonNull LinearLayout idLinearPuntos, @NonNull LinearLayout mainContainer) {
    this.rootView = rootView;
    this.buttonCinema = buttonCinema;
    this.buttonMovie = buttonMovie;
    this.highlightsLayout = highlightsLayout;
    this.idLinearPuntos = idLinearPuntos;
    this.mainContainer = mainContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root comes back detached with no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching is done by addView after inflation because inflating with attach set to true would
    // return the parent, and bind needs the layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Lookups run in field order; the first missing view leaves the block with its id.
    int id;
    // Control leaves this block either by the return at its end or by a break that leaves id set
    // to the failing lookup.
    missingId: {
      id = R.id.button_cinema;
      Button buttonCinema = ViewBindings.findChildViewById(rootView, id);
      if (buttonCinema == null) {
        break missingId;
      }

      id = R.id.button_movie;
      Button buttonMovie = ViewBindings.findChildViewById(rootView, id);
      if (buttonMovie == null) {
        break missingId;
      }

      id = R.id.highlights_layout;
      ViewPager highlightsLayout = ViewBindings.findChildViewById(rootView, id);
      if (highlightsLayout == null) {
        break missingId;
      }

      // Lookups follow field order, so if both id_linear_puntos and main_container are absent the
      // message names id_linear_puntos.
      id = R.id.id_linear_puntos;
      LinearLayout idLinearPuntos = ViewBindings.findChildViewById(rootView, id);
      if (idLinearPuntos == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout.
      return new ActivityMainBinding((RelativeLayout) rootView, buttonCinema, buttonMovie,
          highlightsLayout, idLinearPuntos, mainContainer);
    }
    // Reached only through a break; id holds the last id assigned, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
