/*
 * Stores app and user state in the app's private SharedPreferences file, named after the package.
 * It holds server settings used by ApiHelper such as the base URL and AES key, ad unit IDs,
 * counters kept as strings, login fields, and two lists serialized to JSON with Gson. Every setter
 * writes with commit(), which blocks until the value is on disk, and ignores commit's result. Most
 * string getters default to "0" and some default to empty, so callers must recognise an unset
 * value by that default.
 */
package beldaria.nforgr.eatlife.data;

import android.content.Context;
import android.content.SharedPreferences;

import beldaria.nforgr.eatlife.ModelClass.Model;
import beldaria.nforgr.eatlife.ModelClass.PosModel;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

public class PrefsManager {
    /**
     * Static so it can be read without an instance, and LoadingDialog.getApiKey returns it.
     */
    public static String apiKey = "HwYV8o2lCh";
    /**
     * Each field's value is the key name inside the preferences file, so changing one makes data
     * already saved under the old name unreachable.
     */
    public String keyAppVersion = "AppVrsn";
    public String keyBannerAdId = "fb_banner_ads_id";
    public String keyCLimit = "c_limit";
    public String keyCSuccess = "c_success";
    public String keyDisplayAdType = "display_ad_type";
    public String keyIFail = "i_fail";
    public String keyILimit = "i_limit";
    public String keyISuccess = "i_success";
    public String keyUserIdField = "id";
    public String keyInterstitialAdId = "fb_intersial_ads_id";
    public String keyHashField = "kk";
    public String keyBaseUrl = "Main3D";
    public String keyNativeAdId = "fb_native_ads_id";
    public String keyPolicyLink = "Plink";
    public String keyAesKey = "snTdfvc";
    public String keyHideTelegram = "t_tag";
    public String keyTelegramLink = "telegramlink";
    public String keyUnderscoreId = "_id";
    public String keyUnique = "unique";
    public String keyVLimit = "v_limit";
    public String keyVSuccess = "v_success";
    public String keyTokenFirst = "token_first";
    public String keyTokenSecond = "token_second";
    public String keyTokenThird = "token_third";
    public String keyTokenFourth = "token_fourth";
    public String keyTaskCount = "task_count";
    String keyAdFlag = "adflag";
    String keyFraudUser = "frauduser";
    String keyIsServiceCall = "isserviceCall";
    String keyIsUser = "isuser";
    String keyJoinCode = "JoinCode";
    String keyName = "Name";
    String keyNumber = "Number";
    String keyUserId = "userid";
    SharedPreferences preferences;

    public PrefsManager(Context context) {
        // MODE_PRIVATE limits the file to this app. Every instance built from the same package
        // opens the same file, so a value written through one instance is visible to the others.
        this.preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, 32
     * characters long. Each byte is masked with 255 to drop sign extension and left-padded to two
     * digits, so byte -1 gives ff and byte 10 gives 0a. An empty string comes back only if MD5 is
     * unavailable.
     */
    public String md5(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(str.getBytes());
            byte[] digest = instance.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                StringBuilder stringBuilder = new StringBuilder(Integer.toHexString(b & 255));
                while (stringBuilder.length() < 2) {
                    stringBuilder.insert(0, "0");
                }
                sb.append(stringBuilder);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setFraudUser(Boolean bool) {
        // ApiHelper sets this flag when it finds a VPN and reads it before each postData request.
        this.preferences.edit().putBoolean(this.keyFraudUser, bool).commit();
    }

    /**
     * Serializes the whole list under the fixed key array, replacing any earlier list, and
     * getModels reads it back.
     */
    public void saveModels(ArrayList<Model> arrayList) {
        String toJson = new Gson().toJson(arrayList);
        this.preferences.edit().putString("array", toJson).commit();
    }

    /**
     * Defaults to true until set, unlike isUser and isFraudUser, which default to false.
     */
    public boolean isServiceCall() {
        return this.preferences.getBoolean(this.keyIsServiceCall, true);
    }

    public void setServiceCall(Boolean bool) {
        this.preferences.edit().putBoolean(this.keyIsServiceCall, bool).commit();
    }

    public void setAppVersion(String str) {
        this.preferences.edit().putString(this.keyAppVersion, str).commit();
    }

    public void savePosModels(ArrayList<PosModel> arrayList) {
        String toJson = new Gson().toJson(arrayList);
        this.preferences.edit().putString("posarray", toJson).commit();
    }

    public boolean isUser() {
        return this.preferences.getBoolean(this.keyIsUser, false);
    }

    public String getAppVersion() {
        return this.preferences.getString(this.keyAppVersion, "0");
    }

    /**
     * ApiHelper sets this to false at the same moment it sets the fraud flag.
     */
    public void setIsUser(Boolean bool) {
        this.preferences.edit().putBoolean(this.keyIsUser, bool).commit();
    }

    public void setDisplayAdType(String str) {
        this.preferences.edit().putString(this.keyDisplayAdType, str).commit();
    }

    /**
     * Returns null rather than an empty list when nothing has been saved. Otherwise it returns a
     * new mutable list, and changes to that list persist only after another saveModels call. A
     * list saved as null is stored as JSON null, so fromJson returns null and Arrays.asList
     * throws.
     */
    public ArrayList<Model> getModels() {
        ArrayList<Model> arrayList = null;
        if (this.preferences.contains("array")) {
            String string = this.preferences.getString("array", null);
            arrayList = new ArrayList<>(Arrays.asList(new Gson().fromJson(string, Model[].class)));
        }
        return arrayList;
    }

    public void setBannerAdId(String str) {
        this.preferences.edit().putString(this.keyBannerAdId, str).commit();
    }

    public String getBannerAdId() {
        return this.preferences.getString(this.keyBannerAdId, "");
    }

    public void setInterstitialAdId(String str) {
        this.preferences.edit().putString(this.keyInterstitialAdId, str).commit();
    }

    public String getInterstitialAdId() {
        return this.preferences.getString(this.keyInterstitialAdId, "");
    }

    public void setNativeAdId(String str) {
        this.preferences.edit().putString(this.keyNativeAdId, str).commit();
    }

    public String getNativeAdId() {
        return this.preferences.getString(this.keyNativeAdId, "");
    }

    public void setUserIdField(String str) {
        this.preferences.edit().putString(this.keyUserIdField, str).commit();
    }

    public void setJoinCode(String str) {
        this.preferences.edit().putString(this.keyJoinCode, str).commit();
    }

    public boolean isFraudUser() {
        return this.preferences.getBoolean(this.keyFraudUser, false);
    }

    public String getUserIdField() {
        return this.preferences.getString(this.keyUserIdField, "0");
    }

    public void setHashField(String str) {
        this.preferences.edit().putString(this.keyHashField, str).commit();
    }

    public String getJoinCode() {
        return this.preferences.getString(this.keyJoinCode, "");
    }

    public void setBaseUrl(String str) {
        this.preferences.edit().putString(this.keyBaseUrl, str).commit();
    }

    public String getHashField() {
        return this.preferences.getString(this.keyHashField, "0");
    }

    public void setName(String str) {
        this.preferences.edit().putString(this.keyName, str).commit();
    }

    /**
     * postData prefixes this to every request path, so the stored value must be a full URL prefix.
     * Until one is saved the getter returns "0".
     */
    public String getBaseUrl() {
        return this.preferences.getString(this.keyBaseUrl, "0");
    }

    public void setNumber(String str) {
        this.preferences.edit().putString(this.keyNumber, str).commit();
    }

    public String getName() {
        return this.preferences.getString(this.keyName, "");
    }

    public void setAesKey(String str) {
        this.preferences.edit().putString(this.keyAesKey, str).commit();
    }

    public String getNumber() {
        return this.preferences.getString(this.keyNumber, "");
    }

    public void setHideTelegram(String str) {
        this.preferences.edit().putString(this.keyHideTelegram, str).commit();
    }

    public String getPolicyLink() {
        return this.preferences.getString(this.keyPolicyLink, "0");
    }

    public void setTelegramLink(String str) {
        this.preferences.edit().putString(this.keyTelegramLink, str).commit();
    }

    /**
     * Follows the same rules as getModels, for the posarray key and PosModel items.
     */
    public ArrayList<PosModel> getPosModels() {
        ArrayList<PosModel> arrayList = null;
        if (this.preferences.contains("posarray")) {
            String string = this.preferences.getString("posarray", null);
            arrayList = new ArrayList<>(Arrays.asList(new Gson().fromJson(string, PosModel[].class)));
        }
        return arrayList;
    }

    public void setUnique(String str) {
        this.preferences.edit().putString(this.keyUnique, str).commit();
    }

    /**
     * postData uses this as the AES key for the request secret. It must encode to 16 bytes for
     * encryptAes to succeed.
     */
    public String getAesKey() {
        return this.preferences.getString(this.keyAesKey, "0");
    }

    public void setUnderscoreId(String str) {
        this.preferences.edit().putString(this.keyUnderscoreId, str).commit();
    }

    public String getHideTelegram() {
        return this.preferences.getString(this.keyHideTelegram, "0");
    }

    public void setCLimit(String str) {
        this.preferences.edit().putString(this.keyCLimit, str).commit();
    }

    public String getTelegramLink() {
        return this.preferences.getString(this.keyTelegramLink, "0");
    }

    public void setCSuccess(String str) {
        this.preferences.edit().putString(this.keyCSuccess, str).commit();
    }

    public String getUnique() {
        return this.preferences.getString(this.keyUnique, "0");
    }

    public void setIFail(String str) {
        this.preferences.edit().putString(this.keyIFail, str).commit();
    }

    public String getUnderscoreId() {
        return this.preferences.getString(this.keyUnderscoreId, "0");
    }

    public void setILimit(String str) {
        this.preferences.edit().putString(this.keyILimit, str).commit();
    }

    public String getCSuccess() {
        return this.preferences.getString(this.keyCSuccess, "0");
    }

    public void setISuccess(String str) {
        this.preferences.edit().putString(this.keyISuccess, str).commit();
    }

    public String getIFail() {
        return this.preferences.getString(this.keyIFail, "0");
    }

    public void setUserId(String str) {
        this.preferences.edit().putString(this.keyUserId, str).commit();
    }

    public String getISuccess() {
        return this.preferences.getString(this.keyISuccess, "0");
    }

    public void setVLimit(String str) {
        this.preferences.edit().putString(this.keyVLimit, str).commit();
    }

    public String getUserId() {
        return this.preferences.getString(this.keyUserId, "");
    }

    public void setVSuccess(String str) {
        this.preferences.edit().putString(this.keyVSuccess, str).commit();
    }

    public String getVSuccess() {
        return this.preferences.getString(this.keyVSuccess, "0");
    }

    public String getTokenFirst() {
        return this.preferences.getString(this.keyTokenFirst, "0");
    }

    public String getTokenSecond() {
        return this.preferences.getString(this.keyTokenSecond, "0");
    }

    public String getTokenThird() {
        return this.preferences.getString(this.keyTokenThird, "0");
    }

    public String getTokenFourth() {
        return this.preferences.getString(this.keyTokenFourth, "0");
    }

    /**
     * Counters and limits like this are stored as strings, so callers parse and format them.
     */
    public void setTaskCount(String str) {
        this.preferences.edit().putString(this.keyTaskCount, str).commit();
    }

    public String getTaskCount() {
        return this.preferences.getString(this.keyTaskCount, "0");
    }

    public void setAdFlag(Boolean bool) {
        this.preferences.edit().putBoolean(this.keyAdFlag, bool).commit();
    }

    /**
     * Defaults to true, so ads count as enabled until false is stored.
     */
    public boolean isAdsEnabled() {
        return this.preferences.getBoolean(this.keyAdFlag, true);
    }
}
