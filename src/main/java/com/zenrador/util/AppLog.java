/*
 * Static helpers whose only shared state is one Gson and the application singleton. debug, info
 * and warn write only when logging or debug is enabled in AppConfig; the error variants always
 * write. The image helpers all write into one receipts cache directory, which newCacheFile creates
 * on demand and doBackgroundWork empties. signOut and onActivityFinishing both end the session
 * through endSession.
 */
package com.zenrador.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenrador.config.AppConfig;
import com.zenrador.data.Consts;
import com.zenrador.data.DisplayableField;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.OOBSMSRequestData;
import com.zenrador.util.json.adapters.GsonFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's log, and the small helpers its requests and screens share: the Gson they use, the
 * handshake's Authorization header, the encodings of what they send, numbers, texts and images.
 */
public class AppLog {

    /**
     * Built once when the class loads, with GsonFactory's plain setup, and shared by every caller
     * through getJsonConverter.
     */
    private static final Gson jsonConverter = GsonFactory.getInstance().createPlainGson();

    /**
     * The marker that precedes the token in the handshake answer; buildAuthHeader searches for it.
     */
    private static final String WRAP_TOKEN = "wrap_access_token=";

    private static boolean verbose() {
        return AppConfig.loggingEnabled || AppConfig.debugEnabled;
    }

    public static void debug(String tag, String msg) {
        if (verbose()) {
            // String.valueOf turns a null message into the text "null", since android.util.Log
            // rejects a null message.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (verbose()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (verbose()) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable ex) {
        Log.e(tag, String.valueOf(msg), ex);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable ex) {
        error(tag, msg, ex);
    }

    public static void logException(String tag, String msg, Throwable ex) {
        error(tag, msg, ex);
    }

    /**
     * The one Gson that requests use to write their bodies and read the answers.
     */
    public static Gson getJsonConverter() {
        return jsonConverter;
    }

    /**
     * "WRAP access_token=" and the token of the stored handshake answer, as it came (URL-encoded).
     * Empty when no handshake answer holds a token.
     */
    public static String buildAuthHeader() {
        String handshake = FisApplication.getInstance().getHandshakeResponse();
        // A null handshake answer and one without the marker both give start -1, and so the empty
        // header.
        int start = handshake == null ? -1 : handshake.indexOf(WRAP_TOKEN);
        if (start < 0) {
            return "";
        }
        start += WRAP_TOKEN.length();
        // The token runs from just past the marker to the next '&' or to the end:
        // "a=1&wrap_access_token=abc%3D&b=2" gives "WRAP access_token=abc%3D".
        int end = handshake.indexOf('&', start);
        return "WRAP access_token=" + handshake.substring(start, end < 0 ? handshake.length() : end);
    }

    /**
     * Base64 of the text's UTF-8 bytes.
     */
    public static String encodeBody(String body) {
        // NO_WRAP leaves out the line breaks Base64 would otherwise insert, so the result is one
        // line; a null body throws NullPointerException.
        return Base64.encodeToString(body.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Base64 of the SHA-256 of the phrase, so the phrase itself never leaves the device.
     */
    public static String encodeHardwareId(String phrase) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // A SHA-256 digest is 32 bytes, so the result is always 44 characters and is equal for
            // equal phrases.
            return Base64.encodeToString(digest.digest(phrase.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this only turns the checked exception
            // into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64 of the file's bytes. A file that can't be read throws IllegalArgumentException.
     */
    public static String encodeBase64(String path) {
        // try-with-resources closes the stream even when the copy fails; a missing file raises
        // FileNotFoundException, which is an IOException, so it also ends here.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(in, bytes);
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read " + path, e);
        }
    }

    public static OOBSMSRequestData toSmsRequestData(String phoneNumber) {
        OOBSMSRequestData data = new OOBSMSRequestData();
        data.PhoneNumber = phoneNumber;
        return data;
    }

    /**
     * The bootstrap version check is always in force; no setting turns it off.
     */
    public static boolean isBootstrapCheckDisabled() {
        return false;
    }

    public static boolean intToBoolean(int value) {
        // Any nonzero value is true, for example both 2 and -1.
        return value != 0;
    }

    public static int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * The number under key, written as a number or as text; 0 when absent or not a number.
     */
    public static double getDouble(JSONObject json, String key) {
        return json.optDouble(key, 0);
    }

    /**
     * Each entry is an object with a Label and a Value.
     */
    public static List<DisplayableField> parseDisplayableFields(JSONArray fields) throws JSONException {
        List<DisplayableField> result = new ArrayList<DisplayableField>();
        for (int i = 0; i < fields.length(); i++) {
            // getJSONObject throws JSONException for an entry that is not an object; optString
            // gives an empty text for a missing Label or Value.
            JSONObject field = fields.getJSONObject(i);
            result.add(new DisplayableField(field.optString("Label"), field.optString("Value")));
        }
        return result;
    }

    /**
     * The amount with grouping and two decimals, e.g. "1234.5" gives "1,234.50"; with currency a
     * "$" goes before it, and a negative amount is put in parentheses when asked, else gets "-".
     */
    public static String formatNumber(String number, boolean currency, boolean parentheses) {
        // The sign is read from the parsed value and the digits are formatted from its absolute
        // value, so the sign can go outside the "$". If parseAmount yields -1234.5, currency with
        // parentheses gives "($1,234.50)" and currency without them gives "-$1,234.50".
        double amount = Formatter.parseAmount(number);
        // Locale.US symbols fix the comma grouping and the dot decimal, whatever the device's
        // locale.
        String text = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US))
                .format(Math.abs(amount));
        if (currency) {
            text = "$" + text;
        }
        if (amount < 0) {
            text = parentheses ? "(" + text + ")" : "-" + text;
        }
        return text;
    }

    public static String getText(TextView view) {
        CharSequence text = view.getText();
        return text == null ? "" : text.toString();
    }

    public static boolean hasCameraApp(PackageManager packageManager) {
        return !packageManager.queryIntentActivities(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0).isEmpty();
    }

    /**
     * Copies what the uri points at into the receipts cache and returns the copy's path.
     */
    public static String copyToLocal(Uri uri, FragmentActivity activity) throws FileNotFoundException {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        // The resolver may return null instead of a stream; that case is reported the same way as
        // a missing file.
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        File file = newCacheFile();
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            copy(input, out);
        } catch (IOException e) {
            // Read and write failures are also reported as FileNotFoundException, so callers
            // handle a single exception type.
            throw new FileNotFoundException(e.getMessage());
        }
        return file.getAbsolutePath();
    }

    /**
     * The image at path, its caption the path. With limitSize, it is read at a scale that keeps
     * each side within Consts.MAX_RECEIPT_RESOLUTION.
     */
    public static ReceiptImage loadImage(String path, boolean limitSize) throws FileNotFoundException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (limitSize) {
            // This first pass fills only outWidth and outHeight, without loading pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int scale = 1;
            // The scale doubles until the longer side fits. With a limit of 1000 and a 3000-pixel
            // side, 3000/1 and 3000/2 are too large but 3000/4 = 750 is not, so scale ends at 4.
            while (Math.max(options.outWidth, options.outHeight) / scale > Consts.MAX_RECEIPT_RESOLUTION) {
                scale *= 2;
            }
            // Fresh options turn inJustDecodeBounds off again, so the second decode returns pixels
            // at 1/scale of each side.
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
        }
        ReceiptImage image = new ReceiptImage();
        // decodeFile returns null for a file it cannot decode; the caption is set either way.
        image.bitmap = BitmapFactory.decodeFile(path, options);
        image.caption = path;
        return image;
    }

    /**
     * Writes the bitmap as a JPEG into the receipts cache; the caption is the file's path. With
     * limitSize, a bitmap larger than Consts.MAX_RECEIPT_RESOLUTION is scaled down first.
     */
    public static ReceiptImage saveBitmap(Bitmap bitmap, boolean limitSize) throws FileNotFoundException {
        Bitmap toSave = bitmap;
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (limitSize && side > Consts.MAX_RECEIPT_RESOLUTION) {
            // The ratio comes from the longer side, which thus lands exactly on the limit with the
            // aspect kept: 4000x3000 with a limit of 1000 gives 0.25 and 1000x750.
            float ratio = (float) Consts.MAX_RECEIPT_RESOLUTION / side;
            toSave = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                    Math.round(bitmap.getHeight() * ratio), true);
        }
        File file = newCacheFile();
        try (OutputStream out = new FileOutputStream(file)) {
            toSave.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        ReceiptImage image = new ReceiptImage();
        // The returned bitmap is the scaled copy when one was made, and otherwise the one passed
        // in.
        image.bitmap = toSave;
        image.caption = file.getAbsolutePath();
        return image;
    }

    /**
     * Ends the session: the signed-in state and the cookies go, and an activity closes.
     */
    public static void signOut(Context context) {
        endSession();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * When the last screen of the app closes, the session ends with it.
     */
    public static void onActivityFinishing(Activity activity) {
        // Only the activity at the root of its task ends the session; other activities that finish
        // leave it in place.
        if (activity.isTaskRoot()) {
            endSession();
        }
    }

    /**
     * Removes the receipt copies that earlier picks and photos left in the cache.
     */
    public static void doBackgroundWork() {
        File[] files = receiptsCacheDir().listFiles();
        // listFiles returns null when the directory does not exist or cannot be read, and then
        // there is nothing to delete.
        if (files != null) {
            for (File file : files) {
                if (!file.delete()) {
                    // A file that will not delete is only logged, and only when verbose logging is
                    // on.
                    warn("AppLog", "Could not delete " + file);
                }
            }
        }
    }

    private static void endSession() {
        // Shared by signOut and onActivityFinishing, so both clear the same state: the
        // application's session and the HTTP cookies.
        FisApplication.getInstance().clearSession();
        HttpClientHelper.clearCookies();
    }

    /** Reads the stream to its end with a buffer, as InputStream.readAllBytes needs API 33. */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    private static File receiptsCacheDir() {
        return new File(FisApplication.getInstance().getCacheDir(), Consts.RECEIPTS_CACHE_DIR);
    }

    private static File newCacheFile() throws FileNotFoundException {
        File dir = receiptsCacheDir();
        // The directory is created on first use; a failure to create it comes as
        // FileNotFoundException, like the other file errors.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new FileNotFoundException(dir.getAbsolutePath());
        }
        // The name carries System.nanoTime so that successive files are told apart;
        // doBackgroundWork later removes them all.
        return new File(dir, Consts.RECEIPTS_CACHE_FILE + System.nanoTime() + ".jpg");
    }
}
