/*
 * Sends HTTP requests to the app's server and hands back the reply text. The three public verbs
 * all call request, which chooses GET, form POST or JSON POST by which argument is non-null. After
 * the exchange, request calls deliver, which closes the optional progress dialog and calls either
 * callback or fail. formBody turns map values, including Bitmaps, into url-encoded text.
 * resizeImageForImageView separately decodes a picture file into a downsampled Bitmap in two
 * passes.
 */
package obvovia.com.bangkokaging.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Talks to the app's server. Each request runs on its own thread; the reply comes back on the main
 * thread through the CallBackListener.
 */
public class ServiceConnection {

    /**
     * Used for both the connect and the read timeout, in milliseconds (15 seconds each).
     */
    private static final int TIMEOUT = 15000;
    /**
     * Target for the longer side of a decoded picture; sampling stops at the first power of two
     * that brings that side to 1024 or below.
     */
    private static final int MAX_IMAGE_SIDE = 1024;

    private Context context;
    /**
     * Bound to the main looper, so deliver's work runs on the UI thread whichever worker thread
     * calls it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface CallBackListener {
        void callback(String result);

        void fail(String result);
    }

    public ServiceConnection(Context context) {
        this.context = context;
    }

    /** Form post (UTF-8). A Bitmap value is sent as Base64 JPEG text, anything else as its text. */
    public void post(boolean showProgress, String url, Map<String, Object> params, CallBackListener listener) {
        // A null json argument makes request use params; passing a null map here turns the call
        // into a GET.
        request(showProgress, url, params, null, listener);
    }

    public void get(boolean showProgress, String url, CallBackListener listener) {
        request(showProgress, url, null, null, listener);
    }

    /** Posts the object itself as an application/json body. */
    public void postRaw(boolean showProgress, String url, JSONObject body, CallBackListener listener) {
        // A null body makes this a GET, since request only posts when params or json is set.
        request(showProgress, url, null, body, listener);
    }

    /** Decodes the picture file scaled down so its longer side is about 1024 px; null if unreadable. */
    public Bitmap resizeImageForImageView(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        decode(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        // A file that can't be opened or decoded leaves both sizes at 0, so null is returned
        // before any real decode.
        if (longer <= 0) {
            return null;
        }
        // Example: a 3000 px side gives 3000 > 1024 so 2, then 1500 > 1024 so 4, then 750 stops
        // the loop, and the picture is decoded at a quarter of each side.
        int sample = 1;
        while (longer / sample > MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        // Fresh options, so inJustDecodeBounds is false and the second pass returns real pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return decode(path, options);
    }

    /** Decodes from a stream closed here (decodeFile's own close fails under Robolectric's native graphics). */
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // An unopenable path gives null here; in the bounds pass it leaves the sizes at 0, so
            // the caller returns null.
            return null;
        }
    }

    /** GET when both params and json are null, a form post with params, a JSON post with json. */
    private void request(boolean showProgress, final String url, final Map<String, Object> params,
                         final JSONObject json, final CallBackListener listener) {
        // The dialog is made on the calling thread before the worker starts; it is null when not
        // asked for or when showProgress can't show one.
        final ProgressDialog dialog = showProgress ? showProgress() : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    byte[] body = null;
                    // params wins over json if both are given.
                    if (params != null) {
                        body = formBody(params).getBytes("UTF-8");
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    } else if (json != null) {
                        body = json.toString().getBytes("UTF-8");
                        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    }
                    if (body != null) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        // Fixed-length streaming sends the exact Content-Length and lets the
                        // connection send the body without buffering it again.
                        connection.setFixedLengthStreamingMode(body.length);
                        OutputStream out = connection.getOutputStream();
                        out.write(body);
                        out.close();
                    } else {
                        connection.setRequestMethod("GET");
                    }
                    int code = connection.getResponseCode();
                    // Codes of 400 and up are read from the error stream, so a server error body
                    // still reaches callback, not fail; fail only gets a missing stream or an
                    // IOException.
                    InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    if (in == null) {
                        // With no body to read, fail gets only the status text, for example "HTTP
                        // 500".
                        deliver(dialog, listener, false, "HTTP " + code);
                    } else {
                        deliver(dialog, listener, true, read(in));
                    }
                } catch (IOException e) {
                    // valueOf turns a null exception message into the text "null" instead of
                    // passing null on.
                    deliver(dialog, listener, false, String.valueOf(e.getMessage()));
                } finally {
                    if (connection != null) {
                        // Disconnecting in finally frees the connection on every path, including
                        // after a result has been queued.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private ProgressDialog showProgress() {
        // A dialog needs a live Activity window, and deliver's cast of context to Activity relies
        // on a dialog only existing in this case.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("กรุณารอสักครู่...");
        // Not cancelable, so it stays up until deliver dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    private void deliver(final ProgressDialog dialog, final CallBackListener listener, final boolean ok, final String result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dismissing is skipped once the Activity is finishing, and the catch absorbs the
                // IllegalArgumentException that dismiss throws for a detached window.
                if (dialog != null && dialog.isShowing() && !((Activity) context).isFinishing()) {
                    try {
                        dialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                // The listener is called even when the dialog was skipped or the Activity has
                // finished.
                if (ok) {
                    listener.callback(result);
                } else {
                    listener.fail(result);
                }
            }
        });
    }

    private static String formBody(Map<String, Object> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            String text;
            // A Bitmap is compressed to JPEG at quality 80 and Base64-encoded with NO_WRAP, so the
            // field becomes one line of text before URL encoding.
            if (value instanceof Bitmap) {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                ((Bitmap) value).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
                text = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
            } else {
                // valueOf turns a null value into the text "null".
                text = String.valueOf(value);
            }
            // The ampersand goes before every pair but the first, giving a=1&b=2 in the map's
            // iteration order.
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Both key and value are URL-encoded as UTF-8, so Thai text and the Base64 characters
            // '+', '/' and '=' reach the server intact.
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(text, "UTF-8"));
        }
        return builder.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads in 4 KB chunks until end of stream, and decodes UTF-8 once at the end, so a
        // multi-byte character split across two chunks stays whole.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
