/*
 * Maps the side-menu layout's views to typed fields: the root RelativeLayout, the menu buttons and
 * the LinearLayout and RelativeLayout containers beneath it. Callers get an instance from an
 * inflate overload, which inflates the layout and hands its root to bind, or by calling bind on a
 * root they already hold. bind looks each child up once by ID, in a fixed order, and either builds
 * the binding with every field set or throws on the first ID it cannot find, so an instance never
 * carries a null view.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontButton;

/**
 * Every field is final and set once in the private constructor, so a binding stays tied to the
 * view tree it was built from; inflating or binding again yields a new, separate instance over a
 * new or the same tree.
 */
public final class LayoutMenuBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same object here and to drawerRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by ID: bind casts the root itself into this field, so drawerRoot and getRoot()
   * return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout drawerRoot;

  @NonNull
  public final LinearLayout menuBillboardOptions;

  @NonNull
  public final FontButton menuButtonCandy;

  @NonNull
  public final FontButton menuButtonCandyHome;

  @NonNull
  public final FontButton menuButtonCinefan;

  @NonNull
  public final FontButton menuButtonCinefanContests;

  @NonNull
  public final FontButton menuButtonCinefanExchanges;

  @NonNull
  public final FontButton menuButtonCinefanFaqs;

  @NonNull
  public final FontButton menuButtonCinefanHome;

  @NonNull
  public final FontButton menuButtonCinefanHow;

  @NonNull
  public final FontButton menuButtonCinefanPlus;

  /**
   * Typed TextView, unlike the FontButton fields around it; bind assigns its lookup to this type,
   * so the view under menu_button_complejos must be a TextView or subclass, and
   * FontButton-specific methods need a cast.
   */
  @NonNull
  public final TextView menuButtonComplejos;

  @NonNull
  public final FontButton menuButtonCumpleanosGrupos;

  @NonNull
  public final FontButton menuButtonCybermonday;

  @NonNull
  public final FontButton menuButtonFormatos;

  @NonNull
  public final FontButton menuButtonInformacionGeneral;

  @NonNull
  public final FontButton menuButtonMovies;

  @NonNull
  public final FontButton menuButtonPreciosVigentes;

  @NonNull
  public final FontButton menuButtonPromociones;

  @NonNull
  public final FontButton menuButtonRegalaCine;

  @NonNull
  public final FontButton menuButtonStore;

  @NonNull
  public final FontButton menuButtonVentasCorporativas;

  @NonNull
  public final FontButton menuButtonZonaGamer;

  /**
   * Found by ID beneath the root, so it is a different view from drawerRoot even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout menuSideMain;

  /**
   * The three sidemenu containers are looked up last in bind, so when several IDs are missing at
   * once, a missing button or menuSideMain is reported before any of these.
   */
  @NonNull
  public final LinearLayout sidemenuCandy;

  @NonNull
  public final LinearLayout sidemenuCinefan;

  @NonNull
  public final LinearLayout sidemenuMovies;

  /**
   * Private so instances come only from bind, which has checked every argument for null first. The
   * parameter order must match bind's argument list exactly; since most parameters share the
   * FontButton type, swapping two would still compile yet point fields at the wrong views.
   */
  private LayoutMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout drawerRoot, @NonNull LinearLayout menuBillboardOptions,
      @NonNull FontButton menuButtonCandy, @NonNull FontButton menuButtonCandyHome,
      @NonNull FontButton menuButtonCinefan, @NonNull FontButton menuButtonCinefanContests,
      @NonNull FontButton menuButtonCinefanExchanges, @NonNull FontButton menuButtonCinefanFaqs,
      @NonNull FontButton menuButtonCinefanHome, @NonNull FontButton menuButtonCinefanHow,
      @NonNull FontButton menuButtonCinefanPlus, @NonNull TextView menuButtonComplejos,
      @NonNull FontButton menuButtonCumpleanosGrupos, @NonNull FontButton menuButtonCybermonday,
      @NonNull FontButton menuButtonFormatos, @NonNull FontButton menuButtonInformacionGeneral,
      @NonNull FontButton menuButtonMovies, @NonNull FontButton menuButtonPreciosVigentes,
      @NonNull FontButton menuButtonPromociones, @NonNull FontButton menuButtonRegalaCine,
      @NonNull FontButton menuButtonStore, @NonNull FontButton menuButtonVentasCorporativas,
      @NonNull FontButton menuButtonZonaGamer, @NonNull RelativeLayout menuSideMain,
      @NonNull LinearLayout sidemenuCandy, @NonNull LinearLayout sidemenuCinefan,
      @NonNull LinearLayout sidemenuMovies) {
    this.rootView = rootView;
    this.drawerRoot = drawerRoot;
    this.menuBillboardOptions = menuBillboardOptions;
    this.menuButtonCandy = menuButtonCandy;
    this.menuButtonCandyHome = menuButtonCandyHome;
    this.menuButtonCinefan = menuButtonCinefan;
    this.menuButtonCinefanContests = menuButtonCinefanContests;
    this.menuButtonCinefanExchanges = menuButtonCinefanExchanges;
    this.menuButtonCinefanFaqs = menuButtonCinefanFaqs;
    this.menuButtonCinefanHome = menuButtonCinefanHome;
    this.menuButtonCinefanHow = menuButtonCinefanHow;
    this.menuButtonCinefanPlus = menuButtonCinefanPlus;
    this.menuButtonComplejos = menuButtonComplejos;
    this.menuButtonCumpleanosGrupos = menuButtonCumpleanosGrupos;
    this.menuButtonCybermonday = menuButtonCybermonday;
    this.menuButtonFormatos = menuButtonFormatos;
    this.menuButtonInformacionGeneral = menuButtonInformacionGeneral;
    this.menuButtonMovies = menuButtonMovies;
    this.menuButtonPreciosVigentes = menuButtonPreciosVigentes;
    this.menuButtonPromociones = menuButtonPromociones;
    this.menuButtonRegalaCine = menuButtonRegalaCine;
    this.menuButtonStore = menuButtonStore;
    this.menuButtonVentasCorporativas = menuButtonVentasCorporativas;
    this.menuButtonZonaGamer = menuButtonZonaGamer;
    this.menuSideMain = menuSideMain;
    this.sidemenuCandy = sidemenuCandy;
    this.sidemenuCinefan = sidemenuCinefan;
    this.sidemenuMovies = sidemenuMovies;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers can use layout methods
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout params for, so layout_
   * attributes on the root tag are not applied and the root is returned unattached.
   */
  @NonNull
  public static LayoutMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the menu's own root, not the parent;
    // bind needs that root, and a given parent still shapes its layout params.
    View root = inflater.inflate(R.layout.layout_menu, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root RelativeLayout; passing a view from another layout fails
   * either at the cast below or at the first ID it lacks.
   */
  @NonNull
  public static LayoutMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the ID just tried,
    // so the exception after it names the first missing view in lookup order. Example: if
    // menu_billboard_options and menu_button_candy exist but menu_button_candy_home does not, the
    // loop of checks stops there and the message names menu_button_candy_home, even if later IDs
    // are also missing.
    missingId: {
      // Runs before any lookup, so a root of another type throws ClassCastException here, not the
      // missing-view exception.
      RelativeLayout drawerRoot = (RelativeLayout) rootView;

      id = R.id.menu_billboard_options;
      // findChildViewById searches beneath the root, and the result is checked against the
      // declared type on assignment, so a view of another class under this ID throws
      // ClassCastException rather than breaking out.
      LinearLayout menuBillboardOptions = ViewBindings.findChildViewById(rootView, id);
      if (menuBillboardOptions == null) {
        break missingId;
      }

      id = R.id.menu_button_candy;
      FontButton menuButtonCandy = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonCandy == null) {
        break missingId;
      }

      id = R.id.menu_button_candy_home;
      FontButton menuButtonCandyHome = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonCandyHome == null) {
        break missingId;
      }

      id = R.id.menu_button_cinefan;
      FontButton menuButtonCinefan = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonCinefan == null) {
        break missingId;
      }

      id = R.id.menu_button_cinefan_contests;
      FontButton menuButtonCinefanContests = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonCinefanContests == null) {
        break missingId;
      }

      id = R.id.menu_button_cinefan_exchanges;
      FontButton menuButtonCinefanExchanges = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonCinefanExchanges == null) {
        break missingId;
      }

      id = R.id.menu_button_cinefan_faqs;
      FontButton menuButtonCinefanFaqs = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonCinefanFaqs == null) {
        break missingId;
      }

      id = R.id.menu_button_cinefan_home;
      FontButton menuButtonCinefanHome = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonCinefanHome == null) {
        break missingId;
      }

      id = R.id.menu_button_cinefan_how;
      FontButton menuButtonCinefanHow = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonCinefanHow == null) {
        break missingId;
      }

      id = R.id.menu_button_cinefan_plus;
      FontButton menuButtonCinefanPlus = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonCinefanPlus == null) {
        break missingId;
      }

      id = R.id.menu_button_complejos;
      TextView menuButtonComplejos = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonComplejos == null) {
        break missingId;
      }

      id = R.id.menu_button_cumpleanos_grupos;
      FontButton menuButtonCumpleanosGrupos = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonCumpleanosGrupos == null) {
        break missingId;
      }

      id = R.id.menu_button_cybermonday;
      FontButton menuButtonCybermonday = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonCybermonday == null) {
        break missingId;
      }

      id = R.id.menu_button_formatos;
      FontButton menuButtonFormatos = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonFormatos == null) {
        break missingId;
      }

      id = R.id.menu_button_informacion_general;
      FontButton menuButtonInformacionGeneral = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonInformacionGeneral == null) {
        break missingId;
      }

      id = R.id.menu_button_movies;
      FontButton menuButtonMovies = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonMovies == null) {
        break missingId;
      }

      id = R.id.menu_button_precios_vigentes;
      FontButton menuButtonPreciosVigentes = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonPreciosVigentes == null) {
        break missingId;
      }

      id = R.id.menu_button_promociones;
      FontButton menuButtonPromociones = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonPromociones == null) {
        break missingId;
      }

      id = R.id.menu_button_regala_cine;
      FontButton menuButtonRegalaCine = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonRegalaCine == null) {
        break missingId;
      }

      id = R.id.menu_button_store;
      FontButton menuButtonStore = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonStore == null) {
        break missingId;
      }

      id = R.id.menu_button_ventas_corporativas;
      FontButton menuButtonVentasCorporativas = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonVentasCorporativas == null) {
        break missingId;
      }

      id = R.id.menu_button_zona_gamer;
      FontButton menuButtonZonaGamer = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonZonaGamer == null) {
        break missingId;
      }

      // menu_side_main is resolved after all the buttons; its lookup follows the same
      // break-on-null rule as the rest.
      id = R.id.menu_side_main;
      RelativeLayout menuSideMain = ViewBindings.findChildViewById(rootView, id);
      if (menuSideMain == null) {
        break missingId;
      }

      id = R.id.sidemenu_candy;
      LinearLayout sidemenuCandy = ViewBindings.findChildViewById(rootView, id);
      if (sidemenuCandy == null) {
        break missingId;
      }

      id = R.id.sidemenu_cinefan;
      LinearLayout sidemenuCinefan = ViewBindings.findChildViewById(rootView, id);
      if (sidemenuCinefan == null) {
        break missingId;
      }

      id = R.id.sidemenu_movies;
      LinearLayout sidemenuMovies = ViewBindings.findChildViewById(rootView, id);
      if (sidemenuMovies == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the private rootView
      // field, the same object already held in drawerRoot.
      return new LayoutMenuBinding((RelativeLayout) rootView, drawerRoot, menuBillboardOptions,
          menuButtonCandy, menuButtonCandyHome, menuButtonCinefan, menuButtonCinefanContests,
          menuButtonCinefanExchanges, menuButtonCinefanFaqs, menuButtonCinefanHome,
          menuButtonCinefanHow, menuButtonCinefanPlus, menuButtonComplejos,
          menuButtonCumpleanosGrupos, menuButtonCybermonday, menuButtonFormatos,
          menuButtonInformacionGeneral, menuButtonMovies, menuButtonPreciosVigentes,
          menuButtonPromociones, menuButtonRegalaCine, menuButtonStore,
          menuButtonVentasCorporativas, menuButtonZonaGamer, menuSideMain, sidemenuCandy,
          sidemenuCinefan, sidemenuMovies);
    }
    // id still holds the failed lookup's ID, and getResourceName turns it into a readable
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the resource name makes a layout that lacks a required view
    // fail at bind time instead of later, when the field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
