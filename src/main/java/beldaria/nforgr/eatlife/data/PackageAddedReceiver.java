/*
 * Receives a broadcast whose data URI names a package and re-broadcasts it as a Package_added
 * intent carrying that name in the pName extra. It also exposes several salt and key strings
 * through static getters.
 */
package beldaria.nforgr.eatlife.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import beldaria.nforgr.eatlife.R;

public class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String schemeSpecificPart = "";
        try {
            // For a package: URI the scheme-specific part is the package name. A missing data URI
            // throws, the exception is swallowed, and the name stays empty.
            schemeSpecificPart = intent.getData().getEncodedSchemeSpecificPart();
        } catch (Exception ignored) {

        }
        // As a fallback, splits the full URI text on colons and takes the second piece, so
        // package:com.example.app gives com.example.app.
        if (schemeSpecificPart == null || schemeSpecificPart.equals("")) {
            try {
                String[] split = intent.getData().toString().split(":");
                if (split.length > 1) {
                    schemeSpecificPart = "" + split[1];
                }
            } catch (Exception ignored) {

            }
        }
        // The broadcast is sent whether or not a name was found, so receivers must handle an empty
        // pName.
        Intent intent2 = new Intent("Package_added");
        intent2.putExtra("pName", "" + schemeSpecificPart);
        context.sendBroadcast(intent2);
    }

    public static String getRegistrationSalt(Context context) {
        return context.getResources().getString(R.string.ujnhtg);
    }

    public static String getConfigSalt() {
        return AppKeys.keyConfigSalt;
    }

    public static String getUserKey() {
        return AppKeys.keyUid;
    }

    public static String getReceiverToken() {
        return "YY8l1Qx";
    }

}
