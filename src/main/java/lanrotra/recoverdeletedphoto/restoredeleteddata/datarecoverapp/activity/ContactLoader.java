/*
 * Reads every phone row from the contacts provider into three parallel static lists and shows them
 * as a checkable list. When Done is tapped, the checked rows are written to the "mcontact"
 * preferences as numbered name and number pairs plus a count, and generatePdf then reads those
 * pairs back to write one paragraph per contact into a fixed PDF file under external storage. The
 * preferences carry the selection between the two steps, so they must be written before CreatePdf
 * runs. The PDF button opens the screen that lists the exported files.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import app.util.Utils;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.ImgWMF;
import com.itextpdf.text.Jpeg;
import com.itextpdf.text.Jpeg2000;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.error_messages.MessageLocalization;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.RandomAccessFileOrArray;
import com.itextpdf.text.pdf.codec.BmpImage;
import com.itextpdf.text.pdf.codec.GifImage;
import com.itextpdf.text.pdf.codec.JBIG2Image;
import com.itextpdf.text.pdf.codec.PngImage;
import com.itextpdf.text.pdf.codec.TiffImage;
import com.itextpdf.text.pdf.draw.LineSeparator;

import app.ui.adapter.ContactRowAdapter;
import app.ui.checkable.CheckableContact;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;

public class ContactLoader extends Activity implements OnClickListener{
	public ListView contactListView;
	public ContactRowAdapter contactAdapter;
	public ImageView doneButton;
	public ImageView backButton;
	public ImageView pdfButton;
	public SharedPreferences prefs;
	public String prefsName="mcontact";
	/**
	 * The output path is fixed, so each export replaces the file from the previous one, because
	 * FileOutputStream truncates an existing file.
	 */
	public String pdfFilePath = Environment.getExternalStorageDirectory().toString()+"/Recover All Deleted Contact/contact_number.pdf";
	public String pdfDirectory = Environment.getExternalStorageDirectory().toString()+"/Recover All Deleted Contact/";
	/**
	 * contactNames, contactNumbers and contactItems are filled together in loadContacts, so index
	 * i in each list refers to the same phone row.
	 */
	public static List<String> contactNames = new ArrayList<String>();
	public static List<String> contactNumbers = new ArrayList<String>();
	public static ArrayList<CheckableContact> contactItems = new ArrayList<CheckableContact>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contactloader);
		prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
		contactListView = (ListView) findViewById(R.id.contactlist);
		ContentResolver cr = getContentResolver();
		// This must run before the adapter is built below, because the adapter is handed
		// contactItems and shows what it holds.
		loadContacts(cr);

		contactAdapter = new ContactRowAdapter(ContactLoader.this, R.layout.single_row, contactItems);
		contactListView.setAdapter(contactAdapter);
		doneButton = (ImageView)findViewById(R.id.done);
		pdfButton = (ImageView)findViewById(R.id.pdftv);
		backButton=(ImageView)findViewById(R.id.ivBack);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ContactLoader.this.onBackPressed();
				
			}
		});
		
	doneButton.setOnClickListener(this);
	pdfButton.setOnClickListener(this);
		
		contactListView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				CheckableContact cn = (CheckableContact) parent.getItemAtPosition(position);
				// XOR with true flips the flag, so a tap on a checked row clears it and a tap on a
				// clear row sets it.
				cn.checked ^= true;
				updateItemChecked(position, cn);
			}
		});
	}

	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.done:
			int selectedCount = 0;
			SharedPreferences.Editor editor = prefs.edit();
			editor.clear();
			// The loop walks the adapter's shared list but takes names and numbers from
			// contactNames and contactNumbers at the same index, so all three must be in the same
			// order. selectedCount packs the keys densely: if rows 0 and 2 are checked, name0 gets
			// row 0, name1 gets row 2, and value is 2.
			for (int i=0; i<ContactRowAdapter.sharedContacts.size(); i++) {
				if(ContactRowAdapter.sharedContacts.get(i).checked) {
						editor.putString("name"+selectedCount, contactNames.get(i));
						editor.putString("number"+selectedCount, contactNumbers.get(i));
						selectedCount++;
						editor.commit();
					
				}
			}
			Log.d("TAG for checked item", ""+selectedCount);
			editor.putInt("value",selectedCount);
			editor.commit();
			// With nothing checked, no PDF is written, though a count of 0 has already been saved.
			if(selectedCount>0){
				try {
					generatePdf();
				} catch (MalformedURLException e) {
					
					e.printStackTrace();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
			}
			else{
				Utils.showToast(getApplicationContext(), "Please select Contacts");
			}
			
			break;
			case R.id.pdftv:
				startActivity(new Intent(ContactLoader.this,ListOfPdfFiles.class));
			
		}
	}

	public void updateItemChecked(int index, CheckableContact cn) {

		// Only rows on screen have a child view. For example, with first visible position 10 and 8
		// children the range is 10 to 17, and index 12 maps to child 2. Positions outside the
		// range return without change.
		int firstListItemPos = contactListView.getFirstVisiblePosition();
		int lastListItemPos = firstListItemPos + contactListView.getChildCount() - 1;

		if (index < firstListItemPos || index > lastListItemPos) {
			return;
		}  
		else {
			View v = contactListView.getChildAt(index - firstListItemPos);
			CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
			checkbox.setChecked(cn.checked);
		}
	}

	/**
	 * Queries the phone data rows with all columns and no sort order, so a contact with two
	 * numbers yields two entries, in the order the provider returns them.
	 */
	public void loadContacts(ContentResolver cr) {

		// The lists are static, so rows from an earlier visit are dropped first.
		contactNames.clear();
		contactNumbers.clear();
		contactItems.clear();
		Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
				null,null,null, null); 

		while (cursor.moveToNext()) { 
			String contactName = cursor.getString(cursor.getColumnIndex(
					ContactsContract.Contacts.DISPLAY_NAME)); 
			String phoneNumber = cursor.getString(cursor.getColumnIndex(
					ContactsContract.CommonDataKinds.Phone.NUMBER));

			contactNames.add(contactName);
			contactNumbers.add(phoneNumber);
			contactItems.add(new CheckableContact(contactName, phoneNumber, false));
		}   
		cursor.close();
	}

	public void onResume() {
		super.onResume();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}
	/**
	 * Creates the export folder if needed, binds a letter-sized document to a PdfWriter on
	 * pdfFilePath, and fills it with CreatePdf. Failures are reported with a toast instead of
	 * being thrown.
	 */
	public void generatePdf() throws IOException {

		Log.d("TAG for generatePdfPage", "Called");
		File dir = new File(pdfDirectory);
		if (!dir.exists()) {
			// mkdir creates only the last folder, which sits directly under the external storage
			// root.
			dir.mkdir();
			Utils.showToast(getApplicationContext(), "Directory created Successfully");
		}
		Document document = new Document(PageSize.LETTER);
		try {
			// The writer must be attached before open() so that what CreatePdf adds goes to the
			// file.
			PdfWriter.getInstance(document, new FileOutputStream(pdfFilePath));
			document.open();
			CreatePdf(document);
			Utils.showToast(getApplicationContext(), "PDF created Successfully");
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Utils.showToast(getApplicationContext(), "PDF not created");
		} catch (DocumentException e) {
			e.printStackTrace();
			Utils.showToast(getApplicationContext(), "PDF not created");
		} catch (Throwable e) {
			document.close();
			Utils.showToast(getApplicationContext(), "PDF not created");
		}
		document.close();
	}
	
	
	/**
	 * Reads the count under "value" and, for each i below it, the strings under "name"+i and
	 * "number"+i. With no stored count, nothing is added. Each contact becomes a right-aligned
	 * paragraph with the icon, name and number, followed by a gray rule and a blank line.
	 */
	public final void CreatePdf(Document document)throws DocumentException, IOException {
		
		Font tabledatafont = new Font(
				Font.FontFamily.TIMES_ROMAN , 25.0f, Font.BOLD, null);
		
		int size=prefs.getInt("value", 0);
		Log.d("TAG for total data", "Data "+size);
		for(int i=0; i<size;i++){
		String name=prefs.getString("name"+i, "");
		String number=prefs.getString("number"+i,"");
		Paragraph p2 = new Paragraph();
	        // The icon is decoded and PNG-compressed on every pass, so the bytes given to getImage
	        // start with the PNG signature and take the PngImage branch.
	        Bitmap icon=BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_ss_contact);			
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] data=stream.toByteArray();
			p2.add(getImage(data));

		p2.setFont(tabledatafont);
		p2.setAlignment(Element.ALIGN_RIGHT);
        
	    p2.add("Name : ");
        p2.add(" "+name+"\n \n");
        p2.add("Number : ");
        p2.add(" "+number+"\n \n");
        document.add(p2);
       
        // The rule is 2 points thick, spans 100 percent of the width, is centered and uses offset
        // -1.
        LineSeparator line1 = new LineSeparator(2f, 100f, BaseColor.GRAY, Element.ALIGN_CENTER, -1);
        document.add(line1);
       
    	document.add(new Chunk("\n"));
		}
	
	}
	
	/**
	 * Reads the first four bytes to choose an iText image class, then decodes the whole array with
	 * it. Branches are tried in order and the first match wins. Bytes that match no branch raise
	 * an IOException.
	 */
	public Image getImage(byte[] imageBytes) throws MalformedURLException, IOException, BadElementException {
		InputStream is = new ByteArrayInputStream(imageBytes);
		try {

			int firstByte = is.read();
			int secondByte = is.read();
			int thirdByte = is.read();
			int fourthByte = is.read();
			is.close();

			// The image format is picked from the leading magic bytes.
			if (((firstByte == 71) && (secondByte == 73) && (thirdByte == 70))) {
				return new GifImage(imageBytes).getImage(1);
			} else if (((firstByte == 255) && (secondByte == 216))) {
				return new Jpeg(imageBytes);
			} else if (((firstByte == 0) && (secondByte == 0) && (thirdByte == 0) && (fourthByte == 12))
					|| ((firstByte == 255) && (secondByte == 79) && (thirdByte == 255) && (fourthByte == 81))) {
				return new Jpeg2000(imageBytes);

			} else if ((firstByte == PngImage.PNGID[0])
					&& (secondByte == PngImage.PNGID[1])
					&& (thirdByte == PngImage.PNGID[2])
					&& (fourthByte == PngImage.PNGID[3])) {
				return PngImage.getImage(imageBytes);

			} else if (((firstByte == 215) && (secondByte == 205))) {
				return new ImgWMF(imageBytes);

			} else if ((firstByte == 66) && (secondByte == 77)) {
				Image image = BmpImage.getImage(new ByteArrayInputStream(imageBytes), false, 0);
				image.setOriginalData(imageBytes);
				return image;

			} else if (((firstByte == 77) && (secondByte == 77) && (thirdByte == 0) && (fourthByte == 42))
					|| ((firstByte == 73) && (secondByte == 73) && (thirdByte == 42) && (fourthByte == 0))) {
				RandomAccessFileOrArray ra = null;
				try {
					ra = new RandomAccessFileOrArray(imageBytes);
					// Only page 1 is decoded, and the original data is set only when the decoder
					// left it empty.
					Image image = TiffImage.getTiffImage(ra, 1);
					if (image.getOriginalData() == null) {
						image.setOriginalData(imageBytes);
					}
					return image;
				} finally {
					if (ra != null) {
						ra.close();
					}
				}
			} else if (((firstByte == 151) && (secondByte == 74) && (thirdByte == 66) && (fourthByte == 50))) {
				is = new ByteArrayInputStream(imageBytes);
				is.skip(4);
				int headerByte1 = is.read();
				int headerByte2 = is.read();
				int headerByte3 = is.read();
				int headerByte4 = is.read();
				if (headerByte1 == 13 && headerByte2 == 10 && headerByte3 == 26 && headerByte4 == 10) {
					int segmentHeaderFlags = is.read();
					if ((segmentHeaderFlags & 2) == 2) {
						is.read();
						is.read();
						is.read();
						is.read();
					}
					is.close();
					RandomAccessFileOrArray ra = null;
					try {
						ra = new RandomAccessFileOrArray(imageBytes);
						Image image = JBIG2Image.getJbig2Image(ra, 1);
						if (image.getOriginalData() == null) {
							image.setOriginalData(imageBytes);
						}
						return image;

					} finally {
						if (ra != null) {
							ra.close();
						}
					}
				}

				// Reached when the leading bytes matched but the next four header bytes did not.
				throw new IOException(MessageLocalization.getComposedMessage("the.byte.array.is.not.a.recognized.imageformat"));
			} else {
				is = null;
				throw new IOException(MessageLocalization.getComposedMessage("the.byte.array.is.not.a.recognized.imageformat"));
			}

		} finally {
			// This mostly covers the JBIG2Image branch, whose reopened stream is still open when
			// its header check fails. Closing a ByteArrayInputStream again has no effect.
			if (is != null) {
				is.close();
			}
		}

	}
	
	

}
