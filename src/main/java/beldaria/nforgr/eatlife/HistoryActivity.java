/*
 * Loads the signed-in user's list of past entries and shows them in a ListView, with a banner ad
 * at the bottom. onCreate checks the network and then starts FetchHistoryTask. That task posts the
 * stored user id and an md5 hash in the background, then parses the JSON reply on the UI thread
 * into HistoryModel items. showHistoryList hands those items to HistoryAdapter, or the statement
 * button is shown when nothing was parsed. All network and parse work depends on PrefsManager
 * already holding the user id and name.
 */
package beldaria.nforgr.eatlife;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import beldaria.nforgr.eatlife.ModelClass.HistoryModel;
import beldaria.nforgr.eatlife.adapter.HistoryAdapter;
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

public class HistoryActivity extends AppCompatActivity {

    private Context context;
    /**
     * Filled only by FetchHistoryTask.onPostExecute and never cleared, so each run of the task
     * appends to the items already here.
     */
    private List<HistoryModel> historyItems = new ArrayList<>();
    private ListView historyList;
    private RelativeLayout bottomLayout;
    private Button statementButton;
    private LoadingDialog loadingHelper;

    private PrefsManager sessionStore;
    private NetworkChecker networkChecker;
    private ApiHelper apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        context = this;
        apiClient = new ApiHelper(context);
        networkChecker = new NetworkChecker(context);
        sessionStore = new PrefsManager(context);
        loadingHelper = new LoadingDialog(context);
        bottomLayout = findViewById(R.id.bottomrelative);
        historyList = findViewById(R.id.listdetail);
        statementButton = findViewById(R.id.btn_historystatement);
        loadingHelper.show();

        if (networkChecker.isNetworkAvailable()) {
            loadBannerAd();
            loadingHelper.dismiss();
            new FetchHistoryTask().execute();
        } else {
            loadingHelper.dismiss();
            Toast.makeText(context, "network is not available...!", Toast.LENGTH_LONG).show();
        }
    }

    public void loadBannerAd() {
        // An empty stored banner id means no ad is created; otherwise the AdView is added to the
        // bottom layout before loading, so it has a parent when content arrives.
        if (!sessionStore.getBannerAdId().equalsIgnoreCase("")) {
            AdView adView = new AdView(context, sessionStore.getBannerAdId(), AdSize.BANNER_HEIGHT_50);
            bottomLayout.addView(adView);
            adView.loadAd();
        }
    }

    public void showHistoryList() {
        HistoryAdapter adapter = new HistoryAdapter(context, historyItems);
        historyList.setAdapter(adapter);
    }

    /**
     * doInBackground runs off the UI thread and only stores the raw reply in response;
     * onPostExecute runs on the UI thread and does all parsing and view updates.
     */
    public class FetchHistoryTask extends AsyncTask<Void, Void, Void> {

        /**
         * Starts as an empty string and is replaced by whatever postData returns; a null result
         * takes the request_failed path in onPostExecute.
         */
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Keys and values are parallel lists: the key at index i pairs with the value at index
            // i, so both adds for one field must stay together and in order.
            List<String> keyList = new ArrayList<>();
            List<String> valueList = new ArrayList<>();

            keyList.add(sessionStore.getUserIdField());
            valueList.add(sessionStore.getUserId());
            keyList.add(sessionStore.getHashField());
            // The hash is recomputed on every request from a fixed prefix, the user id, a fixed
            // infix and the stored name, so changing either stored value changes the hash sent.
            valueList.add(sessionStore.md5("7CSXb" + sessionStore.getUserId() + "pAr" + sessionStore.getName()));

            response = apiClient.postData(AppKeys.keyRechargeList, keyList, valueList, AppKeys.generateRandomString(context));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (response != null) {

                try {
                    JSONObject json = new JSONObject(response);

                    // Only a Success value of "True" (any case) is parsed; any other value leaves
                    // historyItems empty, which falls through to showing the statement button
                    // below.
                    if (json.getString("Success").equalsIgnoreCase("True")) {

                        JSONArray jsonArray = json.getJSONArray("thou_data");

                        // Each element must have all five keys; a missing one makes getString
                        // throw, the catch shows request_failed, and items added before it stay in
                        // historyItems without being displayed.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            HistoryModel item = new HistoryModel();
                            item.setUname(jsonObject.getString("thou_n"));
                            item.setNum(jsonObject.getString("thou_c"));
                            item.setAmt(jsonObject.getString("thou_a"));
                            item.setDateTime(jsonObject.getString("thou_d"));
                            item.setStatus(jsonObject.getString("thou_s"));

                            historyItems.add(item);
                        }
                    }

                    // An empty list, whether the server sent no rows or Success was not true,
                    // shows the statement button instead; the adapter is only attached when at
                    // least one item exists.
                    if (historyItems.size() == 0) {
                        statementButton.setVisibility(View.VISIBLE);
                    } else {
                        showHistoryList();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

}
