/*
 * Lists video files found in hidden folders of external storage in a grid, lets the user tick some
 * and copies the ticked ones into a recovery folder. onCreate starts a background thread that runs
 * scanFolders to gather hidden directories into folderList. loadVideoFiles then picks files by
 * extension into videoList and, on the main thread, hands that list to VideoAdapter and wires the
 * cancel and recover buttons. The adapter keeps a selection by position and loads thumbnails with
 * ThumbnailLoadTask; getSelectedPaths feeds RecoverVideosTask, which copies each file through
 * copyFile and resets the grid when done. An interstitial ad is recreated on each resume and shown
 * on back.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.shashank.sony.fancytoastlib.FancyToast;

import app.backup.model.BackupItem;
import app.util.Utils;

import ads.listeners.VideoRecoveryAdListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;

public class VideoRecoveryActivity extends Activity {
	public VideoAdapter adapter;
	public GridView gridView;
	/**
	 * Filled by loadVideoFiles on the scan thread and read on the main thread only after
	 * runOnUiThread; the adapter keeps its own list filled from it.
	 */
	public ArrayList<BackupItem> videoList = new ArrayList<BackupItem>();
	/**
	 * Hidden directories gathered by scanFolders; each recursive call appends to this same list
	 * rather than building its own.
	 */
	public ArrayList<BackupItem> folderList = new ArrayList<BackupItem>();
	/**
	 * Ends with a slash so a file name can be appended directly, as RecoverVideosTask does.
	 */
	public static final String RECOVER_DIR = Environment
			.getExternalStorageDirectory() + "/MyDataRecovery/MyRecoverVideo/";
	public LinearLayout bottomLayout, noDataLayout;
	public TextView titleText, cancelText, recoverText;
	/**
	 * Created in RecoverVideosTask.onPreExecute, updated with progress and dismissed in its
	 * onPostExecute.
	 */
	public ProgressDialog progressDialog = null;
	public ImageLoader imageLoader;

	public InterstitialAd interstitialAd;

	@Override
	public void onBackPressed() {

		// The ad is shown only if it finished loading; either way super.onBackPressed still runs.
		if (interstitialAd != null) {
			if (interstitialAd.isAdLoaded()) {
				interstitialAd.show();
			}
		}

		super.onBackPressed();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_video_recovery);
		imageLoader = ImageLoader.getInstance();
		imageLoader
				.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
		options.showImageOnLoading(R.drawable.iv_photo_back);
		options.showImageForEmptyUri(R.drawable.iv_photo_back);
		options.bitmapConfig(Bitmap.Config.RGB_565);
		options.cacheInMemory(true);
		options.cacheOnDisk(true);
		options.build();
		titleText = (TextView) findViewById(R.id.title_txt);
		titleText.setText("Videos Found");
		gridView = (GridView) findViewById(R.id.list_allfile);
		bottomLayout = (LinearLayout) findViewById(R.id.lay_bottom);
		cancelText = (TextView) findViewById(R.id.text_cancel);
		recoverText = (TextView) findViewById(R.id.text_recover);
		noDataLayout = (LinearLayout) findViewById(R.id.lay_nodatafound);
		ImageView noDataImage = (ImageView) findViewById(R.id.iv_nodata);
		// The adapter starts empty, so the grid stays blank until loadVideoFiles calls setItems.
		adapter = new VideoAdapter(this);
		gridView.setAdapter(adapter);
		// The storage walk and the file listing run on a thread of their own. loadVideoFiles
		// hands the list to the grid on the main thread.
		new Thread(new Runnable() {
			public void run() {
				// scanFolders returns the same list it appends to, so this assigns folderList to
				// itself; the walk must finish before loadVideoFiles reads it.
				folderList = scanFolders(Environment.getExternalStorageDirectory()
						.getPath());

				loadVideoFiles();
			}
		}).start();

	}

	@Override
	public void onResume() {
		super.onResume();

		// A new interstitial is created on every resume and replaces the previous one, which is
		// destroyed.
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		interstitialAd = new InterstitialAd(VideoRecoveryActivity.this,
				getResources().getString(R.string.fb_interstitial2));
		// Set the ad listener
		interstitialAd.setAdListener(new VideoRecoveryAdListener(
				VideoRecoveryActivity.this));
		// Initiate loading the interstitial ad
		interstitialAd.loadAd();
	}

	/**
	 * Collect hidden folders (except .thumbnails) recursively
	 */
	public ArrayList<BackupItem> scanFolders(String directoryName) {

		// Walks every subdirectory depth first but records only hidden ones other than
		// .thumbnails, and never the starting directory. For example /sdcard/DCIM/.hidden/.inner
		// gives two entries, while /sdcard/DCIM gives none though it is still descended into.
		File f = new File(directoryName);
		if (f.exists()) {
			if (f.isDirectory()) {
				File[] files = f.listFiles();
				// listFiles returns null for a directory it cannot read, which is then skipped.
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory()) {
							if ((((files[i].isHidden()) && (!files[i].getName()
									.equals(".thumbnails"))))) {
								BackupItem item = new BackupItem();

								item.folderPath = files[i].getAbsolutePath();
								folderList.add(item);
							}
							scanFolders(files[i].getAbsolutePath());
						}
					}
				}
			}
		}
		// Returns the shared folderList, which also holds entries from earlier calls.
		return folderList;
	}

	/**
	 * Create directory if not exist
	 */
	public void createRecoverDir() {
		// An existing directory returns early; otherwise mkdirs creates any missing parents.
		// mkdirs reports failure by returning false rather than throwing, so an unmade folder only
		// shows up as an IOException when a copy opens its target.
		File f = new File(RECOVER_DIR);
		if (f.exists() && f.isDirectory()) {
			System.out.println("Directory exist");
			return;
		}
		try {
			f.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copy file
	 */
	public final boolean copyFile(File sourceLocation, File targetLocation)
			throws IOException {
		// A source and target with the same absolute path are left alone, since opening the target
		// for output would truncate the file being read. Either way the method returns true; a
		// failed copy surfaces only as an IOException.
		if (!sourceLocation.getAbsolutePath().toString()
				.equals(targetLocation.getAbsolutePath().toString())) {
			// Both streams are closed when the copy ends, whether it fails or not.
			try (InputStream in = new FileInputStream(sourceLocation);
					OutputStream out = new FileOutputStream(targetLocation)) {
				// Copy the bits from input stream to output stream
				byte[] buf = new byte[1024];
				int len;
				// read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
				// bytes is written as soon as it is read.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			}
		}

		return true;
	}

	/**
	 * Load files of VIDEO from SD card
	 */
	public void loadVideoFiles() {

		// Seven extension groups; the saved "video" setting is a comma list of flags whose
		// position picks a group here.
		CharSequence[] items = {"3g2,3gp,avi","mpg,mp4,mpv","vp6,vob,vp7","3gp2,3gpp,m21","m2p,mvd,mve","zm2,zm3,zmv","veg,vep,vf"};



		// Only files directly inside each collected folder are checked; a subfolder is searched
		// only if it has its own folderList entry.
		for (int m = 0; m < folderList.size(); m++) {

			File dir = new File(folderList.get(m).folderPath);
			// search Video in all the collected folders one by one on SD
			// card
			File[] folder_list = dir.listFiles();
			if (folder_list != null) {
				for (File file : folder_list) {
					if (file != null && file.isFile()) {
						// When the saved setting is non-empty, only extensions from ticked groups
						// count. For example "true,false,true" selects groups 0 and 2, so 3g2,
						// 3gp, avi, vp6, vob and vp7 files are listed. The setting is read and
						// split again for every file.
						if (!Utils.getSavedString(getApplicationContext(), "video").equals("")) {
							ArrayList<String> selectedBackupFormat=new ArrayList<>();
							String savedFormats=Utils.getSavedString(getApplicationContext(),"video");
							String[] backup=savedFormats.split(",");
							for(int z=0;z<backup.length;z++)
							{
								if(backup[z].equals("true"))
								{
									selectedBackupFormat.add(String.valueOf(items[z]));
								}
							}

							for(int p=0;p<selectedBackupFormat.size();p++) {
								String[] extraformats=(selectedBackupFormat.get(p).toString()).split(",");
								for(String newval:extraformats) {
									// The match needs the dot, so "clip.mp4" matches mp4 but
									// "clipmp4" does not.
									if (file.getName().endsWith("." + newval)) {
										Log.e("folder name", "" + file.getName() );
										BackupItem item = new BackupItem();

										item.name = file.getName();
										// Size is in whole megabytes by integer division:
										// 5,000,000 bytes gives 4, and anything under 1,048,576
										// bytes gives 0.
										item.size = (file.length() / (1024 * 1024));
										item.path = file.getAbsolutePath();
										videoList.add(item);

									}
								}
							}

						}
						else {

							// Without a saved setting this fixed list is used; it includes mkv,
							// which no group offers, and leaves out several group extensions such
							// as mpv.
							if (file.getName().endsWith(".mkv")
									|| file.getName().endsWith(".mp4")
									|| file.getName().endsWith(".avi")
									|| file.getName().endsWith(".3g2")
									|| file.getName().endsWith(".3gp")
									|| file.getName().endsWith(".mpg")
									|| file.getName().endsWith(".vp6")
									|| file.getName().endsWith(".vob")
									|| file.getName().endsWith(".vp7")
									|| file.getName().endsWith(".3gp2")
									|| file.getName().endsWith(".3gpp")
									|| file.getName().endsWith(".m21")) {
								Log.e("folder name", "" + file.getName() );
								BackupItem item = new BackupItem();

								item.name = file.getName();
								item.size = (file.length() / (1024 * 1024));
								item.path = file.getAbsolutePath();
								videoList.add(item);

							}
						}
					}
				}
			}

		}

		// The list and the buttons are set on the main thread, since this runs on the scan's.
		runOnUiThread(new Runnable() {
			public void run() {
				// With no matches the grid is hidden and the empty-state layout shown in its
				// place.
				if (videoList.size() > 0) {
					noDataLayout.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					adapter.setItems(videoList);
				} else {
					gridView.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}

				// Cancel unticks every cell by replacing the selection and reloading the same
				// list.
				cancelText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						v.startAnimation(AnimationUtils.loadAnimation(
								VideoRecoveryActivity.this, R.anim.viewpush));
						gridView.setAdapter(adapter);
						adapter.selection = new SparseBooleanArray();
						adapter.setItems(videoList);
						bottomLayout.setVisibility(View.VISIBLE);
					}
				});

				recoverText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						v.startAnimation(AnimationUtils.loadAnimation(
								VideoRecoveryActivity.this, R.anim.viewpush));
						if (adapter != null) {
							// Paths come in grid order; the folder is made before the task starts
							// so the targets can be opened, and the copy runs off the main thread.
							ArrayList<String> items = adapter.getSelectedPaths();
							if (items.size() > 0) {
								createRecoverDir();
								RecoverVideosTask task = new RecoverVideosTask(items);
								task.execute();
							} else {
								FancyToast.makeText(
										getApplicationContext(),
										"You Have not selected recover files...!",
										Toast.LENGTH_LONG, FancyToast.WARNING, false)
										.show();
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Recover video files to destination directory async
	 * 
	 */
	public class RecoverVideosTask extends AsyncTask<Void, String, Void> {

		/**
		 * Source paths from getSelectedPaths, read in order by doInBackground.
		 */
		public ArrayList<String> paths;
		/** The copies that failed, which the closing message names instead of success. */
		public int failed = 0;

		public RecoverVideosTask(ArrayList<String> paths) {
			this.paths = paths;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Errors while creating or showing the dialog are swallowed, and the copy still runs.
			try {
				progressDialog = new ProgressDialog(
						VideoRecoveryActivity.this);
				progressDialog.setMessage("Recover  Videos... ");
				progressDialog.show();
			} catch (Exception e) {
			}

		}

		@Override
		public Void doInBackground(Void... params) {
			int total = paths.size();
			int recovered = 0;
			// Targets chosen so far in this run; only these are checked for name clashes, not
			// files already in the folder. Three selected files named a.mp4 from different folders
			// become a.mp4, 2_a.mp4 and 3_a.mp4.
			ArrayList<File> targets = new ArrayList<File>();
			for (int i = 0; i < paths.size(); i++) {
				File file = new File(paths.get(i));
				try {
					// The target keeps the file name. A second selected file of the same name in
					// this run gets a number in front, so it does not overwrite the first.
					File target = new File(RECOVER_DIR + file.getName());
					for (int copy = 2; targets.contains(target); copy++) {
						target = new File(RECOVER_DIR + copy + "_" + file.getName());
					}
					targets.add(target);
					copyFile(file, target);
				} catch (IOException e) {
					e.printStackTrace();
					failed++;
				}
				// A failed copy is logged, counted in failed and still counted here, so the count
				// shows files attempted, not files copied.
				recovered++;
				// With 5 paths the third pass publishes "3/5", which onProgressUpdate shows on the
				// main thread.
				publishProgress("" + recovered + "/" + total);
			}

			return null;
		}

		@Override
		public void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Gives a message such as "3/5 Recover Videos... ".
			progressDialog.setMessage(values[0] + " Recover Videos... ");
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Errors while dismissing are swallowed so the grid is still reset below.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}

			// Reloading with a fresh selection unticks every cell after the copy.
			bottomLayout.setVisibility(View.VISIBLE);
			gridView.setAdapter(adapter);
			adapter.selection = new SparseBooleanArray();
			adapter.setItems(videoList);

			// String concatenation binds tighter than ?:, so the folder hint belongs only to the
			// success text; with 2 of 5 failing the message is "2 of 5 Videos could not be
			// recovered."
			FancyToast
					.makeText(
							VideoRecoveryActivity.this,
							failed > 0 ? failed + " of " + paths.size() + " Videos could not be recovered."
									: "Videos Recover Done!"
									+ "Please Check /MyDataRecovery/MyRecoverVideo/ Folder On Your InternalStorage.",
							Toast.LENGTH_LONG, FancyToast.SUCCESS,
							false).show();
		}
	}

	/* ------------------------------Adapter----------------------------- */
	public class VideoAdapter extends BaseAdapter {
		/**
		 * Tick state by grid position, not by path, so it must be replaced whenever items changes,
		 * as cancel and onPostExecute do.
		 */
		public SparseBooleanArray selection;
		public LayoutInflater inflater;
		/**
		 * The adapter's own list, refilled by setItems.
		 */
		public ArrayList<BackupItem> items = new ArrayList<BackupItem>();

		/**
		 * Weak keys let entries disappear once a path string is no longer referenced, after which
		 * the thumbnail is built again. Thumbnail tasks write it from their own threads, so it is
		 * synchronized.
		 */
		public Map<String, Bitmap> thumbnailCache = Collections.synchronizedMap(new WeakHashMap<String, Bitmap>());

		public VideoAdapter(Activity context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			selection = new SparseBooleanArray();
		}

		public Bitmap createThumbnail(String filePath) {
			// Makes a micro video thumbnail and scales it to 80 by 80, letting extractThumbnail
			// recycle the source. Any exception is logged and the method returns whatever bitmap
			// it had by then, possibly null.
			Bitmap bitmap = null;

			try {

				Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(filePath,
						Thumbnails.MICRO_KIND);
				bitmap = ThumbnailUtils.extractThumbnail(videoThumbnail, 80, 80,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				bitmap.compress(CompressFormat.JPEG, 20, bytes);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		public class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {
			public ImageView imageView;
			public String path;

			public ThumbnailLoadTask(ImageView imageView) {
				this.imageView = imageView;
			}

			@Override
			public Bitmap doInBackground(String... param) {
				// The path is kept for onPostExecute's tag check; the result, null included,
				// replaces the placeholder entry getView put in the cache.
				path = param[0];
				final Bitmap thumbnail = createThumbnail(param[0]);
				thumbnailCache.put(path, thumbnail);
				return thumbnail;
			}

			@Override
			public void onPostExecute(Bitmap result) {
				Bitmap thumbnail = result;
				// A cancelled task's result is dropped.
				if (isCancelled()) {
					thumbnail = null;
				}

				// A recycled cell that now shows another video keeps that video's picture.
				if (imageView != null && thumbnail != null && path.equals(imageView.getTag())) {
					imageView.setImageBitmap(thumbnail);
				}
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so ids shift whenever items changes.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder finalHolder;

			// Cells are recycled: a new one is inflated only when no old view is offered, and its
			// views are looked up once and kept in a ViewHolder set as its tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.list_item_videogallary, null);
				finalHolder = new ViewHolder();

				finalHolder.switchIcon = (ImageView) convertView
						.findViewById(R.id.iv_switch);
				finalHolder.image = (ImageView) convertView
						.findViewById(R.id.iv_img);
				finalHolder.overlay = (ImageView) convertView
						.findViewById(R.id.picture1);

				convertView.setTag(finalHolder);
			} else {
				finalHolder = (ViewHolder) convertView.getTag();
			}

			try {
				// SparseBooleanArray.get returns false for positions never ticked.
				boolean state = selection.get(position);
				Log.e("state", String.valueOf(state));
				if (state) {
					finalHolder.switchIcon
							.setBackgroundResource(R.drawable.switch_off);
					finalHolder.overlay.setBackgroundColor(Color
							.parseColor("#55000000"));
				} else {
					finalHolder.switchIcon.setBackgroundResource(0);
					finalHolder.overlay
							.setBackgroundColor(getResources().getColor(
									android.R.color.transparent));
				}

				try {

					// Names the video this cell shows, for the thumbnail task to check.
					finalHolder.image.setTag(items.get(position).path);
					// A cached entry may still be the null placeholder while its task runs, which
					// leaves the cell without a picture until the task sets one.
					if (thumbnailCache.containsKey(items.get(position).path)) {
						finalHolder.image.setImageBitmap((thumbnailCache
								.get(items.get(position).path)));
					} else {
						ThumbnailLoadTask thumbTask = new ThumbnailLoadTask(
								finalHolder.image);
						thumbTask.execute(items.get(position).path);
						// The placeholder makes containsKey true, so later binds for this path
						// start no second task.
						thumbnailCache.put(items.get(position).path, null);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// Each bind sets a new listener capturing this position, so a recycled cell
				// toggles the item it shows now.
				finalHolder.image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean state = selection.get(position);
						if (state) {
							finalHolder.switchIcon.setBackgroundResource(0);
							finalHolder.overlay
									.setBackgroundColor(getResources()
											.getColor(
													android.R.color.transparent));
						}
						if (!state) {
							finalHolder.switchIcon
									.setBackgroundResource(R.drawable.switch_off);
							finalHolder.overlay.setBackgroundColor(Color
									.parseColor("#55000000"));
						}
						// The flipped state is stored so rebinding and getSelectedPaths see it.
						selection.put(position, !state);
						int count = countSelected();

						bottomLayout.setVisibility(View.VISIBLE);

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		/**
		 * Add items to adapter
		 */
		public void setItems(List<BackupItem> list) {
			try {
				items.clear();
				items.addAll(list);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Runs even if the copy above threw, so the grid redraws from whatever items holds.
			notifyDataSetChanged();
		}

		/**
		 * Count selected items
		 */
		public Integer countSelected() {
			int count = 0;
			// Only positions below the item count are checked, so ticks beyond the list are not
			// counted.
			for (int i = 0; i < items.size(); i++) {
				boolean selected = selection.get(i);
				if (selected) {
					count++;
				}
			}
			return Integer.valueOf(count);
		}

		/**
		 * Get selected path
		 */
		public ArrayList<String> getSelectedPaths() {
			ArrayList<String> videos = new ArrayList<String>();

			// Walks positions in order, so paths come out in grid order, one for each ticked
			// position.
			for (int i = 0; i < items.size(); i++) {
				boolean selected = selection.get(i);
				if (selected) {
					videos.add(items.get(i).path);
				}
			}
			return videos;
		}

		/**
		 * Views of one grid cell, stored as the cell's tag so getView does not search for them
		 * again.
		 */
		public class ViewHolder {
			public ImageView image, switchIcon;
			public ImageView overlay;

		}
	}
}
