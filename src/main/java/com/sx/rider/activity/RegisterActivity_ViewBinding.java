/*
 * Binds RegisterActivity's registration form: the phone, code and two password inputs plus the
 * back, city, clear, code and register controls. Each lookup fails with an exception naming the
 * field if the id is missing or the view has another type. Every clickable view here is also an
 * activity field, so each is found once, cast to its declared type and given a listener. unbind()
 * nulls all fields and detaches the listeners, and works only once.
 */
package com.sx.rider.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sx.rider.R;

/**
 * Binds nine views. Clicks on title_back, tv_city, clear, tv_get_code and tv_register go to
 * onBindClick through debouncing listeners that drop rapid repeat clicks.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), and checked there to reject a second call.
   */
  private RegisterActivity target;

  /**
   * Each View field keeps the raw view, so unbind() can remove its listener after the typed
   * activity field has been nulled.
   */
  private View titleBackView;

  private View tvCityView;

  private View clearView;

  private View tvGetCodeView;

  private View tvRegisterView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Using findRequiredView and then castView, rather than findRequiredViewAsType, lets one
    // lookup feed both the field and the listener.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onBindClick'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackView = view;
    // Debouncing drops a rapid second click, so a double tap calls onBindClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onBindClick'");
    target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
    tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    // The phone, code and both password inputs only receive text, so they get no listener.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'onBindClick'");
    // clear is bound as a RelativeLayout, so the whole container is the click target.
    target.clear = Utils.castView(view, R.id.clear, "field 'clear'", RelativeLayout.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onBindClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPassword1 = Utils.findRequiredViewAsType(source, R.id.et_password1, "field 'etPassword1'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onBindClick'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A null target means unbind() already ran; calling it again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.tvCity = null;
    target.etPhone = null;
    target.clear = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.etPassword = null;
    target.etPassword1 = null;
    target.tvRegister = null;

    // Listeners are removed after the fields are nulled, and each removal releases the activity
    // reference captured by its anonymous class.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    tvCityView.setOnClickListener(null);
    tvCityView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
  }
}
