/*
 * Plain concatenation with no encoding, so a path that already has a query gains a second "?".
 */
package helper.text.url.format;

/**
 * Appends a number to a path as its query: build("splash_35/", 1407) gives "splash_35/?1407".
 */
public class QueryStringBuilder {
    public static String build(String path, int query) {
        return path + "?" + query;
    }
}
