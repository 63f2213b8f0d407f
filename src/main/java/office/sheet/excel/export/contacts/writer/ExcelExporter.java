/*
 * Creates a workbook with one sheet named Contacts, writes the five HEADER labels in row 0 and
 * each contact in the row after its list index, then writes and closes the workbook. A null field
 * leaves its cell empty, and FileSelectActivity's reader treats an empty cell as no value.
 */
package office.sheet.excel.export.contacts.writer;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.ui.list.Contact;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Writes contacts to an .xls workbook: a header row, then one row per contact with its name and
 * its home, work, office 1 and office 2 numbers. FileSelectActivity reads this layout back.
 */
public class ExcelExporter {
    /**
     * This column order fixes where FileSelectActivity looks for each value.
     */
    public static final String[] HEADER = {"Name", "Home", "Work", "Office 1", "Office 2"};

    public static void writeContacts(File file, List<Contact> contacts) throws IOException, WriteException {
        WritableWorkbook workbook = Workbook.createWorkbook(file);
        WritableSheet sheet = workbook.createSheet("Contacts", 0);
        for (int column = 0; column < HEADER.length; column++) {
            sheet.addCell(new Label(column, 0, HEADER[column]));
        }
        for (int row = 0; row < contacts.size(); row++) {
            Contact contact = contacts.get(row);
            String[] values = {contact.name, contact.homeNumber, contact.workNumber,
                    contact.office1Number, contact.office2Number};
            for (int column = 0; column < values.length; column++) {
                if (values[column] != null) {
                    // row + 1 skips the header: contact 0 goes to row 1, and contact 4 to row 5.
                    sheet.addCell(new Label(column, row + 1, values[column]));
                }
            }
        }
        workbook.write();
        workbook.close();
    }
}
