/*
 * Runs the exit screen: a banner ad, a yes button that sends the user to the home screen, a no
 * button that reopens Neev_MainActivity, and a grid of listed apps not yet installed on the
 * device. When online, onCreate sets up the image loader and either starts GetImagebennerIcon or
 * reuses the lists it stored in Neev_Icon_Utils earlier. The task sets the static
 * ConstantsBanner.PACKAGE_NAME, fetches package and name arrays in the background, filters out
 * installed packages and publishes the results. If nothing remains after the first fetch, it
 * retries once. SimpleAdapter then builds each row from those shared lists and sends taps to the
 * Play Store.
 */
package neev.babystorymaker.babystory;

import addicon.AppStatusBanner;
import addicon.ConstantsBanner;
import addicon.Request_clickcounter;
import addicon.URLsearchBanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Random;

public class Neev_Main_Exit extends Activity{


	ImageButton yes,no;

	DisplayImageOptions imgoptions;
	ImageLoader imgLoader;

	Animation shackAnim;
	private GridView grid;

	FrameLayout adlay;
	ImageButton ad;
	boolean first_try_pack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		setContentView(R.layout.voice_note_exit);


	    // Requests a banner ad every time onCreate runs, whether or not the device is online.
	    AdView banAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest1 = new AdRequest.Builder().build();
	    banAdView.loadAd(adRequest1);

	   ImageButton ad = (ImageButton) findViewById(R.id.ad);
	   ad.setVisibility(View.VISIBLE);
		// Read by GetImagebennerIcon.onPreExecute to choose start_apps as the package name on the
		// first attempt; onPostExecute clears it so its one retry uses option_apps.
		first_try_pack = true;
		  adlay = (FrameLayout) findViewById(R.id.adlay);
		  adlay.setVisibility(View.VISIBLE);

		  grid = (GridView) findViewById(R.id.gridView);
            // When offline, only a toast appears and the grid gets no adapter, so it stays empty.
            if(AppStatusBanner.getInstance(Neev_Main_Exit.this).isOnline(Neev_Main_Exit.this))
            {
            	 try {
                     // This has to come before any adapter exists, because getView calls
                     // imgLoader.displayImage. Any exception in this block is swallowed and leaves
                     // the grid empty.
                     initImageLoader(Neev_Main_Exit.this);
                     // Only a load that has finished with apps to show lets a later visit in the
                     // same process go straight to the adapter; until then each visit loads.
                     if (!Neev_Icon_Utils.packageisLoad1) {
                         Neev_Icon_Utils.load1 = true;
                         new GetImagebennerIcon().execute();
                     } else {
                         adlay.setVisibility(View.VISIBLE);
                       // Reuses the lists an earlier successful task left in Neev_Icon_Utils, so
                       // no network call is made.
                       adapter = new SimpleAdapter();
                         grid.setAdapter(adapter);

                     }
                 } catch (Exception e) {
                 }

            }
            else
            {
            	Toast.makeText(this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
            }
		      
        
        yes = (ImageButton) findViewById(R.id.yes);
        no = (ImageButton) findViewById(R.id.No);

        // Starts the home screen in a new task and then finishes this activity along with the
        // activities below it that share its affinity.
        yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startMain);
				finishAffinity();
			}
		});

        // Opens Neev_MainActivity without finishing this screen, so the exit screen stays on the
        // back stack.
        no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Neev_Main_Exit.this, Neev_MainActivity.class);
				startActivity(i);
			}
		});
	}

	/**
	 * Set only after packArr1 has been published non-empty, because getCount reads
	 * packArr1.size().
	 */
	SimpleAdapter adapter;

	class SimpleAdapter extends BaseAdapter {

		private class ViewHolder {
			ImageView imageView;
			ImageView img;
			TextView tvTitle;
			Button btndownload;
			LinearLayout ll_row;
		}

		/**
		 * RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888. Rows show a transparent
		 * placeholder until the icon arrives from the memory or disc cache or from the network.
		 */
		private SimpleAdapter() {
			imgoptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(android.R.color.transparent)
					.cacheInMemory()
					.cacheOnDisc()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}

		@Override
		public int getCount() {
			return Neev_Icon_Utils.packArr1.size();
		}

		@Override
		public Object getItem(int arg0) {
			return Neev_Icon_Utils.packArr1.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// On every bind one of three frame drawables is picked at random. For example, n = 2
			// resolves "<this package>:drawable/frm2" by name and decodes it again.
			Random rand = new Random();
			int n = rand.nextInt(3);


			String pack = getPackageName();

			int id = getResources().getIdentifier(
					pack + ":drawable/frm" + n, null, null);
			Bitmap icon = BitmapFactory.decodeResource(getResources(), id);
			ViewHolder holder = null;
			LayoutInflater mInflater = (LayoutInflater) getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// Inflates a row only when no recycled view is given. Otherwise the cached ViewHolder
			// avoids repeating the findViewById lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.voice_note_online_applist, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.icon);
				holder.img = (ImageView) convertView
						.findViewById(R.id.img);

				holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
				holder.btndownload = (Button) convertView
						.findViewById(R.id.btn_install);
				holder.ll_row = (LinearLayout) convertView
						.findViewById(R.id.ll_row);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

				// The icon URL is the addUrl1icon string followed by the package name and ".png".
				// For package a.b, the URL ends in "a.b.png".
				final String url = getResources().getString(R.string.addUrl1icon) + Neev_Icon_Utils.packArr1.get(position) +".png";
			imgLoader.displayImage(url, holder.imageView,imgoptions);

			holder.tvTitle.setText("" + Neev_Icon_Utils.namearr1.get(position));
			holder.img.setImageBitmap(icon);

			// A new shake animation is loaded and started on every bind, overwriting the shared
			// shackAnim field.
			shackAnim = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.shake);
			holder.imageView.startAnimation(shackAnim);

				// The install button and the whole row do the same thing. The click counter is
				// started before the store intent, so it still runs if startActivity throws. It
				// uses whatever PACKAGE_NAME the latest fetch set. Exceptions, such as having no
				// app for market: URIs, are ignored.
				holder.btndownload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {

							Intent intent = new Intent(
									Intent.ACTION_VIEW);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setData(Uri.parse("market://details?id="
									+ Neev_Icon_Utils.packArr1.get(position)));
							new Request_clickcounter(
									Neev_Icon_Utils.packArr1.get(position),
									ConstantsBanner.PACKAGE_NAME, "icon").execute();
							startActivity(intent);


						} catch (Exception e) {
						}
					}
				});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(
								Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse("market://details?id="
								+ Neev_Icon_Utils.packArr1.get(position)));
						new Request_clickcounter(
								Neev_Icon_Utils.packArr1.get(position),
								ConstantsBanner.PACKAGE_NAME, "icon").execute();
						startActivity(intent);


					} catch (Exception e) {
					}
				}
			});

			return convertView;
		}

	}

	/**
	 * Returns true only when getPackageInfo succeeds. A not-found exception means the package is
	 * not installed, and the method returns false.
	 */
	private boolean checkPackageExist(String packagename) {

		boolean isExist = false;
		try {
			PackageManager pm = getPackageManager();
			pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
			isExist = true;
		} catch (Exception e) {
		}
		return isExist;

	}

	/**
	 * threadPriority(NORM_PRIORITY - 2) is 3. LIFO makes the most recently requested images load
	 * first, which favours rows the user has just scrolled to.
	 */
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);
	}

	/**
	 * super finishes this screen, and then Neev_MainActivity is started on top.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		Intent i = new Intent(this, Neev_MainActivity.class);
		startActivity(i);

	}

	/**
	 * Runs the whole fetch cycle: onPreExecute picks the list name, doInBackground fetches and
	 * filters it, and onPostExecute publishes the result and decides whether to retry.
	 */
	public class GetImagebennerIcon extends AsyncTask<Void, Void, Boolean> {

		/**
		 * These lists belong to the task. They hide the static ones of the same name and are
		 * handed over only in onPostExecute.
		 */
		ArrayList<String> packArr1, namearr1;

		@Override
		protected void onPreExecute() {

			try {


				// If the string resource is missing, PACKAGE_NAME keeps its previous value.
				if(first_try_pack){
					ConstantsBanner.PACKAGE_NAME = getResources().getString(R.string.start_apps);
				}else{
					ConstantsBanner.PACKAGE_NAME = getResources().getString(R.string.option_apps);
				}

			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}

		}

		@Override
		public Boolean doInBackground(Void... params) {
			// Two remote lists are fetched into ConstantsBanner: package names and display names.
			URLsearchBanner ourlsearch = new URLsearchBanner();

			ConstantsBanner.apppackagtenamelistbenner = ourlsearch
					.get_app_packagename_listbanner_icon();
			ConstantsBanner.appnamelistbanner = ourlsearch
					.get_app_packagename_listbanner();
			// The lists are filled here and handed to Neev_Icon_Utils by onPostExecute, so a grid
			// already shown never reads them half filled.
			namearr1 = new ArrayList<String>();
			packArr1 = new ArrayList<String>();

			// If no package array comes back, the result is false, which starts the single retry
			// when this was the first attempt.
			if (ConstantsBanner.apppackagtenamelistbenner != null) {
				for (int i = 0; i < ConstantsBanner.apppackagtenamelistbenner.length; i++) {

					if (!checkPackageExist(ConstantsBanner.apppackagtenamelistbenner[i])) {
						packArr1
								.add(ConstantsBanner.apppackagtenamelistbenner[i]);
					}
				}

				// This loop runs over the name array but tests the package at the same index, so
				// it needs the name array to be no longer than the package array.
				for (int i = 0; i < ConstantsBanner.appnamelistbanner.length; i++) {
					if (!checkPackageExist(ConstantsBanner.apppackagtenamelistbenner[i])) {
						namearr1
								.add(ConstantsBanner.appnamelistbanner[i]);
					}
				}


				// Returns false when every listed app is already installed, which makes
				// onPostExecute run one more fetch, with option_apps, after the first.
				if (packArr1.size() > 0) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The result and lists are stored even when false. packageisLoad1 then stays false, so
			// the next onCreate fetches again.
			Neev_Icon_Utils.packageisLoad1 = result;
			Neev_Icon_Utils.packArr1 = packArr1;
			Neev_Icon_Utils.namearr1 = namearr1;
			// The flag is copied before it is cleared. For example, if the first run returns
			// false, first_try is true and a second task runs with option_apps. If that run also
			// returns false, first_try is false and the grid stays empty, so there are at most two
			// fetches.
			boolean first_try = first_try_pack;
			first_try_pack = false;
			// Once the activity is finishing, the grid update and the retry are skipped, but the
			// shared lists above are already stored.
			if (isFinishing()) {
				return;
			}

			if (result) {

				adlay.setVisibility(View.VISIBLE);
				adapter = new SimpleAdapter();
				grid.setAdapter(adapter);

			} else if (first_try) {
				new GetImagebennerIcon().execute();
			}

		}

	}

}
