/*
 * Signs in through AppRule and reads the stored values back through utils. One test checks that a
 * good sign-in stores the api key, user name, company code and login flag, and that a new
 * LoginActivity then moves straight on to MainActivity. The other checks the toasts for a refused
 * password and a missing company code, and that no login flag is stored.
 */
package com.zenraria.zennewsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.zenraria.zennewsfeed.activity_login.LoginActivity;
import com.zenraria.zennewsfeed.activity_newsfeed.MainActivity;
import com.zenraria.zennewsfeed.utils.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J2: the sign-in screen stores what every call sends, and is passed once signed in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public AppRule app = new AppRule();
    private final utils stored = new utils();

    @Test
    public void signInStoresKeyUserAndCompanyAndIsRemembered() {
        AppRule.signIn("1000", "alice", "secret");
        assertFalse(stored.getString("Apikey", "").isEmpty());
        assertEquals("alice", stored.getString("uname", ""));
        assertEquals("1000", stored.getString("Bukrs", ""));
        assertEquals("true", stored.getString("isLogin", ""));

        // A LoginActivity launched after sign-in must start MainActivity next.
        LoginActivity again = AppRule.launch().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedOrIncompleteSignInStays() {
        assertNull(AppRule.signIn("1000", "alice", "wrong"));
        assertEquals("Sign in failed", ShadowToast.getTextOfLatestToast());
        // An empty company code gets its own message, distinct from the refused sign-in.
        assertNull(AppRule.signIn("", "alice", "secret"));
        assertEquals("Enter company code, user name and password", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt may set the login flag.
        assertEquals("", stored.getString("isLogin", ""));
    }
}
