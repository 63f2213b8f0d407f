/*
 * Shows the privacy policy page in a WebView with JavaScript enabled. http and https links load
 * inside the view, and any other scheme is handed to an outside app through ACTION_VIEW. Load
 * errors appear as toasts.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;

public class WebActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onBackPressed() {
        // Finishes at once, so pages opened inside the WebView are not stepped back through.
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        webView = (WebView) findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The WebView's error description is shown unchanged.
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load web links itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }

                // Otherwise allow the OS to handle it
                else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    // A link that no installed app opens is dropped.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Returning true stops the WebView from loading the link, whether or not an
                    // app opened it.
                    return true;
                }
            }
        });
        webView.loadUrl("https://policy-pages.example/");
    }
}
