/*
 * Tests Caption1, opened either from the main list or directly through open() with the same extra
 * keys that MainCategoryActivity.openCategory sends. Timed task behaviour is driven with
 * TestSupport.idleSeconds. For the view task, ShadowPausedAsyncTask.overrideExecutor captures the
 * credit request so the test can show it leaves the main thread and then run it by hand.
 * AppServer.requestCount shows when no request is made. The last test checks that a bottom banner
 * appears on several screens only while a banner id is stored.
 */
package beldaria.nforgr.eatlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import appserver.AppServer;

import beldaria.nforgr.eatlife.captionslist.Caption1;
import beldaria.nforgr.eatlife.data.PrefsManager;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;
import com.github.lzyzsd.circleprogress.CircleProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Caption1: a category's quotes, and the ad task that a task category carries; the banner ads. */
@RunWith(RobolectricTestRunner.class)
public class CaptionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PrefsManager prefs = new PrefsManager(context);

    /**
     * Builds the intent that openCategory would send for category "1" titled "Life", with a
     * 5-second task; adType, adTask, done and isTask vary per test.
     */
    private Caption1 open(String adType, String adTask, boolean done, boolean isTask) {
        Intent intent = new Intent(context, Caption1.class).putExtra("ID", "1").putExtra("TITLE", "Life")
                .putExtra("ad_type", adType).putExtra("ad_task", adTask).putExtra("second", 5)
                .putExtra("done", done).putExtra("istask", isTask);
        return Robolectric.buildActivity(Caption1.class, intent).setup().get();
    }

    @Test
    public void quotesOfTheCategoryCanBeCopiedAndShared() throws Exception {
        Activity main = TestSupport.startApp();
        // Position 1 is the "Life" category, as the title check below confirms.
        TestSupport.tap(main.findViewById(R.id.rec_category), 1);
        Activity screen = AppScreens.next(main);

        assertEquals("Life", ((TextView) screen.findViewById(R.id.text_detail_title)).getText().toString());
        RecyclerView quotes = screen.findViewById(R.id.rec_detail);
        // That category holds three quotes.
        assertEquals(3, quotes.getAdapter().getItemCount());
        // findViewByPosition finds a row because setup() has already laid out the list.
        View first = quotes.getLayoutManager().findViewByPosition(0);
        String quote = "Eat well, sleep well, and the day takes care of itself.";
        assertEquals(quote, ((TextView) first.findViewById(R.id.txt_detaillist)).getText().toString());

        first.findViewById(R.id.btn_copy).performClick();
        assertEquals(quote, context.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copied...", ShadowToast.getTextOfLatestToast());

        first.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser; the wrapped intent's text is the quote, a blank line and
        // the app's name, and it ends with the package id as a query.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith(quote + "\n\nEat Life Quotes"));
        assertTrue(shared.endsWith("details?id=beldaria.nforgr.eatlife"));
    }

    @Test
    public void viewTaskCountsDownThenIsCredited() throws Exception {
        // A logged-in user is needed because only then is isTask true for a real session.
        TestSupport.loggedIn("Vijay", "9200000001");

        Caption1 screen = open("Native", "View", false, true);
        // A "Native" ad type puts a native ad layout first in the top area.
        assertTrue(((ViewGroup) screen.findViewById(R.id.toplinearlayout)).getChildAt(0) instanceof NativeAdLayout);
        CircleProgress progress = screen.findViewById(R.id.circle_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Two of the five seconds have passed, so the progress must be partway, strictly between 0
        // and 100.
        TestSupport.idleSeconds(2);
        assertTrue(progress.getProgress() > 0 && progress.getProgress() < 100);
        List<Runnable> background = new ArrayList<>();
        // From here on, AsyncTasks are queued into background instead of being run, so the credit
        // request can be counted before it executes.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // 2 + 4 = 6 seconds passes the 5-second mark, which sends exactly one credit request.
        TestSupport.idleSeconds(4);
        assertEquals("the credit request leaves the main thread", 1, background.size());
        // Runs the captured request by hand, and settle() then delivers its result on the main
        // looper.
        background.get(0).run();
        AppScreens.settle();

        assertEquals("DONE...!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", prefs.getTaskCount());
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void clickTaskStartsWhenTheAdIsTapped() throws Exception {
        TestSupport.loggedIn("Chitra", "9200000002");

        Caption1 screen = open("Banner", "Click", false, true);
        // Waiting six seconds without a tap must send no request, because a click task counts only
        // after the ad is tapped.
        int requests = AppServer.requestCount;
        TestSupport.idleSeconds(6);
        assertEquals(requests, AppServer.requestCount);
        ((ViewGroup) screen.findViewById(R.id.bottomlinearlayout)).getChildAt(0).performClick();
        TestSupport.idleSeconds(6);
        AppScreens.settle();

        assertEquals("DONE...!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installTaskIsCreditedWhenTheAdsPackageArrives() throws Exception {
        TestSupport.loggedIn("Irfan", "9200000003");

        // A "Full" ad type shows an interstitial as a dialog; after two seconds its content is
        // tapped to start the install wait.
        open("Full", "Install", false, true);
        TestSupport.idleSeconds(2);
        ViewGroup interstitial = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        interstitial.getChildAt(0).performClick();
        // Picks the receiver whose filter lists the action "Package_added" and checks that its
        // registration flags include RECEIVER_NOT_EXPORTED.
        int flags = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.intentFilter.hasAction("Package_added")).findFirst().get().flags;
        assertEquals("no other app may send it", Context.RECEIVER_NOT_EXPORTED, flags & Context.RECEIVER_NOT_EXPORTED);
        // The broadcast names the installed package in its data URI, and the expected toast
        // repeats that name.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.recipes")));
        AppScreens.settle();

        assertEquals("Task done: installed com.example.recipes, reward credited", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTaskWithoutALoginOrAlreadyDoneIsNotRun() throws Exception {
        TestSupport.startApp();
        int requests = AppServer.requestCount;

        // Opened as a guest (isTask false), the countdown must never start, so the progress stays
        // at 0 after six seconds.
        Caption1 guest = open("Banner", "View", false, false);
        TestSupport.idleSeconds(6);
        assertEquals(0, ((CircleProgress) guest.findViewById(R.id.circle_progress)).getProgress());

        // Set as openCategory sets it for a task category, so that this case differs from the
        // guest case only by being done.
        prefs.setAdFlag(true);
        Caption1 done = open("Banner", "View", true, true);
        TestSupport.idleSeconds(6);
        assertEquals(View.GONE, done.findViewById(R.id.circle_progress).getVisibility());

        // Neither case may reach the server or show any toast.
        assertEquals(requests, AppServer.requestCount);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerShowsAtTheBottomWhenABannerIdIsStored() throws Exception {
        TestSupport.startApp();
        // startApp() has stored a banner id, so each of these screens must place an ad view first
        // in its bottom area.
        Class<?>[] screens = {WalletActivity.class, HistoryActivity.class, NotificationActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            assertTrue(((ViewGroup) activity.findViewById(R.id.bottomrelative)).getChildAt(0) instanceof AdView);
        }
        Caption1 caption = Robolectric.buildActivity(Caption1.class, new Intent(context, Caption1.class).putExtra("ID", "1")).setup().get();
        assertTrue(((ViewGroup) caption.findViewById(R.id.bottomlinearlayout)).getChildAt(0) instanceof AdView);

        // With an empty id, the same screens leave the bottom area empty.
        prefs.setBannerAdId("");
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bottomrelative)).getChildCount());
        }
        // Lets the work these screens started finish before the test ends.
        AppScreens.settle();
    }
}
