/*
 * Reports one click to the promotion server off the main thread, as a GET whose query carries the
 * package, the source app and the type.
 */
package addicon;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reports one click on a promoted app to the promotion server.
 */
public class Request_clickcounter extends AsyncTask<Void, Void, Void> {

    String packageName, from, type;

    public Request_clickcounter(String packageName, String from, String type) {
        this.packageName = packageName;
        this.from = from;
        this.type = type;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Each value is URL-encoded as UTF-8, so characters such as & or spaces stay inside
            // their own parameter.
            HttpURLConnection connection = (HttpURLConnection) new URL(ConstantsBanner.SERVER_URL
                    + "click?package=" + URLEncoder.encode(packageName, "UTF-8")
                    + "&from=" + URLEncoder.encode(from, "UTF-8")
                    + "&type=" + URLEncoder.encode(type, "UTF-8")).openConnection();
            // Asking for the response code is what sends the request; the body is never read.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
        }
        return null;
    }
}
