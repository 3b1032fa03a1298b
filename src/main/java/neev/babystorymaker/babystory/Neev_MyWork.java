/*
 * Shows the files in the BabyStory folder on external storage as a grid, in reverse of the order
 * listFiles returns. Tapping an item puts that file in the static resFile and opens
 * Neev_Save_Story for a result; if it comes back with result code SAVE, the folder is read again.
 * An interstitial ad loaded in onCreate is shown on each tap and on back, but only if it has
 * finished loading.
 */
package neev.babystorymaker.babystory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Neev_MyWork extends Activity{


	GridView imagegrid;
	/**
	 * Static, so Neev_Save_Story can reach the chosen file after it is set here just before
	 * launch.
	 */
	public static File resFile;
	ImageView backMyWork;
	ArrayList<String> f = new ArrayList<String>();// list of file paths
	/**
	 * Replaced with a new adapter on every populateGrid call.
	 */
	public static Neev_ImageAdapter myAdapter;
	/**
	 * Serves as both the request code and the result code that triggers a refresh.
	 */
	int SAVE = 10;
	InterstitialAd entryInterstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.neev_activity_my_work);
		
		entryInterstitialAd = new InterstitialAd(this);
	    entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
	    AdRequest adRequest = new AdRequest.Builder().build();
	    entryInterstitialAd.loadAd(adRequest);
	    
	    AdView banAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest1 = new AdRequest.Builder().build();
	    banAdView.loadAd(adRequest1);

		backMyWork = (ImageView) findViewById(R.id.backMyWork);

		populateGrid();

		backMyWork.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) 
			{
				Neev_MyWork.this.finish();
			}
		});
		
		imagegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            
            {
            	// position indexes f directly, which is safe because the adapter was built from
            	// this same list.
            	resFile=new File(f.get(position));
                Intent i= new Intent(Neev_MyWork.this, Neev_Save_Story.class);
                i.putExtra("my_Creation", "Creation");    
                startActivityForResult(i, SAVE);   
                if (entryInterstitialAd.isLoaded()) {         	
                	entryInterstitialAd.show();
            	    }
            }
        });
	}


	/**
	 * getFromSdcard has to run first, because it replaces f with a new list. The new adapter then
	 * gets that list, while older adapters keep the old one.
	 */
	public void populateGrid() {

		getFromSdcard();
		Collections.reverse(f);

        imagegrid = (GridView) findViewById(R.id.PhoneImageGrid);
		myAdapter = new Neev_ImageAdapter(Neev_MyWork.this, f );
		imagegrid.setAdapter(myAdapter);

	}
	@Override
	protected void onResume() 
	{
		super.onResume();
	}


	
	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A refresh happens only when Neev_Save_Story finishes with result code 10, the same value
		// as the request code.
		if (requestCode == SAVE && resultCode == SAVE) {

			// This notifies the old adapter and then replaces it with a new one built from a fresh
			// folder read.
			myAdapter.notifyDataSetChanged();
			populateGrid();

		}

	}

	public void getFromSdcard() {

		// Every entry in the folder is added without filtering, including subfolders. If the
		// folder is missing, f stays empty.
		File file = new File(Environment.getExternalStorageDirectory(),"BabyStory");
		f = new ArrayList<String>();
		if (file.isDirectory()) {
			File[] listFile = file.listFiles();
		

		// listFiles returns null on an I/O error, and f is then left empty.
		if (null != listFile) {
			for (int i = 0; i < listFile.length; i++) {

			
					f.add(listFile[i].getAbsolutePath());

			}

		}
     }
	}
	
	@Override
     public void onBackPressed() {
     // super finishes this screen first, and then the interstitial is shown if it has loaded.
     super.onBackPressed();
     
     if (entryInterstitialAd.isLoaded()) {         	
     	entryInterstitialAd.show();
 	    }
     

     }

}
