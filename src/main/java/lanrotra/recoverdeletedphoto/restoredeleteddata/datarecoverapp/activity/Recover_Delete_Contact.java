/*
 * A menu screen whose five image buttons each start another activity: DeletedContacts,
 * ContactLoader, ExportActivity, FileSelectActivity or SynchronizeAccountActivity. An interstitial
 * ad is rebuilt and loaded on every resume and shown on back once ready. Leaving the screen always
 * goes through ExitHelper.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.facebook.ads.InterstitialAd;

import ads.contacts.ContactRecoveryAdListener;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.AllExcleFile.ExportActivity;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.AllExcleFile.FileSelectActivity;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities.ExitHelper;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.recover_contacts.DeletedContacts;

public class Recover_Delete_Contact extends AppCompatActivity implements OnClickListener {

	public ImageView contactsToExcelButton;
	public ImageView excelToContactsButton;
	public ImageView contactPdfButton;
	public ImageView recoverContactsButton;
	public ImageView syncContactsButton;
	/**
	 * Stays null until the first onResume, which is why onBackPressed checks for null before
	 * asking whether the ad has loaded.
	 */
	public InterstitialAd interstitialAd;



	@Override  
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  

		setContentView(R.layout.activity_recover__delete__contact);  

		recoverContactsButton = (ImageView)findViewById(R.id.ivRecoverContacts);

		// All five buttons share this activity as their listener, and onClick tells them apart by
		// view id.
		recoverContactsButton.setOnClickListener(Recover_Delete_Contact.this);
		contactPdfButton = (ImageView)findViewById(R.id.ivcontactpdf);
		contactPdfButton.setOnClickListener(Recover_Delete_Contact.this);


		syncContactsButton = (ImageView)findViewById(R.id.ivSyncContacts);
		syncContactsButton.setOnClickListener(Recover_Delete_Contact.this);
		contactsToExcelButton = (ImageView)findViewById(R.id.ivContactstoexcel);
		contactsToExcelButton.setOnClickListener(Recover_Delete_Contact.this);
		excelToContactsButton = (ImageView)findViewById(R.id.ivexceltocontacts);
		excelToContactsButton.setOnClickListener(Recover_Delete_Contact.this);


	}

	@Override  
	public void onResume() {  

		super.onResume();  

		// Each onResume builds a new ad object that replaces the previous one, which is destroyed
		// first, so the ad is reloaded every time the screen returns.
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		// The ad placement id is read from the fb_interstitial2 string resource.
		interstitialAd = new InterstitialAd(this,getResources().getString(R.string.fb_interstitial2));
		interstitialAd.setAdListener(new ContactRecoveryAdListener(this));
		interstitialAd.loadAd();

		}

	@Override  
	public void onClick(View v) {  

		// Each case maps a button id to the activity it starts. Any other id falls to default and
		// does nothing.
		switch (v.getId()) {  



		case R.id.ivRecoverContacts:  

			Intent rdtMainActivity = new Intent(Recover_Delete_Contact.this,DeletedContacts.class);  

			startActivity(rdtMainActivity);  

			break;



		case R.id.ivcontactpdf:

			Intent pdfactivity = new Intent(Recover_Delete_Contact.this,ContactLoader.class);
			startActivity(pdfactivity);

			break;


		case R.id.ivContactstoexcel:
			Intent exportcontactactivity = new Intent(Recover_Delete_Contact.this,ExportActivity.class);
			startActivity(exportcontactactivity);

			break;

		case R.id.ivSyncContacts:
			startActivity(new Intent(Recover_Delete_Contact.this, SynchronizeAccountActivity.class));
			break;

		case R.id.ivexceltocontacts:
			// Unlike the other cases, this intent is built from the application context rather
			// than the activity.
			Intent exceltocontactactivity = new Intent(getApplicationContext(), FileSelectActivity.class);
			startActivity(exceltocontactactivity);
			break;

		default:
			break;  

		}  

	}

	@Override
	public void onBackPressed() {

		// The ad is shown only once it has finished loading. handleBackPressed() runs either way, and
		// super.onBackPressed() is not called.
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		}
		ExitHelper.handleBackPressed();

	}

}
