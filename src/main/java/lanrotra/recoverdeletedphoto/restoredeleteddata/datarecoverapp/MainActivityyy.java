package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp;

import a.b.k.l;

import android.os.Bundle;

public class MainActivityyy  extends l {

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Only inflates its layout. No views or listeners are set up.
        setContentView(R.layout.activity_mainnn);

    }
}
