/*
 * Looks up iv_header_image into HeaderImageActivity's field and attaches a debouncing click
 * listener on tv_choose_image that forwards to onBindClick. unbind() clears both once, and a
 * second call throws IllegalStateException.
 */
package com.sx.rider.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sx.rider.R;

/**
 * Binds the avatar preview and routes tv_choose_image clicks to onBindClick.
 */
public class HeaderImageActivity_ViewBinding implements Unbinder {
  private HeaderImageActivity target;

  private View tvChooseImageView;

  public HeaderImageActivity_ViewBinding(HeaderImageActivity target) {
    // With no explicit root, views are searched from the window's decor view, so they are found
    // only if the activity's content view is already set.
    this(target, target.getWindow().getDecorView());
  }

  public HeaderImageActivity_ViewBinding(final HeaderImageActivity target, View source) {
    this.target = target;

    View view;
    target.ivHeaderImage = Utils.findRequiredViewAsType(source, R.id.iv_header_image, "field 'ivHeaderImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_image, "method 'onBindClick'");
    tvChooseImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HeaderImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderImage = null;

    // Removing the listener releases the anonymous class, which holds its own reference to the
    // activity.
    tvChooseImageView.setOnClickListener(null);
    tvChooseImageView = null;
  }
}
