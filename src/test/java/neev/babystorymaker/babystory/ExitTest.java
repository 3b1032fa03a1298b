/*
 * Tests the exit screen against a local promotion server started for each test, with installed
 * packages simulated through Robolectric's package manager shadow. Loading finishes off the main
 * thread, so helpers poll. The grid is awaited by sleeping and draining the main looper, and the
 * click count by sleeping until the server has recorded it.
 */
package neev.babystorymaker.babystory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import addicon.ConstantsBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.Arrays;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    PromoServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back through port() on the next line.
        server = new PromoServer(Paths.get("stubs/server/promo/apps.txt"), 0);
        // The app's requests go to this server; this must be set before any activity is built.
        ConstantsBanner.SERVER_URL = "http://localhost:" + server.port() + "/";
        // These loading flags are static and outlive a test, so each test starts with them
        // cleared.
        Neev_Icon_Utils.load1 = Neev_Icon_Utils.packageisLoad1 = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void install(String... packageNames) {
        for (String packageName : packageNames) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            // Each name becomes an installed package as far as the app's PackageManager queries
            // can tell.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    static GridView loadedGrid(Neev_Main_Exit exit) throws InterruptedException {
        GridView grid = (GridView) exit.findViewById(R.id.gridView);
        // Waits up to 100 rounds of 50 ms, about five seconds, for an adapter; the grid is
        // returned even if none arrived, leaving the assertions to fail.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            // Idling runs the tasks queued on the main looper between sleeps.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return grid;
    }

    @Test
    public void showsTheAppsNotInstalledAndATapOpensTheMarketAndCountsTheClick() throws Exception {
        install("neev.abclearning");
        Neev_Main_Exit exit = Robolectric.buildActivity(Neev_Main_Exit.class).setup().get();
        GridView grid = loadedGrid(exit);
        // With neev.abclearning installed, only the other two listed apps remain, in server order,
        // in Neev_Icon_Utils' static lists.
        assertEquals(Arrays.asList("neev.kidsdrawing", "neev.babysongs"), Neev_Icon_Utils.packArr1);
        assertEquals(Arrays.asList("Kids Drawing", "Baby Songs"), Neev_Icon_Utils.namearr1);

        View row = grid.getAdapter().getView(1, null, grid);
        assertEquals("Baby Songs", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        // The tap opens the market details page for that package.
        assertEquals(Uri.parse("market://details?id=neev.babysongs"),
                shadowOf(exit).getNextStartedActivity().getData());
        // The click report is sent asynchronously, so the server's count is polled for up to about
        // five seconds.
        for (int i = 0; i < 100 && server.clicks.get("neev.babysongs") == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(Integer.valueOf(1), server.clicks.get("neev.babysongs"));
    }

    @Test
    public void whenEveryStartAppIsInstalledTheOptionListIsShown() throws Exception {
        install("neev.kidsdrawing", "neev.abclearning", "neev.babysongs");
        loadedGrid(Robolectric.buildActivity(Neev_Main_Exit.class).setup().get());
        // When all three apps of the first list are installed, the second list's apps are loaded
        // instead.
        assertEquals(Arrays.asList("neev.photoframes", "neev.colorbook"), Neev_Icon_Utils.packArr1);
    }

    @Test
    public void whenEveryListedAppIsInstalledItStopsFetchingAndTheNextVisitFetchesAgain() throws Exception {
        install("neev.kidsdrawing", "neev.abclearning", "neev.babysongs", "neev.photoframes", "neev.colorbook");
        Neev_Main_Exit exit = Robolectric.buildActivity(Neev_Main_Exit.class).setup().get();
        // Twenty drain rounds give any fetch time to finish; the further wait and an idle looper
        // then show that nothing more was scheduled.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(300);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertNull(((GridView) exit.findViewById(R.id.gridView)).getAdapter());

        // Removing one app makes a fresh exit screen fetch again and show just that app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("neev.colorbook");
        GridView grid = loadedGrid(Robolectric.buildActivity(Neev_Main_Exit.class).setup().get());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void reopenedBeforeTheFirstLoadHasFinishedItLoadsTheListItself() throws Exception {
        // Simulates a first load still running, with the flag set but no list stored; the new
        // screen must fetch the three apps itself.
        Neev_Icon_Utils.load1 = true;
        Neev_Icon_Utils.packArr1 = null;
        GridView grid = loadedGrid(Robolectric.buildActivity(Neev_Main_Exit.class).setup().get());
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void offlineItAsksForTheInternetAndFetchesNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes AppStatusBanner.isOnline report offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Neev_Main_Exit exit = Robolectric.buildActivity(Neev_Main_Exit.class).setup().get();
        assertEquals("Please connect to Internet", ShadowToast.getTextOfLatestToast());
        assertFalse(Neev_Icon_Utils.load1);
        assertNull(((GridView) exit.findViewById(R.id.gridView)).getAdapter());
    }

    @Test
    public void yesGoesHomeAndClosesTheAppWhileNoAndBackReturnToTheMainScreen() {
        Neev_Main_Exit exit = Robolectric.buildActivity(Neev_Main_Exit.class).setup().get();
        exit.findViewById(R.id.yes).performClick();
        // Yes starts the home screen and finishes the exit screen.
        Intent home = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(exit.isFinishing());

        exit = Robolectric.buildActivity(Neev_Main_Exit.class).setup().get();
        // A fresh screen is built because the first one is already finishing.
        exit.findViewById(R.id.No).performClick();
        assertEquals(Neev_MainActivity.class.getName(),
                shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        exit.onBackPressed();
        assertEquals(Neev_MainActivity.class.getName(),
                shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
    }
}
