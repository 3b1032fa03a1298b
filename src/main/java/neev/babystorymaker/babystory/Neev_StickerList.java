/*
 * Shows stickers from one asset folder as a grid of thumbnails and returns the tapped position to
 * the caller. `populateGrid` lists the folder held in the static `assetFolder`, decodes each file
 * into `stickerBitmaps` and sets a new adapter. The category handlers change the folder, reset the
 * list and rebuild the grid. Only the index is returned, with result code `STICKER`, so it refers
 * to whatever folder `assetFolder` held at the time of the tap.
 */
package neev.babystorymaker.babystory;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Neev_StickerList extends Activity {
    public static Integer[] imageIDs;
    public static Bitmap sticker;
    /**
     * Static, so the chosen category keeps its value after this activity finishes and across new
     * instances.
     */
    public static   String assetFolder = "Stiker_thumb";
    public ArrayList<Bitmap> stickerBitmaps = new ArrayList<Bitmap>();
    ImageView backStickerList;
    public static int index;
    GridView gridView;
    Neev_StickerImageAdapter adp;
    String[] stickerData;
    int STICKER = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.neev_activity_sticker_list);
        backStickerList = (ImageView) findViewById(R.id.backStickerList);
        gridView = (GridView) findViewById(R.id.stickerGridView);
        populateGrid();

        backStickerList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                finish();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                Intent intent = new Intent();
                // The position indexes the files in the order `list()` returned them for the
                // current folder.
                intent.putExtra("position", pos);
                setResult(STICKER, intent);
                finish();

            }
        });
    }

    public void populateGrid() {
        AssetManager assetManager = getResources().getAssets();
        InputStream istr;
        Bitmap bitmap;
        try {
            // If listing fails, `stickerData` keeps its previous value; on a first run that is
            // null, and the loop below then ends in the silent catch.
            stickerData = getApplicationContext().getAssets().list(assetFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Stops at the first file that fails to open. The stickers read before that are still
            // shown.
            for (String strImageName : stickerData) {
                istr = assetManager.open(assetFolder + "/" + strImageName);
                // A file that is not a decodable image yields null, which is still added and
                // occupies a grid cell.
                bitmap = BitmapFactory.decodeStream(istr);
                istr.close();
                stickerBitmaps.add(bitmap);
            }
        } catch (Exception e) {
        }

        try {
            // stickerBitmaps is never null here, so an adapter is always set, even when the list is
            // empty.
            if (stickerBitmaps != null) {

                adp = new Neev_StickerImageAdapter(Neev_StickerList.this,
                        stickerBitmaps);
                // Setting a new adapter replaces the previous category's thumbnails.
                gridView.setAdapter(adp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @SuppressWarnings("static-access")
    public void toys(View view) {
        assetFolder = "Stiker_thumb";
        // A fresh list is needed because `populateGrid` only appends; without it the old
        // category's bitmaps would stay ahead of the new ones.
        stickerBitmaps = new ArrayList<Bitmap>();
        populateGrid();

    }

    public void bDay(View view) {
        // Same pattern as `toys`: switch the folder, reset the list, rebuild.
        assetFolder = "birthday";
        stickerBitmaps = new ArrayList<Bitmap>();
        populateGrid();
    }

    public void artificial(View view) {
        assetFolder = "toran";
        stickerBitmaps = new ArrayList<Bitmap>();
        populateGrid();
    }

    public void alphabet(View view) {
        assetFolder = "heart_alpabate";
        stickerBitmaps = new ArrayList<Bitmap>();
        populateGrid();
    }
    public void month(View view) {
        assetFolder = "days";
        stickerBitmaps = new ArrayList<Bitmap>();
        populateGrid();
    }
}
