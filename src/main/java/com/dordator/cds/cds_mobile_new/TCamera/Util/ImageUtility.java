/*
 * Moves camera bitmaps between three forms: Base64 text of JPEG bytes, JPEG files in the public
 * Pictures folder, and downsampled bitmaps decoded from a path or byte array. Both save methods
 * make sure an app-named folder exists, compress to JPEG at quality 100 in memory, write the file,
 * then broadcast a media scan and return the file Uri. Both decode methods run a bounds-only pass
 * and pass the measured size to calculateInSampleSize, which builds on computeInitialSampleSize.
 * They then decode again with subsampling plus density scaling.
 */
package com.dordator.cds.cds_mobile_new.TCamera.Util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.dordator.cds.cds_mobile_new.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtility {

    private static String TAG = ImageUtility.class.getSimpleName();

    /**
     * The output is compressed JPEG text with line breaks from Base64 DEFAULT, not raw pixels. So
     * convertBitmapStringToByteArray returns JPEG bytes that still need decoding, for example by
     * decodeSampledBitmapFromByte.
     */
    public static String convertBitmapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bArray = baos.toByteArray();
        String imageFile = Base64.encodeToString(bArray, Base64.DEFAULT);
        return imageFile;
    }

    public static byte[] convertBitmapStringToByteArray(String str){
        byte[] bArray = Base64.decode(str, Base64.DEFAULT);
        return bArray;
    }

    /**
     * Always writes the same file name, so each call replaces the previous temp image. Returns
     * null when the folder cannot be created or the image cannot be written.
     */
    public static Uri savetmpPicture(Context cts, Bitmap mBitmap) {
        int size = mBitmap.getHeight() > mBitmap.getWidth()  ? mBitmap.getWidth() : mBitmap.getHeight();
        // The folder is named by the app_name string resource inside the shared Pictures
        // directory. If it is missing and mkdirs fails, null is returned before any encoding.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), cts.getString(R.string.app_name));
        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                return null;
            }
        }
        File mediaFile;
        // Always the same name, so each call overwrites the previous temp image.
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "TES_IMG_TEMP"+".jpg");
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Compressing into memory first means the file is opened only once the JPEG bytes
            // exist. The finally block closes the stream even if write throws, and any
            // IOException, including failure to open the file, yields null.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            FileOutputStream out = new FileOutputStream(mediaFile);
            try {
                out.write(bytes.toByteArray());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // Asks the media scanner to add the file to the media store. The returned Uri comes from
        // Uri.fromFile, so it has the file scheme, not a content Uri.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(mediaFile);
        mediaScanIntent.setData(contentUri);
        cts.sendBroadcast(mediaScanIntent);
        return contentUri;
    }

    /**
     * Same steps as savetmpPicture except the name, so each call keeps a new file.
     */
    public static Uri savePicture(Context cts, Bitmap mBitmap) {
        int size = mBitmap.getHeight() > mBitmap.getWidth()  ? mBitmap.getWidth() : mBitmap.getHeight();
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), cts.getString(R.string.app_name));
        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                return null;
            }
        }
        // Names have second resolution, so two saves within one second get the same name and the
        // later write replaces the earlier file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp +".jpg");
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            FileOutputStream out = new FileOutputStream(mediaFile);
            try {
                out.write(bytes.toByteArray());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(mediaFile);
        mediaScanIntent.setData(contentUri);
        cts.sendBroadcast(mediaScanIntent);
        return contentUri;
    }

    public static Bitmap decodeSampledBitmapFromPath(String src, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds pass: decodeFile only fills outWidth and outHeight and returns null in this mode,
        // so inBitmap stays null.
        options.inJustDecodeBounds = true;
        options.inMutable = true;
        options.inBitmap = BitmapFactory.decodeFile(src, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inScaled = true;
        // Density scaling brings the subsampled width to reqWidth. For a 4000x3000 file with
        // 480x480 requested, the sample size is 8 and the subsampled width is 500. Then 3840 over
        // 4000 scales that width to 480, and the height follows the same ratio.
        options.inDensity = options.outWidth;
        options.inTargetDensity = reqWidth * options.inSampleSize;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeFile(src, options);
    }

    /**
     * Same two-pass decode as decodeSampledBitmapFromPath, using reqsize for both sides and
     * requesting ARGB_8888. The screen size it reads is only logged. Any exception, such as a null
     * array, is logged and turned into null.
     */
    public static Bitmap decodeSampledBitmapFromByte(Context cxt, byte[] imageByte , int reqsize) {

        try {
            WindowManager wm = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            int width, height = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                display.getSize(size);
                width = size.x;
                height = size.y;
            } else {
                width = display.getWidth();  // deprecated
                height = display.getHeight();  // deprecated
            }

            Log.i(TAG, "Create W : " + width);
            Log.i(TAG, "Create H : " + height);
            Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
            // First decode with inJustDecodeBounds=true to check dimensions
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inMutable = true;
            // With inJustDecodeBounds set, decodeByteArray returns null and only records the size,
            // so inBitmap stays null here too.
            options.inBitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length, options);
            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqsize,reqsize);
            options.inScaled = true;
            options.inDensity = options.outWidth;
            options.inTargetDensity = reqsize * options.inSampleSize;

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = conf;

            return BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length, options);
        }catch(Exception e){
            Log.e(TAG, "decodeSampledBitmapFromByte : "+e.toString());
            return null;
        }
    }


    /**
     * Rounds the estimate from computeInitialSampleSize up. Up to 8 it goes to the next power of
     * two (3 to 4, 5 to 8), and above 8 to the next multiple of 8 (9 to 16, 17 to 24). Estimates
     * of 1 or less give 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int initialScale = computeInitialSampleSize(options, reqWidth, reqHeight);
        int roundedScale;
        if (initialScale <= 8) {
            // round up to the next power of two
            roundedScale = 1;
            while (roundedScale < initialScale) {
                roundedScale <<= 1;
            }
        } else {
            // round up to a multiple of 8
            roundedScale = (initialScale + 7) / 8 * 8;
        }
        return roundedScale;
    }
    /**
     * Callers pass reqWidth as minSideLength and reqHeight as maxNumOfPixels, so the pixel budget
     * is their product. upperBound is the square-root factor that fits the pixel count under that
     * budget. lowerBound is the largest factor keeping both sides at least minSide. With
     * non-negative inputs the larger bound is returned, for example 8 over 6 for 4000x3000 at 480.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        long maxNumOfPixelsP = maxNumOfPixels * minSideLength;
        int minSide = Math.min(maxNumOfPixels, minSideLength);
        int upperBound;
        // A negative product switches off the pixel bound by making it 1, and a negative minSide
        // below makes lowerBound 128.
        if (maxNumOfPixelsP < 0L) {
            upperBound = 1;
        } else {
            upperBound = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixelsP));
        }
        int lowerBound;
        if (minSide < 0) {
            lowerBound = 128;
        } else {
            lowerBound = (int) Math.min(Math.floor(w / minSide),
                    Math.floor(h / minSide));
        }
        if (lowerBound < upperBound) {
            return upperBound;
        }
        if (maxNumOfPixelsP < 0L && minSide < 0) {
            return 1;
        } else if (minSide < 0) {
            return upperBound;
        } else {
            return lowerBound;
        }
    }


}
