/*
 * Prepares the app at launch, then hands off to the main category screen. onCreate calls
 * ensureDatabaseCopied, stores server settings derived from the native methods into prefs and,
 * when the network is available, starts LoadConfigTask. That task posts a hash and the user id to
 * the startup endpoint. It saves ad ids, the version, telegram settings, an app list and a task
 * list into prefs, then calls checkAppVersion. checkAppVersion opens MainCategoryActivity when the
 * stored version matches the installed versionName, and otherwise offers an update.
 * saveServerConfig runs before the task starts, so the hash field name is already in prefs when
 * the request is built.
 */
package beldaria.nforgr.eatlife;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import beldaria.nforgr.eatlife.ModelClass.Model;
import beldaria.nforgr.eatlife.ModelClass.PosModel;
import beldaria.nforgr.eatlife.data.ApiHelper;
import beldaria.nforgr.eatlife.data.AppKeys;
import beldaria.nforgr.eatlife.data.LoadingDialog;
import beldaria.nforgr.eatlife.data.NetworkChecker;
import beldaria.nforgr.eatlife.data.PackageAddedReceiver;
import beldaria.nforgr.eatlife.data.PrefsManager;
import beldaria.nforgr.eatlife.data.QuoteDatabase;

import com.facebook.ads.AudienceNetworkAds;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {
    private NetworkChecker networkChecker;
    private Context context;
    private PrefsManager prefs;
    /**
     * Stays at its initial value if the package lookup below fails.
     */
    private String appVersion = "";
    private ArrayList<Model> appList = new ArrayList<>();
    private ArrayList<PosModel> taskList = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private ApiHelper apiClient;
    private QuoteDatabase dbHelper;

    /**
     * These three native methods resolve against the library loaded in the static block below.
     * That block runs when the class is initialized, so they are bound before onCreate.
     */
    public native String kk();

    public native String ss();

    public native String uu();

    /**
     * Called only after a successful config reply, so prefs.getAppVersion holds the server's
     * version. The strings are compared whole, ignoring case: server "2.1" against installed "2.1"
     * proceeds, while "2.2" against "2.1" shows the dialog. No ordering is applied, so a lower
     * server value also shows it.
     */
    private void checkAppVersion() {
        // Initializes the ad SDK before any screen that shows ads is opened.
        AudienceNetworkAds.initialize(context);
        loadingDialog.dismiss();
        try {
            appVersion = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (prefs.getAppVersion().equalsIgnoreCase(appVersion)) {
            openMainCategory();
        } else {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
            alertBuilder.setTitle("Updated app available!");
            alertBuilder.setMessage("Want to update app?");
            alertBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String app_package = getPackageName();
                    try {
                        // Tries the store app's market scheme first and falls back to the web
                        // store URL when no app handles it. The splash screen stays open behind
                        // either one.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_package)));
                    }
                }
            });
            alertBuilder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // "Later" closes the splash without entering the app.
                    dialog.dismiss();
                    finish();
                }
            });
            alertBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            alertBuilder.show();
        }
    }

    // Stores the values derived from the native keys
    private void saveServerConfig() {
        // Runs on the main thread before any request. The base URL and the user-id and hash field
        // names stored here are read by the request code in this and the other screens.
        prefs.setBaseUrl(ApiHelper.decryptValue(kk(), uu()));
        prefs.setAesKey(ss());
        prefs.setUnderscoreId(ApiHelper.decryptValue(kk(), AppKeys.encodedKeyThree));
        prefs.setUserIdField(ApiHelper.decryptValue(kk(), AppKeys.encodedKeyOne));
        prefs.setHashField(ApiHelper.decryptValue(kk(), AppKeys.encodedKeyTwo));
    }

    public void openMainCategory() {
        // finish removes the splash, so Back from the main screen does not return here.
        startActivity(new Intent(getBaseContext(), MainCategoryActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getSupportActionBar().hide();
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        prefs = new PrefsManager(context);
        apiClient = new ApiHelper(context);
        networkChecker = new NetworkChecker(context);
        dbHelper = new QuoteDatabase(context);
        try {
            // A copy failure is only logged, and startup continues.
            dbHelper.ensureDatabaseCopied();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Must come before LoadConfigTask, whose doInBackground reads prefs.getHashField.
        saveServerConfig();
        if (networkChecker.isNetworkAvailable()) {
            new LoadConfigTask().execute();
        } else {
            // With no network, the splash stays open with a toast and offers no way onward.
            loadingDialog.dismiss();
            Toast.makeText(context, "Network not available", Toast.LENGTH_LONG).show();
        }
    }

    static {System.loadLibrary("caption");}

    public class LoadConfigTask extends AsyncTask<Void, Void, Void> {
        /**
         * These lists are task fields, so each task instance builds one request. AsyncTask allows
         * an instance to execute only once.
         */
        private ArrayList<String> keys = new ArrayList<>();
        private ArrayList<String> values = new ArrayList<>();
        String response = "";

        @Override
        protected Void doInBackground(Void... params) {
            keys.add(prefs.getHashField());
            // This hash uses only a config salt and an API key, with no user data. The user id is
            // sent under the literal key "user_id" rather than the prefs field name.
            values.add(prefs.md5(PackageAddedReceiver.getConfigSalt() + LoadingDialog.getApiKey()));
            keys.add("user_id");
            values.add(prefs.getUserId());
            response = apiClient.postData(AppKeys.keyManScreen, keys, values, AppKeys.generateRandomString(context));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Skips all prefs and UI work if the activity is already finishing or destroyed, so no
            // toast or dialog is attached to a dead window.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            loadingDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("Success").equalsIgnoreCase("True")) {
                        prefs.setBannerAdId(json.getString("thou_fb_bnr_id"));
                        prefs.setInterstitialAdId(json.getString("thou_fb_inr_id"));
                        prefs.setNativeAdId(json.getString("thou_fb_ntv_id"));
                        prefs.setDisplayAdType(json.getString("thou_ad_dsply"));
                        prefs.setAppVersion(json.getString("version"));
                        prefs.setTelegramLink(json.getString("telegram"));
                        // hide_telegram is stored as the raw string from the reply.
                        prefs.setHideTelegram(json.getString("hide_telegram"));
                        JSONArray array = json.getJSONArray("thou_data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            Model model = new Model();
                            model.setAppName(object.getString("thou_app_name"));
                            model.setPackageName(object.getString("thou_pkg_name"));
                            model.setAppLink(object.getString("thou_app_link"));
                            model.setLogo(object.getString("thou_app_logo"));
                            appList.add(model);
                        }
                        // saveModels is called whatever the array length. savePosModels below runs
                        // only when thou_tsk has entries, so an empty task array leaves whatever
                        // prefs already held.
                        prefs.saveModels(appList);
                        JSONArray jsonArray = json.getJSONArray("thou_tsk");
                        if (jsonArray.length() > 0) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                PosModel posModel = new PosModel();
                                posModel.setAdId(jsonObject.getString("ad_id"));
                                posModel.setAdFrom(jsonObject.getString("ad_from"));
                                posModel.setAdType(jsonObject.getString("ad_type"));
                                posModel.setAdTask(jsonObject.getString("ad_task"));
                                posModel.setSecond(jsonObject.getString("second"));
                                taskList.add(posModel);
                            }
                            prefs.savePosModels(taskList);
                        }
                        // Reached only on success. Every failure path leaves the user on the
                        // splash with a toast.
                        checkAppVersion();
                    } else {
                        Toast.makeText(context, json.getString("thou_msg"), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
