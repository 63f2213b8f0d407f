/*
 * An activity that only inflates the activity_mainnn layout. It attaches no listeners and keeps no
 * state of its own.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;

public class MainActivityyy  extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainnn);

    }
}
