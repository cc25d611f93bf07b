package com.sx.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sx.rider.activity.MainActivity;
import com.sx.rider.utils.UserPreferences;

import org.junit.Test;

public class LoginActivityTest extends AppTestSupport {

    @Test
    public void passwordLoginStoresTheRiderAndOpensMain() {
        MainActivity main = login(RIDER);
        assertNotNull(main);
        assertNotNull(UserPreferences.getToken());
        assertEquals(RIDER, UserPreferences.getUserInfo().getTelephone());
    }
}
