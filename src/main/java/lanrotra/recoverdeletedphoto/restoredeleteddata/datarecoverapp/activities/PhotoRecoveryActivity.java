/*
 * Scans external storage for hidden folders, lists the image files directly inside them, shows
 * those files in a selectable grid, and copies the selected ones into a recovery folder. onCreate
 * starts a worker thread that fills folderList through findHiddenFolders and then calls
 * loadPhotoFiles. loadPhotoFiles builds photoList and, on the main thread, hands it to
 * PhotoAdapter and wires the cancel and recover buttons. The adapter tracks selection by grid
 * position in selectedStates. The recover button turns those positions into paths and passes them
 * to RecoverTask, which copies each file into photoRecoveryPath and then resets the selection. The
 * buttons get their listeners only at the end of the scan.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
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
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.shashank.sony.fancytoastlib.FancyToast;

import ads.listeners.PhotoRecoveryAdListener;

import app.backup.model.BackupItem;
import app.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;

/**
 * Fields are public and shared between the scan thread, the main thread and the inner adapter and
 * task classes. The scan fills photoList and folderList, and the UI reads them afterwards.
 */
public class PhotoRecoveryActivity extends Activity {
	/**
	 * Image files found in the hidden folders, in scan order. The grid shows a copy of this list,
	 * and both cancel and recovery reload the grid from it.
	 */
	public ArrayList<BackupItem> photoList = new ArrayList<BackupItem>();
	/**
	 * Hidden directories found by findHiddenFolders, which appends to this same list while it
	 * recurses.
	 */
	public ArrayList<BackupItem> folderList = new ArrayList<BackupItem>();

	public GridView fileGrid;
	public PhotoAdapter photoAdapter;
	public LinearLayout bottomLayout;
	public ImageLoader imageLoader;
	public DisplayImageOptions options;

	public TextView cancelText, recoverText;

	/**
	 * Built once when the class loads. It ends with a slash, so file names can be appended
	 * directly.
	 */
	public static final String photoRecoveryPath = Environment
			.getExternalStorageDirectory() + "/MyDataRecovery/MyRecoverPhoto/";
	public ProgressDialog progressDialog = null;

	public LinearLayout noDataLayout;
	public ImageView noDataImage;
	public InterstitialAd adView;

	@Override
	public void onBackPressed() {
		// The ad is shown only when loading has finished. The back press goes on to close the
		// activity either way.
		if (adView != null && adView.isAdLoaded()) {
			adView.show();
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_photo_recovery);
			imageLoader = ImageLoader.getInstance();
			// Initialises the shared ImageLoader singleton with defaults before any grid row asks
			// it to display an image.
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.showImageOnLoading(R.drawable.iv_photo_back);
			builder.showImageForEmptyUri(R.drawable.iv_photo_back);
			// RGB_565 uses two bytes per pixel instead of four, which halves thumbnail memory at
			// the cost of transparency.
			builder.bitmapConfig(Bitmap.Config.RGB_565);
			builder.cacheInMemory(true);
			builder.cacheOnDisk(true);

			options = builder.build();
			fileGrid = (GridView) findViewById(R.id.list_allfile);
			bottomLayout = (LinearLayout) findViewById(R.id.lay_bottom);
			cancelText = (TextView) findViewById(R.id.text_cancel);
			recoverText = (TextView) findViewById(R.id.text_recover);
			noDataLayout = (LinearLayout) findViewById(R.id.lay_nodatafound);
			noDataImage = (ImageView) findViewById(R.id.iv_nodata);
			photoAdapter = new PhotoAdapter(this);
			// The adapter starts empty. Items arrive from loadPhotoFiles once the scan ends.
			fileGrid.setAdapter(photoAdapter);
			// The storage walk and the file listing run on a thread of their own. loadPhotoFiles
			// hands the list to the grid on the main thread.
			new Thread(new Runnable() {
				public void run() {
					try {
						// findHiddenFolders returns the same folderList it appends to, so this
						// assignment keeps that list.
						folderList = findHiddenFolders(Environment
								.getExternalStorageDirectory().getPath());

						loadPhotoFiles();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new interstitial is created and loaded on every resume, and the previous one is
		// destroyed. onBackPressed shows it only if loading has finished by then.
		if (adView != null) {
			adView.destroy();
		}
		adView = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));
		adView.setAdListener(new PhotoRecoveryAdListener(this));
		// Initiate the request to load the ad.
		adView.loadAd();
	}

	/**
	 * Walks every directory under strDirectory depth first, recursing into hidden and visible ones
	 * alike. Results go into the folderList field, not a fresh list, and the recursive calls'
	 * return values are ignored, so a second walk appends to what the first found. A folder named
	 * .thumbnails is not added, but its subfolders are still walked.
	 */
	public ArrayList<BackupItem> findHiddenFolders(String strDirectory) {
		File file = new File(strDirectory);
		if (file.exists() && file.isDirectory()) {
			File fileAll[] = file.listFiles();
			// listFiles() returns null for directories that cannot be read
			if (fileAll != null) {
				for (File file2 : fileAll) {
					if (file2.isDirectory()) {
						if (file2.isHidden()
								&& !file2.getName().equals(".thumbnails")) {
							BackupItem recoveryFile = new BackupItem();
							recoveryFile.path = file2.getAbsolutePath();
							folderList.add(recoveryFile);
						}
						findHiddenFolders(file2.getAbsolutePath());
					}
				}
			}
		}
		return folderList;
	}

	/**
	 * mkdirs also creates any missing parents. If it fails, each later FileOutputStream throws,
	 * and RecoverTask counts those copies as failed.
	 */
	public void createRecoveryDir() {
		File file = new File(photoRecoveryPath);
		if (!(file.exists() && file.isDirectory())) {
			try {
				file.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("Directory exist");
		}
	}

	/**
	 * Copies through a 1 KB buffer. When both paths are equal it copies nothing, because opening
	 * the output would truncate the file being read, and it still returns true. Errors surface as
	 * IOException, never as a false result.
	 */
	public final boolean copyFile(File sourceFile, File destinationFile)
			throws IOException {
		if (!sourceFile.getAbsolutePath().toString()
				.equals(destinationFile.getAbsolutePath().toString())) {
			// Both streams are closed when the copy ends, whether it fails or not.
			try (InputStream input = new FileInputStream(sourceFile);
					OutputStream output = new FileOutputStream(destinationFile)) {
				byte[] buffer = new byte[1024];

				int length;
				// read returns -1 at end of stream, which ends the loop. Zero is never returned
				// here for a non-empty buffer.
				while ((length = input.read(buffer)) > 0) {

					output.write(buffer, 0, length);
				}
			}
		}
		return true;
	}

	public void loadPhotoFiles() {

		// Seven extension groups. The j-th comma-separated flag of the saved setting selects
		// items[j].
		CharSequence items[] = new CharSequence[] { "jpg,jpeg,gif",
				"png,pmg,pgf", "apx,apng,pic", "cpc,cpg,cps", "jp2,jpc,jps",
				"wbmp,wbz,webp", "xcf,xpm,yuv" };
		for (int i = 0; i < folderList.size(); i++) {
			File[] files = new File(folderList.get(i).path).listFiles();
			if (files != null) {
				for (File f : files) {
					if (f != null && f.isFile()) {

						// With a saved filter, only groups whose flag reads true are matched.
						// Example: the saved string true,false,true selects jpg,jpeg,gif and
						// apx,apng,pic, so a.png is skipped and b.apng is kept.
						if (!Utils.getSavedString(getApplicationContext(), "iamge")
								.equals("")) {
							ArrayList<String> selSortby = new ArrayList<String>();
							String[] selectedTypes = Utils
									.getSavedString(getApplicationContext(), "iamge").split(",");
							for (int j = 0; j < selectedTypes.length; j++) {
								if (selectedTypes[j].equals("true")) {
									selSortby.add(String.valueOf(items[j]));
								}
							}
							for (int v = 0; v < selSortby.size(); v++) {
								String str = selSortby.get(v).toString();
								String[] ext = str.split(",");
								for (String extension : ext) {
									// Matching is case-sensitive and requires the dot, so
									// photo.JPG does not match jpg.
									if (f.getName().endsWith("." + extension)) {
										Log.e("folder name", f.getName());
										BackupItem recoveryFile = new BackupItem();
										recoveryFile.label = f.getName();
										// Integer division on longs gives whole mebibytes,
										// truncated. For example, 3,500,000 bytes gives 3, and any
										// file under 1,048,576 bytes gives 0.
										recoveryFile.size = f.length()
												/ (1024 * 1024);
										// The absolute path is kept in filePath. The grid loads the
										// image from it, and recovery copies from it.
										recoveryFile.filePath = f.getAbsolutePath();

										photoList.add(recoveryFile);
									}
								}
							}

						} else {
							// Without a saved filter, a fixed set of eight extensions is used. It
							// covers the first two groups and all of the third except pic.
							if (f.getName().endsWith(".jpeg")
									|| f.getName().endsWith(".jpg")
									|| f.getName().endsWith(".png")
									|| f.getName().endsWith(".gif")
									|| f.getName().endsWith(".pmg")
									|| f.getName().endsWith(".pgf")
									|| f.getName().endsWith(".apx")
									|| f.getName().endsWith(".apng")) {
								/*
								 * if all type is selected by default
								 */

								BackupItem recoveryFile = new BackupItem();
								recoveryFile.label = f.getName();
								recoveryFile.size = f.length() / (1024 * 1024);
								recoveryFile.filePath = f.getAbsolutePath();

								photoList.add(recoveryFile);
							}

						}
					}
				}
			}

		}

		// The list and the buttons are set on the main thread, since this runs on the scan's.
		runOnUiThread(new Runnable() {
			public void run() {
				// An empty scan shows the no-data image instead of the grid.
				if (photoList.size() > 0) {
					noDataLayout.setVisibility(View.GONE);
					fileGrid.setVisibility(View.VISIBLE);
					photoAdapter.updateItems(photoList);
				} else {
					fileGrid.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					noDataImage.setBackgroundResource(R.drawable.iv_allfiles_nodata);
				}

				// Cancel drops every selection by swapping in a new SparseBooleanArray, then
				// redraws the grid from photoList.
				cancelText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						v.startAnimation(AnimationUtils.loadAnimation(PhotoRecoveryActivity.this, R.anim.viewpush));
						fileGrid.setAdapter(photoAdapter);
						photoAdapter.selectedStates = new SparseBooleanArray();
						photoAdapter.updateItems(photoList);
						bottomLayout.setVisibility(View.VISIBLE);
					}
				});

				recoverText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						v.startAnimation(AnimationUtils.loadAnimation(PhotoRecoveryActivity.this, R.anim.viewpush));
						if (photoAdapter != null) {

							ArrayList<String> recoverPath = photoAdapter
									.getSelectedPaths();
							// The recovery folder is created only when at least one photo is
							// selected.
							if (recoverPath.size() > 0) {
								createRecoveryDir();
								new RecoverTask(recoverPath).execute();
							} else {
								FancyToast.makeText(PhotoRecoveryActivity.this.getApplicationContext(), "You Have not selected recover files...!",
										Toast.LENGTH_LONG, FancyToast.WARNING, false).show();
							}

						}

					}
				});
			}
		});
	}

	/**
	 * Grid adapter over its own items list, with selection kept by position in selectedStates. A
	 * position missing from that array counts as unselected. Every reload in this class also
	 * replaces selectedStates, so old positions never mark new items.
	 */
	public class PhotoAdapter extends BaseAdapter {

		public class ViewHolder {
			public ImageView imageView, switchView, pictureView;
		}

		public SparseBooleanArray selectedStates;
		public LayoutInflater inflater;

		public PhotoAdapter(Activity activity) {
			inflater = (LayoutInflater) activity
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			selectedStates = new SparseBooleanArray();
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
			return position;
		}

		public ArrayList<BackupItem> items = new ArrayList<BackupItem>();

		/**
		 * Fits the bitmap inside a newSize square while keeping its aspect ratio, and it scales up
		 * as well as down. Example: 800x600 with 200 gives scale min(0.25, 0.333) = 0.25, so
		 * 200x150. 100x50 gives scale 2, so 200x100.
		 */
		public Bitmap scaleBitmap(Bitmap bitmap, float newSize,
				boolean forFilter) {
			float scale = Math.min(newSize / bitmap.getWidth(), newSize
					/ bitmap.getHeight());
			float newWidth = scale * bitmap.getWidth();
			float newHeight = scale * bitmap.getHeight();
			return Bitmap.createScaledBitmap(bitmap, Math.round(newWidth),
					Math.round(newHeight), forFilter);
		}

		/**
		 * Counts the positions marked true in selectedStates among the current items.
		 */
		public Integer countSelected() {
			Integer count = 0;
			for (int i = 0; i < items.size(); i++) {
				if (selectedStates.get(i))
					count++;
			}
			return count;
		}

		public void updateItems(List<BackupItem> items2) {
			try {
				// Copies references into the adapter's own list, so later additions to photoList
				// do not reach the grid until updateItems runs again.
				items.clear();
				items.addAll(items2);
			} catch (Exception e) {
				e.printStackTrace();
			}

			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Rows are recycled. The holder keeps the three image views, so findViewById runs once
			// per row view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_gallary,
						null);
				holder = new ViewHolder();
				holder.switchView = (ImageView) convertView
						.findViewById(R.id.iv_switch);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_img);
				holder.pictureView = (ImageView) convertView
						.findViewById(R.id.picture1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				// Selection state is reapplied on every bind, because a recycled row may still
				// show another position's overlay.
				boolean isSelectedBoolean = selectedStates.get(position);
				Log.e("state", String.valueOf(isSelectedBoolean));
				if (isSelectedBoolean) {
					holder.switchView.setBackgroundResource(R.drawable.switch_off);
					holder.pictureView.setBackgroundColor(Color
							.parseColor("#55000000"));
				} else {
					holder.switchView.setBackgroundResource(0);
					holder.pictureView.setBackgroundColor(getResources()
							.getColor(android.R.color.transparent));
				}
				final ViewHolder current = holder;
				// The file path becomes a file URI for the loader. When the image arrives, it is
				// replaced with a copy scaled to fit 200 px.
				imageLoader.displayImage(
						"file://" + items.get(position).filePath, holder.imageView,
						options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap bitmap) {
								current.imageView.setImageBitmap(scaleBitmap(
										bitmap, 200f, true));
							}
						});
				// The listener captures this position and holder. It flips the flag in
				// selectedStates and sets the same switch and overlay that the bind applies for
				// that state.
				holder.imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean isSelect = selectedStates.get(position);
						if (isSelect) {
							current.switchView.setBackgroundResource(0);
							current.pictureView.setBackgroundColor(getResources()
									.getColor(android.R.color.transparent));
						}

						if (!isSelect) {
							current.switchView.setBackgroundResource(R.drawable.switch_off);
							current.pictureView.setBackgroundColor(Color
									.parseColor("#55000000"));
						}
						selectedStates.put(position, !isSelect);
						countSelected();
						bottomLayout.setVisibility(View.VISIBLE);

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		/**
		 * Returns paths in grid order for every position flagged true.
		 */
		public ArrayList<String> getSelectedPaths() {
			ArrayList<String> tempResult = new ArrayList<String>();
			for (int i = 0; i < items.size(); i++) {
				if (selectedStates.get(i)) {
					tempResult.add(items.get(i).filePath);
				}
			}
			return tempResult;
		}
	}

	/**
	 * Runs the copy off the main thread while a progress dialog shows the count. The callbacks
	 * other than doInBackground run on the main thread and touch the activity's views.
	 */
	public class RecoverTask extends AsyncTask<Void, String, Void> {
		public ArrayList<String> filePaths;
		/** The copies that failed, which the closing message names instead of success. */
		public int failed = 0;

		public RecoverTask(ArrayList<String> filePath) {
			filePaths = filePath;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			try {
				progressDialog = new ProgressDialog(PhotoRecoveryActivity.this);
				progressDialog.setMessage("Recover photos... ");
				progressDialog.show();
			} catch (Exception e) {
			}

		}

		@Override
		public Void doInBackground(Void... params) {
			File file = null;
			int p = filePaths.size();
			int count = 0;
			ArrayList<File> targets = new ArrayList<File>();
			for (int n = 0; n < filePaths.size(); n++) {
				file = new File(filePaths.get(n));
				try {
					// The destination keeps the file name. A second source of the same name in this
					// run gets a number in front, so it does not overwrite the first.
					File target = new File(photoRecoveryPath + file.getName());
					// Example: three selected files named a.jpg go to a.jpg, 2_a.jpg and 3_a.jpg.
					for (int copy = 2; targets.contains(target); copy++) {
						target = new File(photoRecoveryPath + copy + "_" + file.getName());
					}
					targets.add(target);
					copyFile(file, target);
				} catch (IOException e) {
					// A failed copy is logged and counted. It still counts toward progress, so the
					// count reaches p even when some copies fail.
					e.printStackTrace();
					failed++;
				}
				count++;
				// The message reads count/total, e.g. 3/10 after the third file.
				publishProgress(count + "" + "/" + p);
			}

			return null;
		}

		@Override
		public void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// progressDialog is the activity field set in onPreExecute.
			progressDialog.setMessage(values[0] + "  Recover Photos... ");
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
			} catch (Exception e) {
			}
			// After the copy, the selection is cleared and the grid reloaded from photoList, as
			// the cancel button does.
			bottomLayout.setVisibility(View.VISIBLE);
			fileGrid.setAdapter(photoAdapter);
			photoAdapter.selectedStates = new SparseBooleanArray();
			photoAdapter.updateItems(photoList);
			// The message counts failures out of the selected total, e.g. 2 of 10. With no
			// failures, it points to the recovery folder.
			FancyToast
					.makeText(
							PhotoRecoveryActivity.this,
							failed > 0 ? failed + " of " + filePaths.size() + " Photos could not be recovered."
									: "Photos Recover Done!Please Check /MyDataRecovery/MyRecoverPhoto"
									+ "/ Folder On Your InternalStorage.",
							Toast.LENGTH_LONG, FancyToast.SUCCESS, false).show();

		}
	}
}
