/*
 * Shows the activity_main layout and hands clicks on its llstart button to an OpenFirstActListener
 * built with this activity.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.widget.Button;

import app.ui.OpenFirstActListener;

public class MainActivity extends AppCompatActivity {

    public Button startButton;

    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // This lookup must follow setContentView, since before it the view is not in the hierarchy
        // and the lookup returns null.
        startButton = findViewById(R.id.llstart);


        startButton.setOnClickListener(new OpenFirstActListener(this));

    }
}
