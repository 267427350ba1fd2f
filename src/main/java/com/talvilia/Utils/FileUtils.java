/*
 * Reads and writes the app's private text files, exports rows as CSV, and produces JPEG files in
 * the images folder for camera capture, copied content and downscaled pictures. Every picture file
 * comes from newImageFile, which creates the folder if needed and names each file by
 * System.nanoTime(), so each call gives a new file and never reuses an old one. All text reads go
 * through readStream, which decodes UTF-8 and closes the stream. Failures are passed to
 * AppLog.handleException and are not thrown, so callers get "" or null instead of an exception.
 */
package com.talvilia.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Files of the app's internal storage (getFilesDir()); pictures go to its "images" folder, which
 * the FileProvider "<package>.fileprovider" shares with the camera.
 */
public class FileUtils {

    private static final String IMAGE_FOLDER = "images";
    private static final int MAX_IMAGE_SIDE = 1024;

    /**
     * The file's text, or "" when it does not exist.
     */
    public static String readFileFromInternalStorage(Context context, String fileName) {
        // The existence check lets a missing file return "" quietly; otherwise openFileInput would
        // throw FileNotFoundException, and that would be logged as an error.
        if (!new File(context.getFilesDir(), fileName).exists()) {
            return "";
        }
        try {
            return readStream(context.openFileInput(fileName));
        } catch (IOException e) {
            AppLog.handleException("readFileFromInternalStorage", e);
            return "";
        }
    }

    public static void writeConfiguration(Context context, String fileName, String content) {
        try {
            // MODE_PRIVATE replaces any earlier contents instead of appending, so each call stores
            // the whole configuration.
            OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // Writing UTF-8 matches the decoding in readStream, so readFileFromInternalStorage
            // returns the same text.
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            AppLog.handleException("writeConfiguration", e);
        }
    }

    public static String loadJSONFromAsset(Context context, String fileName) {
        try {
            // On failure this returns null, unlike readFileFromInternalStorage, which returns "".
            return readStream(context.getAssets().open(fileName));
        } catch (IOException e) {
            AppLog.handleException("loadJSONFromAsset", e);
            return null;
        }
    }

    /**
     * Writes the rows as CSV to contacts.csv in the app's external files folder, which a mail app
     * can read, and returns its path.
     */
    public static String exportToCsv(Context context, ArrayList<String[]> rows) {
        File folder = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the export falls
        // back to internal storage.
        if (folder == null) {
            folder = context.getFilesDir();
        }
        // The file name is fixed, so each export overwrites the previous one.
        File file = new File(folder, "contacts.csv");
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            for (String[] row : rows) {
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < row.length; i++) {
                    if (i > 0) {
                        line.append(',');
                    }
                    // A null cell is written as an empty field, so every row keeps its column
                    // count.
                    String value = row[i] == null ? "" : row[i];
                    // A field containing a comma, quote or newline is wrapped in quotes, with its
                    // inner quotes doubled: Doe, "Jo" becomes "Doe, ""Jo""".
                    if (value.contains(",") || value.contains("\"") || value.contains("\n")) {
                        value = "\"" + value.replace("\"", "\"\"") + "\"";
                    }
                    line.append(value);
                }
                writer.write(line.append("\r\n").toString());
            }
            writer.close();
        } catch (IOException e) {
            AppLog.handleException("exportToCsv", e);
        }
        return file.getAbsolutePath();
    }

    /**
     * A new picture file for the camera to write, as a content URI of the app's FileProvider.
     */
    public static Uri getMediaFileUri(Activity activity) {
        // The FileProvider can only give a URI for a file under one of its configured paths, and
        // it throws IllegalArgumentException for any other file.
        File file = newImageFile(activity);
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }

    /**
     * A content URI (gallery, other apps) is copied into the app's images folder and that file's
     * URI is returned; a file URI comes back as it is.
     */
    public static String getImageUrlWithAuthority(Context context, Uri uri) {
        // Only content: URIs need copying, because a file: path can already be opened directly.
        if (!"content".equals(uri.getScheme())) {
            return uri.toString();
        }
        // The copy gives this app a file: URI it can open later on its own.
        File file = newImageFile(context);
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            AppLog.handleException("getImageUrlWithAuthority", e);
            return null;
        }
        return Uri.fromFile(file).toString();
    }

    /**
     * Scales the picture down to at most MAX_IMAGE_SIDE pixels a side, saves it as JPEG in the
     * images folder and returns the file's path.
     */
    public static String compressImage(Uri uri, Context context) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only outWidth and outHeight, without allocating pixel memory.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles inSampleSize while a halved decode would still be at least MAX_IMAGE_SIDE.
            // For example, 4000x3000 gives 2000 at size 2; at size 4 the sides would be 1000 and
            // 750, so the loop stops at 2.
            while (options.outWidth / (options.inSampleSize * 2) >= MAX_IMAGE_SIDE
                    || options.outHeight / (options.inSampleSize * 2) >= MAX_IMAGE_SIDE) {
                options.inSampleSize *= 2;
            }
            // The stream is reopened because the bounds-only decode has already consumed the first
            // one.
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (side > MAX_IMAGE_SIDE) {
                // Continuing the example, the 2000x1500 decode scales by 1024/2000 = 0.512 to
                // 1024x768.
                float scale = (float) MAX_IMAGE_SIDE / side;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            File file = newImageFile(context);
            OutputStream out = new FileOutputStream(file);
            // Saves as JPEG at quality 80, whatever the source format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            AppLog.handleException("compressImage", e);
            return null;
        }
    }

    private static File newImageFile(Context context) {
        File folder = new File(context.getFilesDir(), IMAGE_FOLDER);
        folder.mkdirs();
        return new File(folder, "IMG_" + System.nanoTime() + ".jpg");
    }

    /**
     * The bytes are collected first and decoded once at the end, so a multibyte UTF-8 character
     * split across two 8 KB reads is not broken.
     */
    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
