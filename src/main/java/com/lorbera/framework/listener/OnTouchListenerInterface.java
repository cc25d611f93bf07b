/*
 * Callback handed a MotionEvent to dispatch; it returns nothing.
 */
package com.lorbera.framework.listener;

import android.view.MotionEvent;

public interface OnTouchListenerInterface {
    void dispatchTouchEvent(MotionEvent ev);
}
