/*
 * Reports whether the active network is a Wi-Fi or mobile data link that is connected or
 * connecting. Other types such as Ethernet or VPN count as offline, and so does having no active
 * network.
 */
package beldaria.nforgr.eatlife.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    boolean connected = false;
    ConnectivityManager connectivityManager;
    Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        try {
            this.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
            this.connected = false;
            if (activeNetworkInfo != null) {
                // The two type checks are independent, and either one alone sets the result to
                // true.
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetworkInfo.isConnectedOrConnecting()) {
                    this.connected = true;
                }
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE && activeNetworkInfo.isConnectedOrConnecting()) {
                    this.connected = true;
                }
            } else {
                this.connected = false;
            }
        } catch (Exception e) {
        }
        // If getting the service throws before connected is reset, the method returns the value
        // from the previous call.
        return this.connected;
    }
}
