/*
 * Callback given the clicked view and an untyped item object.
 */
package com.lorbera.framework.listener;

import android.view.View;

public interface OnRecycleItemListener {
    void onItemClick(View view,Object object);
}
