/*
 * A mutable holder. checked starts as the constructor's argument and can be changed in place
 * through the public field.
 */
package app.ui.checkable;

/**
 * A phone number row of ContactLoader's list and whether it is checked.
 */
public class CheckableContact {
    public String name;
    public String number;
    public boolean checked;

    public CheckableContact(String name, String number, boolean checked) {
        this.name = name;
        this.number = number;
        this.checked = checked;
    }
}
