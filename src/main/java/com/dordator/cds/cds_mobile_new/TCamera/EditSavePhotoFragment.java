/*
 * Turns a captured back-camera JPEG and front-camera JPEG into one annotated 640x640 image, saves
 * it with EXIF data copied from the back capture, and passes its file path back through shared
 * preferences. The larger factory method packs the bytes, rotations, location, capture time and a
 * template string into fragment arguments. onViewCreated reads those arguments and the session
 * values, builds the shared Object_Photo, then starts AsyncDrawPhoto. That task runs DrawPhoto and
 * then SaveUpdateExif off the UI thread; its UI-thread callbacks show a progress dialog, display
 * the result, store the path under MY_IMAGE and finish the host activity. mPhoto must be built
 * before the task starts, because drawing and saving both read and update it.
 */
package com.dordator.cds.cds_mobile_new.TCamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordator.cds.cds_mobile_new.ObjectClass.Object_Photo;
import com.dordator.cds.cds_mobile_new.R;
import com.dordator.cds.cds_mobile_new.TCamera.Util.GPS_Parser;
import com.dordator.cds.cds_mobile_new.TCamera.Util.ImageParameters;
import com.dordator.cds.cds_mobile_new.TCamera.Util.ImageUtility;
import com.dordator.cds.cds_mobile_new.TCamera.Util.TImageView;
import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.GpsDirectory;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.EnumMap;
import java.util.Map;
import java.util.TimeZone;

public class EditSavePhotoFragment extends Fragment {

    public static final String TAG = EditSavePhotoFragment.class.getSimpleName();
    /**
     * Private "CDSession" preferences; onViewCreated reads user and device values from them, and
     * the finished task writes to them through mySession.
     */
    private SharedPreferences SessionManagement;
    /**
     * Editor on SessionManagement; onPostExecute puts the saved file path under "MY_IMAGE" and
     * commits it.
     */
    private SharedPreferences.Editor mySession;
    /**
     * User and device values loaded in onViewCreated; DrawPhoto stamps USERNAME and USERID onto
     * the image. CountryCode keeps "TH" only until onViewCreated reads CD_COUNTRYCODE, which also
     * falls back to "TH".
     */
    private int CountryID, USERID, BGID;
    private String CountryCode = "TH", USERNAME, myIMEI, OS, Device, Brand;
    /**
     * Request code passed to RuntimePermissionActivity and matched again in onActivityResult.
     */
    private static final int REQUEST_STORAGE = 1;
    /**
     * Parsed from the template string in onViewCreated. DrawPhoto reads its stamp fields and
     * encodes it as a QR code, SaveUpdateExif sets FILEPATH, and onPostExecute stores that path.
     */
    private Object_Photo mPhoto;
    private Button btnSave_photo;
    private TImageView photoImageView;

    /**
     * Stores only the back-camera bytes, their rotation and the image parameters under the same
     * keys the larger factory uses; the front-camera, location, time and template keys are left
     * unset.
     */
    public static Fragment newInstance(byte[] bitmap, int rotation,
                                       ImageParameters parameters) {
        final EditSavePhotoFragment f = new EditSavePhotoFragment();

        final Bundle args = new Bundle();
        args.putByteArray("bitmap_byte_array", bitmap);
        args.putInt("rotation", rotation);
        args.putParcelable("image_info", parameters);
        f.setArguments(args);

        return f;
    }

    /**
     * Packs both captures and their metadata into the bundle that onViewCreated, DrawPhoto and
     * SaveUpdateExif read back by key. The rotations arrive as strings and are parsed with
     * Integer.valueOf, so a non-numeric or null value throws NumberFormatException here, before
     * the fragment is returned. dateTimeTaken is epoch milliseconds, because both date formatters
     * consume it that way.
     */
    public static Fragment newInstance(byte[] b_bitmap, String b_rotation, byte[] f_bitmap, String f_rotation,
                                       ImageParameters parameters, double lat, double lon, long dateTimeTaken, String template_string) {
        final EditSavePhotoFragment f = new EditSavePhotoFragment();

        final Bundle args = new Bundle();
        args.putByteArray("bitmap_byte_array", b_bitmap);
        args.putInt("rotation", Integer.valueOf(b_rotation));
        args.putByteArray("bitmap_f_byte_array", f_bitmap);
        args.putInt("f_rotation", Integer.valueOf(f_rotation));
        args.putParcelable("image_info", parameters);

        args.putDouble("photo_lat", lat);
        args.putDouble("photo_lon", lon);
        args.putLong("photo_takendate", dateTimeTaken);
        args.putString("template_string", template_string);
        f.setArguments(args);

        return f;
    }

    /**
     * Decodes one barcode from a bitmap with ZXing. Pixels are copied row by row into an ARGB int
     * array, wrapped as an RGB luminance source, and binarized with HybridBinarizer;
     * MultiFormatReader then tries its formats. Returns the decoded text, or null when nothing is
     * found or decoding fails, since every exception is caught and logged. A 640x640 bitmap needs
     * a 409,600-int buffer.
     */
    public static String scanQRImage(Bitmap bMap) {
        String result = null;
        int[] intArray = new int[bMap.getWidth() * bMap.getHeight()];
        //copy pixel data from the Bitmap into the 'intArray' array
        bMap.getPixels(intArray, 0, bMap.getWidth(), 0, 0, bMap.getWidth(), bMap.getHeight());

        LuminanceSource source = new RGBLuminanceSource(bMap.getWidth(), bMap.getHeight(), intArray);

        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Reader reader = new MultiFormatReader();

        try {
            Result resultdecode = reader.decode(bitmap);
            result = resultdecode.getText();
        } catch (Exception e) {
            Log.e("QrTest", "Error decoding barcode", e);
        }
        return result;
    }


    /**
     * Inflates the edit layout without attaching it; onViewCreated looks up the views afterwards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The same "CDSession" file holds the user and device values read below.
        SessionManagement = getActivity().getSharedPreferences("CDSession", Context.MODE_PRIVATE);
        mySession = SessionManagement.edit();
        final int displayRotation = getArguments().getInt("rotation");
        final byte[] bitmapData = getArguments().getByteArray("bitmap_byte_array");

        // Without image parameters the method stops here, so neither the view setup below nor
        // AsyncDrawPhoto runs.
        final ImageParameters parameters = getArguments().getParcelable("image_info");
        if (parameters == null) {
            return;
        }

        photoImageView = view.findViewById(R.id.photo);

        // USERID must be loaded before the photo record is built, because mPhoto.USERID copies it
        // below.
        USERID = SessionManagement.getInt("CD_USERID", 0);

        //--Template_String---------------------------------------------------
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String mTakenDate = localSimpleDateFormat.format(getArguments().getLong("photo_takendate"));
        // The record comes from the template string, then its location, time and user are
        // overwritten from the arguments and session. String.valueOf on the doubles gives Java's
        // decimal form; for example, 13.75 becomes "13.75".
        mPhoto = Object_Photo.ParseStringToObject(getArguments().getString("template_string"));
        mPhoto.LAT = String.valueOf(getArguments().getDouble("photo_lat"));
        mPhoto.LONG = String.valueOf(getArguments().getDouble("photo_lon"));
        mPhoto.TAKENDATE = mTakenDate;
        mPhoto.USERID = String.valueOf(USERID);

        CountryID = SessionManagement.getInt("CD_COUNTRY", 0);
        BGID = SessionManagement.getInt("CD_BGID", 0);
        USERID = SessionManagement.getInt("CD_USERID", 0);
        USERNAME = SessionManagement.getString("CD_USERNAME", "");
        CountryCode = SessionManagement.getString("CD_COUNTRYCODE", "TH");

        myIMEI = SessionManagement.getString("CD_IMEI", "");
        OS = SessionManagement.getString("CD_OSVersion", "");
        Device = SessionManagement.getString("CD_Device", "");
        Brand = SessionManagement.getString("CD_Brand", "");

        // Orientation comes from the current configuration, not from the incoming parameters. It
        // decides whether topView gets the cover height or the cover width.
        parameters.mIsPortrait = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Size the cover view to the preview cover, then hide it
        View topView = view.findViewById(R.id.topView);
        if (parameters.mIsPortrait) {
            android.view.ViewGroup.LayoutParams cd = topView.getLayoutParams();
            cd.height = parameters.mCoverHeight;
        } else {
            android.view.ViewGroup.LayoutParams cd = topView.getLayoutParams();
            cd.width = parameters.mCoverWidth;
        }
        // The cover is sized from the parameters and then hidden.
        topView.setVisibility(View.GONE);


        btnSave_photo = view.findViewById(R.id.save_photo);
        // Drawing and saving start only after mPhoto and the session fields above are set, because
        // the task reads both.
        new AsyncDrawPhoto().execute();

    }

    /**
     * Saving goes through the storage-permission request; the result comes back to
     * onActivityResult under REQUEST_STORAGE.
     */
    private void savePicture() {
        requestForPermission();
    }

    private void requestForPermission() {
        String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // RuntimePermissionActivity is started with this fragment, so its result is delivered to
        // onActivityResult below.
        RuntimePermissionActivity.startActivity(this, REQUEST_STORAGE, permission);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return before the request code is checked, so they never
        // reach the superclass either.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        // Only REQUEST_STORAGE with a non-null intent is handled here; any other request code goes
        // to the superclass.
        if (REQUEST_STORAGE == requestCode && data != null) {
            data.getBooleanExtra("requested_permission", false);
            getView();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Center-crops the back capture to 640x640 and draws everything onto that bitmap in place, so
     * later draw calls cover earlier ones. Any exception is logged and turns into a null return,
     * which onPostExecute treats as no image. It must run after onViewCreated, since it reads
     * mPhoto, USERNAME and USERID.
     */
    private Bitmap DrawPhoto() {
        // Back photo with the front face inset at the top right, an info bar at the bottom
        // and, when there is stamp text, a company panel with a QR code
        try {
            System.gc();
            final int cameraRotation = getArguments().getInt("rotation");
            final int front_cameraRotation = getArguments().getInt("f_rotation");
            Log.i(TAG, "Back Rotation : " + cameraRotation);
            Log.i(TAG, "Front Rotation : " + front_cameraRotation);
            //Bitmap in
            final BitmapFactory.Options bitfact = new BitmapFactory.Options();
            // inPurgeable is set only up to API 19, and the same options object is reused for both
            // decodes.
            if (Build.VERSION.SDK_INT <= 19)
                bitfact.inPurgeable = true;

            Bitmap b_in = BitmapFactory.decodeByteArray(getArguments().getByteArray("bitmap_byte_array"), 0, getArguments().getByteArray("bitmap_byte_array").length, bitfact);
            // Rotation copies the bitmap through a matrix, then recycles the source, so the old
            // b_in is replaced by the rotated copy before anything reads it again. For example, a
            // 4000x3000 capture rotated by 90 becomes 3000x4000.
            if (cameraRotation != 0) {
                Matrix rotateMatrix = new Matrix();
                rotateMatrix.postRotate(cameraRotation);
                Bitmap rotatedBitmap = Bitmap.createBitmap(b_in, 0, 0, b_in.getWidth(), b_in.getHeight(), rotateMatrix, false);
                b_in.recycle();
                System.gc();
                b_in = rotatedBitmap;
            }

            //Bitmap Photo
            Bitmap b_photo = ThumbnailUtils.extractThumbnail(b_in, 640, 640, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            // get bitmap from photo capture
            Bitmap b_face_in = BitmapFactory.decodeByteArray(getArguments().getByteArray("bitmap_f_byte_array"), 0, getArguments().getByteArray("bitmap_f_byte_array").length, bitfact);
            //Bitmap Face
            Bitmap b_face = rotateFaceBitmap(b_face_in);
            // The face image is mirrored and turned by rotateFaceBitmap, then center-cropped to a
            // square one fifth of the photo width. OPTIONS_RECYCLE_INPUT frees the intermediate
            // here, just as it freed b_in when the photo was cut. With a 640-wide photo the face
            // becomes 128x128.
            b_face = ThumbnailUtils.extractThumbnail(b_face, b_photo.getWidth() / 5, b_photo.getWidth() / 5, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

            int letter_size;
            int letter_small_size;
            int letter_tiny_size;
            int iMargin;
            int bmpWidth = b_photo.getWidth();
            int bmpHeight = b_photo.getHeight();
            Log.i(TAG, "Photo_Back W : " + b_photo.getWidth());
            Log.i(TAG, "Photo_Back H : " + b_photo.getHeight());

            // All sizes scale from one margin equal to one percent of the width. At 640 pixels:
            // iMargin is 6, letter_size is 15, letter_small_size is 12 (2.1 * 6 = 12.6, truncated)
            // and letter_tiny_size is 12.
            iMargin = bmpWidth / 100;
            letter_size = (int) (2.5 * iMargin);
            letter_small_size = (int) (2.1 * iMargin);
            letter_tiny_size = (int) (2.0 * iMargin);

            // f_Margin truncates to 0 for any width below 1000. f_company_pad (6 at 640) is the
            // gap between the face inset and the top and right edges.
            int f_Margin = iMargin / 10;
            int f_FrameSizeWidth = b_face.getWidth();
            int f_company_pad = iMargin * 1;

            // The info bar starts at 90 percent of the height: 640 - 64 = 576, leaving a 64-pixel
            // strip at the bottom.
            int iBottom = (int) ((double) bmpHeight - (0.1 * bmpHeight));
            // The stamp panel is three margins plus four tiny lines tall (18 + 48 = 66 at 640) and
            // is inset 8 percent from each side (51 pixels). It spans x 51 to 589 and y 510 to
            // 570, ending one margin above the info bar.
            int bar_Height = iMargin * 3 + (letter_tiny_size * 4);
            int bar_width_pad = (int) (bmpWidth * .08);

            int TopMargin = iBottom - bar_Height;
            int LeftMargin = bar_width_pad;
            int RightMargin = bmpWidth - bar_width_pad;
            int BottomMargin = iBottom - iMargin;

            Log.i(TAG, "Photo Margin : " + iMargin);
            final Canvas canvas = new Canvas(b_photo);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);

            // setColor replaces the alpha, so the alpha of 150 is applied after the color. The
            // translucent black strip covers y 576 to 640 under the footer text.
            paint.setColor(Color.BLACK);
            paint.setAlpha(150);
            canvas.drawRect(0, iBottom, (float) bmpWidth, (float) bmpHeight, paint);


            //---Draw Face----
            paint.setAlpha(0xff);
            // The white stroke outlines the face inset. drawBitmap ignores the style, and the
            // rectangle drawn after it traces the inset's bounds: x 506 to 634 and y 6 to 134 at
            // 640 width.
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawBitmap(b_face, bmpWidth - b_face.getWidth() - f_company_pad, f_company_pad, paint);
            canvas.drawRect((bmpWidth - b_face.getWidth() - f_company_pad), f_company_pad, (bmpWidth - f_company_pad), (f_company_pad + b_face.getHeight()), paint);


            // The stamped date uses a fixed GMT+7 zone regardless of device settings, and the z
            // pattern prints that zone. Coordinates use Location.FORMAT_DEGREES decimal degrees
            // with a degree sign appended.
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss z");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+7"));
            String mDate = dateFormat.format(getArguments().getLong("photo_takendate"));
            String lat = Location.convert(getArguments().getDouble("photo_lat"), Location.FORMAT_DEGREES) + "\u00B0";
            String lng = Location.convert(getArguments().getDouble("photo_lon"), Location.FORMAT_DEGREES) + "\u00B0";
            // The version-name lookup can throw NameNotFoundException, which the outer catch turns
            // into a null result.
            String version_name = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;

            //---Draw Text Head----
            paint.setStyle(Paint.Style.FILL);
            // Text needs FILL, because the paint is still in STROKE mode from the face frame.
            paint.setTextSize(letter_size);
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            // At 640 width the user line's baseline is y 600, and the date and GPS line sits at
            // 576 + 36 + 15 = 627, both inside the dark strip. The app name and version go at the
            // top left with baseline 21.
            canvas.drawText(USERNAME + " (" + USERID + ")", 2 * iMargin, iBottom + (4 * iMargin), paint);

            paint.setTextSize(letter_small_size);
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            canvas.drawText(mDate + "    GPS : " + lat + ", " + lng, 2 * iMargin, (iBottom + (iMargin * 6) + letter_size), paint);
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            canvas.drawText(getContext().getString(R.string.app_name) + " V." + version_name, 2 * iMargin, letter_size + iMargin, paint);


            // The panel and QR code are drawn only when StampText is non-empty.
            if (!mPhoto.StampText.equals("")) {
                //---Draw Panel ----
                paint.setColor(Color.BLACK);
                // Alpha 50 applied after black gives a lighter shade than the footer strip.
                paint.setAlpha(50);
                canvas.drawRect(LeftMargin, TopMargin, RightMargin, BottomMargin, paint);

                paint.setAlpha(255);
                paint.setColor(Color.WHITE);
                paint.setTextSize(letter_tiny_size);
                paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

                //---Draw Text ----
                paint.setTextSize(letter_tiny_size);
                paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

                paint.setTextSize(letter_tiny_size);
                paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

                // The company name's baseline is TopMargin + 24 and the stamp text's is TopMargin
                // + 48, that is 534 and 558 at 640 width, both inside the panel.
                canvas.drawText(mPhoto.CompanyName, LeftMargin + (2 * iMargin), TopMargin + (4 * iMargin), paint);

                paint.setTextSize(letter_tiny_size);
                paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                canvas.drawText(mPhoto.StampText, LeftMargin + (2 * iMargin), TopMargin + (8 * iMargin), paint);

                // Draw QR
                Log.d(TAG, "Bitmap to QR lenght =" + mPhoto.toString().length());
                // The QR code holds mPhoto's full string form, so its size grows with the record's
                // length. encodeQR returns null for an unsupported format, and then no code is
                // drawn.
                Bitmap qrBitmap = encodeQR(mPhoto.toString());
                if (qrBitmap != null) {
                    // Place the QR code at the bottom right corner
                    paint.setStrokeWidth(0);
                    paint.setShadowLayer(0, 0, 0, Color.BLACK);
                    // The QR width is used for both offsets because the code is square. A
                    // 130-pixel code at 640 width lands at x and y 504, one margin from the
                    // bottom-right corner.
                    canvas.drawBitmap(qrBitmap, (bmpWidth - ((iMargin + qrBitmap.getWidth()))), bmpHeight - ((iMargin + qrBitmap.getWidth())), paint);
                }
            }

            //---Draw Box Border----
            paint.setColor(Color.WHITE);
            // The border is drawn last so it frames everything. A stroke of iMargin is centered on
            // the image edge, so only half of it (3 pixels at 640) falls inside the bitmap.
            paint.setStrokeWidth(iMargin);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0, 0, (float) bmpWidth, (float) bmpHeight, paint);
            return b_photo;

        } catch (Exception ex) {
            // Any failure in decoding, scaling or drawing is logged here and yields null.
            Log.e(TAG, "DrawPhoto : " + ex.toString());
            System.gc();
            return null;
        }

    }

    /**
     * Reads metadata from the original back-camera bytes with metadata-extractor, writes the drawn
     * bitmap through ImageUtility.savePicture, and then copies selected tags into the saved file
     * with ExifInterface. Failures are logged by the two catch blocks and never reach the caller.
     * It runs on the task's worker thread right after DrawPhoto.
     */
    private void SaveUpdateExif(Bitmap b_photo) {
        try {
            //---------Save Exif----------
            System.gc();
            BufferedInputStream bufInputStream = new BufferedInputStream(new ByteArrayInputStream(getArguments().getByteArray("bitmap_byte_array")));
            Metadata metadata = ImageMetadataReader.readMetadata(bufInputStream, getArguments().getByteArray("bitmap_byte_array").length);
            // Logs every directory's tags and parse errors; this loop only writes to the log.
            for (Directory directory : metadata.getDirectories()) {
                Log.d("LOG", "Directory: " + directory.getName());
                for (Tag tag : directory.getTags()) {
                    Log.d("LOG", "> tag: " + tag.getTagName() + " (" + tag.getTagType() + ") = " + tag.getDescription());
                }

                for (String error : directory.getErrors()) {
                    Log.d("LOG", "> error: " + error);
                }
            }
            //--------Exif-------------
            try {

                // Builds "lat,lon,millis" from the arguments, Base64-encodes its UTF-8 bytes and
                // reverses the characters; the result is written to the debug log.
                String arrLocation = getArguments().getDouble("photo_lat") + "," + getArguments().getDouble("photo_lon") + "," + getArguments().getLong("photo_takendate");
                String encode_str = Base64.encodeToString((arrLocation).getBytes("UTF-8"), Base64.DEFAULT);
                StringBuffer sb = new StringBuffer(encode_str);
                String Encryted_arrLocation = sb.reverse().toString();

                Log.d(TAG, "ENCRYTP=" + Encryted_arrLocation);
                // The file is saved before EXIF is opened, because ExifInterface works on the
                // saved path. FILEPATH is recorded right away, so a later tag failure still leaves
                // the path set for onPostExecute.
                Uri myImage = ImageUtility.savePicture(getActivity(), b_photo);
                ExifInterface exif = new ExifInterface(myImage.getPath());

                mPhoto.FILEPATH = myImage.getPath();
                // IFD0 tags are copied only when present in the source. The inner catch stops
                // copying at the first exception, so tags after it are not written and
                // saveAttributes is skipped.
                ExifIFD0Directory Directory0 = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
                if (Directory0.containsTag(ExifIFD0Directory.TAG_IMAGE_DESCRIPTION)) {
                    exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, Directory0.getString(ExifIFD0Directory.TAG_IMAGE_DESCRIPTION));
                }
                if (Directory0.containsTag(ExifIFD0Directory.TAG_MAKE)) {
                    exif.setAttribute(ExifInterface.TAG_MAKE, Directory0.getString(ExifIFD0Directory.TAG_MAKE));
                }
                if (Directory0.containsTag(ExifIFD0Directory.TAG_MODEL)) {
                    exif.setAttribute(ExifInterface.TAG_MODEL, Directory0.getString(ExifIFD0Directory.TAG_MODEL));
                }

                if (Directory0.containsTag(ExifIFD0Directory.TAG_SOFTWARE)) {
                    exif.setAttribute(ExifInterface.TAG_SOFTWARE, Directory0.getString(ExifIFD0Directory.TAG_SOFTWARE));
                }

                if (Directory0.containsTag(ExifIFD0Directory.TAG_DATETIME)) {
                    exif.setAttribute(ExifInterface.TAG_DATETIME, Directory0.getString(ExifIFD0Directory.TAG_DATETIME));
                }

                // Orientation is reset to 1 (normal) because DrawPhoto already rotated the pixels;
                // copying the original value would make viewers rotate the image a second time.
                if (Directory0.containsTag(ExifIFD0Directory.TAG_ORIENTATION)) {
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, "1");
                }

                // Exposure, aperture, timing and other capture settings come from the Exif SubIFD
                // and are copied tag by tag as metadata-extractor strings.
                ExifSubIFDDirectory Directory1 = metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class);

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_EXPOSURE_TIME)) {
                    exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, Directory1.getString(ExifSubIFDDirectory.TAG_EXPOSURE_TIME));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_FNUMBER)) {
                    exif.setAttribute(ExifInterface.TAG_F_NUMBER, Directory1.getString(ExifSubIFDDirectory.TAG_FNUMBER));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_EXPOSURE_PROGRAM)) {
                    exif.setAttribute(ExifInterface.TAG_EXPOSURE_PROGRAM, Directory1.getString(ExifSubIFDDirectory.TAG_EXPOSURE_PROGRAM));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_ISO_EQUIVALENT)) {
                    exif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, Directory1.getString(ExifSubIFDDirectory.TAG_ISO_EQUIVALENT));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_EXIF_VERSION)) {
                    exif.setAttribute(ExifInterface.TAG_EXIF_VERSION, Directory1.getString(ExifSubIFDDirectory.TAG_EXIF_VERSION));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL)) {
                    exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, Directory1.getString(ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_DATETIME_DIGITIZED)) {
                    exif.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, Directory1.getString(ExifSubIFDDirectory.TAG_DATETIME_DIGITIZED));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_COMPONENTS_CONFIGURATION)) {
                    exif.setAttribute(ExifInterface.TAG_COMPONENTS_CONFIGURATION, Directory1.getString(ExifSubIFDDirectory.TAG_COMPONENTS_CONFIGURATION));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_SHUTTER_SPEED)) {
                    exif.setAttribute(ExifInterface.TAG_SHUTTER_SPEED_VALUE, Directory1.getString(ExifSubIFDDirectory.TAG_SHUTTER_SPEED));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_APERTURE)) {
                    exif.setAttribute(ExifInterface.TAG_APERTURE_VALUE, Directory1.getString(ExifSubIFDDirectory.TAG_APERTURE));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_BRIGHTNESS_VALUE)) {
                    exif.setAttribute(ExifInterface.TAG_BRIGHTNESS_VALUE, Directory1.getString(ExifSubIFDDirectory.TAG_BRIGHTNESS_VALUE));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_EXPOSURE_BIAS)) {
                    exif.setAttribute(ExifInterface.TAG_EXPOSURE_BIAS_VALUE, Directory1.getString(ExifSubIFDDirectory.TAG_EXPOSURE_BIAS));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_MAX_APERTURE)) {
                    exif.setAttribute(ExifInterface.TAG_MAX_APERTURE_VALUE, Directory1.getString(ExifSubIFDDirectory.TAG_MAX_APERTURE));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_SUBJECT_DISTANCE)) {
                    exif.setAttribute(ExifInterface.TAG_SUBJECT_DISTANCE, Directory1.getString(ExifSubIFDDirectory.TAG_SUBJECT_DISTANCE));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_METERING_MODE)) {
                    exif.setAttribute(ExifInterface.TAG_METERING_MODE, Directory1.getString(ExifSubIFDDirectory.TAG_METERING_MODE));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_WHITE_BALANCE)) {
                    exif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, Directory1.getString(ExifSubIFDDirectory.TAG_WHITE_BALANCE));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_FLASH)) {
                    exif.setAttribute(ExifInterface.TAG_FLASH, Directory1.getString(ExifSubIFDDirectory.TAG_FLASH));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_FOCAL_LENGTH)) {
                    exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, Directory1.getString(ExifSubIFDDirectory.TAG_FOCAL_LENGTH));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_USER_COMMENT)) {
                    exif.setAttribute(ExifInterface.TAG_USER_COMMENT, Directory1.getString(ExifSubIFDDirectory.TAG_USER_COMMENT));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_COLOR_SPACE)) {
                    exif.setAttribute(ExifInterface.TAG_COLOR_SPACE, Directory1.getString(ExifSubIFDDirectory.TAG_COLOR_SPACE));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_EXPOSURE_MODE)) {
                    exif.setAttribute(ExifInterface.TAG_EXPOSURE_MODE, Directory1.getString(ExifSubIFDDirectory.TAG_EXPOSURE_MODE));
                }

                if (Directory1.containsTag(ExifSubIFDDirectory.TAG_DIGITAL_ZOOM_RATIO)) {
                    exif.setAttribute(ExifInterface.TAG_DIGITAL_ZOOM_RATIO, Directory1.getString(ExifSubIFDDirectory.TAG_DIGITAL_ZOOM_RATIO));
                }


                // The GPS directory may be absent, so every GPS copy checks for null. Latitude and
                // longitude are rebuilt from getGeoLocation decimal degrees through GPS_Parser
                // rather than copied raw, and each also requires a non-null geolocation.
                GpsDirectory Directory2 = metadata.getFirstDirectoryOfType(GpsDirectory.class);

                if (Directory2 != null && Directory2.containsTag(GpsDirectory.TAG_VERSION_ID)) {
                    exif.setAttribute(ExifInterface.TAG_GPS_VERSION_ID, Directory2.getString(GpsDirectory.TAG_VERSION_ID));
                }

                if (Directory2 != null && Directory2.containsTag(GpsDirectory.TAG_LATITUDE) && Directory2.getGeoLocation() != null) {
                    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, GPS_Parser.convert(Directory2.getGeoLocation().getLatitude()));
                }

                if (Directory2 != null && Directory2.containsTag(GpsDirectory.TAG_LATITUDE_REF) && Directory2.getGeoLocation() != null) {
                    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, GPS_Parser.latitudeRef(Directory2.getGeoLocation().getLatitude()));
                }

                if (Directory2 != null && Directory2.containsTag(GpsDirectory.TAG_LONGITUDE) && Directory2.getGeoLocation() != null) {
                    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, GPS_Parser.convert(Directory2.getGeoLocation().getLongitude()));
                }

                if (Directory2 != null && Directory2.containsTag(GpsDirectory.TAG_LONGITUDE_REF) && Directory2.getGeoLocation() != null) {
                    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, GPS_Parser.longitudeRef(Directory2.getGeoLocation().getLongitude()));
                }

                //Altitude
                if (Directory2 != null && Directory2.containsTag(GpsDirectory.TAG_ALTITUDE)) {
                    exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, Directory2.getString(GpsDirectory.TAG_ALTITUDE));
                }

                if (Directory2 != null && Directory2.containsTag(GpsDirectory.TAG_ALTITUDE_REF)) {
                    exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, Directory2.getString(GpsDirectory.TAG_ALTITUDE_REF));
                }

                //TimeStamp
                if (Directory2 != null && Directory2.containsTag(GpsDirectory.TAG_TIME_STAMP)) {
                    exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, Directory2.getString(GpsDirectory.TAG_TIME_STAMP));
                }

                if (Directory2 != null && Directory2.containsTag(GpsDirectory.TAG_DATE_STAMP)) {
                    exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, Directory2.getString(GpsDirectory.TAG_DATE_STAMP));
                }

                //Gps ProcessingMethod
                if (Directory2 != null && Directory2.containsTag(GpsDirectory.TAG_PROCESSING_METHOD)) {
                    exif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, Directory2.getString(GpsDirectory.TAG_PROCESSING_METHOD));
                }

                // Writes the collected attributes into the saved file; until this call the
                // setAttribute changes exist only in memory.
                exif.saveAttributes();
            } catch (Exception ex) {
                Log.e(TAG, "SaveUpdateExif : " + ex.toString());
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }

    }

    /**
     * On API levels above 13 the plain 90-degree matrix is replaced by a 270-degree rotation
     * followed by a horizontal flip (x negated). The front capture is thus turned and mirrored in
     * one filtered createBitmap copy. The input bitmap is not recycled here.
     */
    private Bitmap rotateFaceBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preRotate(90);

        if (Build.VERSION.SDK_INT > 13) {
            matrix = new Matrix();
            Matrix matrixMirrorY = new Matrix();
            float[] mirrorY = {-1, 0, 0, 0, 1, 0, 0, 0, 1};
            matrixMirrorY.setValues(mirrorY);

            matrix.postConcat(matrixMirrorY);
            matrix.preRotate(360 - 90);
        }

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * Encodes text as a QR code with no quiet zone and returns a black-on-white ARGB_8888 bitmap.
     * The requested size steps with content length: up to 240 characters gives 120 pixels, 241 to
     * 300 gives 130, and above 300 gives 140; for example, a 280-character record asks for
     * 130x130. Content too large for a QR code makes ZXing throw WriterException, which this
     * method passes on.
     */
    public Bitmap encodeQR(String contentsToEncode) throws WriterException {
        if (contentsToEncode == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        int QR_DIM_INCREMENT;
        if (contentsToEncode.length() > 240 && contentsToEncode.length() <= 300) {
            QR_DIM_INCREMENT = 130;
        } else if (contentsToEncode.length() > 300) {
            QR_DIM_INCREMENT = 140;
        } else {
            QR_DIM_INCREMENT = 120;
        }

        if (contentsToEncode != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            // Removing the quiet zone lets the modules reach the bitmap edge.
            hints.put(EncodeHintType.MARGIN, 0); /* default = 4 */
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contentsToEncode, BarcodeFormat.QR_CODE, QR_DIM_INCREMENT, QR_DIM_INCREMENT, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        // The actual matrix size is read back because ZXing can return a larger matrix than
        // requested when the code needs more modules.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Fills row by row: set modules become opaque black, all others opaque white.
                pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Runs drawing and saving off the UI thread, between a blocking progress dialog and a
     * UI-thread step that finishes the host. mBitmap carries the result from doInBackground to
     * onPostExecute.
     */
    private class AsyncDrawPhoto extends AsyncTask<Void, Void, Void> {
        private Bitmap mBitmap = null;
        private MaterialDialog mDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable, indeterminate dialog blocks interaction until onPostExecute
            // dismisses it.
            mDialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.text_dialog_wait_header)
                    .content(R.string.text_photo_processing)
                    .progress(true, 0)
                    .cancelable(false)
                    .show();

            mBitmap = null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // SaveUpdateExif runs after DrawPhoto on the same worker thread, so saving always sees
            // the finished drawing.
            mBitmap = DrawPhoto();

            SaveUpdateExif(mBitmap);
            System.gc();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The save button and preview appear only when drawing succeeded.
            if (mBitmap != null) {
                btnSave_photo.setVisibility(View.VISIBLE);
                photoImageView.setImageBitmap(mBitmap);
                btnSave_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.text_confirm_upload_header)
                                .content(R.string.text_confirm_upload_body)
                                .positiveText(R.string.text_confirm_upload_confim)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    }
                                })
                                .negativeText(R.string.text_confirm_upload_cancel)
                                .show();
                    }
                });
            }

            // The dialog is dismissed whether or not drawing succeeded.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // commit writes the path synchronously under MY_IMAGE before the host activity is
            // finished. If saving failed early, mPhoto.FILEPATH holds whatever the template parse
            // left.
            mySession.putString("MY_IMAGE", mPhoto.FILEPATH);
            mySession.commit();

            // Finishing the host activity closes this screen once the path is stored.
            getActivity().finish();
        }
    }


}
