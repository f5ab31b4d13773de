/*
 * Drives the wallet, recharge history and notification screens with Robolectric against the local
 * AppServer. Most tests first reach a logged-in user through TestSupport, then build a screen, let
 * AppScreens.settle finish its work, and read back views and the latest toast. AppServer keeps its
 * users in a static map across tests and refuses a mobile number that is already registered, so
 * each test registers its own number. The last two tests change the ConnectivityManager shadow to
 * check the offline path and the VPN fraud flag kept in PrefsManager.
 */
package beldaria.nforgr.eatlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;

import beldaria.nforgr.eatlife.data.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Wallet, history, notifications, and the fraud guard that every request passes. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * The Robolectric application context; PrefsManager and the ConnectivityManager shadow are
     * both reached through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Searches the whole window's decor view, so any view in the screen's layout can be found by
     * id.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh WalletActivity on each call and returns it, so callers read the balance shown
     * after this recharge, not the one an earlier screen shows.
     */
    private static WalletActivity recharge(String amount) throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        AppScreens.settle();
        TestSupport.type(wallet, R.id.editrecharge, amount);
        wallet.findViewById(R.id.txT_submitrecharge).performClick();
        AppScreens.settle();
        return wallet;
    }

    @Test
    public void walletShowsTheBalanceAndARechargeLowersIt() throws Exception {
        TestSupport.loggedIn("Kiran", "9100000001");
        TestSupport.earnReward();

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        AppScreens.settle();
        // One View task credits the server's configured reward to a balance that starts at 0, and
        // the server sends String.valueOf of the double, so the expected text is "5.0". Recharging
        // 2 then leaves 5.0 - 2 = 3.0.
        assertEquals("5.0", text(wallet, R.id.txt_displaycount));

        wallet = recharge("2");
        assertEquals("Recharge request sent", ShadowToast.getTextOfLatestToast());
        assertEquals("3.0", text(wallet, R.id.txt_displaycount));
    }

    @Test
    public void rechargeRefusesAnEmptyAmountAndOneAboveTheBalance() throws Exception {
        TestSupport.loggedIn("Lata", "9100000002");

        // The expected toast is not the server's own message for an unparsable amount ("Please
        // enter a valid amount"), so this text comes from the app itself.
        recharge("");
        assertEquals("please! enter valid amount", ShadowToast.getTextOfLatestToast());
        // A new user's balance is 0, so any positive amount is above it: the server refuses with
        // "Insufficient balance" and the shown balance stays "0.0".
        WalletActivity wallet = recharge("100");
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0", text(wallet, R.id.txt_displaycount));
    }

    @Test
    public void historyListsTheRechargeRequests() throws Exception {
        TestSupport.loggedIn("Meena", "9100000003");
        TestSupport.earnReward();
        recharge("4");

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        AppScreens.settle();

        ListView list = history.findViewById(R.id.listdetail);
        // Asks the adapter for row 0 directly, so the row is built without any list layout pass.
        // After one reward of 5 and a recharge of 4, that row is the only recharge entry, with
        // status "Pending" and amount String.valueOf(4.0).
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Meena", text(row, R.id.name));
        assertEquals("9100000003", text(row, R.id.contact));
        assertEquals("4.0", text(row, R.id.amount));
        assertEquals("Pending", text(row, R.id.status));
        // With at least one recharge row the statement button is hidden; the next test checks the
        // opposite case.
        assertEquals(View.GONE, history.findViewById(R.id.btn_historystatement).getVisibility());
    }

    @Test
    public void noRechargeYetShowsTheStatementButton() throws Exception {
        TestSupport.loggedIn("Nita", "9100000004");

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        AppScreens.settle();

        assertEquals(View.VISIBLE, history.findViewById(R.id.btn_historystatement).getVisibility());
    }

    @Test
    public void notificationsListTheUsersMessages() throws Exception {
        TestSupport.loggedIn("Omar", "9100000005");

        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        AppScreens.settle();

        ListView list = screen.findViewById(R.id.listnotification);
        View row = list.getAdapter().getView(0, null, list);
        // Registration adds the "Welcome <name>!" notification first, so it is row 0; the leading
        // "--> " is not part of the server's text.
        assertTrue(text(row, R.id.txt_ntfction).startsWith("--> Welcome Omar!"));
        assertEquals(View.GONE, screen.findViewById(R.id.tgbfd).getVisibility());
    }

    @Test
    public void noNotificationsSaysNoResult() throws Exception {
        // Starts the app without registering or logging in, then stores a user id that no
        // registration produced, so the screen has no notifications to show.
        TestSupport.startApp();
        PrefsManager prefs = new PrefsManager(context);
        prefs.setUserId("unknown");
        prefs.setIsUser(true);

        Robolectric.buildActivity(NotificationActivity.class).setup();
        AppScreens.settle();

        assertEquals("No Result found..!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkNoScreenStaysBehindItsLoadingDialog() throws Exception {
        // With no active network the app is treated as offline for every screen and request below.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        for (Class<? extends Activity> screen : Arrays.asList(WalletActivity.class, HistoryActivity.class, NotificationActivity.class)) {
            Robolectric.buildActivity(screen).setup();
            // Each screen is created offline, and the latest dialog must not be left showing; the
            // screen's simple name is the assertion message so a failure names the screen.
            assertFalse(screen.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
        }
        recharge("1");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.login("9100000007", "secret1");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.register("Ruth", "9100000007", "secret1");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Registration runs last, so this toast is the one it shows when it finds no network.
        assertEquals("network is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anActiveVpnMarksTheUserFraudAndNothingMoreIsSent() throws Exception {
        TestSupport.loggedIn("Pavan", "9100000006");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected VPN network, added under network id 77 next to the default one, is what sets
        // the fraud flag.
        NetworkInfo vpn = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(77), vpn);
        // Snapshot of the server's counter, which only grows for requests whose envelope
        // decrypted, so an unchanged count below means no well-formed request reached it.
        int requests = AppServer.requestCount;

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        AppScreens.settle();
        PrefsManager prefs = new PrefsManager(context);
        assertTrue(prefs.isFraudUser());
        assertFalse(prefs.isUser());

        // Removing the VPN does not clear the flag: the following recharge still sends nothing,
        // and the wallet's balance text stays empty because no balance was ever loaded.
        shadowOf(connectivity).removeNetwork(ShadowNetwork.newInstance(77));
        recharge("1");
        assertEquals(requests, AppServer.requestCount);
        assertEquals("", text(wallet, R.id.txt_displaycount));
    }
}
