/*
 * Glide target that takes a decoded bitmap and writes it to a fixed file path, compressed with a
 * chosen format and quality. When Glide delivers the bitmap, onResourceReady opens the file,
 * compresses into it and closes it. It then calls one of two empty hooks, onFileSaved or
 * onSaveException, which a subclass can override to react to the outcome.
 */
package iscon.dev.groupslinkforwhatsapp.Group_Links.utilities;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Generic class to save a download image into a file on disk
 */
public class FileTarget extends SimpleTarget<Bitmap> {

    String filePath;
    Bitmap.CompressFormat format;
    int quality;

    public FileTarget(String filePath, int width, int height) {
        // Defaults to JPEG at quality 70.
        this(filePath, width, height, Bitmap.CompressFormat.JPEG, 70);
    }

    public FileTarget(String filePath, int width, int height, Bitmap.CompressFormat format, int quality) {
        // The width and height go to SimpleTarget as the size Glide is asked to decode to.
        super(width, height);
        this.filePath = filePath;
        this.format = format;
        this.quality = quality;
    }


    /**
     * No-op hook, called only after the stream has been flushed and closed without an IOException.
     */
    public void onFileSaved()
    {
    }

    /**
     * No-op hook that receives the IOException when opening, writing or closing the file fails.
     */
    public void onSaveException(Exception e)
    {

    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
        //create a file to write bitmap data
        try {
            // Try-with-resources closes the stream even if compress throws, so a failed write
            // leaves no open file handle.
            try (OutputStream os = new FileOutputStream(filePath)) {
                bitmap.compress(format, quality, os);
                os.flush();
            }
            onFileSaved();
        } catch (IOException e) {
            e.printStackTrace();
            onSaveException(e);

        }

    }
}
