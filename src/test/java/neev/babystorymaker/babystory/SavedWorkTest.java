/*
 * Tests saved work and the save screen on tiny PNG stories written straight into the BabyStory
 * folder. One test opens a story from the grid, deletes it and feeds the result back so the grid
 * refills. The other sets Neev_Make_Story.resultingfile and checks sharing, Back and delete.
 * Deleting needs the latest alert dialog's positive button to be clicked.
 */
package neev.babystorymaker.babystory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SavedWorkTest {

    static File story(String name) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "BabyStory");
        folder.mkdirs();
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        // A 2x2 red and blue bitmap keeps each file small yet decodable.
        Bitmap.createBitmap(new int[] {Color.RED, Color.BLUE, Color.RED, Color.BLUE}, 2, 2,
                Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    static void confirmDelete(Neev_Save_Story story) {
        story.findViewById(R.id.deleteStory).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by the confirmation before the file and result are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedStoriesFillTheGridAndADeleteThereRefillsIt() throws Exception {
        story("one.png");
        story("two.png");
        Neev_MyWork work = Robolectric.buildActivity(Neev_MyWork.class).setup().get();
        GridView grid = (GridView) work.findViewById(R.id.PhoneImageGrid);
        assertEquals(2, grid.getAdapter().getCount());
        assertNotNull(grid.getAdapter().getItem(1));

        // Opening position 1 starts the save screen for a result, with my_Creation set to Creation
        // and the file kept in the static Neev_MyWork.resFile.
        grid.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult open = shadowOf(work).getNextStartedActivityForResult();
        assertEquals("Creation", open.intent.getStringExtra("my_Creation"));
        File shown = Neev_MyWork.resFile;
        // The save screen is built from the very intent the grid started.
        Neev_Save_Story story = Robolectric.buildActivity(Neev_Save_Story.class, open.intent).setup().get();
        confirmDelete(story);
        assertFalse(shown.exists());
        // Deleting a story opened from saved work finishes the save screen with result code 10.
        assertEquals(10, shadowOf(story).getResultCode());
        assertTrue(story.isFinishing());

        shadowOf(work).receiveResult(open.intent, shadowOf(story).getResultCode(), shadowOf(story).getResultIntent());
        // Feeding that result back makes the grid reload and show one story.
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void aNewStoryIsSharedAndItsBackAndDeleteLeadToTheMainScreen() throws Exception {
        // Without my_Creation the save screen shows Neev_Make_Story.resultingfile, so it is set
        // first.
        Neev_Make_Story.resultingfile = story("new.png");
        Neev_Save_Story story = Robolectric.buildActivity(Neev_Save_Story.class).setup().get();
        story.findViewById(R.id.shareStory).performClick();
        Intent chooser = shadowOf(story).getNextStartedActivity();
        // The chooser wraps the send intent under EXTRA_INTENT, and its stream must be the story's
        // file URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(Neev_Make_Story.resultingfile), send.getParcelableExtra(Intent.EXTRA_STREAM));

        story.findViewById(R.id.backShare).performClick();
        assertEquals(Neev_MainActivity.class.getName(),
                shadowOf(story).getNextStartedActivity().getComponent().getClassName());
        // Opened from story making, both Back and delete start the main screen instead of
        // returning a result.
        confirmDelete(story);
        assertFalse(Neev_Make_Story.resultingfile.exists());
        assertEquals(Neev_MainActivity.class.getName(),
                shadowOf(story).getNextStartedActivity().getComponent().getClassName());
    }
}
