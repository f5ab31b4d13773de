/*
 * Builds encrypted form posts to the server and holds the crypto, JSON and time helpers they need.
 * postData first adds a timestamp field to the caller's key and value lists. It sends nothing if
 * PrefsManager marks the user as flagged or if isVpnActive finds a VPN. Otherwise it encrypts the
 * caller's secret with the stored AES key and the JSON of the fields with that secret, wraps both
 * in one JSON object, and posts it under a single form field. postData turns failures in its
 * request step into a null return.
 */
package beldaria.nforgr.eatlife.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Base64;

import beldaria.nforgr.eatlife.adapter.HistoryAdapter;

import com.scottyab.aescrypt.AESCrypt;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.net.NetworkInterface;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class ApiHelper {
    /**
     * Shared by every caller of decryptValue, which overwrites it only on success, so a failed
     * decryption returns whatever the previous call produced.
     */
    public static String lastDecryptedValue = "";
    private Context context;
    private PrefsManager prefs;

    public ApiHelper(Context context) {
        this.context = context;
        this.prefs = new PrefsManager(this.context);
    }

    public static String getSecretPassword() {
        return AppKeys.keyTokenQ;
    }

    public static String getSecretSalt() {
        return AppKeys.keyTokenU;
    }

    public static String getRegistrationSecret() {
        return AppKeys.keyRegistrationSecret;
    }

    public static String getLoginSecret() {
        return AppKeys.keyLoginSecret;
    }

    public static String formatTime(long time, String pattern) {
        return DateFormat.format(pattern, time).toString();
    }

    /**
     * Trims both parts and stores them as the two fields of one JSON object. A null part throws
     * inside the try and the exception is swallowed, so the object lacks that field and any field
     * after it.
     */
    public static String buildJsonParams(String keyPart, String dataPart) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nnp", keyPart.trim());
            jsonObject.put("ddp", dataPart.trim());
        } catch (Exception ignored) {
        }
        return jsonObject.toString().trim();
    }

    /**
     * Pairs keys and values by index, driven by the length of keys. If values is shorter, the
     * extra keys throw IndexOutOfBoundsException per entry and are dropped. A repeated key keeps
     * the later value because put overwrites.
     */
    public static String buildJsonMap(List<String> keys, List<String> values) {
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < keys.size(); i++) {
            try {
                jsonObject.put(keys.get(i), values.get(i));
            } catch (Exception ignored) {
            }
        }
        return jsonObject.toString();
    }

    /**
     * Passes both arguments through HistoryAdapter.decodeBase64, then hands them to
     * AESCrypt.decrypt as password and ciphertext.
     */
    public static String decryptValue(String encodedKey, String encodedValue) {
        try {
            lastDecryptedValue = AESCrypt.decrypt(HistoryAdapter.decodeBase64(encodedKey), HistoryAdapter.decodeBase64(encodedValue));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return lastDecryptedValue;
    }

    /**
     * Uses AES-CBC with PKCS5 padding and the same key bytes as both key and IV. Because an AES IV
     * must be exactly one 16-byte block, the key string must encode to 16 bytes. On any failure
     * encrypted stays null and encodeToString throws outside the try.
     */
    public static String encryptAes(String plain, String key) {
        byte[] encrypted = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(key.getBytes()));
            encrypted = instance.doFinal(plain.getBytes());
        } catch (Exception ignored) {
        }
        // Base64.DEFAULT inserts line breaks every 76 characters and ends with a newline, and
        // these become part of the returned text.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /**
     * Reverses encryptAes with the same key-as-IV scheme, and Base64.DEFAULT decoding accepts the
     * line breaks encryptAes emits. If decryption fails, decrypted stays null and new String
     * throws NullPointerException to the caller.
     */
    public static String decryptAes(String encoded, String key) {
        byte[] decrypted = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(key.getBytes()));
            decrypted = instance.doFinal(Base64.decode(encoded.getBytes(), Base64.DEFAULT));
        } catch (Exception ignored) {
        }
        return new String(decrypted);
    }

    // Reports whether a VPN connection is active (VPN network type, or an up "tun0" interface on older systems).
    public static boolean isVpnActive(Context context) {
        boolean vpnActive = false;
        try {
            List<NetworkInfo> connectedNetworks = new ArrayList<>();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // On API 21 and later the method walks every Network and keeps those connected or
            // connecting. Older releases apply the same filter through getAllNetworkInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] allNetworks = connectivityManager.getAllNetworks();
                for (Network network : allNetworks) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    // getNetworkInfo can return null for a network that disappeared between calls.
                    // The resulting exception reaches the outer catch and the method reports
                    // false.
                    if (networkInfo.isConnectedOrConnecting()) {
                        connectedNetworks.add(networkInfo);
                    }
                }
            } else {
                for (NetworkInfo info : connectivityManager.getAllNetworkInfo()) {
                    if (info.isConnectedOrConnecting()) {
                        connectedNetworks.add(info);
                    }
                }
            }
            // On API 21 and later the answer is whether any kept network has type TYPE_VPN, and
            // the |= keeps the result true once a match is found.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Iterator<NetworkInfo> iterator = connectedNetworks.iterator();
                boolean found = false;
                while (iterator.hasNext()) {
                    found |= iterator.next().getType() == ConnectivityManager.TYPE_VPN;
                }
                vpnActive = found;
            } else {
                // TYPE_VPN does not exist before API 21, so the check instead lists the names of
                // up interfaces and looks for tun0. An error while listing leaves the list
                // partial.
                List<String> upInterfaces = new ArrayList<>();
                try {
                    for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        if (networkInterface.isUp()) {
                            upInterfaces.add(networkInterface.getName());
                        }
                    }
                } catch (Exception ignored) {
                }
                vpnActive = upInterfaces.contains("tun0");
            }
        } catch (Exception ignored) {
        }
        return vpnActive;
    }

    /**
     * Appends the request-time field to the caller's lists before anything else, so the lists must
     * be mutable. Reusing the same lists adds another timestamp key on each call, and the JSON map
     * keeps the last one. The secret is both encrypted under the stored AES key and used as the
     * AES key for the payload, so it must also encode to 16 bytes.
     */
    public String postData(String path, List<String> keys, List<String> values, String secret) {
        keys.add(AppKeys.keyRequestTime);
        values.add(formatTime(System.currentTimeMillis(), AppKeys.dateFormat));
        // This check comes after the timestamp is added, so the lists are changed even when
        // nothing is sent.
        if (this.prefs.isFraudUser()) {
            return null;
        }
        // Finding a VPN stores the fraud flag and clears the user flag. Every later call then
        // returns null at the check above without looking for a VPN again.
        if (isVpnActive(this.context)) {
            this.prefs.setFraudUser(true);
            this.prefs.setIsUser(false);
            return null;
        }
        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("anro", buildJsonParams(encryptAes(secret, this.prefs.getAesKey()), encryptAes(buildJsonMap(keys, values), secret)));
            // Only spaces are escaped, as %20. Any other character in the base URL or path reaches
            // OkHttp unchanged.
            String url = (this.prefs.getBaseUrl() + path).replace(" ", "%20");
            FormBody formBody = formBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.post(formBody);
            Request request = requestBuilder.build();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Connect, read and write each get a one-minute limit. execute() blocks the calling
            // thread, so on Android this must run off the main thread.
            clientBuilder.connectTimeout(1L, TimeUnit.MINUTES);
            clientBuilder.readTimeout(1L, TimeUnit.MINUTES);
            clientBuilder.writeTimeout(1L, TimeUnit.MINUTES);
            Response response = clientBuilder.build().newCall(request).execute();
            // Reading the body as a string consumes it and closes the response. A non-2xx response
            // is closed explicitly and gives null.
            if (response.isSuccessful()) {
                return response.body().string();
            }
            response.close();
            return null;
        } catch (Exception ignored) {
            return null;
        }
    }
}
