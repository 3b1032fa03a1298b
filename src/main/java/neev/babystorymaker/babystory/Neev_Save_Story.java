/*
 * Shows a saved story image full-width and lets the user share or delete it. The image file comes
 * from one of two static fields. The string extra "my_Creation" decides which one: "Creation"
 * selects `Neev_MyWork.resFile`, and any other value, or none, selects
 * `Neev_Make_Story.resultingfile`. The same flag decides where the user goes after delete, the
 * back icon or the back key. In "Creation" mode this activity finishes. Otherwise the main
 * activity is brought up with `CLEAR_TOP`. An interstitial ad is loaded at start and shown on
 * share or back only if it has finished loading.
 */
package neev.babystorymaker.babystory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Neev_Save_Story extends Activity {

    ImageView imageView, shareStory, deleteStory, backShare;
    /**
     * Static, so it still holds the last shown file after this activity finishes; onCreate
     * overwrites it on every start.
     */
    public static File resultingfile;
    /**
     * Holds the "my_Creation" extra; only the exact value "Creation" takes the my-work path.
     */
    String strs;
    InterstitialAd entryInterstitialAd;
    FrameLayout frame_save;

    Neev_ImageAdapter adapter;
    /**
     * Result code 10, returned to the caller only after a delete in "Creation" mode.
     */
    int SAVE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//To OFF SCREEN SAVER
        setContentView(R.layout.neev_activity_save__story);

        // Loading starts here so the ad may be ready by the time share or back is used; `isLoaded`
        // is checked before every show.
        entryInterstitialAd = new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(adRequest);


        imageView = (ImageView) findViewById(R.id.shareImage);
        shareStory = (ImageView) findViewById(R.id.shareStory);
        deleteStory = (ImageView) findViewById(R.id.deleteStory);
        backShare = (ImageView) findViewById(R.id.backShare);
        frame_save = (FrameLayout) findViewById(R.id.frame_save);


        DisplayMetrics displaymetrics = getApplicationContext().getResources().getDisplayMetrics();
        // Both sides take the screen width, so the preview frame is square, e.g. 1080 px wide
        // gives 1080 × 1080.
        int h = displaymetrics.widthPixels;
        ViewGroup.LayoutParams params = frame_save.getLayoutParams();
        params.height = h;
        params.width = h;
        Intent intent = getIntent();
        strs = intent.getStringExtra("my_Creation");
        // A missing extra becomes "a" so `equals` below cannot throw; "a" falls into the
        // make-story branch.
        if (strs == null) {
            strs = "a";
        }
        if (strs.equals("Creation")) {
            resultingfile = Neev_MyWork.resFile;
        } else {
            resultingfile = Neev_Make_Story.resultingfile;
        }
        // The path is passed as a string; if the file cannot be decoded, `decodeFile` returns null
        // and the view shows no image.
        imageView.setImageBitmap(BitmapFactory.decodeFile(resultingfile + ""));
        //////////////////Dialog For MyCreation Delete/////////////////////////
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm Delete....");
        builder.setMessage("Are you sure you want delete this Story?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (strs == null) {
                    strs = "a";
                }
                // In "Creation" mode the caller receives `SAVE` and this screen closes; otherwise
                // the main screen is opened directly.
                if (strs.equals("Creation")) {
                    resultingfile.delete();
                    Intent intent = new Intent();
                    setResult(SAVE, intent);
                    finish();
                } else {
                    resultingfile.delete();
                    gotoMain();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        deleteStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.show();
            }
        });
        shareStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");

                // Shares a file Uri built from the absolute path of the current file.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(
                        resultingfile.getAbsolutePath())));

                startActivity(Intent.createChooser(shareIntent, "Share via"));
                // The chooser is launched first; the ad appears only if already loaded.
                if (entryInterstitialAd.isLoaded()) {
                    entryInterstitialAd.show();
                }
            }
        });
        backShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (strs == null) {
                    strs = "a";
                }
                // Same branching as delete, but the file is kept.
                if (strs.equals("Creation")) {
                    finish();
                } else {
                    gotoMain();
                }
            }
        });
    }

    public void gotoMain() {
        Intent intent = new Intent(getApplicationContext(),
                Neev_MainActivity.class);
        // `CLEAR_TOP` finishes any activities above an existing main activity in the task instead
        // of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save__story, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // After the optional ad and the default back handling, the same "Creation" branching as
        // the back icon is applied.
        if (entryInterstitialAd.isLoaded()) {
            entryInterstitialAd.show();
        }
        super.onBackPressed();

        if (strs == null) {
            strs = "a";
        }
        if (strs.equals("Creation")) {
            finish();
        } else {
            gotoMain();
        }
    }
}
