/*
 * Makes sure the export folder exists, gathers the paths of all .pdf files beneath it into the
 * static pdfFileNames list, and shows them in a list. A tap rebuilds the file's full path and asks
 * the system to open it as application/pdf.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import app.ui.adapter.PdfFileAdapter;

import app.util.Utils;

import java.io.File;
import java.util.ArrayList;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;

public class ListOfPdfFiles extends Activity implements OnItemClickListener {
	public String pdfDirectory = Environment.getExternalStorageDirectory().toString()+"/Recover All Deleted Contact/";
	public static ArrayList<String> pdfFileNames;
	public ListView pdfListView;
	/**
	 * Recurses into every subfolder and returns each file's path below pdfDirectory, which is its
	 * bare name for a file directly inside it. The extension match ignores case.
	 */
	public final ArrayList<String> findPdfFiles(File filepath){
		ArrayList<String> pdfFiles = new ArrayList<String>();

		for(File f: filepath.listFiles()){
			if(f.isDirectory()){
				pdfFiles.addAll(findPdfFiles(f));
			}else if (f.getName().toLowerCase().endsWith(".pdf")) {
				// Cutting off the length of pdfDirectory leaves the path below it: ".../Recover
				// All Deleted Contact/sub/a.pdf" becomes "sub/a.pdf".
				pdfFiles.add(f.getPath().substring(pdfDirectory.length()));
			}
		}
		return pdfFiles;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listofpdfactivity);
		File dir = new File(pdfDirectory);
		if (!dir.exists()) {
			dir.mkdir();
			Utils.showToast(getApplicationContext(), "Create Dir Successfully");
		}
		// The folder is created first because findPdfFiles iterates listFiles() directly, and that
		// yields null for a missing folder.
		pdfFileNames = findPdfFiles(new File(pdfDirectory));
		pdfListView = (ListView)findViewById(R.id.pdflistview);
		pdfListView.setAdapter(new PdfFileAdapter(ListOfPdfFiles.this));
		pdfListView.setOnItemClickListener(ListOfPdfFiles.this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String pt = Environment.getExternalStorageDirectory().toString();
		String name = pdfFileNames.get(position);
		// The position indexes pdfFileNames, whose entries are relative, so the export folder is
		// put back in front.
		Uri path = Uri.fromFile(new File(pt+"/Recover All Deleted Contact/"+name));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		intent.setDataAndType(path, "application/pdf");
		try {
			// If no app can view PDFs, the exception is caught and the tap does nothing.
			startActivity(intent);
		} catch(ActivityNotFoundException e) {

		}
	}

}
