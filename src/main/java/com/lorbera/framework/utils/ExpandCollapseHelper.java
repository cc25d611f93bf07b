/*
 * Animates a view open or shut along its height or its width by running an int ValueAnimator and
 * writing each frame's value into the view's layout params. Collapsing runs from the current
 * laid-out size to 0 and then hides the view with GONE. Expanding makes the view VISIBLE first,
 * measures it, and runs from 0 to the measured size. An optional Runnable is posted through a
 * Handler once the animation ends, so it runs after the end callback returns.
 */
package com.lorbera.framework.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

public class ExpandCollapseHelper {

    public static void animateCollapsing(final View view, final Runnable endRunnable) {
        // Uses the laid-out height, so a view that has not been laid out yet animates from 0 to 0
        // and is hidden straight away.
        ValueAnimator animator = createHeightAnimator(view, view.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                if (endRunnable != null) {
                    new Handler().post(endRunnable);
                }
            }
        });
        animator.start();
    }

    public static void animateExpanding(final View view, final Runnable endRunnable) {
        // The view must become VISIBLE before measuring and animating, since a GONE view takes no
        // space however tall it grows.
        view.setVisibility(View.VISIBLE);
        // measured within the parent's width, so wrapping content such as multi-line text gets
        // the height it will have there
        final View parent = (View) view.getParent();
        // For example, a parent 1080 px wide with 32 px padding on each side caps the width at
        // 1016 px. The view must already have a parent View, or the cast or getWidth fails.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.AT_MOST);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        // The animation ends with the height fixed at the measured pixel value rather than
        // WRAP_CONTENT, so later content changes do not resize the view.
        ValueAnimator animator = createHeightAnimator(view, 0, view.getMeasuredHeight());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endRunnable != null) {
                    new Handler().post(endRunnable);
                }
            }
        });
        animator.start();
    }

    public static ValueAnimator createHeightAnimator(final View view, int start, int end) {
        // The animator is not started here; callers add listeners and start it. Every frame
        // rewrites the height and calls setLayoutParams, which requests a new layout.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (Integer) animator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    public static void animateCollapsingWidth(final View view, final Runnable endRunnable) {
        ValueAnimator animator = createWidthAnimator(view, view.getWidth(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                if (endRunnable != null) {
                    new Handler().post(endRunnable);
                }
            }
        });
        animator.start();
    }

    public static void animateExpandingWidth(final View view, final Runnable endRunnable) {
        view.setVisibility(View.VISIBLE);
        // Both specs are unspecified, so the target is the content's natural width, not limited by
        // the parent.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        ValueAnimator animator = createWidthAnimator(view, 0, view.getMeasuredWidth());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endRunnable != null) {
                    new Handler().post(endRunnable);
                }
            }
        });
        animator.start();
    }

    /**
     * Width counterpart of createHeightAnimator; the final width stays a fixed pixel value.
     */
    public static ValueAnimator createWidthAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (Integer) animator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}
