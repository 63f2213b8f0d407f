/*
 * Makes a blocking HTTP GET through HttpURLConnection and reports the outcome to a Callback.
 * request joins a base and a path into the URL, then picks the success or error stream by status,
 * and read drains that stream into a UTF-8 string. Exactly one callback method runs per call, on
 * the caller's thread.
 */
package app.store.promo.common.module.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests a path of the catalog server on the calling thread. The base URL is the system property
 * "catalog.base.url", which defaults to the catalog host.
 */
public class ApiClient {
    public static final String DEFAULT_BASE_URL = "http://catalog-host.example/";

    public interface Callback {
        void onSuccess(int statusCode, String response);

        void onFailure(int statusCode, String response);
    }

    /**
     * An empty baseUrl means the catalog's. A status of 400 or more, or an I/O failure (status 0),
     * reaches onFailure.
     */
    public static void request(String baseUrl, String path, boolean useCaches, Callback callback) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            baseUrl = System.getProperty("catalog.base.url", DEFAULT_BASE_URL);
        }
        // Stays 0 if the connection fails before a response code is read, which is how onFailure
        // tells an I/O failure from an HTTP error.
        int status = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setUseCaches(useCaches);
            status = connection.getResponseCode();
            // A 404, for example, reads the error stream, which can be null when the server sent
            // no body; the next line turns that case into an empty body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : read(in);
            connection.disconnect();
            if (status < 400) {
                callback.onSuccess(status, body);
            } else {
                callback.onFailure(status, body);
            }
        } catch (IOException e) {
            // String.valueOf turns a null exception message into the text "null" rather than
            // passing null on.
            callback.onFailure(status, String.valueOf(e.getMessage()));
        }
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        // Loops until read returns -1 at end of stream. The stream is closed here, so the caller
        // must not use it again.
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
