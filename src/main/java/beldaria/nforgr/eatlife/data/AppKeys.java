/*
 * Holds shared string constants: the timestamp pattern, field and key names used by request code,
 * and fixed token strings that other classes return through small getters. Two helpers read app
 * resources: the app name, and a random string built from a character set and a length both stored
 * in resources.
 */
package beldaria.nforgr.eatlife.data;

import android.content.Context;

import beldaria.nforgr.eatlife.R;

import java.util.Random;

public class AppKeys {
    /**
     * Pattern for android.text.format.DateFormat, used by ApiHelper.formatTime for the
     * request-time field. HH gives 24-hour time, so 2:05:09 pm becomes 14:05:09.
     */
    public static String dateFormat = "yyyy-MM-dd HH:mm:ss";
    public static String encodedKeyOne = "bnV1bHppa3dGdWFYbkE1KzNkbXYxZz09\n";
    public static String encodedKeyThree = "V205dW1wZmxaUHpEak9jSmc2SjlPQT09\n";
    public static String encodedKeyTwo = "cjVWdE9zRDFpNDN2dm93UEw2eTRLZz09\n";
    public static String keyAmount = "amount";
    public static String keyAndroidId = "androidid";
    public static String keyBalanceData = "balance_data";
    /**
     * Key under which postData adds the send time to every request payload.
     */
    public static String keyRequestTime = "OR0N";
    public static String keyContact = "contact";
    public static String keyDeviceId = "device_id";
    public static String keyHashSalt = "vMwrFpTu9zS";
    public static String keyHeaderJ = "8D7DVbG9";
    public static String keyHeaderK = "lU1gpw";
    public static String keyHeaderL = "ceh0k";
    public static String keyHeaderM = "ATvnNwKZ";
    public static String keyHeaderQ = "aM5";
    public static String keyImei = "imei";
    public static String keyLimitTask = "lmt_tsk";
    public static String keyManScreen = "man_scrn";
    public static String keyMethod = "method";
    public static String keyMobile = "mobile";
    public static String keyModelNo = "modelno";
    public static String keyNewUser = "new_user";
    public static String keyRechargeList = "recharge_list";
    public static String keyRefNumberFrom = "ref_number_from";
    public static String keyRequest = "request";
    public static String keyTeamMember = "team_member";
    public static String keyToday = "today";
    public static String keyTokenJ = "cGZWI";
    public static String keyTokenQ = "CZ2dAmIBr2";
    public static String keyConfigSalt = "4dU853vKCI";
    public static String keyRegistrationSecret = "49oC6";
    public static String keyLoginSecret = "IMPGNo";
    public static String keyTokenU = "qBB";
    public static String keyTxtName = "txtname";
    public static String keyTxtNumber = "txtnumber";
    public static String keyTxtPass = "txtpass";
    public static String keyUid = "uid";
    public static String keyUnique = "unique";
    public static String keyUserContact = "usercontact";
    public static String keyUserPassword = "userpassword";
    public static String keyWelcome = "welcome";
    public static String keyNotificationList = "notification_list";
    public static String keyTaskType = "task_type";
    public static String keyTaskValue = "task_value";
    public static String keyPackageName = "package_name";
    public static String keyPackageSize = "package_size";
    public static String keyHash = "hash";
    public static String keyTokenSum = "token_sum";

    public static String getAppName(Context context) {
        return context.getResources().getString(R.string.iklop);
    }

    /**
     * Picks numdgt characters, each uniformly from the random string resource. A length of zero or
     * less returns an empty string. An empty character set makes nextInt(0) throw, and that
     * exception or a missing resource is caught and also returns an empty string.
     */
    public static String generateRandomString(Context context) {
        try {
            char[] chars = context.getResources().getString(R.string.random).toCharArray();
            StringBuilder stringBuilder = new StringBuilder();
            Random random = new Random();
            int length = context.getResources().getInteger(R.integer.numdgt);
            for (int i = 0; i < length; i++) {
                stringBuilder.append(chars[random.nextInt(chars.length)]);
            }
            return stringBuilder.toString();
        } catch (Exception ignored) {
            return "";
        }
    }
}
