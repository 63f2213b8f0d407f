/*
 * Lists the device accounts that are marked syncable for the contacts provider, and a tap on one
 * requests a manual contacts sync for that account. SyncAccountTask shows a progress dialog, waits
 * three seconds on a background thread, then shows a success toast. The wait is fixed and does not
 * follow the sync. syncableAccounts and accountNames are filled together, so one list position
 * indexes both.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.ui.adapter.StringListAdapter;

import java.util.ArrayList;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities.ExitHelper;

public class SynchronizeAccountActivity extends AppCompatActivity implements OnClickListener {

	public ListView accountListView;
	public Account[] accounts;
	/** The listed accounts, in list order. */
	public ArrayList<Account> syncableAccounts = new ArrayList<Account>();
	public ArrayList<String> accountNames;
	public LinearLayout backLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_synchronize_account);
		accountListView=(ListView)findViewById(R.id.lvAccountList);
		backLayout=(LinearLayout)findViewById(R.id.llBackForSynchronizeAccount);
		backLayout.setOnClickListener(this);
		accountNames=new ArrayList<String>();
		AccountManager accountManager=AccountManager.get(this);
		int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
		// Accounts are read only when the permission is granted. Otherwise the list gets no adapter and
		// stays empty.
		if (hasPermission==PackageManager.PERMISSION_GRANTED) {
			accounts=accountManager.getAccounts();
			accountNames.clear();
			for(Account account:accounts){
				// getIsSyncable returns a positive value for syncable, 0 for not syncable and a
				// negative value when unknown, so only accounts known to be syncable are kept.
				if(ContentResolver.getIsSyncable(account , ContactsContract.AUTHORITY)>0){
					syncableAccounts.add(account);
					// Account.toString() has the form "Account {name=..., type=...}", so the text
					// between the first '=' and the first ',' is the name. For "Account
					// {name=work, type=t}" this gives "work".
					accountNames.add(account.toString().substring(account.toString().indexOf("=") + 1,account.toString().indexOf(",")));
				}
			}
			accountListView.setAdapter(new StringListAdapter(accountNames,SynchronizeAccountActivity.this));
			
			accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A new task is made for each tap and carries the tapped position, which
					// onPreExecute uses to pick the account.
					new SyncAccountTask(position).execute();
					
				}
			});
		}
		
	}

	
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.llBackForSynchronizeAccount:
			onBackPressed();
			break;


		default:
			break;
		}
	}
	
	@Override
	public void onResume() {

		super.onResume();

	}
	
	@Override
	public void onBackPressed() {

		// super.onBackPressed() is not called, so leaving is left to ExitHelper.
		ExitHelper.handleBackPressed();
	
	}
	
	public class SyncAccountTask extends AsyncTask<Object, Object, Object> {

		public SyncAccountTask(int position) {
			
			index=position;
		}
		public int index;
		public ProgressDialog pDialog;

		/**
		 * This only sleeps for 3000 ms. An interrupt ends the wait early and prints its stack
		 * trace.
		 */
		@Override
		public Object doInBackground(Object[] params) {
			
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread after the wait and dismisses the dialog that onPreExecute created
		 * before the background step.
		 */
		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			Toast.makeText(SynchronizeAccountActivity.this, "Contacts Synchronization Successfull...", Toast.LENGTH_SHORT).show();
		}

		/**
		 * Runs on the UI thread before doInBackground. The sync is requested first, marked manual
		 * as a user-requested sync, and then the progress dialog is shown.
		 */
		@Override
		public void onPreExecute() {

			super.onPreExecute();
			Bundle settingsBundle = new Bundle();
			settingsBundle.putBoolean( ContentResolver.SYNC_EXTRAS_MANUAL, true);
			ContentResolver.requestSync(syncableAccounts.get(index), ContactsContract.AUTHORITY, settingsBundle);
			
			pDialog = new ProgressDialog(SynchronizeAccountActivity.this);
			pDialog.setMessage("Please Wait");
			pDialog.setTitle("Synchronizing");
			pDialog.show();
		}

	}
	
	
	
	

}
