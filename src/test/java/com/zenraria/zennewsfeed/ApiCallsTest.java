/*
 * Calls the server's token and app-status endpoints directly through the app's own Retrofit, with
 * AppRule starting a fresh server for each test.
 */
package com.zenraria.zennewsfeed;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** J13: the token and app-status calls answer through Retrofit; an unknown key is refused. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallsTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void tokenAndStatusCallsAnswerForASignedInUser() throws Exception {
        // Signing in through the screen stores the api key the server issued, and AppRule.apiKey
        // reads that key back.
        AppRule.signIn("1000", "alice", "secret");
        assertEquals("true", AppRule.api().apiCallSaveToken(Map.of("api_key", AppRule.apiKey(), "token", "device-1"))
                .execute().body().getStatus());
        assertEquals("true", AppRule.api().apiCallLastRun(Map.of("api_key", AppRule.apiKey())).execute().body().getStatus());
    }

    @Test
    public void unknownApiKeyIsRefused() throws Exception {
        // A key the server never issued yields HTTP 401; only the code is checked, not a body.
        assertEquals(401, AppRule.api().apiCallLastRun(Map.of("api_key", "unknown")).execute().code());
    }
}
