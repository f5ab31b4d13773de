package beldaria.nforgr.eatlife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import appserver.AppServer;

import beldaria.nforgr.eatlife.captionslist.Caption1;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps a person takes before the job under test: the app's start, registration, login. */
public class TestSupport {

    /** Starts the server stand-in and the app from its launcher, then returns the screen that it reaches. */
    public static Activity startApp() throws Exception {
        // Starting the server again is harmless, because AppServer.start returns at once when the
        // server is already running.
        AppServer.start();
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AppScreens.settle();
        Activity next = AppScreens.next(splash);
        // If the splash screen opens nothing further, the splash itself is returned, so the result
        // is never null.
        return next == null ? splash : next;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills in the registration form with the same password in both password fields, and ticks the
     * box before submitting.
     */
    public static RegistrationActivity register(String name, String mobile, String password) throws Exception {
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(screen, R.id.reg_username, name);
        type(screen, R.id.reg_mobileno, mobile);
        type(screen, R.id.reg_password, password);
        type(screen, R.id.reg_confirmpass, password);
        type(screen, R.id.reg_refferal, "EL1000");
        screen.findViewById(R.id.ckeckbox).performClick();
        screen.findViewById(R.id.register).performClick();
        AppScreens.settle();
        return screen;
    }

    public static LoginActivity login(String mobile, String password) throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, R.id.login_mobileno, mobile);
        type(screen, R.id.login_password, password);
        screen.findViewById(R.id.login).performClick();
        AppScreens.settle();
        return screen;
    }

    /** The app started, a new user registered and logged in: returns the main screen that login opens. */
    public static Activity loggedIn(String name, String mobile) throws Exception {
        startApp();
        // Registration and login must use the same password.
        register(name, mobile, "secret1");
        return AppScreens.next(login(mobile, "secret1"));
    }

    public static void idleSeconds(int seconds) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
    }

    /** A View task done in Caption1 as a logged-in user: the server credits its reward. */
    public static void earnReward() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Caption1.class)
                .putExtra("ID", "1").putExtra("TITLE", "Life").putExtra("ad_type", "Banner").putExtra("ad_task", "View")
                .putExtra("second", 5).putExtra("done", false).putExtra("istask", true);
        Robolectric.buildActivity(Caption1.class, intent).setup();
        // This idles one second past the 5 given as "second" in the intent.
        idleSeconds(6);
        AppScreens.settle();
    }

    /** A finger's tap (down, then up) on the list's item at that position. */
    public static void tap(RecyclerView list, int position) {
        // findViewByPosition gives null for an item that is not laid out, so the position must be
        // on screen.
        View item = list.getLayoutManager().findViewByPosition(position);
        // Item bounds are relative to the list, so this is the item's centre in the list's
        // coordinates.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes at the same point 10 ms after the down, so the list sees a tap rather
        // than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
