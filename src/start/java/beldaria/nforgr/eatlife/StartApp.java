package beldaria.nforgr.eatlife;

import android.app.Activity;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: the server stand-in, then the launcher SplashScreen under Robolectric, followed to the
 * screen it reaches, which is printed with its texts. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The server must be running before the splash sends its first request.
        AppServer.start();
        Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AppScreens.settle();
        // Each step asks the screen reached last what it started, until one starts nothing
        // further.
        for (Activity next = AppScreens.next(screen); next != null; next = AppScreens.next(screen)) {
            screen = next;
        }
        System.out.println(AppScreens.describe(screen));
    }
}
