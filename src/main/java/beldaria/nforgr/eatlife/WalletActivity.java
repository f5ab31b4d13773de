/*
 * Shows the user's wallet balance and lets them submit a recharge request for an entered amount.
 * onCreate binds the views and, when online, adds a banner ad and starts LoadBalanceTask. The
 * recharge button starts RechargeTask once the amount is non-empty. Both tasks post the user id
 * and an MD5 hash built from prefs to their own endpoints. A successful recharge reply starts a
 * new LoadBalanceTask so the displayed balance follows the server.
 */
package beldaria.nforgr.eatlife;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import beldaria.nforgr.eatlife.data.ApiHelper;
import beldaria.nforgr.eatlife.data.AppKeys;
import beldaria.nforgr.eatlife.data.LoadingDialog;
import beldaria.nforgr.eatlife.data.NetworkChecker;
import beldaria.nforgr.eatlife.data.PrefsManager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends AppCompatActivity {
    private EditText amountField;
    private TextView rechargeButton;
    private TextView balanceText;
    private Context context;
    private ApiHelper apiClient;
    private PrefsManager prefs;
    private NetworkChecker networkChecker;
    private LoadingDialog loadingDialog;
    private RelativeLayout bottomLayout;

    public void loadBannerAd() {
        // An empty stored banner id means no banner is added.
        if (!prefs.getBannerAdId().equalsIgnoreCase("")) {
            AdView adView = new AdView(context, prefs.getBannerAdId(), AdSize.BANNER_HEIGHT_50);
            bottomLayout.addView(adView);
            adView.loadAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        getSupportActionBar().hide();
        context = this;
        apiClient = new ApiHelper(context);
        loadingDialog = new LoadingDialog(context);
        networkChecker = new NetworkChecker(context);
        prefs = new PrefsManager(context);
        bottomLayout = findViewById(R.id.bottomrelative);
        amountField = findViewById(R.id.editrecharge);
        rechargeButton = findViewById(R.id.txT_submitrecharge);
        balanceText = findViewById(R.id.txt_displaycount);
        loadingDialog.show();
        if (networkChecker.isNetworkAvailable()) {
            loadBannerAd();
            // The dialog is dismissed before the task starts, so no loading indicator shows during
            // the request.
            loadingDialog.dismiss();
            new LoadBalanceTask().execute();
        } else {
            loadingDialog.dismiss();
            Toast.makeText(context, "Network not available", Toast.LENGTH_LONG).show();
        }
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked. Any other text, non-numeric included, is sent as
                // entered.
                if (amountField.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "please! enter valid amount", Toast.LENGTH_LONG).show();
                } else {
                    loadingDialog.show();
                    if (networkChecker.isNetworkAvailable()) {
                        loadingDialog.dismiss();
                        new RechargeTask().execute();
                    } else {
                        loadingDialog.dismiss();
                        Toast.makeText(context, "network is not available...!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    public class LoadBalanceTask extends AsyncTask<Void, Void, Void> {
        String response = "";

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            keys.add(prefs.getUserIdField());
            values.add(prefs.getUserId());
            keys.add(prefs.getHashField());
            // Same hash pattern as other screens (prefix, user id, infix, name) but with constants
            // specific to the balance endpoint.
            values.add(prefs.md5("AMRy9" + prefs.getUserId() + "d9y" + prefs.getName()));
            response = apiClient.postData(AppKeys.keyBalanceData, keys, values, AppKeys.generateRandomString(context));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("Success").equalsIgnoreCase("True")) {
                        // Example: "125.50" parses to 125.5 and is displayed as "125.5".
                        float bal = Float.parseFloat(json.getString("thou_c_blnc"));
                        balanceText.setText(bal + "");
                    } else {
                        Toast.makeText(context, json.getString("thou_msg") + "", Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

    public class RechargeTask extends AsyncTask<Void, Void, Void> {
        String response = "";
        /**
         * Read when the task object is constructed on the main thread in the click handler. The
         * amount is therefore fixed at tap time, and the background thread never touches the
         * EditText.
         */
        String amount = amountField.getText().toString();

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            keys.add(prefs.getUserIdField());
            values.add(prefs.getUserId());
            keys.add(AppKeys.keyMethod);
            values.add("1");
            keys.add(AppKeys.keyContact);
            // The contact number comes from prefs, not from any field on this screen.
            values.add(prefs.getNumber());
            keys.add(AppKeys.keyAmount);
            values.add(amount + "");
            keys.add(prefs.getHashField());
            // Uses its own constants around the user id and name, so this hash differs from the
            // balance request's hash for the same user.
            values.add(prefs.md5("PpvWz" + prefs.getUserId() + "ze9re" + prefs.getName()));
            response = apiClient.postData(AppKeys.keyRequest, keys, values, AppKeys.generateRandomString(context));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("Success").equalsIgnoreCase("True")) {
                        Toast.makeText(context, json.getString("thou_msg") + "", Toast.LENGTH_LONG).show();
                        // Refreshes the balance after a successful request. The amount field is
                        // cleared on both success and failure replies.
                        new LoadBalanceTask().execute();
                        amountField.setText("");
                    } else {
                        amountField.setText("");
                        Toast.makeText(context, json.getString("thou_msg") + "", Toast.LENGTH_LONG).show();

                    }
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
