/*
 * Connects a LoginActivity to its layout. The constructor stores seven views in the activity's
 * fields: two username and password pairs, two layouts and a remember switch. It also attaches
 * debounced click listeners that forward the login, Facebook associate, register and password
 * reminder buttons to the activity's handlers. The four button views are held only by this binder,
 * and unbind clears the seven fields and the four listeners exactly once.
 */
package com.melvitec.cinemark.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * unbind dereferences these four fields without null checks. That is sound because the
   * constructor either assigns all four or throws before returning.
   */
  private View view7f080072;

  private View view7f080073;

  private View view7f0801c4;

  private View view7f08007d;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners can capture it. They call the activity directly,
   * which is why unbind detaches them instead of relying on this.target being nulled.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.userField = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'userField'", EditText.class);
    target.passField = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'passField'", EditText.class);
    // Both layouts are required, so this screen's layout must contain linLayLogin1 and
    // linLayFBAssociate together, or binding fails.
    target.linLayLogin1 = Utils.findRequiredViewAsType(source, R.id.linLayLogin1, "field 'linLayLogin1'", LinearLayout.class);
    target.linLayFBAssociate = Utils.findRequiredViewAsType(source, R.id.linLayFBAssociate, "field 'linLayFBAssociate'", LinearLayout.class);
    target.userField_fbas = Utils.findRequiredViewAsType(source, R.id.edit_username_fbas, "field 'userField_fbas'", EditText.class);
    target.passField_fbas = Utils.findRequiredViewAsType(source, R.id.edit_password_fbas, "field 'passField_fbas'", EditText.class);
    target.rememberSwitch = Utils.findRequiredViewAsType(source, R.id.login_remember, "field 'rememberSwitch'", SwitchCompat.class);
    // Views bound only for clicks use findRequiredView with no type check, since
    // setOnClickListener exists on every View.
    view = Utils.findRequiredView(source, R.id.button_login, "method 'onLoginClick'");
    view7f080072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    // The local view variable is reused for each button, so the binder field must be assigned
    // before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.button_login_fbas, "method 'onFacebookAssociateClick'");
    view7f080073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookAssociateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_button, "method 'onRegisterClick'");
    view7f0801c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_reminder, "method 'onPasswordReminder'");
    view7f08007d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordReminder(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means this binding was already released, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userField = null;
    target.passField = null;
    target.linLayLogin1 = null;
    target.linLayFBAssociate = null;
    target.userField_fbas = null;
    target.passField_fbas = null;
    target.rememberSwitch = null;

    // Every listener attached in the constructor is removed here, so no button can call a handler
    // on the activity after unbinding.
    view7f080072.setOnClickListener(null);
    view7f080072 = null;
    view7f080073.setOnClickListener(null);
    view7f080073 = null;
    view7f0801c4.setOnClickListener(null);
    view7f0801c4 = null;
    view7f08007d.setOnClickListener(null);
    view7f08007d = null;
  }
}
