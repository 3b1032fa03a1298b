/*
 * Starts the main screen through the package's launch intent and checks where each button and Back
 * lead, reading each started activity in turn from the shadow.
 */
package neev.babystorymaker.babystory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensStoryMakingSavedWorkAndOnBackTheExitScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // Using the launch intent also checks that the manifest makes Neev_MainActivity the launch
        // activity, as asserted after setup.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Neev_MainActivity main = Robolectric.buildActivity(Neev_MainActivity.class, launch).setup().get();
        assertEquals(Neev_MainActivity.class.getName(), launch.getComponent().getClassName());

        main.findViewById(R.id.makeStory).performClick();
        assertEquals(Neev_Make_Story.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        main.findViewById(R.id.myWork).performClick();
        assertEquals(Neev_MyWork.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.onBackPressed();
        assertEquals(Neev_Main_Exit.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Back also finishes the main screen after starting the exit screen.
        assertTrue(main.isFinishing());
    }
}
