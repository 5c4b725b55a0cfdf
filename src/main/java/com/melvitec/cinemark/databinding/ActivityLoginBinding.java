/*
 * Binds the activity_login layout, a RelativeLayout holding eleven required views: buttons, text
 * fields, two LinearLayout containers and a switch. inflate creates the tree and passes its top
 * view to bind, which searches for each view by ID in field order and throws a
 * NullPointerException naming the first one absent. The _fbas views form a second button, username
 * and password set alongside button_login, edit_username and edit_password, and each is bound as
 * its own required field.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton buttonLogin;

  @NonNull
  public final AppCompatButton buttonLoginFbas;

  @NonNull
  public final AppCompatButton buttonReminder;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final EditText editPasswordFbas;

  @NonNull
  public final EditText editUsername;

  @NonNull
  public final EditText editUsernameFbas;

  @NonNull
  public final LinearLayout linLayFBAssociate;

  @NonNull
  public final LinearLayout linLayLogin1;

  @NonNull
  public final SwitchCompat loginRemember;

  @NonNull
  public final AppCompatButton registerButton;

  /**
   * Private, so instances are made only in bind, after every view has been found non-null.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton buttonLogin, @NonNull AppCompatButton buttonLoginFbas,
      @NonNull AppCompatButton buttonReminder, @NonNull EditText editPassword,
      @NonNull EditText editPasswordFbas, @NonNull EditText editUsername,
      @NonNull EditText editUsernameFbas, @NonNull LinearLayout linLayFBAssociate,
      @NonNull LinearLayout linLayLogin1, @NonNull SwitchCompat loginRemember,
      @NonNull AppCompatButton registerButton) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.buttonLoginFbas = buttonLoginFbas;
    this.buttonReminder = buttonReminder;
    this.editPassword = editPassword;
    this.editPasswordFbas = editPasswordFbas;
    this.editUsername = editUsername;
    this.editUsernameFbas = editUsernameFbas;
    this.linLayFBAssociate = linLayFBAssociate;
    this.linLayLogin1 = linLayLogin1;
    this.loginRemember = loginRemember;
    this.registerButton = registerButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's top view instead of parent while still using
    // parent for layout parameters, so bind gets the RelativeLayout it casts.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      // id is reassigned before each search, so a break leaves it on the first miss: if
      // edit_password is absent, the three button searches succeed, the message names
      // edit_password, and the seven later searches never run.
      id = R.id.button_login;
      AppCompatButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.button_login_fbas;
      AppCompatButton buttonLoginFbas = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoginFbas == null) {
        break missingId;
      }

      id = R.id.button_reminder;
      AppCompatButton buttonReminder = ViewBindings.findChildViewById(rootView, id);
      if (buttonReminder == null) {
        break missingId;
      }

      id = R.id.edit_password;
      EditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.edit_password_fbas;
      EditText editPasswordFbas = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordFbas == null) {
        break missingId;
      }

      id = R.id.edit_username;
      EditText editUsername = ViewBindings.findChildViewById(rootView, id);
      if (editUsername == null) {
        break missingId;
      }

      id = R.id.edit_username_fbas;
      EditText editUsernameFbas = ViewBindings.findChildViewById(rootView, id);
      if (editUsernameFbas == null) {
        break missingId;
      }

      id = R.id.linLayFBAssociate;
      LinearLayout linLayFBAssociate = ViewBindings.findChildViewById(rootView, id);
      if (linLayFBAssociate == null) {
        break missingId;
      }

      id = R.id.linLayLogin1;
      LinearLayout linLayLogin1 = ViewBindings.findChildViewById(rootView, id);
      if (linLayLogin1 == null) {
        break missingId;
      }

      id = R.id.login_remember;
      // findChildViewById is generic, so the result is cast to SwitchCompat on assignment; a view
      // of another type at this ID throws ClassCastException instead of breaking out.
      SwitchCompat loginRemember = ViewBindings.findChildViewById(rootView, id);
      if (loginRemember == null) {
        break missingId;
      }

      id = R.id.register_button;
      AppCompatButton registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a RelativeLayout.
      return new ActivityLoginBinding((RelativeLayout) rootView, buttonLogin, buttonLoginFbas,
          buttonReminder, editPassword, editPasswordFbas, editUsername, editUsernameFbas,
          linLayFBAssociate, linLayLogin1, loginRemember, registerButton);
    }
    // getResourceName yields the ID's package:type/name form for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
