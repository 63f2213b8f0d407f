/*
 * Serializable record of three public strings, so Java object streams can write instances.
 */
package app.backup.serial;

import java.io.Serializable;

public class SerializedItem implements Serializable {
    public String name;
    public String number;
    public String id;
}
