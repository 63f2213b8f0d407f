/*
 * Shows the second splash screen, with rate, share, more-apps and main start buttons. It loads a
 * native ad into its container when online and shows a banner layout otherwise. The main start
 * button's MainStartClickListener and the static openActivity lead to FirstAct. Back reads the
 * network state and Splash_Activity1.dataLoaded to choose between BackActivity and exiting the
 * app.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAd;

import app.store.promo.common.module.data.AppStorage;
import app.store.promo.common.module.click.MainStartClickListener;
import app.store.promo.common.module.click.NativeAdLoadListener;
import app.ui.PressAnimator;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activities.FirstAct;

public class Splash_Activity_2 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created only when onCreate finds a network; otherwise it stays null.
     */
    public NativeAd nativeAd;
    public AppStorage storage;
    public LinearLayout nativeAdContainer;
    public LinearLayout bannerLayout;
    public ImageView rateButton;
    public ImageView shareButton;
    public ImageView moreButton;

    public ImageView mainStartButton;

    /**
     * Online with a loaded list, back opens BackActivity and finishes. Online without one, back
     * does nothing. Offline, it finishes and calls ExitHelper.exit.
     */
    @Override
    public void onBackPressed() {
        if (isNetworkAvailable()) {
            String exitJson = storage.getString("exit_json");

            // This branch runs only after isNetworkAvailable returned true, so unless the network
            // drops in between, the test turns on Splash_Activity1.dataLoaded.
            if ((!TextUtils.isEmpty(exitJson) || isNetworkAvailable()) && Splash_Activity1.dataLoaded) {
                startActivity(new Intent(this, BackActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                this.finish();
            }
        } else {
            finish();
            ExitHelper.exit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash__2);

        Display display = getWindowManager().getDefaultDisplay();


        int displaywidth = display.getWidth();
        int displayheight = display.getHeight();

        storage = AppStorage.getInstance(this);
        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);

        rateButton = (ImageView) findViewById(R.id.llrate);

        shareButton = (ImageView) findViewById(R.id.llshare);

        moreButton = (ImageView) findViewById(R.id.llmore);

        PressAnimator.attachPressAnimation(this, rateButton);
        PressAnimator.attachPressAnimation(this, shareButton);
        PressAnimator.attachPressAnimation(this, moreButton);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);



        mainStartButton = (ImageView) findViewById(R.id.mainstart);
        PressAnimator.attachPressAnimation(this, mainStartButton);
        // The start button uses its own listener, not this activity's onClick.
        mainStartButton.setOnClickListener(new MainStartClickListener(this));
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);

        // While online, the banner is hidden but keeps its space and the native container is shown
        // for NativeAdLoadListener to fill. Offline, the banner shows and the native container is
        // removed from the layout.
        if (isNetworkAvailable()) {
            bannerLayout.setVisibility(View.INVISIBLE);
            nativeAdContainer.setVisibility(View.VISIBLE);
            nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb));
            nativeAd.setAdListener(new NativeAdLoadListener(this));
            nativeAd.loadAd();
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Static wrapper that starts FirstAct, leaving this activity on the back stack.
     */
    public static void openActivity(Splash_Activity_2 firstActivity) {
        firstActivity.openFirstActivity();

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }




    public final void openFirstActivity() {
        Intent intent = new Intent(this, FirstAct.class);
        startActivity(intent);
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    /**
     * Dispatches the share, more and rate buttons by view id, as set up in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llshare:
                {

                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("image/*");
                    // The shared text is the app title followed by its store page link.
                    String sAux = "Recover Deleted Photos";
                    sAux = sAux + " Created By :";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=com.sample.photorecovery&hl=en";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);

                    Bitmap banner = BitmapFactory.decodeResource(Splash_Activity_2.this.getResources(), R.drawable.banner);
                    // insertImage writes the banner into the shared media store on every share;
                    // the receiving app reads the returned content URI. When the store refuses the
                    // image, insertImage returns null and only the text is shared.
                    String bannerUri = MediaStore.Images.Media.insertImage(getContentResolver(), banner, null, null);
                    if (bannerUri != null) {
                        i.putExtra(Intent.EXTRA_STREAM, Uri.parse(bannerUri));
                    } else {
                        i.setType("text/plain");
                    }

                    // A chooser lets the user pick the target app on each share.
                    Splash_Activity_2.this.startActivity(Intent.createChooser(i, "Share Image using"));


                }
                break;
            case R.id.llmore:
                // Opens the developer's store listing through any app that handles ACTION_VIEW;
                // with none, a toast explains.
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Splash_Activity_2.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.llrate:

                openPlayStoreRating();

                break;
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK opens the store page in a fresh task. If no app handles it, the
     * toast is shown instead of a crash.
     */
    public void openPlayStoreRating() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.sample.photorecovery&hl=en");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(Splash_Activity_2.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

        }
    }


}
