/*
 * Fetches one URL with a GET on a background thread and hands the decoded text to the
 * HttpRequestCall given to the constructor. doInBackground reads the whole body into memory and
 * decodes it as UTF-8. Any IOException is printed and becomes a null result. onPostExecute
 * forwards that string or null unchanged.
 */
package com.fendeto.common.utils;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET of one URL in the background; the body (null when the request fails) reaches
 * {@link HttpRequestCall#result(String)} on the main thread.
 */
public class HttpTask extends AsyncTask<Void, Void, String> {

    public interface HttpRequestCall {
        void result(String result);
    }

    private HttpRequestCall call;

    private String url;

    public HttpTask(HttpRequestCall call, String url) {
        this.call = call;
        this.url = url;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream, and only the n bytes filled this time are copied,
            // so a short last chunk adds no stale buffer bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        call.result(result);
    }
}
