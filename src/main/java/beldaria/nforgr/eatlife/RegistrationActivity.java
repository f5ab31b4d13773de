/*
 * Collects a new account's username, mobile number, password, confirmation and referral code,
 * checks them locally, and posts them to the new-user endpoint. The register button handler copies
 * the field text into String fields and draws a fresh UUID. validateForm reads those fields, and
 * RegisterTask reads them again on its background thread to build the request. On a successful
 * reply the server's message is toasted and the activity finishes; otherwise the message or a
 * generic failure toast is shown. Tapping the terms text opens a policy link stored in prefs.
 */
package beldaria.nforgr.eatlife;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import beldaria.nforgr.eatlife.data.ApiHelper;
import beldaria.nforgr.eatlife.data.AppKeys;
import beldaria.nforgr.eatlife.data.LoadingDialog;
import beldaria.nforgr.eatlife.data.NetworkChecker;
import beldaria.nforgr.eatlife.data.PackageAddedReceiver;
import beldaria.nforgr.eatlife.data.PrefsManager;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {
    private EditText usernameField;
    private EditText mobileField;
    private EditText passwordField;
    private EditText confirmField;
    private EditText referralField;
    private Button registerButton;
    private CheckBox termsCheckBox;
    private TextView regText;
    private NetworkChecker networkChecker;
    private PrefsManager prefs;
    private Context context;
    private LoadingDialog loadingDialog;
    private ApiHelper apiClient;

    /**
     * A snapshot of the form taken on each register tap. validateForm and RegisterTask read these
     * fields, not the EditTexts.
     */
    private String username;
    private String mobileNo;
    private String password;
    private String confirmPassword;
    private String referralCode;
    /**
     * Reassigned on every register tap before RegisterTask can call randomString, which needs it
     * to be non-null.
     */
    private String uuid;

    /**
     * Returns i characters, each picked at random from the uuid string, so only hex digits and
     * hyphens can appear. For example, randomString(2) might give "7-". An i of 0 gives an empty
     * string.
     */
    public String randomString(int i) {
        Random rand = new Random();
        StringBuilder sb = new StringBuilder(i);
        for (int k = 0; k < i; k++)
            sb.append(uuid.charAt(rand.nextInt(uuid.length())));
        return sb.toString();
    }

    /**
     * Checks the rules in order and stops at the first failure, either setting an error on that
     * field or showing a toast. Returns the string "true" only when every check passes, and
     * "false" otherwise, which the click handler compares case-insensitively.
     */
    public String validateForm() {
        if (username.isEmpty() || username.length() < 3) {
            usernameField.setError("username must have 3 character!");
        } else if (mobileNo.isEmpty() || mobileNo.length() < 10 || mobileNo.length() > 10) {
            mobileField.setError("enter valid mobile number!");
        } else if (password.isEmpty() || password.length() < 6) {
            passwordField.setError("password must have 6 character long!");
        } else if (confirmPassword.isEmpty() || !confirmPassword.equals(password)) {
            confirmField.setError("retype your password correctly!");
        } else if (referralCode.isEmpty()) {
            Toast.makeText(context, "please enter valid referral code.", Toast.LENGTH_LONG).show();
        } else if (!termsCheckBox.isChecked()) {
            Toast.makeText(context, "plese agree with Terms of Servie & Privacy Policy.", Toast.LENGTH_LONG).show();
        } else {
            return "true";
        }
        return "false";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        context = this;
        loadingDialog = new LoadingDialog(this);
        apiClient = new ApiHelper(context);
        networkChecker = new NetworkChecker(getApplicationContext());
        prefs = new PrefsManager(getApplicationContext());
        usernameField = findViewById(R.id.reg_username);
        mobileField = findViewById(R.id.reg_mobileno);
        passwordField = findViewById(R.id.reg_password);
        confirmField = findViewById(R.id.reg_confirmpass);
        referralField = findViewById(R.id.reg_refferal);
        registerButton = findViewById(R.id.register);
        termsCheckBox = findViewById(R.id.ckeckbox);
        regText = findViewById(R.id.regtxt);
        regText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored link makes the tap do nothing.
                if (!prefs.getPolicyLink().equals("")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getPolicyLink()));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "no app found to open the link", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = usernameField.getText().toString();
                mobileNo = mobileField.getText().toString();
                password = passwordField.getText().toString();
                confirmPassword = confirmField.getText().toString();
                referralCode = referralField.getText().toString();
                // A new UUID on each tap means the random padding in the request differs between
                // attempts.
                uuid = UUID.randomUUID().toString();
                if (validateForm().equalsIgnoreCase("true")) {
                    // The dialog is shown and dismissed around the network check only. It is not
                    // kept up while the request runs.
                    loadingDialog.show();
                    if (networkChecker.isNetworkAvailable()) {
                        loadingDialog.dismiss();
                        new RegisterTask().execute();
                    } else {
                        loadingDialog.dismiss();
                        Toast.makeText(context, "network is not available", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    public class RegisterTask extends AsyncTask<Void, Void, Void> {
        String response = "";

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            keys.add(AppKeys.keyTxtName);
            values.add(username);
            keys.add(AppKeys.keyTxtNumber);
            values.add(mobileNo);
            keys.add(AppKeys.keyTxtPass);
            values.add(password);
            keys.add(AppKeys.keyModelNo);
            values.add(Build.MODEL);
            keys.add(AppKeys.keyRefNumberFrom);
            values.add(referralCode);
            keys.add(AppKeys.keyMobile);
            // The value is two random characters, then the MD5 of a salt, the mobile number, a
            // secret and the username, then two more random characters. Only the middle part
            // depends on the form.
            values.add(randomString(2) + prefs.md5(PackageAddedReceiver.getRegistrationSalt(context) + mobileNo + ApiHelper.getRegistrationSecret() + username) + randomString(2));
            keys.add(AppKeys.keyUnique);
            values.add(prefs.getUnique());
            keys.add(AppKeys.keyAndroidId);
            // ANDROID_ID ties the registration to the device alongside the model name and
            // prefs.getUnique.
            values.add(Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
            response = apiClient.postData(AppKeys.keyNewUser, keys, values, AppKeys.generateRandomString(context));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    // When Success is "True", the screen closes after the toast. Any other value
                    // keeps the form open, with the server's thou_msg shown.
                    if (json.getString("Success").equalsIgnoreCase("True")) {
                        Toast.makeText(context, "" + json.getString("thou_msg"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(context, "" + json.getString("thou_msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.request_failed, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
