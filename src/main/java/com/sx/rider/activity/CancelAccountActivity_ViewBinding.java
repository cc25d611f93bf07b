/*
 * Connects the out_login and back views of a CancelAccountActivity screen to the activity's
 * onClick handler, and removes that link again on unbind. The constructor looks up both views and
 * keeps references to them so that unbind can detach their listeners later.
 */
package com.sx.rider.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sx.rider.R;

public class CancelAccountActivity_ViewBinding implements Unbinder {
  private CancelAccountActivity target;

  private View outLoginView;

  private View backView;

  /**
   * Searches the whole window from its decor view, so the layout that holds both views must
   * already be set, or the required lookups throw.
   */
  public CancelAccountActivity_ViewBinding(CancelAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CancelAccountActivity_ViewBinding(CancelAccountActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.out_login, "method 'onClick'");
    outLoginView = view;
    // Butter Knife's debouncing listener skips a click that arrives while an earlier bound click
    // is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Only the first call may clear the bindings, because target is null after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    outLoginView.setOnClickListener(null);
    outLoginView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
