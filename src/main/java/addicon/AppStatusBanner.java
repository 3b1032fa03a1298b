/*
 * Keeps one lazily created shared instance and reports whether the device currently has a
 * connected active network.
 */
package addicon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppStatusBanner {

    private static AppStatusBanner instance;

    public static AppStatusBanner getInstance(Context context) {
        if (instance == null) {
            instance = new AppStatusBanner();
        }
        return instance;
    }

    public boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives a null info, which counts as offline.
        return info != null && info.isConnected();
    }
}
