/*
 * Tests the home screen built by MainCategoryActivity: category rows and their task badges, the
 * extras sent on a tap, the more-apps row and its links, and the buttons that depend on login.
 * Badges are compared as "text:resource id" strings built by badge(). One test follows a view task
 * to completion and back, so that onResume redraws the list. The last test covers MemberAdapter
 * rows.
 */
package beldaria.nforgr.eatlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import beldaria.nforgr.eatlife.ModelClass.CategoryModle;
import beldaria.nforgr.eatlife.ModelClass.MemberModel;
import beldaria.nforgr.eatlife.adapter.CategoryAdapter;
import beldaria.nforgr.eatlife.adapter.MemberAdapter;
import beldaria.nforgr.eatlife.captionslist.Caption1;
import beldaria.nforgr.eatlife.data.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PrefsManager prefs = new PrefsManager(context);

    /**
     * Returns null for a position that is not laid out, so it is only used for the first few rows.
     */
    private static View item(Activity screen, int position) {
        return ((RecyclerView) screen.findViewById(R.id.rec_category)).getLayoutManager().findViewByPosition(position);
    }

    /**
     * Joins the badge text and the drawable resource its background was inflated from, for example
     * "N:" followed by R.drawable.black; a done task has empty text, which gives ":" followed by
     * the id.
     */
    private static String badge(View item) {
        TextView badge = item.findViewById(R.id.txt_tasktype);
        return badge.getText() + ":" + shadowOf(badge.getBackground()).getCreatedFromResId();
    }

    /**
     * Each call consumes the recorded start, so consecutive calls see only their own click.
     */
    private static Intent clickAndNext(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void mainScreenListsCategoriesTasksAndMoreAppsAndOpensThem() throws Exception {
        Activity screen = TestSupport.startApp();

        View first = item(screen, 0);
        assertEquals("Friendship", ((TextView) first.findViewById(R.id.textView_name)).getText().toString());
        // A task that is not done shows its letter on black.
        assertEquals("N:" + R.drawable.black, badge(first));
        // Lets the row's image load before the drawable is checked.
        AppScreens.settle();
        assertNotNull(((ImageView) first.findViewById(R.id.profile_image)).getDrawable());

        TestSupport.tap(screen.findViewById(R.id.rec_category), 1);
        Intent caption = shadowOf(screen).getNextStartedActivity();
        assertEquals(Caption1.class.getName(), caption.getComponent().getClassName());
        assertEquals("1", caption.getStringExtra("ID"));
        assertEquals("Life", caption.getStringExtra("TITLE"));
        assertEquals(1, caption.getIntExtra("POSITION", -1));
        assertEquals("Banner", caption.getStringExtra("ad_type"));
        assertEquals("Click", caption.getStringExtra("ad_task"));
        assertEquals(5, caption.getIntExtra("second", 0));
        // Nothing is done yet and nobody is logged in, so both flags arrive false even though the
        // defaults passed here are true.
        assertEquals(false, caption.getBooleanExtra("done", true));
        assertEquals(false, caption.getBooleanExtra("istask", true));

        RecyclerView moreApps = screen.findViewById(R.id.rec_moreapp);
        // The config holds two apps, so the row shows two items.
        assertEquals(2, moreApps.getAdapter().getItemCount());
        TestSupport.tap(moreApps, 1);
        assertEquals("https://example.com/apps/water", shadowOf(screen).getNextStartedActivity().getDataString());
        assertEquals("https://t.me/eatlifequotes", clickAndNext(screen, R.id.btn_telegram).getDataString());

        // Before login the wallet button opens LoginActivity; after setIsUser(true) the same
        // button opens WalletActivity without rebuilding the screen.
        assertEquals(LoginActivity.class.getName(), clickAndNext(screen, R.id.btn_wallet).getComponent().getClassName());
        prefs.setIsUser(true);
        assertEquals(WalletActivity.class.getName(), clickAndNext(screen, R.id.btn_wallet).getComponent().getClassName());
        assertEquals(HistoryActivity.class.getName(), clickAndNext(screen, R.id.btn_history).getComponent().getClassName());
        assertEquals(NotificationActivity.class.getName(), clickAndNext(screen, R.id.btn_notification).getComponent().getClassName());
    }

    @Test
    public void aDoneViewTaskShowsDoneOnReturnAndTheNextClickTaskRuns() throws Exception {
        Activity main = TestSupport.loggedIn("Meera", "9200000004");
        TestSupport.tap(main.findViewById(R.id.rec_category), 0);
        Activity view = AppScreens.next(main);
        // Six seconds passes the view task's five-second countdown, so the task is credited before
        // the screen is left.
        TestSupport.idleSeconds(6);
        AppScreens.settle();
        view.onBackPressed();
        // Calls onResume by hand, which runs loadCategories again; with the count now 1, row 0
        // turns to the done badge (green, no letter).
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppScreens.settle();
        assertEquals(":" + R.drawable.green, badge(item(main, 0)));

        // The next task, at position 1, is a click task; the toast is reset first, so the
        // "DONE...!" checked below can only come from this task.
        TestSupport.tap(main.findViewById(R.id.rec_category), 1);
        Activity click = AppScreens.next(main);
        ShadowToast.reset();
        ((ViewGroup) click.findViewById(R.id.bottomlinearlayout)).getChildAt(0).performClick();
        TestSupport.idleSeconds(6);
        AppScreens.settle();

        assertEquals("DONE...!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badgesShowDoneOverClickedOverInstalledAndTelegramCanBeHidden() throws Exception {
        TestSupport.startApp();
        // A count of "2" marks positions 0 and 1 done (i < 2), so both show green with no letter,
        // while 2 and 3 keep their letters.
        prefs.setTaskCount("2");
        prefs.setHideTelegram("1");

        Activity screen = Robolectric.buildActivity(MainCategoryActivity.class).setup().get();

        assertEquals(":" + R.drawable.green, badge(item(screen, 0)));
        assertEquals(":" + R.drawable.green, badge(item(screen, 1)));
        assertEquals("F:" + R.drawable.blue, badge(item(screen, 2)));
        assertEquals("B:" + R.drawable.black, badge(item(screen, 3)));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_telegram).getVisibility());

        // A category that is both clicked and installed shows a pink badge and still keeps its
        // letter.
        CategoryModle both = new CategoryModle();
        both.setAdType("Banner");
        both.setClk(true);
        both.setInstl(true);
        CategoryAdapter adapter = new CategoryAdapter(screen, new ArrayList<>(Collections.singletonList(both)), prefs.getPosModels());
        CategoryAdapter.CategoryViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("B:" + R.drawable.pink, badge(holder.itemView));
        // With a null task list, the adapter hides the badge entirely.
        adapter = new CategoryAdapter(screen, new ArrayList<>(Collections.singletonList(both)), null);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.txt_tasktype).getVisibility());
    }

    @Test
    public void memberListShowsEachName() {
        MemberModel member = new MemberModel();
        member.setName("Asha");
        ListView list = new ListView(context);

        View row = new MemberAdapter(context, Collections.singletonList(member)).getView(0, null, list);

        // Each member row prefixes the name with an arrow.
        assertEquals("--> Asha", ((TextView) row.findViewById(R.id.membername)).getText().toString());
    }
}
