/*
 * Finds audio files left in hidden directories on external storage, lists them with on/off
 * switches, and copies the selected ones into RECOVERY_DIR. onCreate starts a thread that runs
 * scanDirectory to fill folderList, then loadMusicFiles to fill musicFiles from the files directly
 * inside those folders. loadMusicFiles then switches to the main thread to hand the list to
 * MusicFileAdapter and wire the cancel and recover buttons. Recover reads the adapter's selection,
 * which is keyed by list position, and runs RecoverMusicTask, which copies the files in the
 * background and resets the selection when it ends. A Facebook interstitial is reloaded on each
 * resume and shown on back.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ads.listeners.MusicRecoveryAdListener;


import com.facebook.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.shashank.sony.fancytoastlib.FancyToast;

import app.backup.model.BackupItem;
import app.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;

public class MusicRecoveryActivity extends Activity {
	/**
	 * Evaluated once, when the class loads. The trailing slash matters because copy targets are
	 * built by appending a file name, with an optional number prefix, to this string.
	 */
	public static final String RECOVERY_DIR = Environment
			.getExternalStorageDirectory() + "/MyDataRecovery/MyRecoverMusic/";

	private Handler adTimerHandler = new Handler();
	public LinearLayout layout_bottom;

	public ProgressDialog progressDialog = null;

	/**
	 * Filled by loadMusicFiles on the scan thread. The adapter gets its own copy of these entries
	 * through setFiles.
	 */
	public ArrayList<BackupItem> musicFiles = new ArrayList<BackupItem>();
	/**
	 * Holds one entry per hidden directory found by scanDirectory, with only its path set.
	 */
	public ArrayList<BackupItem> folderList = new ArrayList<BackupItem>();

	public MusicFileAdapter adapter;
	public ListView listView;
	public ImageLoader imageLoader;
	public TextView textCancel, textRecover;
	public LinearLayout no_data;
	public InterstitialAd fbInterstitial;
	/**
	 * Shows the Facebook ad if it has loaded, then lets super handle back and finish the screen.
	 */
	public void onBackPressed() {
		if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
			fbInterstitial.show();
		}
		super.onBackPressed();
	}

	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_music_recovery);

			this.imageLoader = ImageLoader.getInstance();
			this.imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

			DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();

			build.showImageOnLoading(R.drawable.mosicicon);
			build.showImageForEmptyUri(R.drawable.mosicicon);
			build.bitmapConfig(Bitmap.Config.RGB_565);
			build.cacheInMemory(true);
			build.cacheOnDisk(true);
			build.build();
			listView = findViewById(R.id.list_allfile);
			layout_bottom = (LinearLayout) findViewById(R.id.lay_bottom);
			textCancel = (TextView) findViewById(R.id.text_cancel);
			textRecover = (TextView) findViewById(R.id.text_recover);
			no_data = findViewById(R.id.lay_nodatafound);
			ImageView iv_nodata =   findViewById(R.id.iv_nodata);
			// The adapter stays empty until loadMusicFiles hands over the scan result.
			adapter = new MusicFileAdapter(this);
			listView.setAdapter(adapter);

			// scanDirectory appends to folderList and returns that same list. This assignment
			// leaves the field pointing at the filled list. The walk and the file listing run on a
			// thread of their own, and loadMusicFiles hands the list over on the main thread.
			new Thread(new Runnable() {
				public void run() {
					try {
						folderList = scanDirectory(Environment
								.getExternalStorageDirectory().getPath());



						loadMusicFiles();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Collects the hidden directories (other than .thumbnails) below the given path
	public ArrayList<BackupItem> scanDirectory(String directoryName) {
		// The walk is depth-first and descends into every subdirectory, hidden or not, .thumbnails
		// included; only what gets recorded is filtered. For example, /sdcard/.a/b and
		// /sdcard/c/.d record /sdcard/.a and /sdcard/c/.d, but not b.
		File f = new File(directoryName);

		if (!f.exists() || !f.isDirectory()) {
			return folderList;
		}

		File[] files = f.listFiles();
		// listFiles gives null for a directory that cannot be read, and that branch is then
		// skipped without error.
		if (files == null) {
			return folderList;
		}

		for (int i = 0; i < files.length; i++) {
			File file = files[i];

			if (file.isDirectory()) {
				if (file.isHidden()) {
					if (!file.getName().equals(".thumbnails")) {
						BackupItem backupItem = new BackupItem();
						backupItem.path = file.getAbsolutePath();
						folderList.add(backupItem);
					}
				}

				// The return value is not needed here, since every call adds to the same
				// folderList.
				scanDirectory(file.getAbsolutePath());

			}

		}

		return folderList;
	}

	public void onResume() {
		super.onResume();
		// The ad of the previous resume is destroyed before its replacement loads.
		if (fbInterstitial != null) {
			fbInterstitial.destroy();
		}
		fbInterstitial = new InterstitialAd(this, getResources().getString(
				R.string.fb_interstitial2));
		fbInterstitial.setAdListener(new MusicRecoveryAdListener(this));
		fbInterstitial.loadAd();
	}

	/**
	 * If the folder cannot be made, nothing reports it here; each copy into it then throws
	 * IOException, and RecoverMusicTask counts it in failed.
	 */
	public void createRecoveryDir() {
		File file = new File(RECOVERY_DIR);
		if (!file.exists() || !file.isDirectory()) {
			try {
				file.mkdirs();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} else {
			System.out.println("Directory exist");
		}
	}

	/**
	 * Copying a file onto its own path is skipped and still returns true. Otherwise the method
	 * either copies everything and returns true or throws, so the boolean never reports failure.
	 */
	public final boolean copyFile(File file, File file2) throws IOException {
		if (!file.getAbsolutePath().toString()
				.equals(file2.getAbsolutePath().toString())) {
			// Both streams are closed when the copy ends, whether it fails or not.
			try (InputStream fileInputStream = new FileInputStream(file);
					OutputStream fileOutputStream = new FileOutputStream(file2)) {
				byte[] buffer = new byte[1024];
				while (true) {
					int length = fileInputStream.read(buffer);
					// read returns -1 at end of stream; a 0 would also stop the loop.
					if (length <= 0) {
						break;
					}
					fileOutputStream.write(buffer, 0, length);
				}
			}
		}
		return true;
	}

	/**
	 * Runs on the scan thread. Only files directly inside each recorded folder are checked, since
	 * nested hidden folders have entries of their own in folderList. The saved setting is read
	 * again for every file.
	 */
	public void loadMusicFiles() {
		// Extension groups; the saved "music" setting holds one comma-separated flag per group
		CharSequence[] items = {
				"3ga,4mp,8svx",
				"mp2,mp3,mpa",
				"sng,sou,vox",
				"a2m,aa,aa3",
				"acd-zip,acm,act",
				"xspf,zpl,zvd",
				"uax,ult,uni"};

		for (int i = 0; i < this.folderList.size(); i++) {


			File[] listFiles = new File(this.folderList.get(i).path).listFiles();

			if (listFiles != null) {

				for (int j = 0; j < listFiles.length; j++) {

					File file = listFiles[j];
					if (file != null) {
						if (file.isFile() ) {
							// A non-empty "music" setting selects groups by position: the k-th
							// flag "true" enables items[k]. For example, "false,true" enables
							// mp2, mp3 and mpa. The setting must hold at most seven entries,
							// because items has seven groups.
							if (!Utils.getSavedString(getApplicationContext(), "music").equals("")) {
								ArrayList<String> arrayList = new ArrayList();
								String array[] = Utils.getSavedString(getApplicationContext(),
										"music").split(",");

								for (int k = 0; k < array.length; k++) {
									if (array[k].equals("true"))
										arrayList.add(String.valueOf(items[k]));
								}
								for (int k = 0; k < arrayList.size(); k++) {
									String folder[] = arrayList.get(k)
											.toString().split(",");
									for (String string : folder) {
										if (file.getName().endsWith(
												"." + string)) {
											Log.e("folder name", file.getName());
											BackupItem backupItem = new BackupItem();
											backupItem.label = file.getName();
											// Size is whole megabytes by integer division:
											// 3,500,000 bytes / 1,048,576 gives 3. Files under 1
											// MB get 0, and the adapter then shows no size.
											backupItem.size = file.length()
													/ (1024 * 1024);
											backupItem.filePath = file
													.getAbsolutePath();
											this.musicFiles.add(backupItem);
										}
									}
								}

							}else

								if (file.getName().endsWith(".mp3")
									|| file.getName().endsWith(".3ga")
									|| file.getName().endsWith(".4mp")
									|| file.getName().endsWith(".mp2")
									|| file.getName().endsWith(".mpa")
									|| file.getName().endsWith(".sng")
									|| file.getName().endsWith(".sou")
									|| file.getName().endsWith(".vox")
									|| file.getName().endsWith(".a2m")
									|| file.getName().endsWith(".aa")
									|| file.getName().endsWith(".aa3")) {
								// With no saved setting, the default matches eleven extensions:
								// every one in the first four groups except 8svx.
								Log.e("folder name", file.getName());
								BackupItem backupItem = new BackupItem();
								backupItem.label = file.getName();
								backupItem.size = file.length() / (1024 * 1024);
								backupItem.filePath = file.getAbsolutePath();

								this.musicFiles.add(backupItem);
							}
						}
					}
				}
			}
		}

		// The list and the buttons are set on the main thread, since this runs on the scan's.
		runOnUiThread(new Runnable() {
			public void run() {
				// A scan that finds nothing shows the no-data layout instead of the list.
				if (MusicRecoveryActivity.this.musicFiles.size() > 0) {
					MusicRecoveryActivity.this.no_data.setVisibility(View.GONE);
					MusicRecoveryActivity.this.listView.setVisibility(View.VISIBLE);
					MusicRecoveryActivity.this.adapter.setFiles(musicFiles);
				} else {
					MusicRecoveryActivity.this.listView.setVisibility(View.GONE);
					MusicRecoveryActivity.this.no_data.setVisibility(View.VISIBLE);
				}

				// Cancel drops every selection by replacing the SparseBooleanArray, then rebinds
				// the list so each switch is drawn unselected.
				MusicRecoveryActivity.this.textCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						v.startAnimation(AnimationUtils.loadAnimation(
								MusicRecoveryActivity.this, R.anim.viewpush));
						MusicRecoveryActivity.this.listView
								.setAdapter(MusicRecoveryActivity.this.adapter);
						MusicRecoveryActivity.this.adapter.selectedItems = new SparseBooleanArray();
						MusicRecoveryActivity.this.adapter
								.setFiles(MusicRecoveryActivity.this.musicFiles);
						MusicRecoveryActivity.this.layout_bottom
								.setVisibility(View.VISIBLE);
					}
				});

				// Paths come from the adapter in list order. An empty selection only warns, and
				// the folder is created just before the copy starts.
				MusicRecoveryActivity.this.textRecover.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						v.startAnimation(AnimationUtils.loadAnimation(
								MusicRecoveryActivity.this, R.anim.viewpush));
						if (MusicRecoveryActivity.this.adapter != null) {
							ArrayList<String> selectedPaths = MusicRecoveryActivity.this.adapter
									.getSelectedPaths();
							if (selectedPaths.size() > 0) {

								MusicRecoveryActivity.this.createRecoveryDir();
								new RecoverMusicTask(selectedPaths)
										.execute();
							} else {
								FancyToast.makeText(MusicRecoveryActivity.this.getApplicationContext(),
										"You Have not selected recover files...!", Toast.LENGTH_LONG, FancyToast.WARNING,
										false).show();
							}
						}
					}
				});
			}
		});
	}

	/**
	 * onPreExecute shows the progress dialog on the main thread, doInBackground copies the paths
	 * in order and publishes progress, and onPostExecute closes the dialog, clears the selection
	 * and reports the result.
	 */
	public class RecoverMusicTask extends AsyncTask<Void, String, Void> {
		public ArrayList<String> paths;
		/** The copies that failed, which the closing message names instead of success. */
		public int failed = 0;

		public RecoverMusicTask(ArrayList<String> paths) {
			this.paths = paths;
		}

		public void onPreExecute() {
			super.onPreExecute();
			try {
				MusicRecoveryActivity.this.progressDialog = new ProgressDialog(
						MusicRecoveryActivity.this);
				MusicRecoveryActivity.this.progressDialog
						.setMessage("Recover Music Files... ");
				MusicRecoveryActivity.this.progressDialog.show();
			} catch (Exception e) {
			}
		}

		/**
		 * One failed copy is counted and logged, and the loop moves on to the next path.
		 */
		public Void doInBackground(Void... params) {
			int size = this.paths.size();
			int i = 0;
			ArrayList<File> targets = new ArrayList<File>();
			for (int j = 0; j < this.paths.size(); j++) {
				File file = new File(this.paths.get(j));
				try {
					// A second selected file of the same name in this run gets a number in front,
					// so it does not overwrite the first.
					File target = new File(MusicRecoveryActivity.RECOVERY_DIR + file.getName());
					// Selecting a.mp3 from two folders gives a.mp3 and 2_a.mp3; a third gives
					// 3_a.mp3. targets holds only this run's names, so a file already in
					// RECOVERY_DIR from an earlier run is overwritten by FileOutputStream.
					for (int copy = 2; targets.contains(target); copy++) {
						target = new File(MusicRecoveryActivity.RECOVERY_DIR + copy + "_" + file.getName());
					}
					targets.add(target);
					MusicRecoveryActivity.this.copyFile(file, target);
				} catch (IOException e) {
					e.printStackTrace();
					this.failed++;
				}
				i++;
				// Sent after each file, success or not; with ten paths the third sends "3/10".
				publishProgress(new String[]{String.valueOf(i) + "/"
						+ String.valueOf(size)});
			}
			return null;
		}

		public void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Turns the "3/10" count into the dialog text "3/10  Recover Music Files... ".
			MusicRecoveryActivity.this.progressDialog.setMessage(values[0]
					+ "  Recover Music Files... ");
		}

		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (MusicRecoveryActivity.this.progressDialog.isShowing()) {
					MusicRecoveryActivity.this.progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
			MusicRecoveryActivity.this.layout_bottom
					.setVisibility(View.VISIBLE);
			MusicRecoveryActivity.this.listView
					.setAdapter(MusicRecoveryActivity.this.adapter);
			// The old selection is dropped so that no positions stay marked after the list is
			// bound again.
			MusicRecoveryActivity.this.adapter.selectedItems = new SparseBooleanArray();
			MusicRecoveryActivity.this.adapter
					.setFiles(MusicRecoveryActivity.this.musicFiles);

			// With 2 of 5 copies failing, the message reads "2 of 5 Music Files could not be
			// recovered."; with none failing, it names the target folder.
			FancyToast.makeText(MusicRecoveryActivity.this,
					this.failed > 0 ? this.failed + " of " + this.paths.size() + " Music Files could not be recovered."
							: "Music Files Recover Done!Please Check /MyDataRecovery/MyRecoverMusic/ Folder On Your InternalStorage.",
					Toast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
		}
	}

	/**
	 * Keeps its own copy of the entries in items, and tracks selection in selectedItems by
	 * position in that list. A position with no entry reads as not selected.
	 */
	@SuppressLint({"InflateParams"})
	public class MusicFileAdapter extends BaseAdapter {
		public ArrayList<BackupItem> items = new ArrayList();
		public LayoutInflater inflater;
		public SparseBooleanArray selectedItems;

		public class ViewHolder {
			public ImageView img;
			public ImageView switch_img;
			public TextView text_filename;
			public TextView text_size;

			ViewHolder() {
			}
		}

		public MusicFileAdapter(Activity mContext) {
			this.inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.selectedItems = new SparseBooleanArray();
		}

		// Clearing and then adding means the caller's list is copied, not shared, so later changes
		// to musicFiles do not reach the list until setFiles is called again.
		@SuppressLint({"NewApi"})
		public void setFiles(List<BackupItem> data) {
			try {
				this.items.clear();
				this.items.addAll(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			notifyDataSetChanged();
		}

		// Builds a new list each call, in list order, from positions marked true that are still
		// below items.size.
		public ArrayList<String> getSelectedPaths() {
			ArrayList<String> mPaths = new ArrayList<String>();

			for (int i = 0; i < this.items.size(); i++) {
				if (this.selectedItems.get(i)) {
					mPaths.add(this.items.get(i).filePath);
				}
			}

			return mPaths;
		}

		public int getCount() {
			return this.items.size();
		}

		public Object getItem(int position) {
			return this.items.get(position);
		}

		public long getItemId(int position) {
			return (long) position;
		}

		// Reuses the row view and its ViewHolder when one is given. The try block means a row that
		// throws while binding, for example from the metadata reader, is returned with whatever
		// was set before the error.
		@SuppressLint({"InflateParams"})
		public View getView(int position, View v, ViewGroup parent) {
			final ViewHolder holder;
			if (v == null) {
				v = this.inflater.inflate(R.layout.list_item_allfile, null);
				holder = new ViewHolder();
				holder.text_filename = (TextView) v
						.findViewById(R.id.text_filename);
				holder.text_size = (TextView) v.findViewById(R.id.text_size);
				holder.switch_img = (ImageView) v
						.findViewById(R.id.iv_switch);
				holder.img = (ImageView) v.findViewById(R.id.iv_img);
				RelativeLayout layout_bootom = (RelativeLayout) v
						.findViewById(R.id.lay_switch);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			try {
				// A selected row shows the switch_off drawable and an unselected row shows
				// switch_on; the click handler below keeps the same mapping.
				boolean state = this.selectedItems.get(position);

				Log.e("state", String.valueOf(state));

				if (state) {
					holder.switch_img
							.setBackgroundResource(R.drawable.switch_off);
				} else {
					holder.switch_img
							.setBackgroundResource(R.drawable.switch_on);
				}

				holder.text_filename
						.setText(this.items.get(position).label);
				if (this.items.get(position).size > 0) {
					holder.text_size.setText(String
							.valueOf(this.items.get(position).size)
							+ " "
							+ "MB");
				} else {
					holder.text_size.setText("");
				}
				// Cover art is read from the file on every bind; with no embedded picture, the row
				// shows mosicicon.
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				retriever.setDataSource((this.items.get(position)).filePath);
				if (retriever.getEmbeddedPicture() != null) {
					holder.img
							.setImageBitmap(BitmapFactory.decodeStream(new ByteArrayInputStream(
									retriever.getEmbeddedPicture())));
				} else {
					holder.img.setImageDrawable(getResources().getDrawable(
							R.drawable.mosicicon));
				}
				retriever.release();

				// A new listener is set on each bind, holding this bind's position and holder. It
				// flips the stored state and redraws the switch directly, without
				// notifyDataSetChanged.
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						boolean state = MusicFileAdapter.this.selectedItems
								.get(position);
						if (state) {
							holder.switch_img
									.setBackgroundResource(R.drawable.switch_on);
						}
						if (!state) {
							holder.switch_img
									.setBackgroundResource(R.drawable.switch_off);
						}
						MusicFileAdapter.this.selectedItems.put(
								Integer.valueOf(position), !state);

						MusicFileAdapter.this.getSelectedCount();

						MusicRecoveryActivity.this.layout_bottom
								.setVisibility(View.VISIBLE);
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return v;
		}

		// Counts positions marked true among the current items, so stale marks beyond items.size
		// are not counted.
		public Integer getSelectedCount() {
			Integer count = 0;

			for (int i = 0; i < this.items.size(); i++) {
				if (this.selectedItems.get(i)) {
					count++;
				}
			}

			return count;
		}
	}
}
