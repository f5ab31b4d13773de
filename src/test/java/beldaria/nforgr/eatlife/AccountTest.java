/*
 * Robolectric tests of registration and login, run through TestSupport helpers against AppServer.
 * They check the toasts shown, what login writes to PrefsManager, and that the input checks reject
 * bad fields without sending a request, which is shown by AppServer.requestCount staying the same.
 */
package beldaria.nforgr.eatlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.telephony.SubscriptionManager;
import android.widget.CheckBox;
import android.widget.EditText;

import appserver.AppServer;

import beldaria.nforgr.eatlife.data.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Uses the same application context as the screens, so PrefsManager here reads what they
     * wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final PrefsManager prefs = new PrefsManager(context);

    @Test
    public void registrationSendsTheUserBackToLogin() throws Exception {
        TestSupport.startApp();

        RegistrationActivity screen = TestSupport.register("Asha", "9000000001", "secret1");

        assertEquals("Registration successful, please login", ShadowToast.getTextOfLatestToast());
        // A successful registration finishes its own screen rather than starting another one.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginSavesTheUserAndOpensTheMainScreen() throws Exception {
        TestSupport.startApp();
        TestSupport.register("Ravi", "9000000002", "secret1");
        // Grants the permission and provides one active SIM subscription so that login can read
        // its ICC ID, which the test then expects to be stored as prefs.getUnique().
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(context.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Collections.singletonList(
                SubscriptionInfoBuilder.newBuilder().setIccId("8991000000000000001").buildSubscriptionInfo()));

        LoginActivity screen = TestSupport.login("9000000002", "secret1");

        assertEquals("Welcome Ravi", ShadowToast.getTextOfLatestToast());
        assertEquals("8991000000000000001", prefs.getUnique());
        assertTrue(prefs.isUser());
        assertEquals("Ravi", prefs.getName());
        assertEquals("9000000002", prefs.getNumber());
        // Only the prefix of the join code is fixed, so the test checks nothing beyond it.
        assertTrue(prefs.getJoinCode().startsWith("EL"));
        // A login stores four tasks, one for each category.
        assertEquals(4, prefs.getPosModels().size());
        assertTrue(AppScreens.next(screen) instanceof MainCategoryActivity);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        TestSupport.startApp();
        TestSupport.register("Mira", "9000000003", "secret1");

        LoginActivity screen = TestSupport.login("9000000003", "wrong-password");

        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        // A failed login must leave the user flag unset and the login screen open.
        assertTrue(!prefs.isUser() && !screen.isFinishing());
    }

    @Test
    public void fieldChecksStopBadInputBeforeAnyRequest() throws Exception {
        TestSupport.startApp();
        // Snapshot of the request count, compared at the end to prove that none of the invalid
        // inputs below reached the server.
        int requests = AppServer.requestCount;

        LoginActivity login = TestSupport.login("90000", "secret1");
        assertEquals("enter valid mobile number!", ((EditText) login.findViewById(R.id.login_mobileno)).getError().toString());
        // The phone-state permission is still requested on that tap even though the number was
        // rejected.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        login = TestSupport.login("9000000004", "");
        assertEquals("please, enter password", ((EditText) login.findViewById(R.id.login_password)).getError().toString());

        // Each row holds username, mobile, password, confirmation, referral, checkbox ("y" ticks
        // it) and the expected message; each row breaks exactly one rule, so only one message can
        // appear.
        String[][] cases = {
                {"Al", "9000000004", "secret1", "secret1", "EL1000", "y", "username must have 3 character!"},
                {"Alan", "900", "secret1", "secret1", "EL1000", "y", "enter valid mobile number!"},
                {"Alan", "9000000004", "abc", "abc", "EL1000", "y", "password must have 6 character long!"},
                {"Alan", "9000000004", "secret1", "secret2", "EL1000", "y", "retype your password correctly!"},
                {"Alan", "9000000004", "secret1", "secret1", "", "y", "please enter valid referral code."},
                {"Alan", "9000000004", "secret1", "secret1", "EL1000", "n", "plese agree with Terms of Servie & Privacy Policy."}};
        int[] fields = {R.id.reg_username, R.id.reg_mobileno, R.id.reg_password, R.id.reg_confirmpass, R.id.reg_refferal};
        for (String[] input : cases) {
            // A fresh screen for every row, so no error or checkbox state carries over from the
            // row before.
            Activity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
            for (int i = 0; i < fields.length; i++) {
                TestSupport.type(screen, fields[i], input[i]);
            }
            ((CheckBox) screen.findViewById(R.id.ckeckbox)).setChecked(input[5].equals("y"));
            screen.findViewById(R.id.register).performClick();
            // The first field in the order of fields that has an error wins; when no field has
            // one, as in the unticked-terms row, the message is expected as the latest toast
            // instead.
            CharSequence error = null;
            for (int field : fields) {
                error = error != null ? error : ((EditText) screen.findViewById(field)).getError();
            }
            assertEquals(input[6], error != null ? error.toString() : ShadowToast.getTextOfLatestToast());
        }
        assertEquals(requests, AppServer.requestCount);
    }
}
