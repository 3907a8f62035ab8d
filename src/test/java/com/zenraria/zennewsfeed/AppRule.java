package com.zenraria.zennewsfeed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenraria.zennewsfeed.activity_login.LoginActivity;
import com.zenraria.zennewsfeed.activity_newsfeed.MainActivity;
import com.zenraria.zennewsfeed.activity_newsfeed.fragments.CommentedFeedsFragment;
import com.zenraria.zennewsfeed.activity_newsfeed.fragments.FavouriteFeeds;
import com.zenraria.zennewsfeed.activity_newsfeed.fragments.FeedFragment;
import com.zenraria.zennewsfeed.utils.ApiConfig;
import com.zenraria.zennewsfeed.utils.RetrofitInstance;
import com.zenraria.zennewsfeed.utils.utils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import newsfeedserver.NewsFeedServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Starts the stand-in server on a free port for each test, points the app at it, and drives the
 * app from its launcher as a user would.
 */
public class AppRule extends ExternalResource {
    static final Class<?>[] TABS = {FeedFragment.class, FavouriteFeeds.class, CommentedFeedsFragment.class};
    private NewsFeedServer server;

    @Override
    protected void before() throws Throwable {
        server = new NewsFeedServer(0);
        System.setProperty("newsfeed.server", "http://localhost:" + server.port() + "/");
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, letting the server's answers arrive. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs the main looper until every server call the app made has answered and its answer has
     * run, and the app asked for nothing more for 500 ms of the looper's time.
     */
    public static void settle() {
        Dispatcher calls = dispatcher();
        int[] quiet = {0};
        waitFor(() -> (quiet[0] = calls.runningCallsCount() + calls.queuedCallsCount() == 0 ? quiet[0] + 1 : 0) > 25);
    }

    private static Dispatcher dispatcher() {
        return ((OkHttpClient) RetrofitInstance.getRetrofitClient().callFactory()).dispatcher();
    }

    /**
     * Scrolls the tab's list to its end, a little back and to the end again before the page that
     * asks for is back; how many server calls that made, once all have landed.
     */
    public static long callsFromScrollingToTheEnd(View tab) {
        ThreadPoolExecutor calls = (ThreadPoolExecutor) dispatcher().executorService();
        long before = calls.getTaskCount();
        feeds(tab).scrollBy(0, 100000);
        feeds(tab).scrollBy(0, -5);
        feeds(tab).scrollBy(0, 5);
        settle();
        return calls.getTaskCount() - before;
    }

    /** Runs the tab's inline search, and scrolls its list both ways before the answer is back. */
    public static void searchWhileScrolling(View tab, String text) {
        type(tab, R.id.edSeacrhhh, text);
        tab.findViewById(R.id.tvSec).performClick();
        feeds(tab).scrollBy(0, 100000);
        feeds(tab).scrollBy(0, -100000);
    }

    /** The launcher activity, started as the home screen would start it. */
    public static ActivityController<LoginActivity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup();
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    public static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Signs in through the screen and opens the activity it starts; null when it stays. */
    public static MainActivity signIn(String bukrs, String user, String password) {
        LoginActivity login = launch().get();
        type(login, R.id.edCompanyCode, bukrs);
        type(login, R.id.edUsername, user);
        type(login, R.id.edPassword, password);
        login.findViewById(R.id.btnSignIn).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        return next == null ? null : open(next);
    }

    public static MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        focus(main);
        return main;
    }

    /** What a phone's window manager gives the activity in front: a visible window with focus. */
    public static void focus(Activity activity) {
        Object window = activity.getWindow().getDecorView().getViewRootImpl();
        ReflectionHelpers.callInstanceMethod(window, "handleAppVisibility", ClassParameter.from(boolean.class, true));
        ((ShadowViewRootImpl) Shadow.extract(window)).callWindowFocusChanged(true);
        settle();
    }

    /** The view of the given tab, made current. */
    public static View tab(MainActivity main, int position) {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(position, false);
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == TABS[position]) {
                return f.getView();
            }
        }
        throw new AssertionError("tab " + position + " not shown");
    }

    public static Fragment fragment(View tab) {
        return androidx.fragment.app.FragmentManager.findFragment(tab);
    }

    public static RecyclerView feeds(View tab) {
        return tab.findViewById(R.id.rvFeed);
    }

    /** The row at that position, scrolled into view. */
    public static View row(View tab, int position) {
        RecyclerView rows = feeds(tab);
        waitFor(() -> {
            rows.scrollToPosition(position); // again, should a page arriving late have moved the list
            return rows.findViewHolderForAdapterPosition(position) != null;
        });
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The tab's "loaded / total" counters. */
    public static String counters(View tab) {
        return text(tab, R.id.tvLoaded) + text(tab, R.id.tvComplete);
    }

    public static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks a name in the tag field's suggestions, as a tap on it would. */
    public static void tag(View tab, String name) {
        tag((AutoCompleteTextView) tab.findViewById(R.id.simpleAutoCompleteTextView), name);
    }

    public static void tag(AutoCompleteTextView names, String name) {
        waitFor(() -> names.getAdapter() != null && names.getAdapter().getCount() > 0);
        names.requestFocus();
        names.setText("z");
        waitFor(names::isPopupShowing);
        settle();
        ListPopupWindow suggestions = ReflectionHelpers.getField(names, "mPopup");
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            if (names.getAdapter().getItem(i).equals(name)) {
                suggestions.performItemClick(i);
            }
        }
        settle();
    }

    /** The app's own server calls, through its Retrofit, for what a test sets up or checks. */
    public static ApiConfig api() {
        return RetrofitInstance.getRetrofitClient().create(ApiConfig.class);
    }

    public static String apiKey() {
        return new utils().getString("Apikey", "");
    }
}
