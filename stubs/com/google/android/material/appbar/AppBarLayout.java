// Stand-in for Material's AppBarLayout (com.google.android.material.appbar), which the app does not use:
// the refresh kernel's DesignUtil names it (once jetified), and the JVM needs it to link that class.
package com.google.android.material.appbar;

import android.content.Context;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {

    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }

    public interface OnOffsetChangedListener {

        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
