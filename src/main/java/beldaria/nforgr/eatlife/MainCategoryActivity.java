/*
 * Shows the home screen: a vertical list of categories read from QuoteDatabase, a horizontal row
 * of other apps when PrefsManager holds any, and buttons for the wallet, history, notifications
 * and a telegram link. Each category is paired by index with a stored task (PosModel), and the
 * first getTaskCount() of those pairs are marked done. onCreate wires the click handlers and fills
 * the more-apps row once. onResume rebuilds the category list each time the screen returns. A
 * tapped category opens Caption1 with its task details as extras, and links open through
 * ACTION_VIEW.
 */
package beldaria.nforgr.eatlife;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import beldaria.nforgr.eatlife.ModelClass.CategoryModle;
import beldaria.nforgr.eatlife.ModelClass.Model;
import beldaria.nforgr.eatlife.ModelClass.PosModel;
import beldaria.nforgr.eatlife.adapter.CategoryAdapter;
import beldaria.nforgr.eatlife.adapter.MoreAppAdapter;
import beldaria.nforgr.eatlife.captionslist.Caption1;
import beldaria.nforgr.eatlife.data.PrefsManager;
import beldaria.nforgr.eatlife.data.QuoteDatabase;
import beldaria.nforgr.eatlife.data.RecyclerItemTouchListener;

import java.util.ArrayList;

public class MainCategoryActivity extends AppCompatActivity {
    private Context context;
    private PrefsManager prefs;
    private RecyclerView categoryList;
    private RecyclerView moreAppList;
    /**
     * Starts empty and is replaced by each loadCategories call; the list's touch listener reads
     * this field at tap time, so a position always indexes the list the current adapter shows.
     */
    private ArrayList<CategoryModle> categories = new ArrayList<>();
    private ArrayList<Model> moreApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_category);
        getSupportActionBar().hide();
        context = this;
        prefs = new PrefsManager(context);
        categoryList = findViewById(R.id.rec_category);
        moreAppList = findViewById(R.id.rec_moreapp);
        categoryList.setLayoutManager(new LinearLayoutManager(context));
        // Added once here, although onResume swaps in a new adapter each time; the listener needs
        // no rebuilding because it looks the category up through the field when the tap happens.
        categoryList.addOnItemTouchListener(new RecyclerItemTouchListener(context, new RecyclerItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openCategory(categories.get(position), position);
            }
        }));
        // Runs only here, so the more-apps row reflects what prefs held when the screen was
        // created.
        loadMoreApps();
        openForUser(R.id.btn_wallet, WalletActivity.class);
        openForUser(R.id.btn_history, HistoryActivity.class);
        openForUser(R.id.btn_notification, NotificationActivity.class);
        Button telegramButton = findViewById(R.id.btn_telegram);
        // Only the exact string "1" hides the button; any other stored value leaves it visible.
        if (prefs.getHideTelegram().equals("1")) {
            telegramButton.setVisibility(View.GONE);
        }
        telegramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(prefs.getTelegramLink());
            }
        });
    }

    // Rebuilt on each return, so that a task done meanwhile shows as done
    @Override
    protected void onResume() {
        super.onResume();
        loadCategories();
    }

    /**
     * Pairs the task list with the category list by index, so task i decorates category i; the
     * loop stops at the shorter list, so extra categories get no task fields and extra tasks are
     * ignored.
     */
    public void loadCategories() {
        categories = new QuoteDatabase(context).getCategories();
        ArrayList<PosModel> tasks = prefs.getPosModels();
        if (tasks != null) {
            // Tasks count as done in order: with getTaskCount() "2" and four tasks, positions 0
            // and 1 are marked done and 2 and 3 are not. The stored count must be a decimal
            // integer string, because Integer.parseInt throws on anything else.
            int doneCount = Integer.parseInt(prefs.getTaskCount());
            for (int i = 0; i < tasks.size() && i < categories.size(); i++) {
                PosModel task = tasks.get(i);
                CategoryModle category = categories.get(i);
                category.setAdId(task.getAdId());
                category.setAdFrom(task.getAdFrom());
                category.setAdType(task.getAdType());
                category.setAdTask(task.getAdTask());
                category.setSecond(task.getSecond());
                // Click and install flags come from exact, case-sensitive matches on the task
                // name, so a "View" task leaves both false.
                category.setClk(task.getAdTask().equals("Click"));
                category.setInstl(task.getAdTask().equals("Install"));
                category.setDone(i < doneCount);
            }
        }
        // The adapter also receives the raw task list, which may be null when no tasks are stored.
        categoryList.setAdapter(new CategoryAdapter(this, categories, tasks));
    }

    /**
     * Passes the category and its list position to Caption1; the task extras are added only when
     * the category carries an ad type, which is set only for categories that were paired with a
     * task.
     */
    public void openCategory(CategoryModle category, int position) {
        Intent intent = new Intent(context, Caption1.class);
        intent.putExtra("ID", category.getId());
        intent.putExtra("TITLE", category.getTitle());
        intent.putExtra("POSITION", position);
        if (category.getAdType() != null) {
            intent.putExtra("ad_type", category.getAdType());
            intent.putExtra("ad_task", category.getAdTask());
            // The stored seconds value is a string and is sent as an int, so it must hold a
            // decimal number.
            intent.putExtra("second", Integer.parseInt(category.getSecond()));
            intent.putExtra("done", category.isDone());
            intent.putExtra("istask", prefs.isUser());
            // The ad flag is set in prefs only for categories that carry a task, and it is set
            // before the screen starts.
            prefs.setAdFlag(true);
        }
        startActivity(intent);
    }

    public void loadMoreApps() {
        moreApps = prefs.getModels();
        // With no stored models, the row gets no layout manager, adapter or click listener.
        if (moreApps != null) {
            moreAppList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            moreAppList.setAdapter(new MoreAppAdapter(context, moreApps));
            moreAppList.addOnItemTouchListener(new RecyclerItemTouchListener(context, new RecyclerItemTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    openLink(moreApps.get(position).getAppLink());
                }
            }));
        }
    }

    // Opens the screen for a logged-in user, and LoginActivity for anyone else
    private void openForUser(int buttonId, final Class<?> screen) {
        // isUser() is read on each click rather than when the listener is set, so logging in later
        // changes the target without rebuilding the buttons.
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, prefs.isUser() ? screen : LoginActivity.class));
            }
        });
    }

    /**
     * Used by the telegram button and the more-apps row; the system picks the handling app from
     * the link's scheme.
     */
    private void openLink(String link) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
