/*
 * Static helpers that the screens share: alert dialogs, one progress dialog held in a static
 * field, the action bar title, a network check and a form POST to the web service.
 * callWebServiceWithMultiParam blocks on network I/O; MainActivity calls it from an AsyncTask's
 * background method. Its empty-string failure result is what the callers' JSON parsing then sees.
 */
package com.selbevio.maa.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.ActionBar;
import android.util.Log;

import com.selbevio.maa.R;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Dialogs, the action bar and the web service calls that the screens share.
 */
public class AppUtils {

    /**
     * Only one progress dialog is tracked: showing a second replaces the reference, so
     * dismissProgressDialog then closes only the latest one.
     */
    private static ProgressDialog progressDialog;

    // Shows the activity's title with the home (back) arrow, which the screens answer with finish()
    public static void setActionbarTitle(ActionBar actionBar, Activity activity) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(activity.getTitle());
    }

    public static void alertDialog(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }

    // OK closes the activity as well
    public static void alertDialogWithFinish(final Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }

    public static void showExceptionDialog(Context context) {
        alertDialog(context, "Some Error, Please try after sometime");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active; both null and a network that is
        // not yet connected count as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * POSTs the pairs form-encoded to the web service's method (the address is the
     * web_service_url setting) and returns the reply's body, or "" when the call fails.
     */
    public static String callWebServiceWithMultiParam(Context context, List<NameValuePair> nameValuePairs, String method, String tag) {
        try {
            StringBuilder form = new StringBuilder();
            // Builds name=value pairs joined by &, with each side URL-encoded as UTF-8; for
            // example, LoginMobileNo with the value 98 76 gives LoginMobileNo=98+76.
            for (NameValuePair pair : nameValuePairs) {
                if (form.length() > 0)
                    form.append('&');
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            // The method name is appended directly to the configured base URL, so the base must
            // end exactly where the method name begins.
            HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.web_service_url) + method).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // getInputStream throws on an HTTP error status, which the catch turns into the same
            // empty result as a network failure.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; )
                    reply.write(buffer, 0, n);
            }
            return reply.toString("UTF-8");
        } catch (Exception e) {
            Log.e(tag, "" + e);
            // Any exception, whether from encoding, connecting or reading, gives "", so callers
            // cannot tell a failure from an empty body.
            return "";
        }
    }

    public static void showProgressDialog(Context context) {
        progressDialog = ProgressDialog.show(context, null, "Please wait...");
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
