/*
 * Wraps one HTTP exchange in an AsyncTask. get and post build an instance whose URL is server_url
 * plus the given path and execute it; doInBackground stores status and answer, which onPostExecute
 * hands to the listener on the main thread. A new instance is made for each call because an
 * AsyncTask can run only once. Only POST carries a body, sent as UTF-8 JSON.
 */
package milavik.katrori.net.milavik.Class;

import android.content.Context;
import android.os.AsyncTask;

import milavik.katrori.net.milavik.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One request to the app's server, at the string resource server_url, sent off the main thread;
 * the answer comes back on the main thread.
 */
public class ServerRequest extends AsyncTask<Void, Void, Void> {

    public interface OnResponseListener {
        /**
         * status is the HTTP status, or 0 when the server could not be reached.
         */
        void onResponse(int status, String body);
    }

    private String url;
    private String method;
    private String body;
    private OnResponseListener listener;
    private int status;
    /**
     * It stays empty when the request fails, so listeners get an empty body with status 0.
     */
    private String answer = "";

    private ServerRequest(Context context, String path, String method, String body, OnResponseListener listener) {
        // Plain concatenation: for a path such as "tickets", the resource must end exactly where
        // the path should begin.
        this.url = context.getResources().getString(R.string.server_url) + path;
        this.method = method;
        this.body = body;
        this.listener = listener;
    }

    public static void get(Context context, String pathAndQuery, OnResponseListener listener) {
        new ServerRequest(context, pathAndQuery, "GET", null, listener).execute();
    }

    public static void post(Context context, String path, JSONObject body, OnResponseListener listener) {
        new ServerRequest(context, path, "POST", body.toString(), listener).execute();
    }

    /**
     * A value made safe to stand in a query.
     */
    public static String encode(String value) {
        try {
            // Form encoding turns spaces into +. Java always supports UTF-8, so the catch is not
            // reached in practice.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting may take 5 s and reading 15 s; going past either throws an IOException
            // and yields status 0.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which can be null, hence
            // the null check in the loop.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            answer = text.toString("UTF-8");
            // status is set only after the whole body has been read, so a read that fails part way
            // reports 0 rather than the code.
            status = code;
            connection.disconnect();
        } catch (IOException e) {
            status = 0;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the main thread, so listeners may touch views directly.
        listener.onResponse(status, answer);
    }
}
