package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * Stand-in for GifDrawable of android-gif-drawable (pl.droidsonroids.gif), whose decoder is native
 * code with no build for this JVM. It shows the GIF resource's first frame, decoded by the
 * platform, and does not animate.
 */
public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        if (bitmap == null) {
            throw new IOException("Resource " + id + " is not a decodable image");
        }
        return bitmap;
    }
}
