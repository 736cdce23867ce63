package com.jalmevia.sutah.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.jalmevia.sutah.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for asset JSON, dp/sp conversion and Picasso image loading.
 */
public class SFUtils {

    /**
     * This method loads content from a json file into a JSONObject.
     *
     * @param context  Application context
     * @param fileName The name of the file.
     * @return JSONObject loaded with contents, null otherwise.
     */

    public static JSONObject loadJSONFromAsset(Context context, String fileName) throws JSONException {

        JSONObject json = null;
        try {

            InputStream is = context.getAssets().open(fileName);

            // The buffer is sized from available() and filled with a single read(), so the whole
            // asset is expected in one pass.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // Invalid JSON still throws JSONException to the caller; only IOException is turned
            // into a null result.
            if (buffer != null)
                json = new JSONObject(new String(buffer, "UTF-8"));
        }
        catch (IOException ex) {
            ex.printStackTrace();
            // A missing or unreadable asset yields null, so callers must check for it.
            return null;
        }
        return json;

    }

    /**
     * Utility method that converts dps to pixels using a display metric scalar.
     *
     * @param dp      Value that needs to be converted from dp to pixels.
     * @param context Context.
     * @return Int value of the scaled dp value in pixels.
     */

    public static int getDensityPixels(int dp, Context context) {

        // Uses system display metrics, so the context argument is not consulted. The cast
        // truncates: 3dp at density 1.5 is 4.5, returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Utility method that converts dps to pixels using a display metric scalar.
     *
     * @param dp      Value that needs to be converted from dp to pixels.
     * @param context Context.
     * @return Float value of the scaled dp value in pixels.
     */

    public static float getDensityPixels(float dp, Context context) {

        // Same conversion without truncation: 3dp at density 1.5 returns 4.5.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Utility method that scales text parameter using a scalar. Eg. Convert text size in pixels to text
     * size in scaled pixels that will change based on whether in portrait or landscape mode.
     *
     * @param sp      Value that needs to be converted from sp to pixels.
     * @param context Context.
     * @return Float value of the scaled sp value in pixels.
     */

    public static float getScalarPixels(float sp, Context context) {

        // SP also includes the user's font scale: 10sp at density 2 and font scale 1.1 gives 22.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Load remote image using Picasso.
     *
     * @param context         Context.
     * @param imageUrl        Url of the image.
     * @param targetImageView Image view to load the image into.
     * @param placeHolder     Placeholder resource to be used, -1 for none.
     * @param imageProxy      Whether a bundled drawable with the same file name should be used if present.
     * @param finalWidth      Target width, -1 to skip resizing.
     * @param finalHeight     Target height, -1 to skip resizing.
     * @param samplingFactor  Divisor applied to the target width and height.
     */

    public static void loadRemoteImage(Context context, URL imageUrl, ImageView targetImageView, int placeHolder,
                                       boolean imageProxy, int finalWidth, int finalHeight, int samplingFactor) {

        if (imageUrl == null) {

            if (placeHolder != -1)
                targetImageView.setImageResource(placeHolder);
        }
        else {

            // Using Picasso to load images into targets
            int drawableImageResId = 0;
            String imageSrcUrl = imageUrl.toString();

            // Without a "/" there is no path segment to match, so the remote URL is used as is.
            if (imageProxy && imageSrcUrl.contains("/")) {

                // Look up a bundled drawable named after the last path segment
                String[] pathStrArray = imageSrcUrl.split("/");
                String fileName = pathStrArray[pathStrArray.length - 1];

                // Strip the file extension
                if (fileName.contains(".")) {
                    // "Logo.PNG" becomes "logo". A name without a dot keeps its case, so it only
                    // matches a drawable with that exact name.
                    fileName = fileName.substring(0, fileName.lastIndexOf('.')).toLowerCase();
                }

                // Returns -1 when no drawable field of that name exists.
                drawableImageResId = getResId(fileName, R.drawable.class);
            }

            // Load content into target images
            Picasso imageLoader = Picasso.with(context);
            // Both -1 (not found) and 0 (proxy not tried) fall through to the network URL.
            RequestCreator picasso = drawableImageResId > 0 ?
                    imageLoader.load(drawableImageResId) : imageLoader.load(imageSrcUrl);

            // Any value other than -1 is treated as a resource id, including 0.
            if (placeHolder > -1)
                picasso = picasso.placeholder(placeHolder);

            // Sub-sample the original image
            if (finalWidth > -1 && finalHeight > -1)
                picasso = picasso.resize(finalWidth / samplingFactor, finalHeight / samplingFactor);

            // Picasso loads asynchronously; the view shows the placeholder, if any, until the
            // image arrives.
            picasso.into(targetImageView);
        }
    }

    /**
     * Load remote image using Picasso.
     *
     * @param context           Context.
     * @param imageUrl          Url of the image.
     * @param targetImageView   Image view to load the image into.
     * @param placeHolder       Placeholder resource to be used, -1 for none.
     * @param imageProxy        Whether a bundled drawable with the same file name should be used if present.
     */

    public static void loadRemoteImage(Context context, URL imageUrl, ImageView targetImageView,
                                       int placeHolder, boolean imageProxy) {

        // Width and height of -1 skip resizing, so the -1 sampling factor is never used as a
        // divisor.
        loadRemoteImage(context, imageUrl, targetImageView, placeHolder, imageProxy, -1, -1, -1);
    }

    /**
     * Load remote image using Picasso.
     *
     * @param context           Context.
     * @param imageUrl          Url of the image.
     * @param targetImageView   Image view to load the image into.
     * @param imageProxy        Whether a bundled drawable with the same file name should be used if present.
     */

    public static void loadRemoteImage(Context context, URL imageUrl, ImageView targetImageView,
                                       boolean imageProxy) {

        // Passing -1 as placeholder leaves the view's current image in place while loading.
        loadRemoteImage(context, imageUrl, targetImageView, -1, imageProxy, -1, -1, -1);
    }

    /***********************************************************************************************************************
     * Private Methods.
     **********************************************************************************************************************/

    /**
     * Helper method that returns the R resource Id for a resource name.
     *
     * @param variableName Variable name of the resource field.
     * @param c            Class to which this resource belongs.
     * @return Resource id if found. -1 otherwise.
     */

    private static int getResId(String variableName, Class<?> c) {

        try {

            // Use reflection to access the particular field.
            Field idField = c.getDeclaredField(variableName);
            // R fields are static, so the object argument to getInt is ignored.
            return idField.getInt(idField);
        }
        catch (Exception e) {

            e.printStackTrace();
            // The -1 result is below the "> 0" check in loadRemoteImage, so a failed lookup falls
            // back to the URL.
            return -1;
        }

    }

}
