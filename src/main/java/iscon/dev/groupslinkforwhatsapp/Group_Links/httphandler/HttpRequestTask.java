/*
 * Each task sends one request and calls its listener exactly once. AsyncTask refuses to execute
 * the same task twice, so callers build a new task for every request.
 */
package iscon.dev.groupslinkforwhatsapp.Group_Links.httphandler;

import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/**
 * POSTs the form fields to the url off the main thread, then hands the answer's text to the
 * listener on the main thread with the rescode it was given. A failed request hands on null.
 */
public class HttpRequestTask extends AsyncTask<Void, Void, String> {

    String url;
    Map<String, String> params;
    int rescode;
    CompleteTaskListner listner;

    public HttpRequestTask(String url, Map<String, String> params, int rescode, CompleteTaskListner listner) {
        this.url = url;
        this.params = params;
        this.rescode = rescode;
        this.listner = listner;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            StringBuilder body = new StringBuilder();
            // Fields are written in the map's iteration order, so a HashMap gives no fixed order.
            // For example, {GroupName=a b} becomes GroupName=a+b.
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null key or value makes URLEncoder throw, and that ends in the null result
                // below.
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Closing the stream finishes the request body before the reply is read.
            try (OutputStream os = connection.getOutputStream()) {
                os.write(body.toString().getBytes("UTF-8"));
            }
            // The \A delimiter makes the whole reply a single token. An empty reply gives the
            // empty string, not null.
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return scanner.hasNext() ? scanner.next() : "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A bad URL, no network, and an HTTP error status (on which getInputStream throws) all
            // end here.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        listner.completeTask(result, rescode);
    }
}
