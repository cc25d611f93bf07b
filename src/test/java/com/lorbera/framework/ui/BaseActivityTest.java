/*
 * Opens PrivatePolicyActivity under Robolectric and checks the framework title bar: title_text
 * shows 隐私政策, and clicking title_back finishes the activity.
 */
package com.lorbera.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lorbera.framework.R;
import com.sx.rider.AppTestSupport;
import com.sx.rider.activity.PrivatePolicyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BaseActivityTest extends AppTestSupport {

    @Test
    public void titleBarShowsTheTitleAndItsBackFinishes() {
        PrivatePolicyActivity activity = Robolectric.setupActivity(PrivatePolicyActivity.class);
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        click(activity, R.id.title_back);
        assertTrue(activity.isFinishing());
    }
}
