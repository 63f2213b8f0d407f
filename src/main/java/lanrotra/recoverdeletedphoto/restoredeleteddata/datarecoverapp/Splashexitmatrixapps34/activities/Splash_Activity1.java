/*
 * Shows the first splash screen: it starts loading an interstitial ad, wires the start and policy
 * buttons, and fills a grid of promoted apps from a JSON list kept in AppStorage. loadAppsIfFresh
 * compares the stored fetch time with now. It either shows the stored list through loadCachedApps
 * or calls fetchAppsFromServer. On success that stores the response and the time, then calls
 * loadAppsIfFresh again, so the new copy is shown from storage. The static dataLoaded flag is set
 * once a non-empty list is shown. Back handling here and in Splash_Activity_2 reads it to choose
 * between BackActivity and a two-press exit. ensurePermissions asks for storage and contact
 * permissions under request code 12, which onRequestPermissionsResult handles.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import helper.text.url.format.QueryStringBuilder;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;

import app.store.promo.common.module.click.InterstitialListener;
import app.store.promo.common.module.click.PolicyClickListener;
import app.store.promo.common.module.click.StartClickListener;
import app.ui.PressAnimator;
import app.store.promo.common.module.data.ApiClient;
import app.store.promo.common.module.data.AppStorage;
import app.store.list.AppStoreAdapter;
import app.store.promo.common.module.model.AppItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;

public class Splash_Activity1 extends AppCompatActivity {
    /**
     * Shared key-value store holding the app list under "splash1_json", its fetch time under
     * "time_of_get_app_splash", and "exit_json", which back handling reads.
     */
    public AppStorage storage;
    public InterstitialAd interstitialAd;
    public GridView moreAppsGrid;
    /**
     * Time since the stored fetch, set by loadAppsIfFresh; elapsedHours is the truncated hour
     * count, so 5 h 59 min gives 5.
     */
    public long elapsedMillis = 0L;
    public int elapsedHours = 0;
    public ArrayList<AppItem> appList = new ArrayList<>();
    /**
     * Static so Splash_Activity_2 can read it; set to true once loadCachedApps shows a non-empty
     * list and never reset in this code.
     */
    public static boolean dataLoaded = false;
    /**
     * Set to 0 in onCreate and read only by onBackPressed, where 0 is the one state that leads to
     * BackActivity.
     */
    public int launchState = 0;
    /**
     * Set by a successful fetch; it stops loadCachedApps from fetching again when the stored list
     * is empty, so a fetch followed by a reload cannot repeat without end.
     */
    public boolean fetchedOnce = false;

    public ImageView startButton;
    public ImageView policyButton;
    /**
     * Arms the two-press exit; a posted task clears it 2000 ms after a press.
     */
    public boolean backPressedOnce = false;


    /**
     * Starts loading a fresh ad into the given activity's interstitialAd, so that field must
     * already exist, as it does when onCreate calls this.
     */
    public static void loadInterstitial(Splash_Activity1 splashActivity1) {
        splashActivity1.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Online with a loaded list, back opens BackActivity and finishes. Otherwise the first press
     * shows a snackbar and a toast and arms backPressedOnce, and a second press within 2 s
     * finishes and calls ExitHelper.exit.
     */
    @Override
    public void onBackPressed() {


        if (isNetworkAvailable()) {
            String exitJson = storage.getString("exit_json");

            // This branch runs only after isNetworkAvailable returned true, so unless the network
            // drops between the two checks, the choice turns on dataLoaded.
            if (TextUtils.isEmpty(exitJson) && !isNetworkAvailable() || !dataLoaded) {
                if (backPressedOnce) {
                    finish();
                    ExitHelper.exit();
                }

                backPressedOnce = true;
                // The snackbar is anchored to the grid, and its text view is looked up by the
                // library id so it can be shown in white.
                Snackbar snackbar = Snackbar.make(moreAppsGrid, "click BACK again to exit", Snackbar.LENGTH_SHORT);
                TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();

                Toast.makeText(Splash_Activity1.this, "click BACK again to exit", Toast.LENGTH_LONG).show();
                // Clears the flag after 2000 ms, so two presses further apart than that each count
                // as a first press.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            } else {
                // Only state 0 is handled; any other value would leave back doing nothing here.
                if (launchState == 0) {
                    startActivity(new Intent(this, BackActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            }
        } else {
            // With no network, back always uses the two-press exit, whatever the stored list
            // holds.
            if (backPressedOnce) {
                finish();
                ExitHelper.exit();
            }

            backPressedOnce = true;
            Snackbar snackbar = Snackbar.make(moreAppsGrid, "click BACK again to exit", Snackbar.LENGTH_SHORT);
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();

            Toast.makeText(Splash_Activity1.this, "click BACK again to exit", Toast.LENGTH_LONG).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_splash_1);


        // The ad load starts before storage or views are set up; InterstitialListener receives its
        // load and close events.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new InterstitialListener(this));

        loadInterstitial(this);

        storage = AppStorage.getInstance(this);
        // Registers the device id from resources as an ad test device.
        AdSettings.addTestDevice(getResources().getString(R.string.device_id));

        launchState = 0;




        moreAppsGrid = (GridView) findViewById(R.id.mainmore);
        policyButton = (ImageView) findViewById(R.id.llpolicy);
        PressAnimator.attachPressAnimation(Splash_Activity1.this, policyButton);
        policyButton.setOnClickListener(new PolicyClickListener(this));
        startButton = (ImageView) findViewById(R.id.strathere);
        PressAnimator.attachPressAnimation(Splash_Activity1.this, startButton);
        startButton.setOnClickListener(new StartClickListener(this));


        // Must run after storage and moreAppsGrid are set, since it reads the stored fetch time
        // and may set the grid's adapter.
        loadAppsIfFresh();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {


        // Only code 12 is handled, the code ensurePermissions passes to requestPermissions.
        switch (requestCode) {
            case 12:
                // Each permission starts at PERMISSION_GRANTED, so one missing from the result
                // counts as granted.
                Map<String, Integer> perms = new HashMap<>();

                perms.put(WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(WRITE_CONTACTS, PackageManager.PERMISSION_GRANTED);
                perms.put(READ_CONTACTS, PackageManager.PERMISSION_GRANTED);

                // An empty result array, as when the request is interrupted, leaves everything as
                // it is.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    if (perms.get(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || perms.get(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || perms.get(WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED
                            || perms.get(READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        // A rationale is offered when the user denied a permission without
                        // choosing not to be asked again. Otherwise a second request would be
                        // refused at once, so the user is pointed to settings instead.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_CONTACTS)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, READ_CONTACTS)) {
                            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Asks again for any permission that is still missing
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        permissionsGranted(Splash_Activity1.this);
                                    }
                                }
                            };

                            // Both buttons share positiveListener, which acts only on
                            // BUTTON_POSITIVE, so Cancel just closes the dialog.
                            AlertDialog alertDialog = new AlertDialog.Builder(Splash_Activity1.this)
                                    .setMessage("Permission required for this app")
                                    .setPositiveButton("ok1", positiveListener)
                                    .setNegativeButton("Cancel", positiveListener)
                                    .create();
                            alertDialog.show();
                        } else {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Starts Splash_Activity_2 and leaves this activity on the back stack. The interstitial shows
     * only when interstitialAd is non-null and has loaded.
     */
    public final void openSecondSplash() {
        Intent intent = new Intent(this, Splash_Activity_2.class);
        startActivity(intent);
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Static wrapper: returns true only when all four permissions are already granted. Otherwise
     * it starts a request and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public static boolean permissionsGranted(Splash_Activity1 splashActivity1) {
        return splashActivity1.ensurePermissions();
    }

    public static void launchSecondSplash(Splash_Activity1 splashActivity1) {
        splashActivity1.openSecondSplash();
    }

    /**
     * Checks each of the four permissions and requests only the missing ones under code 12. For
     * example, with storage granted and contacts denied, the request holds just WRITE_CONTACTS and
     * READ_CONTACTS.
     */
    public final boolean ensurePermissions() {
        int permissionCheck1 = ContextCompat.checkSelfPermission(Splash_Activity1.this, WRITE_EXTERNAL_STORAGE);
        int permissionCheck2 = ContextCompat.checkSelfPermission(Splash_Activity1.this, READ_EXTERNAL_STORAGE);
        int permissionCheck3 = ContextCompat.checkSelfPermission(Splash_Activity1.this, WRITE_CONTACTS);
        int permissionCheck4 = ContextCompat.checkSelfPermission(Splash_Activity1.this, READ_CONTACTS);

        List<String> permissionList = new ArrayList<>();

        if (permissionCheck1 != PackageManager.PERMISSION_GRANTED)
            permissionList.add(WRITE_EXTERNAL_STORAGE);

        if (permissionCheck2 != PackageManager.PERMISSION_GRANTED)
            permissionList.add(READ_EXTERNAL_STORAGE);

        if (permissionCheck3 != PackageManager.PERMISSION_GRANTED)
            permissionList.add(WRITE_CONTACTS);

        if (permissionCheck4 != PackageManager.PERMISSION_GRANTED)
            permissionList.add(READ_CONTACTS);

        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(Splash_Activity1.this, permissionList.toArray(new String[permissionList.size()]), 12);
            return false;
        } else {
            return true;
        }
    }

    /**
     * True when an active network is connected or connecting; no active network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Decides whether the stored app list is recent enough to show or a new fetch is due, from the
     * time saved by saveFetchTime.
     */
    public final void loadAppsIfFresh() {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime = df.format(c.getTime());
        String previousTime = storage.getString("time_of_get_app_splash");
        try {
            // Formatting and parsing with the same pattern drops milliseconds, so both dates are
            // compared at whole-second precision.
            c.setTime(df.parse(currentTime));
            Date currentDate = c.getTime();
            // A stored time that cannot be parsed throws, and the catch below sets elapsedHours to
            // 0, so the stored list path is taken.
            c.setTime(df.parse(previousTime));
            Date previousDate = c.getTime();

            elapsedMillis = currentDate.getTime() - previousDate.getTime();
            // Integer division truncates: 6 h 30 min is 23,400,000 ms, which divided by 3,600,000
            // gives 6 and starts a fetch; 5 h 59 min gives 5 and keeps the stored list.
            elapsedHours = (int) (elapsedMillis / (1000 * 60 * 60));
        } catch (Exception ex) {
            ex.printStackTrace();
            elapsedHours = 0;
        }
        // The stored list is reused for six hours, or whenever there is no network
        if (elapsedHours >= 0 && elapsedHours < 6 || !isNetworkAvailable()) {
            loadCachedApps();
        } else {
            fetchAppsFromServer();
        }
    }

    /**
     * Uses the same pattern that loadAppsIfFresh parses, so the two must change together.
     */
    public void saveFetchTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime = df.format(c.getTime());
        storage.putString("time_of_get_app_splash", currentTime);
    }

    /**
     * An empty stored string or data array starts a fetch only before the first successful fetch.
     * Malformed JSON is only logged.
     */
    public final void loadCachedApps() {
        String splash1 = storage.getString("splash1_json");
        if (!TextUtils.isEmpty(splash1)) {
            try {
                JSONObject jsonObject = new JSONObject(splash1);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() > 0) {
                    dataLoaded = true;
                    // Cleared first so a reload after a fetch replaces the list rather than adding
                    // to it.
                    appList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String title = object.getString("application_name");
                        String link = object.getString("application_link");
                        String imgUrl = object.getString("icon");
                        imgUrl = "http://catalog-host.example/store/images/" + imgUrl;
                        appList.add(new AppItem(imgUrl, title, link));
                    }
                    final AppStoreAdapter adapter =
                            new AppStoreAdapter(Splash_Activity1.this, appList);
                    // This method is also reached from the fetch callback, which may not run on
                    // the main thread, so the adapter is set through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            moreAppsGrid.setAdapter(adapter);
                        }
                    });
                } else {
                    if (!fetchedOnce) {
                        fetchAppsFromServer();
                    }
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        } else if (!fetchedOnce) {
            fetchAppsFromServer();
        }

        // The listener is set again on each call. position indexes appList, the same list the
        // adapter shows, and a link no app can open shows a toast.
        moreAppsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = Uri.parse(appList.get(position).link);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Splash_Activity1.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Runs ApiClient.request on a new thread. On success it stores the response, saves the time
     * and calls loadAppsIfFresh, which then finds 0 hours elapsed and shows the stored list. On
     * failure nothing changes, so the grid keeps what it already shows.
     */
    public final void fetchAppsFromServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                ApiClient.request("", QueryStringBuilder.build("splash_35/", 1407), false, new ApiClient.Callback() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // Set before the reload so that an empty data array in this response does
                        // not start another fetch.
                        fetchedOnce = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + statusCode);
                        storage.putString("splash1_json", response);
                        saveFetchTime();
                        loadAppsIfFresh();
                    }

                    @Override
                    public void onFailure(int statusCode, String response) {

                    }
                });
            }
        }).start();
    }
}
