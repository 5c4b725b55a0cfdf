/*
 * Maps the account-menu layout's views to typed fields: the root RelativeLayout, image views, text
 * views, row containers and a plain View. The inflate overloads inflate the layout and pass its
 * root to bind; bind can also be called on a root already in hand. bind resolves each child once
 * by ID in a fixed order and either returns a binding with every field set or throws naming the
 * first ID it could not find.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;

public final class MenuCuentaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by ID: bind casts the root into this field, so afueraMenu and getRoot() return
   * the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout afueraMenu;

  @NonNull
  public final ImageView iconNotifications;

  @NonNull
  public final LinearLayout linearLayoutCompras;

  @NonNull
  public final LinearLayout linearLayoutUser;

  /**
   * The four menuCruzBut fields are ImageViews resolved one after another in bind; each ID must
   * resolve to an ImageView or subclass, or the assignment throws ClassCastException.
   */
  @NonNull
  public final ImageView menuCruzBut;

  @NonNull
  public final ImageView menuCruzBut2;

  @NonNull
  public final ImageView menuCruzBut3;

  @NonNull
  public final ImageView menuCruzBut4;

  @NonNull
  public final RelativeLayout menuD;

  /**
   * The five menuUserName fields are TextViews looked up in numeric order, so if menu_userName2
   * and menu_userName4 are both missing, the message names menu_userName2.
   */
  @NonNull
  public final TextView menuUserName;

  @NonNull
  public final TextView menuUserName2;

  @NonNull
  public final TextView menuUserName3;

  @NonNull
  public final TextView menuUserName4;

  @NonNull
  public final TextView menuUserName5;

  @NonNull
  public final RelativeLayout relLayCerrarSesion;

  @NonNull
  public final RelativeLayout relLayMenuCuentaItem1;

  @NonNull
  public final RelativeLayout relLayMiCuenta;

  @NonNull
  public final RelativeLayout relLayMiTarjeta;

  @NonNull
  public final RelativeLayout relLayMisCompras;

  /**
   * Declared as a plain View, so any widget class under the separador ID is accepted; only View
   * methods are available on it without a cast.
   */
  @NonNull
  public final View separador;

  /**
   * Private so instances come only from bind after every argument has passed its null check; the
   * parameter order must match bind's argument list, and many neighbouring parameters share a
   * type, so a swap would compile yet bind fields to the wrong views.
   */
  private MenuCuentaBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout afueraMenu, @NonNull ImageView iconNotifications,
      @NonNull LinearLayout linearLayoutCompras, @NonNull LinearLayout linearLayoutUser,
      @NonNull ImageView menuCruzBut, @NonNull ImageView menuCruzBut2,
      @NonNull ImageView menuCruzBut3, @NonNull ImageView menuCruzBut4, @NonNull RelativeLayout menuD,
      @NonNull TextView menuUserName, @NonNull TextView menuUserName2,
      @NonNull TextView menuUserName3, @NonNull TextView menuUserName4,
      @NonNull TextView menuUserName5, @NonNull RelativeLayout relLayCerrarSesion,
      @NonNull RelativeLayout relLayMenuCuentaItem1, @NonNull RelativeLayout relLayMiCuenta,
      @NonNull RelativeLayout relLayMiTarjeta, @NonNull RelativeLayout relLayMisCompras,
      @NonNull View separador) {
    this.rootView = rootView;
    this.afueraMenu = afueraMenu;
    this.iconNotifications = iconNotifications;
    this.linearLayoutCompras = linearLayoutCompras;
    this.linearLayoutUser = linearLayoutUser;
    this.menuCruzBut = menuCruzBut;
    this.menuCruzBut2 = menuCruzBut2;
    this.menuCruzBut3 = menuCruzBut3;
    this.menuCruzBut4 = menuCruzBut4;
    this.menuD = menuD;
    this.menuUserName = menuUserName;
    this.menuUserName2 = menuUserName2;
    this.menuUserName3 = menuUserName3;
    this.menuUserName4 = menuUserName4;
    this.menuUserName5 = menuUserName5;
    this.relLayCerrarSesion = relLayCerrarSesion;
    this.relLayMenuCuentaItem1 = relLayMenuCuentaItem1;
    this.relLayMiCuenta = relLayMiCuenta;
    this.relLayMiTarjeta = relLayMiTarjeta;
    this.relLayMisCompras = relLayMisCompras;
    this.separador = separador;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, saving callers a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent no layout params are built from the root tag's layout_ attributes, and the
   * returned root is not attached anywhere.
   */
  @NonNull
  public static MenuCuentaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuCuentaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the menu's own root instead of the parent,
    // which bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.menu_cuenta, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root RelativeLayout; a view of another type fails at the first
   * cast, and one from another layout fails at the first ID it lacks.
   */
  @NonNull
  public static MenuCuentaBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the ID just tried, so
    // the exception below names the first missing view: if icon_notifications exists but
    // linear_layout_compras does not, the message names linear_layout_compras.
    missingId: {
      // Runs before any lookup, so a root of another type throws ClassCastException, not the
      // missing-view exception.
      RelativeLayout afueraMenu = (RelativeLayout) rootView;

      id = R.id.icon_notifications;
      ImageView iconNotifications = ViewBindings.findChildViewById(rootView, id);
      if (iconNotifications == null) {
        break missingId;
      }

      id = R.id.linear_layout_compras;
      LinearLayout linearLayoutCompras = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompras == null) {
        break missingId;
      }

      id = R.id.linear_layout_user;
      LinearLayout linearLayoutUser = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutUser == null) {
        break missingId;
      }

      id = R.id.menu_cruzBut;
      ImageView menuCruzBut = ViewBindings.findChildViewById(rootView, id);
      if (menuCruzBut == null) {
        break missingId;
      }

      id = R.id.menu_cruzBut2;
      ImageView menuCruzBut2 = ViewBindings.findChildViewById(rootView, id);
      if (menuCruzBut2 == null) {
        break missingId;
      }

      id = R.id.menu_cruzBut3;
      ImageView menuCruzBut3 = ViewBindings.findChildViewById(rootView, id);
      if (menuCruzBut3 == null) {
        break missingId;
      }

      id = R.id.menu_cruzBut4;
      ImageView menuCruzBut4 = ViewBindings.findChildViewById(rootView, id);
      if (menuCruzBut4 == null) {
        break missingId;
      }

      id = R.id.menuD;
      RelativeLayout menuD = ViewBindings.findChildViewById(rootView, id);
      if (menuD == null) {
        break missingId;
      }

      id = R.id.menu_userName;
      TextView menuUserName = ViewBindings.findChildViewById(rootView, id);
      if (menuUserName == null) {
        break missingId;
      }

      id = R.id.menu_userName2;
      TextView menuUserName2 = ViewBindings.findChildViewById(rootView, id);
      if (menuUserName2 == null) {
        break missingId;
      }

      id = R.id.menu_userName3;
      TextView menuUserName3 = ViewBindings.findChildViewById(rootView, id);
      if (menuUserName3 == null) {
        break missingId;
      }

      id = R.id.menu_userName4;
      TextView menuUserName4 = ViewBindings.findChildViewById(rootView, id);
      if (menuUserName4 == null) {
        break missingId;
      }

      id = R.id.menu_userName5;
      TextView menuUserName5 = ViewBindings.findChildViewById(rootView, id);
      if (menuUserName5 == null) {
        break missingId;
      }

      id = R.id.relLayCerrarSesion;
      RelativeLayout relLayCerrarSesion = ViewBindings.findChildViewById(rootView, id);
      if (relLayCerrarSesion == null) {
        break missingId;
      }

      id = R.id.relLayMenuCuentaItem1;
      RelativeLayout relLayMenuCuentaItem1 = ViewBindings.findChildViewById(rootView, id);
      if (relLayMenuCuentaItem1 == null) {
        break missingId;
      }

      id = R.id.relLayMiCuenta;
      RelativeLayout relLayMiCuenta = ViewBindings.findChildViewById(rootView, id);
      if (relLayMiCuenta == null) {
        break missingId;
      }

      id = R.id.relLayMiTarjeta;
      RelativeLayout relLayMiTarjeta = ViewBindings.findChildViewById(rootView, id);
      if (relLayMiTarjeta == null) {
        break missingId;
      }

      id = R.id.relLayMisCompras;
      RelativeLayout relLayMisCompras = ViewBindings.findChildViewById(rootView, id);
      if (relLayMisCompras == null) {
        break missingId;
      }

      id = R.id.separador;
      // Last lookup, so a missing separador is reported only when every earlier ID was found.
      View separador = ViewBindings.findChildViewById(rootView, id);
      if (separador == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is cast again for the private rootView
      // field, the same object held in afueraMenu.
      return new MenuCuentaBinding((RelativeLayout) rootView, afueraMenu, iconNotifications,
          linearLayoutCompras, linearLayoutUser, menuCruzBut, menuCruzBut2, menuCruzBut3,
          menuCruzBut4, menuD, menuUserName, menuUserName2, menuUserName3, menuUserName4,
          menuUserName5, relLayCerrarSesion, relLayMenuCuentaItem1, relLayMiCuenta, relLayMiTarjeta,
          relLayMisCompras, separador);
    }
    // id still holds the failed lookup's ID, and getResourceName turns it into a readable
    // package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required view fails here at bind time rather than later when that field
    // is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
