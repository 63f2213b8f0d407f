/*
 * A plain mutable holder with no checks: any field may be null, and nothing here validates the
 * link or the icon address.
 */
package app.store.promo.common.module.model;

/**
 * One app of the more-apps grid: its icon address, its name and the link a tap opens.
 */
public class AppItem {
    public String iconUrl;
    public String name;
    public String link;

    public AppItem(String iconUrl, String name, String link) {
        this.iconUrl = iconUrl;
        this.name = name;
        this.link = link;
    }
}
