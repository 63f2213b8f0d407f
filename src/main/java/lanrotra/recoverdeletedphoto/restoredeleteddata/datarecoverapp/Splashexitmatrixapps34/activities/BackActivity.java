/*
 * Shows a two-button prompt. A tap on btnYes asks ExitHelper to finish every tracked screen. Any
 * other click reopens Splash_Activity1 and finishes this screen so that it does not stay on the
 * back stack.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;

/**
 * Opened by the splash screens on back: asks whether to leave the app. Yes closes every screen,
 * No opens Splash_Activity1 again.
 */
public class BackActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        findViewById(R.id.btnYes).setOnClickListener(this);
        findViewById(R.id.btnNo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than btnYes counts as No, which is why both buttons can share this one
        // listener.
        if (v.getId() == R.id.btnYes) {
            ExitHelper.exit();
        } else {
            startActivity(new Intent(this, Splash_Activity1.class));
            finish();
        }
    }
}
