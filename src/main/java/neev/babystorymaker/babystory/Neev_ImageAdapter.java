package neev.babystorymaker.babystory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * Grid adapter for saved stories: shows the picture of each file path, decoded at a quarter of
 * its size.
 */
public class Neev_ImageAdapter extends Neev_StickerImageAdapter {

    public Neev_ImageAdapter(Context context, ArrayList<String> paths) {
        super(context, decodeScaled(paths));
    }

    static ArrayList<Bitmap> decodeScaled(ArrayList<String> paths) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Every fourth pixel in each direction: a 1080x1080 story decodes to 270x270, a sixteenth
        // of the memory.
        options.inSampleSize = 4;
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (String path : paths) {
            // An unreadable file adds null, so positions still match paths.
            bitmaps.add(BitmapFactory.decodeFile(path, options));
        }
        return bitmaps;
    }
}
