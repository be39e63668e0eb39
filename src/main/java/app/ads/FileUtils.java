/*
 * Keeps one ad data file, named by AppConfig.adDataFileName, in the app's private data directory,
 * with helpers to write, read and delete it. It also has a helper that loads an image URL into a
 * view with Glide. AdHelper reads this file to build its demo banner.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
    public static void writeDataFile(Context ctx, String data) {
        try {
            // Overwrites any existing file; IO failures are only printed, so callers get no signal
            // that the write failed.
            FileWriter writer = new FileWriter(ctx.getApplicationInfo().dataDir + "/" + AppConfig.adDataFileName);
            writer.write(data);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readDataFile(Context ctx) {
        // Starts empty so that a missing or unreadable file yields an empty string rather than
        // null.
        String data = "";
        try {
            File f = new File(ctx.getApplicationInfo().dataDir + "/" + AppConfig.adDataFileName);
            FileInputStream fis = new FileInputStream(f);
            int size = fis.available();
            byte[] buffer = new byte[size];
            fis.read(buffer);
            fis.close();
            // Decodes the bytes with the platform default charset.
            data = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void deleteDataFile(Context ctx) {
        File f = new File(ctx.getApplicationInfo().dataDir + "/" + AppConfig.adDataFileName);
        if (f.exists()) {
            f.delete();
        }
    }

    public static void loadImage(ImageView ivImage, String imgUrl, String orgUrl, TextView flText, Activity activity) {
        // Both views must be present; otherwise nothing is set or loaded.
        if (flText == null)
            return;
        if (ivImage == null)
            return;
        flText.setText(orgUrl);
        try {
            RequestBuilder<Drawable> rb = Glide.with(activity).load(imgUrl);
            rb.thumbnail(0.2f);
            rb.into(ivImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
