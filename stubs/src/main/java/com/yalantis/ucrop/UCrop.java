// Stand-in for uCrop (com.github.yalantis:ucrop), which no registry here serves.
// Only what the project calls. There is no crop screen: start() hands the source image back as the
// output, uncropped (copied to the destination when that is another uri), to the activity's
// onActivityResult with REQUEST_CROP, as RESULT_OK, or RESULT_ERROR when the copy fails. The options
// are kept but not applied.
package com.yalantis.ucrop;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    private static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    private static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Uri source;
    private final Uri destination;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        options.withAspectRatio(x, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        options.withMaxResultSize(width, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public void start(Activity activity) {
        start(activity, REQUEST_CROP);
    }

    public void start(Activity activity, int requestCode) {
        Intent result = new Intent();
        int resultCode = Activity.RESULT_OK;
        try {
            if (!source.equals(destination)) {
                // The copy runs on the caller's thread before start returns, so a large image
                // blocks it here; the library's start only launches its crop activity and returns.
                copy(activity, source, destination);
            }
            // Only the output uri goes into the result, while the library's result also carries
            // the cropped width, height and aspect ratio.
            result.putExtra(EXTRA_OUTPUT_URI, destination);
        } catch (IOException e) {
            resultCode = RESULT_ERROR;
            result.putExtra(EXTRA_ERROR, e);
        }
        // The library starts its crop activity with startActivityForResult; here a one-shot
        // pending result is sent instead, so onActivityResult still arrives only after start has
        // returned.
        PendingIntent pending = activity.createPendingResult(requestCode, result,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        try {
            pending.send(resultCode);
        } catch (PendingIntent.CanceledException e) {
            // The activity is gone; nobody waits for the result.
        }
    }

    private static void copy(Activity activity, Uri from, Uri to) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(from);
        OutputStream out = activity.getContentResolver().openOutputStream(to);
        if (in == null || out == null) {
            throw new IOException("cannot open " + (in == null ? from : to));
        }
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** The crop screen's settings; kept, as there is no crop screen to apply them. */
    public static class Options {
        private Bitmap.CompressFormat compressionFormat = Bitmap.CompressFormat.JPEG;
        private int compressionQuality = 90;
        private float aspectRatioX;
        private float aspectRatioY;
        private int maxResultWidth;
        private int maxResultHeight;
        private int toolbarColor;
        private int statusBarColor;
        private int toolbarWidgetColor;

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            compressionFormat = format;
        }

        public void setCompressionQuality(int quality) {
            compressionQuality = quality;
        }

        public void withAspectRatio(float x, float y) {
            aspectRatioX = x;
            aspectRatioY = y;
        }

        public void withMaxResultSize(int width, int height) {
            maxResultWidth = width;
            maxResultHeight = height;
        }

        public void setToolbarColor(int color) {
            toolbarColor = color;
        }

        public void setStatusBarColor(int color) {
            statusBarColor = color;
        }

        public void setToolbarWidgetColor(int color) {
            toolbarWidgetColor = color;
        }
    }
}
