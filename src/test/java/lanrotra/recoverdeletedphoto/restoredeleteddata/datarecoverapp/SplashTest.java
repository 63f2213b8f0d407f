/*
 * Covers the launch flow and the screens around it. Splash_Activity1 shows an app list kept in
 * AppStorage as JSON together with the time it was fetched, and when that time is old it fetches
 * the list again from the catalog named by the catalog.base.url system property. It also asks for
 * storage and contacts permissions before moving on, and it sends a back press to BackActivity or
 * ends after two presses. Further tests cover Splash_Activity_2's buttons and ad containers, the
 * WebActivity policy page, MainActivity and FirstAct. setUp resets the static dataLoaded flag, and
 * tearDown clears the property and stops any CatalogServer a test started.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp;

import static lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.store.promo.common.module.data.AppStorage;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities.BackActivity;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities.Splash_Activity1;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities.Splash_Activity_2;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities.WebActivity;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activities.FirstAct;
import standins.CatalogServer;
import standins.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * One entry in the data array, with a name, a link and an icon.
     */
    static final String ONE_APP = "{\"data\":[{\"application_name\":\"Alpha\",\"application_link\":\"https://example.test/alpha\",\"icon\":\"a.png\"}]}";
    /**
     * The order matters: assertArrayEquals compares it with the requested permissions, and index 0
     * is the one given a rationale.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS};
    /**
     * The stored fetch time is written and parsed in this pattern, to the second.
     */
    static final SimpleDateFormat TIME = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    AppStorage storage;
    CatalogServer catalog;

    @Before
    public void setUp() {
        setUpPlatform();
        Splash_Activity1.dataLoaded = false;
        storage = AppStorage.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("catalog.base.url");
        if (catalog != null) {
            catalog.stop();
        }
    }

    /**
     * Stores the list under the keys the splash reads, with a fetch time ageMillis in the past.
     */
    void storeList(String json, long ageMillis) {
        storage.putString("splash1_json", json);
        storage.putString("time_of_get_app_splash", TIME.format(new Date(System.currentTimeMillis() - ageMillis)));
    }

    @Test
    public void theLauncherShowsTheStoredListAndATapOpensTheLink() {
        // A list one minute old is shown as stored, with no catalog URL set; in these tests ages
        // of 0 and 60 s count as fresh and 7 h as stale.
        storeList(ONE_APP, 60_000);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent of the package must resolve to Splash_Activity1.
        assertEquals(Splash_Activity1.class.getName(), launch.getComponent().getClassName());
        Splash_Activity1 activity = Robolectric.buildActivity(Splash_Activity1.class, launch).setup().get();
        idle();
        GridView grid = activity.findViewById(R.id.mainmore);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent intent = next(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.test/alpha", intent.getDataString());
    }

    @Test
    public void aStaleListIsFetchedFromTheCatalogAndStoredWithItsTime() throws Exception {
        Path json = Files.createTempFile("catalog", ".json");
        Files.writeString(json, "{\"data\":[{\"application_name\":\"Beta\",\"application_link\":\"https://example.test/beta\",\"icon\":\"b.png\"},"
                + "{\"application_name\":\"Gamma\",\"application_link\":\"https://example.test/gamma\",\"icon\":\"c.png\"}]}");
        catalog = new CatalogServer(json);
        // Points the splash at the local server, so the 7 h old stored list is replaced by the
        // two-app answer.
        System.setProperty("catalog.base.url", catalog.baseUrl());
        storeList(ONE_APP, 7 * 3600_000L);
        Splash_Activity1 activity = Robolectric.setupActivity(Splash_Activity1.class);
        GridView grid = activity.findViewById(R.id.mainmore);
        assertTrue(await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        assertTrue(storage.getString("splash1_json").contains("Gamma"));
        // The stored time is rewritten on the fetch, so its age is expected to be under a minute.
        long age = System.currentTimeMillis() - TIME.parse(storage.getString("time_of_get_app_splash")).getTime();
        assertTrue(age < 60_000);
    }

    @Test
    public void anEmptyCatalogAnswerIsFetchedOnlyOnce() throws Exception {
        Path json = Files.createTempFile("catalog", ".json");
        // The served file starts empty, so the first fetch stores an empty list.
        catalog = new CatalogServer(json);
        System.setProperty("catalog.base.url", catalog.baseUrl());
        storeList(ONE_APP, 7 * 3600_000L);
        Robolectric.setupActivity(Splash_Activity1.class);
        assertTrue(await(() -> storage.getString("splash1_json").isEmpty()));
        // A second request would now get the one-app list.
        Files.writeString(json, ONE_APP);
        // Gives a repeated request time to land; the stored value must still be empty.
        Thread.sleep(1000);
        assertEquals("", storage.getString("splash1_json"));
    }

    @Test
    public void offlineTheStaleStoredListIsKept() throws Exception {
        offline();
        // Offline, and with a URL on port 9, the stale list must stay both shown and stored
        // unchanged.
        System.setProperty("catalog.base.url", "http://127.0.0.1:9/");
        storeList(ONE_APP, 7 * 3600_000L);
        Splash_Activity1 activity = Robolectric.setupActivity(Splash_Activity1.class);
        idle();
        assertEquals(1, ((GridView) activity.findViewById(R.id.mainmore)).getAdapter().getCount());
        assertEquals(ONE_APP, storage.getString("splash1_json"));
    }

    @Test
    public void startAsksForThePermissionsThenOpensTheSecondSplash() {
        storeList(ONE_APP, 0);
        Splash_Activity1 activity = Robolectric.setupActivity(Splash_Activity1.class);
        activity.findViewById(R.id.strathere).performClick();
        // Without permissions the click requests them with code 12 and starts nothing; after they
        // are granted, the same click opens Splash_Activity_2.
        assertEquals(12, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(nextClass(activity));
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        activity.findViewById(R.id.strathere).performClick();
        assertEquals(Splash_Activity_2.class.getName(), nextClass(activity));
    }

    @Test
    public void aRefusalShowsTheRationaleDialogOrPointsToSettings() {
        storeList(ONE_APP, 0);
        Splash_Activity1 activity = Robolectric.setupActivity(Splash_Activity1.class);
        // Only the first permission is denied.
        int[] denied = {PackageManager.PERMISSION_DENIED, 0, 0, 0};
        // With no rationale flag set there is no dialog, only the toast pointing to settings; once
        // the rationale flag is set, the same result shows the dialog.
        activity.onRequestPermissionsResult(12, PERMISSIONS, denied);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        activity.onRequestPermissionsResult(12, PERMISSIONS, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Permission required for this app", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void policyOpensTheWebPageWhichHandsOtherLinksToTheSystem() {
        storeList(ONE_APP, 0);
        Splash_Activity1 splash = Robolectric.setupActivity(Splash_Activity1.class);
        splash.findViewById(R.id.llpolicy).performClick();
        Intent intent = next(splash);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.wvPrivacyPolicy);
        assertEquals("https://policy-pages.example/", shadowOf(webView).getLastLoadedUrl());
        // A link on the policy site stays in the WebView, so the method returns false, while a
        // mailto link is handed on as an intent and returns true.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://policy-pages.example/more"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:team@example.test"));
        assertEquals("mailto:team@example.test", next(web).getDataString());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void backOfflineNeedsTwoPresses() {
        offline();
        storeList(ONE_APP, 0);
        Splash_Activity1 activity = Robolectric.setupActivity(Splash_Activity1.class);
        // Offline, the first back press only warns and the second finishes the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnlineWithAListOpensBackActivityWhoseAnswersDoWhatTheySay() {
        storeList(ONE_APP, 0);
        Splash_Activity1 splash = Robolectric.setupActivity(Splash_Activity1.class);
        idle();
        // Online with a stored list, back starts BackActivity and finishes the splash.
        splash.onBackPressed();
        Intent intent = next(splash);
        assertEquals(BackActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        BackActivity stay = Robolectric.buildActivity(BackActivity.class, intent).setup().get();
        stay.findViewById(R.id.btnNo).performClick();
        // No returns to Splash_Activity1.
        assertEquals(Splash_Activity1.class.getName(), nextClass(stay));

        Activity under = Robolectric.setupActivity(FirstAct.class);
        BackActivity leave = Robolectric.buildActivity(BackActivity.class, intent).setup().get();
        // Yes must finish both itself and the FirstAct set up beneath it.
        leave.findViewById(R.id.btnYes).performClick();
        assertTrue(leave.isFinishing());
        assertTrue(under.isFinishing());
    }

    @Test
    public void secondSplashRatesSharesShowsMoreAndStarts() {
        Splash_Activity_2 activity = Robolectric.setupActivity(Splash_Activity_2.class);
        // Online, the native ad container is shown and the banner hidden; the offline test expects
        // the reverse.
        assertEquals(View.VISIBLE, ((LinearLayout) activity.findViewById(R.id.native_ad_container)).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.banner_layout).getVisibility());

        activity.findViewById(R.id.llrate).performClick();
        Intent rate = next(activity);
        assertEquals("https://play.google.com/store/apps/details?id=com.sample.photorecovery&hl=en", rate.getDataString());
        // The rate intent must carry FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        activity.findViewById(R.id.llshare).performClick();
        // Share goes out through a chooser whose inner intent carries the text and an image
        // stream.
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Recover Deleted Photos Created By :"));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.llmore).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", next(activity).getDataString());

        activity.findViewById(R.id.mainstart).performClick();
        assertEquals(FirstAct.class.getName(), nextClass(activity));
    }

    @Test
    public void secondSplashSharesTheTextAloneWhenTheMediaStoreRefusesTheBanner() {
        // The MediaStore provider's insert returns null here, so the share must fall back to text
        // without a stream.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreProvider() {
            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }
        });
        Splash_Activity_2 activity = Robolectric.setupActivity(Splash_Activity_2.class);
        activity.findViewById(R.id.llshare).performClick();
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Recover Deleted Photos Created By :"));
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void secondSplashOfflineShowsTheBannerAndBackLeaves() {
        offline();
        Splash_Activity_2 activity = Robolectric.setupActivity(Splash_Activity_2.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad_container).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainActivityStartOpensFirstAct() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.llstart).performClick();
        assertEquals(FirstAct.class.getName(), nextClass(main));
        // MainActivityyy is only checked to set up with a content view.
        assertNotNull(Robolectric.setupActivity(MainActivityyy.class).findViewById(android.R.id.content));
    }

    @Test
    public void firstActButtonsOpenTheirScreensAndBackReturnsToTheSecondSplash() {
        Activity under = Robolectric.setupActivity(Splash_Activity_2.class);
        FirstAct activity = Robolectric.setupActivity(FirstAct.class);
        int[] buttons = {R.id.imagerecovery, R.id.videorecovery, R.id.musicrecovery, R.id.apkrecvery, R.id.contactrecovery};
        // These names are relative to the test's package, which is prepended below.
        String[] screens = {"activities.PhotoRecoveryActivity", "activities.VideoRecoveryActivity", "activities.MusicRecoveryActivity",
                "appbackuprestore.BackupActivity", "activity.Recover_Delete_Contact"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(getClass().getPackage().getName() + "." + screens[i], nextClass(activity));
        }
        activity.onBackPressed();
        // Back from FirstAct starts Splash_Activity_2 and finishes both FirstAct and the
        // Splash_Activity_2 set up beneath it.
        assertEquals(Splash_Activity_2.class.getName(), nextClass(activity));
        assertTrue(activity.isFinishing());
        assertTrue(under.isFinishing());
    }
}
