/*
 * Shows a menu of five image buttons, each opening a recovery or backup screen, and runs two
 * full-screen ads alongside them. A Google interstitial is built and requested once in onCreate,
 * and showInterstitial shows it right after a button starts its screen, if it has loaded by then.
 * A Facebook interstitial is rebuilt on every resume and shown by showAdTask 8000 ms later, unless
 * onPause removes the task first. The Facebook ad is destroyed whenever it is replaced and again
 * in onDestroy.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activities;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import ads.listeners.FirstActAdCallback;
import ads.listeners.FirstActAdListener;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities.ExitHelper;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities.Splash_Activity_2;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activity.Recover_Delete_Contact;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.appbackuprestore.BackupActivity;

public class FirstAct extends AppCompatActivity implements View.OnClickListener {
	public ImageView imagerecovey, videorecovery, musicrecovery, apkrecovery,
			contactrecovery;
	/**
	 * Requested in onCreate through requestInterstitial and shown from onClick through
	 * showInterstitial.
	 */
	public com.google.android.gms.ads.InterstitialAd adInterstitial;
	/**
	 * When true, onResume still loads the Facebook ad but posts no showAdTask for it.
	 */
	public boolean iskill = false;
	/**
	 * Created along with the activity on the main thread, so showAdTask runs on that thread and
	 * can show the ad directly.
	 */
	public Handler interstitialHandler = new Handler();
	public InterstitialAd fbInterstitial;
	/**
	 * Does not call super, so the default back handling does not finish this activity; it opens
	 * Splash_Activity_2 and then calls ExitHelper.exit.
	 */
	public void onBackPressed() {
		startActivity(new Intent(this, Splash_Activity_2.class));
		ExitHelper.exit();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		adInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
		adInterstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
		adInterstitial.setAdListener(new FirstActAdCallback(this));
		// requestInterstitial reads firstAct.adInterstitial, so it must run after the field is
		// assigned and configured above.
		requestInterstitial(this);
		imagerecovey = (ImageView) findViewById(R.id.imagerecovery);
		videorecovery = (ImageView) findViewById(R.id.videorecovery);
		musicrecovery = (ImageView) findViewById(R.id.musicrecovery);
		apkrecovery = (ImageView) findViewById(R.id.apkrecvery);
		contactrecovery = (ImageView) findViewById(R.id.contactrecovery);
		imagerecovey.setOnClickListener(this);
		videorecovery.setOnClickListener(this);
		musicrecovery.setOnClickListener(this);
		apkrecovery.setOnClickListener(this);
		contactrecovery.setOnClickListener(this);
	}


	public void onResume() {
		super.onResume();
		// A new ad object is built and loaded on every resume, replacing the one from the previous
		// resume, which is destroyed.
		if (fbInterstitial != null) {
			fbInterstitial.destroy();
		}
		fbInterstitial = new InterstitialAd(this, getResources().getString(
				R.string.fb_interstitial1));
		fbInterstitial.setAdListener(new FirstActAdListener(this));
		fbInterstitial.loadAd();
		if (!iskill) {
			interstitialHandler.postDelayed(showAdTask, 8000);
		}

	}

	public void onPause() {
		super.onPause();
		// The ad due 8000 ms after this resume is dropped; the next resume posts it again.
		interstitialHandler.removeCallbacks(showAdTask);
	}

	public void onDestroy() {
		super.onDestroy();
		if (fbInterstitial != null) {
			fbInterstitial.destroy();
		}
	}

	/**
	 * Does nothing while the ad is still loading or if it failed to load, so a tap then only opens
	 * its screen.
	 */
	public final void showInterstitial() {
		if (adInterstitial != null && adInterstitial.isLoaded()) {
			adInterstitial.show();
		}
	}

	public static void requestInterstitial(FirstAct firstAct) {
		firstAct.adInterstitial.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Each of the five ids starts its screen first and then tries the Google ad; the apkrecvery
	 * button opens BackupActivity. Any other id falls to default and does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imagerecovery:
			Intent i = new Intent(FirstAct.this, PhotoRecoveryActivity.class);
			startActivity(i);
			showInterstitial();
			break;
		case R.id.videorecovery:
			Intent i1 = new Intent(FirstAct.this, VideoRecoveryActivity.class);
			startActivity(i1);
			showInterstitial();

			break;
		case R.id.musicrecovery:
			Intent i2 = new Intent(FirstAct.this, MusicRecoveryActivity.class);
			startActivity(i2);
			showInterstitial();
			break;
		case R.id.apkrecvery:
			Intent i3 = new Intent(FirstAct.this, BackupActivity.class);
			startActivity(i3);
			showInterstitial();

			break;
		case R.id.contactrecovery:
			Intent i4 = new Intent(FirstAct.this, Recover_Delete_Contact.class);
			startActivity(i4);
			showInterstitial();
			break;

		default:
			break;
		}
	}


	/**
	 * If the Facebook ad has not loaded when the 8000 ms are up, nothing is shown and there is no
	 * retry until the next onResume posts the task again.
	 */
	public Runnable showAdTask = new Runnable() {
		public void run() {
			if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
				fbInterstitial.show();
			}
		}
	};

}
