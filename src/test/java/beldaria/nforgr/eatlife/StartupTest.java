/*
 * Tests SplashScreen start-up: with a normal config it copies the quote database, saves the config
 * to PrefsManager and reaches MainCategoryActivity. A different version shows an update dialog,
 * and no network or a failed request shows a toast and leaves no loading dialog. A splash
 * recreated before the answer still opens the main screen once. AppServer.settings is shared
 * between tests, so any change to it is undone in a finally block.
 */
package beldaria.nforgr.eatlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import appserver.AppServer;

import beldaria.nforgr.eatlife.ModelClass.CategoryModle;
import beldaria.nforgr.eatlife.data.PrefsManager;
import beldaria.nforgr.eatlife.data.QuoteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startUpCopiesTheDatabaseSavesTheConfigAndOpensTheMainScreen() throws Exception {
        Activity screen = TestSupport.startApp();

        assertTrue(screen instanceof MainCategoryActivity);
        // Reads the copied database directly: four categories, with "Friendship" first.
        ArrayList<CategoryModle> categories = new QuoteDatabase(context).getCategories();
        assertEquals("Friendship", categories.get(0).getTitle());
        assertEquals(4, categories.size());
        PrefsManager prefs = new PrefsManager(context);
        assertEquals("banner-placement-1", prefs.getBannerAdId());
        assertEquals("https://t.me/eatlifequotes", prefs.getTelegramLink());
        assertEquals(2, prefs.getModels().size());
        assertEquals("Install", prefs.getPosModels().get(2).getAdTask());
    }

    @Test
    public void anotherVersionAsksToUpdateAndLaterCloses() throws Exception {
        AppServer.start();
        // Any version other than the one the app expects triggers the update prompt.
        AppServer.settings.getAsJsonObject("config").addProperty("version", "2.0");
        try {
            Activity screen = TestSupport.startApp();

            assertTrue(screen instanceof SplashScreen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Updated app available!", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE).performClick();
            AppScreens.settle();
            assertTrue(screen.isFinishing());
        } finally {
            // Restored even when an assertion fails, because later tests read the same settings.
            AppServer.settings.getAsJsonObject("config").addProperty("version", "1.0");
        }
    }

    @Test
    public void withoutNetworkItSaysSo() throws Exception {
        // With no active network, startup stops at a toast, starts no screen, and its dialog is
        // not left showing.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AppScreens.settle();

        assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedConfigRequestSaysSoAndLeavesNoLoadingDialog() throws Exception {
        // With a connected VPN network added, the test expects the request to fail, leaving the
        // splash with the failure toast and no loading dialog showing.
        NetworkInfo vpn = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).addNetwork(ShadowNetwork.newInstance(77), vpn);

        Activity screen = TestSupport.startApp();

        assertTrue(screen instanceof SplashScreen);
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSplashRecreatedBeforeTheAnswerOpensTheMainScreenOnce() throws Exception {
        AppServer.start();
        List<Runnable> background = new ArrayList<>();
        // Requests are queued instead of run, so both the original and the recreated splash have
        // asked before either answer arrives.
        ShadowPausedAsyncTask.overrideExecutor(background::add);

        SplashScreen first = Robolectric.buildActivity(SplashScreen.class).setup().recreate().get();
        background.forEach(Runnable::run);
        AppScreens.settle();

        // One request per splash instance.
        assertEquals(2, background.size());
        assertEquals(MainCategoryActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // The activity returned after recreate has exactly one started screen recorded, so the
        // answer to the earlier request does not open the main screen a second time.
        assertNull(shadowOf(first).getNextStartedActivity());
    }
}
