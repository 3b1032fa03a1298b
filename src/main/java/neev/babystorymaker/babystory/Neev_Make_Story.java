/*
 * Lets the user compose a story picture. Each sticker picked from the list for a result is decoded
 * from its asset and added as a draggable image view. Saving renders the frame to a PNG and opens
 * the save screen, which finds the file through resultingfile.
 */
package neev.babystorymaker.babystory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Story making: stickers chosen in Neev_StickerList are placed on a square frame and dragged into
 * place; saving writes the frame as a picture into the BabyStory folder and opens Neev_Save_Story.
 */
public class Neev_Make_Story extends Activity {

    /**
     * The story saved last; Neev_Save_Story shows it when it is opened from here.
     */
    public static File resultingfile;
    FrameLayout frame_make;
    /**
     * Serves both as the request code and as the result code Neev_StickerList must return; a
     * sticker is added only when both match.
     */
    int STICKER = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neev_activity_make_story);
        frame_make = (FrameLayout) findViewById(R.id.frame_make);

        // Square frame, its height set to the screen width as in Neev_Save_Story.
        frame_make.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;

        findViewById(R.id.addSticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Neev_Make_Story.this, Neev_StickerList.class), STICKER);
            }
        });
        findViewById(R.id.saveStory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveStory();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled pick, adds nothing, and data is read only after
        // both codes match.
        if (requestCode == STICKER && resultCode == STICKER) {
            // The position is read against the folder Neev_StickerList showed last.
            try {
                // The folder is listed again to turn the position into a file name; the position
                // defaults to 0 when the extra is missing.
                String[] stickers = getAssets().list(Neev_StickerList.assetFolder);
                InputStream in = getAssets().open(Neev_StickerList.assetFolder + "/"
                        + stickers[data.getIntExtra("position", 0)]);
                addSticker(BitmapFactory.decodeStream(in));
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    void addSticker(Bitmap bitmap) {
        ImageView sticker = new ImageView(this);
        sticker.setImageBitmap(bitmap);
        // Each sticker starts at the frame centre at its bitmap's size, drawn above earlier ones.
        frame_make.addView(sticker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Dragging moves the sticker with the finger.
        sticker.setOnTouchListener(new View.OnTouchListener() {
            float dx, dy;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Storing the offset from the touch point to the view corner keeps the sticker
                    // from jumping. Example: a view at x 50 touched at raw x 120 gives dx -70, and
                    // a move to raw x 200 sets x to 130.
                    dx = v.getX() - event.getRawX();
                    dy = v.getY() - event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.setX(event.getRawX() + dx);
                    v.setY(event.getRawY() + dy);
                }
                // Consuming every event keeps the rest of the gesture coming to this view.
                return true;
            }
        });
    }

    void saveStory() {
        // Takes the frame's laid-out size, so saving works only after layout has given it a width
        // and height.
        Bitmap story = Bitmap.createBitmap(frame_make.getWidth(), frame_make.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Renders the frame and its stickers at their dragged positions.
        frame_make.draw(new Canvas(story));
        File folder = new File(Environment.getExternalStorageDirectory(), "BabyStory");
        folder.mkdirs();
        // The millisecond time gives each save its own name, so earlier stories are kept.
        resultingfile = new File(folder, "Story_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(resultingfile);
            story.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write leaves the save screen unopened.
            return;
        }
        startActivity(new Intent(this, Neev_Save_Story.class));
    }
}
