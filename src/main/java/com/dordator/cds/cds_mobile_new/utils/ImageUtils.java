/*
 * Prepares image files in two ways. One path decodes a photo, turns it upright by its EXIF
 * orientation tag and passes it through JPEG compression at quality 70, then returns the result
 * decoded again. The other path reads a file's raw bytes and returns them as a Base64 string.
 * getStreamByteFromImage relies on getImageRotation, exifToDegrees and getBitmapRotatedByDegree in
 * that order, and encodeBase64 joins the encode results of several files. No state is kept between
 * calls.
 */
package com.dordator.cds.cds_mobile_new.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.dordator.cds.cds_mobile_new.AppCode.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class ImageUtils {

    /**
     * Returns a bitmap, not bytes: the pixels are compressed to JPEG in memory and decoded again,
     * so the result has quality-70 artifacts but keeps its full width and height.
     */
    public static Bitmap getStreamByteFromImage(File imgFile) {
        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getPath());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // A rotation of 0 means either that no EXIF turn is needed or that the tag could not be
        // read; only 90, 180 or 270 create a rotated copy.
        int orientation = getImageRotation(imgFile);
        if (orientation != 0) {
            bitmap = getBitmapRotatedByDegree(bitmap, orientation);
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] byteArray = stream.toByteArray();
        // Decoding the compressed bytes hands the caller the compressed image as a Bitmap; the
        // stream itself is not returned.
        Bitmap compressedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

        return compressedBitmap;
    }

    /**
     * Reads the EXIF orientation tag and converts it to degrees; a missing tag falls back to
     * ORIENTATION_NORMAL, which maps to 0.
     */
    private static int getImageRotation(File imgFile) {
        ExifInterface exif = null;
        int exifRotation = 0;
        try {
            exif = new ExifInterface(imgFile.getPath());
            exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // exif stays null only when the ExifInterface constructor threw, so a file whose EXIF
        // cannot be read is treated as unrotated.
        if (exif == null)
            return 0;
        else
            return exifToDegrees(exifRotation);
    }

    /**
     * Builds a rotated copy with filtering on; for 90 or 270 degrees the copy's width and height
     * are swapped, so 4000x3000 becomes 3000x4000.
     */
    private static Bitmap getBitmapRotatedByDegree(Bitmap bitmap, int rotationDegree) {
        Matrix matrix = new Matrix();
        matrix.preRotate(rotationDegree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Joins the Base64 text of each file with a pipe and skips files whose encode returned null;
     * for files A, B and C where B cannot be opened the result is A|C, and an empty list gives an
     * empty string.
     */
    private static String encodeBase64(List<File> signfile) {
        StringBuilder strbuilCoded = new StringBuilder();
        for (File file : signfile) {
            String strCoded = encode(file);
            if (strCoded != null) {
                if (strbuilCoded.toString().equals("")) {
                    strbuilCoded.append(strCoded);
                } else {
                    strbuilCoded.append("|");
                    strbuilCoded.append(strCoded);
                }
            }
        }
        return strbuilCoded.toString();
    }

    /**
     * Reads the whole file into memory in 8192-byte chunks and returns it encoded through the
     * app's Base64.encodeBytes; a file that cannot be opened yields null.
     */
    public static String encode(File imageFile) {
        String encodedImage = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(imageFile);
            int buffersize = 8192;
            byte[] buffer = new byte[buffersize];
            int bytesRead = 0;
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            try {
                // read returns -1 at end of file; a read error ends the loop, and the bytes
                // collected so far are still encoded.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    byteBuffer.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            encodedImage = Base64.encodeBytes(byteBuffer.toByteArray());
            return encodedImage;

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } finally {
            // The finally block closes the stream on both the success path and the not-found path,
            // because it runs even after the return inside try.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Maps the three pure rotation tags to degrees; every other value, including normal, undefined
     * and the mirrored or transposed tags, gives 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { return 90; } 
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {  return 180; } 
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {  return 270; }            
        return 0;    
    }
}
