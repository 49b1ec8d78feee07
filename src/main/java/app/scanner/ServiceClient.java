/*
 * Holds the HTTP calls shared by the app. send builds a POST with a JSON body and a Basic
 * Authorization header from "user:password" encoded as UTF-8 Base64. It reads the reply through
 * read and disconnects in finally on both success and failure. read drains any stream into a UTF-8
 * string, and NetworkFragment uses it for GET replies too.
 */
package app.scanner;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts documents to the transport server.
 */
public final class ServiceClient {

    /**
     * Posts doc as JSON to url with the credentials (HTTP Basic) and returns the reply's body.
     * A failed request, including a reply with an error status, throws.
     */
    public static String send(Context context, String url, String doc, String userName, String password, boolean debug) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            String credentials = userName + ":" + password;
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // NO_WRAP keeps the encoded value on one header line.
            connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(doc.getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws here for a status of 400 or more, before debug logging.
            String reply = read(connection.getInputStream());
            if (debug) {
                Log.d("ServiceClient", url + " replied " + reply);
            }
            return reply;
        } finally {
            connection.disconnect();
        }
    }

    public static String read(InputStream in) throws IOException {
        // Closes the caller's stream even when reading fails.
        try (InputStream stream = in) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8192-byte chunks until read returns -1.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        }
    }
}
