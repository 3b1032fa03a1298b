package addicon;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Reads the list named ConstantsBanner.PACKAGE_NAME from the promotion server: one line per app,
 * its package name and its app name separated by a tab.
 */
public class URLsearchBanner {

    /**
     * Column 0: the package names.
     */
    public String[] get_app_packagename_listbanner_icon() {
        return readColumn(0);
    }

    /**
     * Column 1: the app names. Each call is a fresh request, so pairing it with column 0 assumes
     * the list did not change in between.
     */
    public String[] get_app_packagename_listbanner() {
        return readColumn(1);
    }

    /** Returns null when the server can't be read. */
    private String[] readColumn(int column) {
        try {
            URL url = new URL(ConstantsBanner.SERVER_URL + "list?name="
                    + URLEncoder.encode(ConstantsBanner.PACKAGE_NAME, "UTF-8"));
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(url.openStream(), "UTF-8"));
            ArrayList<String> values = new ArrayList<String>();
            for (String line; (line = reader.readLine()) != null; ) {
                // A line without a tab fails at column 1, and the whole result becomes null rather
                // than a shorter list.
                values.add(line.split("\t")[column]);
            }
            reader.close();
            return values.toArray(new String[0]);
        } catch (Exception e) {
            return null;
        }
    }
}
