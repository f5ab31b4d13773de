/*
 * Handles sign-in with a mobile number and password. Before login, it derives a device identifier:
 * the first SIM ICCID on Android Q and later, the telephony device id on older versions, or
 * ANDROID_ID as a fallback. storeDeviceId saves that identifier through PrefsManager.setUnique.
 * The READ_PHONE_STATE request starts in onCreate, and its results come back through
 * onRequestPermissionsResult, onActivityResult and onPostResume, each of which calls storeDeviceId
 * once permission is granted. A login tap validates the input, makes a fresh UUID and runs
 * LoginTask. That task posts the credentials, the identifier and a padded md5 token. On success it
 * saves the user's session data and task list, then opens MainCategoryActivity.
 */
package beldaria.nforgr.eatlife;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import beldaria.nforgr.eatlife.ModelClass.PosModel;
import beldaria.nforgr.eatlife.data.ApiHelper;
import beldaria.nforgr.eatlife.data.AppKeys;
import beldaria.nforgr.eatlife.data.LoadingDialog;
import beldaria.nforgr.eatlife.data.NetworkChecker;
import beldaria.nforgr.eatlife.data.PrefsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private EditText mobileInput, passwordInput;
    private Button loginButton;
    private LoadingDialog loadingHelper;
    private Context context;
    private PrefsManager sessionStore;
    private NetworkChecker networkChecker;
    private ApiHelper apiClient;
    private TextView registerText;
    /**
     * Replaced with a fresh UUID string on every valid login tap; randomString reads it, so it
     * must be set before LoginTask runs or randomString would dereference null.
     */
    private String uuid;

    /**
     * Holds one boolean per permission name, recording that a request for it has already been made
     * at least once.
     */
    private SharedPreferences permissionPrefs;
    String[] permissions = {Manifest.permission.READ_PHONE_STATE};
    private boolean sentToSettings = false;
    private String mobileNumber = "", password = "";
    private ArrayList<PosModel> taskList = new ArrayList<>();

    private void requestPhonePermission() {
        // Not granted with rationale true means a request; rationale false and never asked also
        // means a request; rationale false after an earlier ask means no dialog. The asked flag is
        // written whenever permission is missing.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                // Previously denied: ask again
                ActivityCompat.requestPermissions(this, permissions, 100);
            } else if (!permissionPrefs.getBoolean(permissions[0], false)) {
                // Never asked before: show the permission request dialog
                ActivityCompat.requestPermissions(this, permissions, 100);
            }

            // Remember that the permission has been asked for
            SharedPreferences.Editor editor = permissionPrefs.edit();
            editor.putBoolean(permissions[0], true);
            editor.commit();
        } else {
            // Permission already granted, just go ahead.
            storeDeviceId();

        }
    }

    /**
     * Builds n characters, each picked independently and with repetition from the current uuid
     * string of hex digits and hyphens, so randomString(2) could yield "a-" or "77".
     */
    public String randomString(int n) {
        Random r = new Random();
        StringBuilder str = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            int pos = r.nextInt(uuid.length());
            char c = uuid.charAt(pos);
            str.append(c);
        }
        return str.toString();
    }

    /**
     * Falls back to ANDROID_ID whenever getSimSerial returns null or empty, which covers a missing
     * permission, no subscription with an ICCID, and any caught exception.
     */
    public void storeDeviceId() {

        String deviceId = getSimSerial();
        if (deviceId == null || deviceId.isEmpty()) {

            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        sessionStore.setUnique(deviceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 is acted on here; if the permission is granted by the time the
        // result returns, the identifier is stored.
        if (requestCode == 101) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                storeDeviceId();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, MainCategoryActivity is started and this activity is
        // finished, so back always leads there.
        Intent i = new Intent(context, MainCategoryActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Must be assigned before requestPhonePermission runs further down, because that method
        // reads and writes these preferences.
        permissionPrefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        setContentView(R.layout.activity_login);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        sessionStore = new PrefsManager(context);
        networkChecker = new NetworkChecker(context);
        loadingHelper = new LoadingDialog(context);
        apiClient = new ApiHelper(context);
        mobileInput = findViewById(R.id.login_mobileno);
        passwordInput = findViewById(R.id.login_password);
        registerText = findViewById(R.id.txtfoeregister);
        loginButton = findViewById(R.id.login);

        requestPhonePermission();

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileNumber = mobileInput.getText().toString();
                password = passwordInput.getText().toString();

                // validateInputs returns the strings "true" or "false" rather than a boolean, and
                // it sets the field error text itself when returning "false".
                if (validateInputs().equals("true")) {
                    loadingHelper.show();
                    // A new UUID per attempt gives LoginTask a fresh character pool for the random
                    // padding around the md5 token.
                    uuid = UUID.randomUUID().toString();
                    if (networkChecker.isNetworkAvailable()) {
                        new LoginTask().execute();
                        // execute returns at once, so the dialog is dismissed right after the task
                        // starts rather than after the reply arrives.
                        loadingHelper.dismiss();
                    } else {
                        loadingHelper.dismiss();
                        Toast.makeText(getApplicationContext(), "network is not available", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), RegistrationActivity.class);
                startActivity(i);
            }
        });

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        if (sentToSettings) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                storeDeviceId();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
        if (requestCode == 100) {
            // The flag ends true only if every result is granted: [GRANTED] gives true, while
            // [GRANTED, DENIED] breaks at the second entry with false, and an empty array leaves
            // it false.
            boolean allgranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }

            // When the system still allows a rationale, a denial triggers another request with the
            // same code, so the prompt can come back again after each denial.
            if (allgranted) {
                storeDeviceId();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                // Denied, but may still be asked again
                ActivityCompat.requestPermissions(this, permissions, 100);
            }
        }
    }

    public String getSimSerial() {
        // Without permission it starts a request with code 1 and returns an empty string;
        // onRequestPermissionsResult only reacts to code 100, so that result is ignored.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);

        } else {
            try {
                // On Q and later it returns the first non-null ICCID among active subscriptions;
                // on older versions it returns TelephonyManager.getDeviceId; any exception is
                // printed and yields an empty string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    SubscriptionManager subscriptionManager = (SubscriptionManager) getSystemService(TELEPHONY_SUBSCRIPTION_SERVICE);
                    if (subscriptionManager == null) {
                        return "";
                    }
                    List<SubscriptionInfo> subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
                    for (int i = 0; i < subscriptions.size(); i++) {
                        String iccId = subscriptions.get(i).getIccId();
                        if (iccId != null) {
                            return iccId;
                        }
                    }
                }

                else {
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        return telephonyManager.getDeviceId();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String validateInputs() {
        // Accepts exactly ten characters and checks only the length, so "12345" fails while
        // "123456789a" passes; the password only has to be non-empty.
        if (mobileNumber.isEmpty() || mobileNumber.length() < 10 || mobileNumber.length() > 10) {
            mobileInput.setError("enter valid mobile number!");
            return "false";
        }
        if (password.isEmpty()) {
            passwordInput.setError("please, enter password");
            return "false";
        }
        return "true";
    }

    public class LoginTask extends AsyncTask<Void, Void, Void> {

        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<String> keyList = new ArrayList<>();
            List<String> valueList = new ArrayList<>();

            keyList.add(AppKeys.keyUserContact);
            valueList.add(mobileNumber);

            keyList.add(AppKeys.keyUserPassword);
            valueList.add(password);

            keyList.add(AppKeys.keyMobile);
            // The token is the md5 of the login salt, the mobile number, the login secret and the
            // stored identifier, wrapped by two random uuid characters before it and three after.
            valueList.add(randomString(2) + sessionStore.md5(LoadingDialog.getLoginSalt(context) + mobileNumber + ApiHelper.getLoginSecret() + sessionStore.getUnique()) + randomString(3));

            keyList.add(AppKeys.keyImei);
            // Sends whatever PrefsManager currently holds as the identifier; if storeDeviceId has
            // not run yet, because permission is still pending, it is not the value derived above.
            valueList.add(sessionStore.getUnique());

            keyList.add(AppKeys.keyDeviceId);
            valueList.add("temp");

            response = apiClient.postData(AppKeys.keyWelcome, keyList, valueList, AppKeys.generateRandomString(context));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // On success the user id is AES-decrypted with the stored key before saving,
                    // while the name and join code are stored as received.
                    if (jsonObject.getString("Success").equalsIgnoreCase("True")) {
                        Toast.makeText(context, "" + jsonObject.getString("thou_msg"), Toast.LENGTH_LONG).show();
                        sessionStore.setUserId(ApiHelper.decryptAes(jsonObject.getString("thou_u"), sessionStore.getAesKey()));
                        sessionStore.setName(jsonObject.getString("thou_n"));
                        sessionStore.setJoinCode(jsonObject.getString("thou_r_cd"));
                        // Every task object must have all five keys or a JSONException aborts the
                        // loop; the id, name and join code are already saved by then, and taskList
                        // keeps any partial entries for the next attempt.
                        JSONArray posList = jsonObject.getJSONArray("thou_tsk");
                        for (int i = 0; i < posList.length(); i++) {
                            JSONObject productData = posList.getJSONObject(i);
                            PosModel e = new PosModel();
                            e.setAdId(productData.getString("ad_id"));
                            e.setAdFrom(productData.getString("ad_from"));
                            e.setAdType(productData.getString("ad_type"));
                            e.setAdTask(productData.getString("ad_task"));
                            e.setSecond(productData.getString("second"));
                            taskList.add(e);
                        }
                        sessionStore.savePosModels(taskList);

                        // Reads the field again rather than using mobileNumber; the two match
                        // unless the text was edited while the request was running.
                        sessionStore.setNumber(mobileInput.getText().toString());
                        sessionStore.setIsUser(true);
                        Intent intent = new Intent(getBaseContext(), MainCategoryActivity.class);
                        startActivity(intent);
                        // Finishing here removes the login screen from the back stack, so back
                        // from MainCategoryActivity does not return to it.
                        finish();
                    } else {
                        // On failure the server's own thou_msg text is shown, and the user stays
                        // on this screen to retry.
                        Toast.makeText(context, "" + jsonObject.getString("thou_msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();
            }

        }
    }
}
