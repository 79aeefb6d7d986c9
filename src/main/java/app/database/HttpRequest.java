/*
 * Sends a POST request to the stored url on an AsyncTask worker and reports back through a
 * ResponseCallback. The caller sets url in the constructor, may assign requestBody, then calls
 * send, which stores the callback and starts PostTask. The task writes the form-encoded body only
 * when requestBody is non-null and non-empty. On HTTP 200 it passes the first line of the response
 * to onResponse, and for any other status it passes an empty string. Exceptions go to onError
 * instead.
 */
package app.database;

import android.os.AsyncTask;

import app.interfaces.ResponseCallback;
import app.models.RequestParams;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpRequest {

    /**
     * Read by the task when it runs, not at construction.
     */
    public String url;
    /**
     * A null or empty value sends the POST with no body. Assign it before send.
     */
    public RequestParams requestBody;
    public ResponseCallback callback;

    public HttpRequest(String url){
        this.url = url;
    }

    public void send(ResponseCallback callback){
        // Held on the outer object, which the task reads through HttpRequest.this, so a second
        // send replaces the callback that any pending task will call.
        this.callback = callback;
        new PostTask().execute();
    }

    public class PostTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                URL url = new URL(HttpRequest.this.url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // A read over 10 s or a connect over 15 s throws SocketTimeoutException, which
                // ends up in onError.
                conn.setReadTimeout(10000 /*milliseconds*/);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                if (HttpRequest.this.requestBody != null && HttpRequest.this.requestBody.size() != 0){
                    conn.setDoOutput(true);
                }
                conn.setRequestProperty("charset", "utf8mb4_general_ci");
                conn.setUseCaches(false);

                conn.setDoInput(true);
                if (HttpRequest.this.requestBody != null && HttpRequest.this.requestBody.size() != 0){
                    conn.setDoOutput(true);
                }

                // Without a body doOutput stays false, so no output stream is opened.
                if (HttpRequest.this.requestBody != null && HttpRequest.this.requestBody.size() != 0){
                    // The body comes from RequestParams.encode and is written as UTF-8. The writer
                    // is closed before getResponseCode so that the full body is sent first.
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(HttpRequest.this.requestBody.encode());
                    writer.flush();
                    writer.close();
                    os.close();
                }
                int responseCode=conn.getResponseCode();

                String result="";

                // Any other status, such as 404, still calls onResponse, with result left as "".
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in=new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer sb = new StringBuffer("");
                    // Only one line is read, so a body "a\nb" yields "a" and an empty body yields
                    // "".
                    String line = in.readLine();

                    if (line != null){
                        sb.append(line);
                    }

                    in.close();
                    result = sb.toString();
                }
                conn.connect();
                // Called from doInBackground, so the callback runs on the worker thread, not the
                // UI thread.
                HttpRequest.this.callback.onResponse(result);
            }
            catch(ProtocolException | UnsupportedEncodingException | MalformedURLException | SocketTimeoutException e){
                HttpRequest.this.callback.onError(e);
            }
            catch (IOException e){
                HttpRequest.this.callback.onError(e);
            }
            // Results travel only through the callback, so the task returns null.
            return null;

        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
