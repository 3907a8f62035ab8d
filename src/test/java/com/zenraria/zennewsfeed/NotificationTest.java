/*
 * Delivers push messages to NotificationFcm, set up as a Robolectric service, and reads back what
 * was posted through the NotificationManager shadow, then follows the tap intent into
 * MainActivity. The @Before step signs in as alice of company 1000, whose code decides which
 * messages are accepted. A comment message must open the feed tab on one feed, while a plain
 * message must open it with no feed id. Messages for another company or app id, or with neither
 * field, must post nothing.
 */
package com.zenraria.zennewsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.zenraria.zennewsfeed.activity_newsfeed.MainActivity;
import com.zenraria.zennewsfeed.fcm.NotificationFcm;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** J12: a push message for the signed-in company becomes a notification that opens the feeds. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Rule
    public AppRule app = new AppRule();
    private ShadowNotificationManager notifications;

    @Before
    public void signIn() {
        AppRule.signIn("1000", "alice", "secret");
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Builds one data message; only the company code, app id and type vary, while the text and
     * feed id 7 are fixed.
     */
    private static void receive(String bukrs, String appId, String type) {
        Robolectric.setupService(NotificationFcm.class).onMessageReceived(new RemoteMessage.Builder("app")
                .addData("bukrs", bukrs).addData("app_id", appId).addData("full_msg", "Carol commented on a feed")
                .addData("type", type).addData("news_feed_id", "7").build());
    }

    @Test
    public void commentMessageOpensTheFeedTabOnThatOneFeed() {
        receive("1000", "NF", "C");
        // The notification is looked up under id 1000 and is expected on channel "1000", the
        // signed-in company code.
        Notification notification = notifications.getNotification(1000);
        assertEquals("1000", notification.getChannelId());
        assertEquals("Carol commented on a feed", shadowOf(notification).getContentText());
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());

        // Opening the tapped intent must show only feed 7 in the feed tab, rather than a page of
        // all feeds.
        MainActivity main = AppRule.open(tapped);
        View tab = AppRule.tab(main, 0);
        AppRule.waitFor(() -> AppRule.feeds(tab).getAdapter().getItemCount() > 0);
        AppRule.settle();
        assertEquals(1, AppRule.feeds(tab).getAdapter().getItemCount());
        assertTrue(AppRule.text(AppRule.row(tab, 0), R.id.tvText).contains("Task board moved"));

        // Switching to the favourites tab and back must keep the single-feed list.
        AppRule.tab(main, 1);
        AppRule.tab(main, 0);
        assertEquals(1, AppRule.feeds(tab).getAdapter().getItemCount());
    }

    @Test
    public void plainMessageOpensTheFeedsWithoutAFeedId() {
        receive("1000", "NF", "");
        Intent tapped = shadowOf(notifications.getNotification(1000).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        // With an empty type the intent carries no "id" extra.
        assertNull(tapped.getStringExtra("id"));
    }

    @Test
    public void otherCompanyOrAppPostsNothing() {
        receive("2000", "NF", "");
        receive("1000", "HR", "");
        // A message with no company or app field at all.
        Robolectric.setupService(NotificationFcm.class).onMessageReceived(new RemoteMessage.Builder("app")
                .addData("full_msg", "No company or app named").build());
        assertEquals(0, notifications.size());
    }
}
