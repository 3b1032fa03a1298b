/*
 * Tests sticker picking and story saving with the real assets. Each category button must load its
 * asset folder into the grid, and a tap must return the position with result code 10. A picked
 * sticker must be placed, dragged and saved as a square picture in BabyStory. Results pass between
 * the two activities by hand through their shadows.
 */
package neev.babystorymaker.babystory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class MakeStoryTest {

    @Test
    public void eachCategoryShowsItsFolderAndATapReturnsThePosition() throws Exception {
        Neev_StickerList list = Robolectric.buildActivity(Neev_StickerList.class).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.stickerGridView);
        // Category buttons are reached through the back button's parent, from child 2 onward, one
        // per folder in this array's order.
        ViewGroup buttons = (ViewGroup) list.findViewById(R.id.backStickerList).getParent();
        String[] folders = {"Stiker_thumb", "birthday", "toran", "heart_alpabate", "days"};
        for (int i = 0; i < folders.length; i++) {
            buttons.getChildAt(2 + i).performClick();
            String[] files = list.getAssets().list(folders[i]);
            Bitmap first = BitmapFactory.decodeStream(list.getAssets().open(folders[i] + "/" + files[0]));
            assertEquals(files.length, grid.getAdapter().getCount());
            // sameAs compares pixels, so the grid must hold the decoded first asset of the folder.
            assertTrue(first.sameAs((Bitmap) grid.getAdapter().getItem(0)));
        }

        // Position 2 is tapped; 10 is the result code Neev_Make_Story waits for.
        grid.performItemClick(null, 2, 2);
        assertEquals(10, shadowOf(list).getResultCode());
        assertEquals(2, shadowOf(list).getResultIntent().getIntExtra("position", -1));
        assertTrue(list.isFinishing());
    }

    @Test
    public void aChosenStickerIsPlacedDraggedAndSavedIntoBabyStory() {
        Neev_Make_Story make = Robolectric.buildActivity(Neev_Make_Story.class).setup().get();
        make.findViewById(R.id.addSticker).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(make).getNextStartedActivityForResult();
        Neev_StickerList list = Robolectric.buildActivity(Neev_StickerList.class, pick.intent).setup().get();
        // Calls the category handler month directly with a null view, so a folder is shown before
        // position 0 is tapped.
        list.month(null);
        ((GridView) list.findViewById(R.id.stickerGridView)).performItemClick(null, 0, 0);
        // Delivers the list's result back to the story screen as the system would.
        shadowOf(make).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Advances the main looper a second so pending work from adding the sticker runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        FrameLayout frame = (FrameLayout) make.findViewById(R.id.frame_make);
        View sticker = frame.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // DOWN at (100,100) then MOVE to (40,60) shifts the sticker by -60 in x and -40 in y from
        // its laid-out spot, as the asserts below check.
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 60, 0));
        make.findViewById(R.id.saveStory).performClick();

        File saved = Neev_Make_Story.resultingfile;
        assertEquals(new File(Environment.getExternalStorageDirectory(), "BabyStory"), saved.getParentFile());
        Bitmap story = BitmapFactory.decodeFile(saved.getPath());
        // A square bitmap confirms that the frame height was set to its width.
        assertEquals(story.getWidth(), story.getHeight());
        assertEquals(sticker.getLeft() - 60, (int) sticker.getX());
        assertEquals(sticker.getTop() - 40, (int) sticker.getY());
        int[] pixels = new int[story.getWidth() * story.getHeight()];
        story.getPixels(pixels, 0, story.getWidth(), 0, 0, story.getWidth(), story.getHeight());
        assertTrue(IntStream.of(pixels).anyMatch(pixel -> pixel == Color.rgb(40, 80, 220)));
        assertTrue(IntStream.of(pixels).anyMatch(pixel -> pixel == Color.WHITE));
        Intent show = shadowOf(make).getNextStartedActivity();
        assertEquals(Neev_Save_Story.class.getName(), show.getComponent().getClassName());
        // Opened from story making, the save screen gets no my_Creation extra, unlike the
        // saved-work path in SavedWorkTest.
        assertNull(show.getStringExtra("my_Creation"));
    }
}
