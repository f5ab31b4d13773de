/*
 * Shows the signed-in user's notification messages in a list. onCreate binds the views and
 * helpers, shows the loading dialog and, when the network check passes, adds a banner ad and
 * starts LoadNotificationsTask. The task posts the user id and a hash to the notification endpoint
 * on a background thread. onPostExecute then parses the JSON reply into NotificationModel objects
 * in the shared notifications list and calls showList to bind them. Failures end in a toast rather
 * than an exception.
 */
package beldaria.nforgr.eatlife;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import beldaria.nforgr.eatlife.ModelClass.NotificationModel;
import beldaria.nforgr.eatlife.adapter.NotificationAdapter;
import beldaria.nforgr.eatlife.data.ApiHelper;
import beldaria.nforgr.eatlife.data.AppKeys;
import beldaria.nforgr.eatlife.data.LoadingDialog;
import beldaria.nforgr.eatlife.data.NetworkChecker;
import beldaria.nforgr.eatlife.data.PrefsManager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {
    private Context context;
    private ApiHelper apiClient;
    private PrefsManager prefs;
    private NetworkChecker networkChecker;
    private LoadingDialog loadingDialog;
    private ListView notificationList;
    private RelativeLayout bottomLayout;
    private ImageView loadingImage;
    /**
     * Only LoadNotificationsTask.onPostExecute adds to this list, and nothing here clears it, so
     * entries pile up across task runs on the same activity.
     */
    private List<NotificationModel> notifications = new ArrayList<>();

    /**
     * Builds a new adapter over the current list on each call. onPostExecute calls it even when
     * the list is empty, so the ListView is bound after any parsed reply.
     */
    public void showList() {
        NotificationAdapter adapter = new NotificationAdapter(context, notifications);
        notificationList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_notification);
        context = this;
        apiClient = new ApiHelper(context);
        prefs = new PrefsManager(context);
        networkChecker = new NetworkChecker(context);
        loadingDialog = new LoadingDialog(context);
        notificationList = findViewById(R.id.listnotification);
        bottomLayout = findViewById(R.id.bottomrelative);
        loadingImage = findViewById(R.id.tgbfd);
        // The dialog goes up before the network check. The offline branch dismisses it here, and
        // the online branch dismisses it from the task.
        loadingDialog.show();
        if (networkChecker.isNetworkAvailable()) {
            loadBannerAd();
            new LoadNotificationsTask().execute();
        } else {
            loadingDialog.dismiss();
            Toast.makeText(context, "network is not available...!", Toast.LENGTH_LONG).show();
        }
    }

    public void loadBannerAd() {
        // An empty stored banner id means no banner. The id is written to prefs by the splash
        // screen's config request.
        if (!prefs.getBannerAdId().equalsIgnoreCase("")) {
            AdView adView = new AdView(context, prefs.getBannerAdId(), AdSize.BANNER_HEIGHT_50);
            bottomLayout.addView(adView);
            adView.loadAd();
        }
    }

    public class LoadNotificationsTask extends AsyncTask<Void, Void, Void> {
        String response = "";

        @Override
        protected Void doInBackground(Void... params) {
            loadingDialog.dismiss();
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            // The request keys for the user id and the hash are read from prefs, not from
            // constants. SplashScreen.saveServerConfig stores them at launch.
            keys.add(prefs.getUserIdField());
            values.add(prefs.getUserId());
            keys.add(prefs.getHashField());
            // The hash is the MD5 of a fixed prefix, the user id, a fixed infix and the stored
            // name. It changes whenever the id or name in prefs changes. The wallet requests use
            // the same pattern with their own constants.
            values.add(prefs.md5("7VJW" + prefs.getUserId() + "RsVq89" + prefs.getName()));
            // postData blocks on this background thread. Its result is kept in response for
            // onPostExecute, which reads it on the main thread.
            response = apiClient.postData(AppKeys.keyNotificationList, keys, values, AppKeys.generateRandomString(context));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A null response skips parsing and shows only the generic failure toast.
            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    // If Success is anything other than "True" (case ignored), parsing is skipped,
                    // but the code still falls through to the empty-list toast and showList.
                    if (json.getString("Success").equalsIgnoreCase("True")) {
                        JSONArray dataArray = json.getJSONArray("thou_ndata");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = dataArray.getJSONObject(i);
                            NotificationModel notification = new NotificationModel();
                            notification.setDateTime(obj.getString("thou_d"));
                            notification.setMsg(obj.getString("thou_nt"));
                            notifications.add(notification);
                        }
                    }
                    // Example: a reply with two entries leaves size 2, which hides loadingImage
                    // and shows two rows. An unsuccessful reply leaves size 0, so the image stays
                    // visible and "No Result found" is toasted.
                    if (notifications.size() == 0) {
                        Toast.makeText(context, "No Result found..!!", Toast.LENGTH_LONG).show();
                    } else {
                        loadingImage.setVisibility(View.GONE);
                    }
                    showList();
                } catch (Exception e) {
                    Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
