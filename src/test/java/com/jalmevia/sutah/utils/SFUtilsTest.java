/*
 * Checks SFUtils under Robolectric: reading JSON from assets, converting dp and sp to pixels, and
 * three paths of loadRemoteImage, which are a null URL, a localhost URL naming a bundled drawable,
 * and any other URL loaded and resized. The image tests wait through awaitBitmap, which polls
 * until the placeholder is replaced.
 */
package com.jalmevia.sutah.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.jalmevia.sutah.R;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SFUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadsJsonAsset() throws JSONException {
        assertEquals(2, SFUtils.loadJSONFromAsset(context, "valid.json").getInt("frames"));
    }

    @Test
    public void missingAssetGivesNullAndBadJsonThrows() throws JSONException {
        // A missing asset yields null, while an asset that exists but is not valid JSON throws
        // JSONException.
        assertNull(SFUtils.loadJSONFromAsset(context, "missing.json"));
        assertThrows(JSONException.class, () -> SFUtils.loadJSONFromAsset(context, "invalid.json"));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void convertsDensityAndScalarPixels() {
        // hdpi gives a density of 1.5, and this font scale makes the sp factor 1.5 × 1.1 = 1.65.
        // So 3 dp is 4.5 px, the int form drops the fraction to give 4, and 10 sp is 16.5 px.
        RuntimeEnvironment.setFontScale(1.1f);
        assertEquals(4, SFUtils.getDensityPixels(3, context));
        assertEquals(4.5f, SFUtils.getDensityPixels(3f, context), 0.001f);
        assertEquals(16.5f, SFUtils.getScalarPixels(10f, context), 0.001f);
    }

    @Test
    public void nullUrlShowsPlaceholderAtOnce() {
        ImageView view = new ImageView(context);
        SFUtils.loadRemoteImage(context, null, view, R.drawable.art_placeholder, true);
        // The placeholder is set synchronously, so no looper idling is needed.
        assertEquals(R.drawable.art_placeholder, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void proxyUrlShowsBundledDrawable() throws Exception {
        ImageView view = new ImageView(context);
        // The file name differs from the drawable's name only in case, yet the bundled
        // art_placeholder is shown in place of a fetched image.
        SFUtils.loadRemoteImage(context, new URL("http://localhost/art/Art_Placeholder.PNG"), view, true);
        assertEquals(R.drawable.art_placeholder, shadowOf(awaitBitmap(view)).getCreatedFromResId());
    }

    @Test
    public void otherUrlLoadsResizedImageFromWhereItPoints() throws Exception {
        File file = File.createTempFile("art", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        ImageView view = new ImageView(context);
        // With these arguments the 40 × 20 source comes back as 10 × 5, keeping its 2:1 shape, and
        // the file: URL keeps the load local.
        SFUtils.loadRemoteImage(context, file.toURI().toURL(), view, R.drawable.art_placeholder, true, 20, 10, 2);
        Bitmap bitmap = awaitBitmap(view);
        assertEquals(10, bitmap.getWidth());
        assertEquals(5, bitmap.getHeight());
    }

    // Picasso decodes on its own threads and delivers on the main looper after a batch delay.
    private static Bitmap awaitBitmap(ImageView view) throws InterruptedException {
        // The drawable present before polling is the placeholder. Each of up to 100 rounds
        // advances the main looper 100 ms for delivery and sleeps 20 ms for the worker threads.
        Drawable placeholder = view.getDrawable();
        for (int i = 0; i < 100 && view.getDrawable() == placeholder; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
