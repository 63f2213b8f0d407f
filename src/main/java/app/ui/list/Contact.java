/*
 * Plain record of a contact's name and four phone numbers, each set through its own setter. It
 * also has a case-insensitive name comparator for sorting lists of contacts.
 */
package app.ui.list;

import java.util.Comparator;

public class Contact {

    public String name;
    public String homeNumber;
    public String workNumber;
    public String office1Number;
    public String office2Number;

    public static Comparator<Contact> BY_NAME_COMPARATOR = new Comparator<Contact>() {
        @Override
        public int compare(Contact lhs, Contact rhs) {
            // Both names are uppercased before comparing, so "anna" and "Anna" compare as equal
            // and "bob" sorts after "Anna".
            return lhs.name.toUpperCase().compareTo(rhs.name.toUpperCase());
        }
    };

    public void setName(String name) {
        this.name = name;
    }


    public void setHomeNumber(String homeNumber) {
        this.homeNumber = homeNumber;
    }


    public void setOffice1Number(String officeNumber) {
        this.office1Number = officeNumber;
    }

    public void setOffice2Number(String officeNumber) {
        this.office2Number = officeNumber;
    }


    public void setWorkNumber(String workNumber) {
        this.workNumber = workNumber;
    }


    @Override
    public String toString() {
        // Joins name and home number with one space; a null home number prints as "null".
        return name + " " + homeNumber;
    }
}
