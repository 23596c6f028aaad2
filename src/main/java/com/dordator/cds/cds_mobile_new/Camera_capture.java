/*
 * Captures one photo through EasyImage and stamps it with the user's details, address, GPS
 * position and the device and server times. It saves the result as a JPEG with rewritten EXIF and
 * reports back through the "CDSession" preferences. onCreate reads the session and opens the
 * camera; onActivityResult hands the returned bitmap to PrepareImage, whose doInBackground scales
 * it, draws the overlay with DrawBitmap, writes it under CDS_App and adds a MediaStore row.
 * onPostExecute then either runs onSuccess, which commits the image path and capture data and
 * finishes with RESULT_OK, or finishes with RESULT_CANCELED when any step threw. CaptureLat,
 * CaptureLon and CaptureTime are shared by the overlay, the EXIF tags and the media entry, so they
 * must be set before the task runs. Location listeners registered by CheckGPSStatus update
 * CurrentLat and CurrentLon, and getFromLocation fills AddressList from a geocoding web service.
 */
package com.dordator.cds.cds_mobile_new;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.dordator.cds.cds_mobile_new.AppCode.SupportClass;
import com.dordator.cds.cds_mobile_new.utils.ImageUtils;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import oceanus.library.Exif;
import oceanus.library.General;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.ImageWriteException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.constants.TiffConstants;
import org.apache.sanselan.formats.tiff.write.TiffOutputDirectory;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapPrimitive;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Lifecycle order matters here: onStart calls StopCDS_BackGroundTask and onStop calls
 * StartCDS_BackGroundTask, while onPause and onResume only toggle isOnPause once location tracking
 * has been set up.
 */
public class Camera_capture extends Activity {

    private static final int REQUEST_TAKE_PHOTO = 1;

    Dialog commentDialog;
    /**
     * Set by createImageFile before the camera opens and read by DeleteTempimage, which builds a
     * File from it, so createImageFile must have succeeded before the background task reaches its
     * cleanup step.
     */
    private String mCurrentPhotoPath;

    /**
     * Filled from the saved JPEG by Picasso on the UI thread once doInBackground has written the
     * file.
     */
    private ImageView imageView;
    public String foundBL = "N";
    public String lastDateBL = "";

    Camera.PictureCallback rawCallback;
    Camera.ShutterCallback shutterCallback;
    Camera.PictureCallback jpegCallback;
    boolean flashState = false;
    boolean CaptureImage = false;
    boolean SetSurface = false;
    boolean isFocused = false;
    boolean isHasFocused = false;

    /**
     * Taken from the MediaStore.EXTRA_OUTPUT extra of the starting intent in onCreate; it stays
     * null when there are no extras or no such key.
     */
    Uri ExtOutputFile = null;
    boolean IsAddressUpdate = false;
    List<String> AddressList = new ArrayList<>();
    /**
     * The background task takes a local reference to this bitmap and recycles it at the end of a
     * successful run, when it is non-null.
     */
    Bitmap ProfilePic = null;

    Boolean doCheckBlackList = true;
    /**
     * Only changes once locManager exists and gps_enabled is true: onPause sets it and onResume
     * clears it.
     */
    Boolean isOnPause = false;

    /**
     * Both shot buffers are cleared in onPostExecute whatever the result was.
     */
    byte[] firstShot = null;
    byte[] faceShot = null;

    /**
     * Handle to the "CDSession" preferences. onCreate assigns it before dispatchTakePictureIntent
     * reads CD_LAT and CD_LONG from it, and DrawBitmap assigns it again from the same file.
     * mySession is the editor created in onCreate and is what onSuccess commits through.
     */
    SharedPreferences SessionManagement;
    SharedPreferences.Editor mySession;

    /**
     * Consumes every message it receives by returning true, without acting on it.
     */
    Handler ScreenHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });

    private Handler ui_Handler = new Handler();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Pairs with onPause: the flag is cleared only when location tracking was set up and a
     * provider is enabled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (locManager != null && gps_enabled) {
            isOnPause = false;
        }
    }


    /**
     * doInBackground scales the longer side of the photo to IMAGE_W, and the shorter side follows
     * from the aspect ratio, so a landscape 4:3 photo ends up 1200 x 900.
     */
    private static int IMAGE_W = 1200;
    private static int IMAGE_H = 900;
    /**
     * Holds the name of the preferences file that stores the chosen locale. onCreate sets it from
     * the app_name string, and onSuccess writes to that file, so onCreate must run first.
     */
    private String APP_DATA = "";

    /**
     * Builds a rotation matrix and lets Bitmap.createBitmap produce a new, filtered bitmap from
     * it. For a 90-degree turn of a 1200 x 900 source, the result is 900 x 1200. The source bitmap
     * is left unchanged.
     */
    public static Bitmap rotate(Bitmap source, int angle) {


        int w = source.getWidth();
        int h = source.getHeight();
        Matrix m = new Matrix();
        m.postRotate(angle);
        System.gc();
        return Bitmap.createBitmap(source, 0, 0, w, h, m, true);
    }

    /**
     * Changes both the JVM default locale and the resource configuration of the given context.
     * Later String.format calls that use the default locale, such as the GPS line in DrawBitmap,
     * therefore follow this language.
     */
    public static void setLocale(String lang, Context context) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns only the language code of the context's current configuration, for example "en",
     * without a country part.
     */
    public static String getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    /**
     * The order of the steps matters. The session is opened first because
     * dispatchTakePictureIntent reads the stored position from it, ServerDate is read before
     * DrawBitmap compares dates, and the camera is opened last, once locale and extras are in
     * place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_capture);

        imageView = (ImageView) findViewById(R.id.imageViewq);

        SessionManagement = getApplicationContext().getSharedPreferences("CDSession", Context.MODE_PRIVATE);
        mySession = SessionManagement.edit();
        // imgDESPath is static, so what is stored here is the path from an earlier capture in the
        // same process, or "" on the first run.
        mySession.putString("MY_IMAGE", imgDESPath);
        mySession.commit();

        // An empty value still works later: splitting "" on a space gives a single empty string,
        // so the device and server dates count as different and the times are drawn in red.
        ServerDate = SessionManagement.getString("SERVER_DATETIME", "");

        APP_DATA = getString(R.string.app_name);
        SharedPreferences getPrefs = getSharedPreferences(APP_DATA, MODE_PRIVATE);
        // The saved locale is applied only when the key exists. The default argument is just the
        // current language and is used only if the value cannot be read.
        if (getPrefs.contains("locale")) {
            setLocale(getPrefs.getString("locale", getLocale(getBaseContext())), getBaseContext());
        }


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(MediaStore.EXTRA_OUTPUT)) {
                ExtOutputFile = (Uri) extras.get(MediaStore.EXTRA_OUTPUT);
            } else {
                ExtOutputFile = null;
            }
        }

        dispatchTakePictureIntent();
    }

    /**
     * Names the file from the pattern yyyyMMdd_HHmmss with a JPEG_ prefix, and File.createTempFile
     * adds random characters before ".jpg". When getExternalFilesDir returns null, createTempFile
     * falls back to the default temporary directory.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );


        // This path is the only link to the file: EasyImage is not given it, and DeleteTempimage
        // removes it after processing.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * CD_LAT and CD_LONG must hold parseable numbers in the session. With the empty-string
     * default, Double.parseDouble throws NumberFormatException, and the IOException catch below
     * does not handle it.
     */
    private void dispatchTakePictureIntent() {
        String CD_LAT = SessionManagement.getString("CD_LAT", "");
        String CD_LONG = SessionManagement.getString("CD_LONG", "");
        Long CD_TAKEN = SessionManagement.getLong("CD_TAKEN", 0);

        CaptureLat = Double.parseDouble(CD_LAT);
        CaptureLon = Double.parseDouble(CD_LONG);
        // CD_TAKEN is a millisecond timestamp; it defaults to 0 when absent.
        CaptureTime = CD_TAKEN;

        // Create an image file, then open the camera
        try {
            createImageFile();
            EasyImage.openCamera(this, 1542);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * StopCDS_BackGroundTask has an empty body, so this call has no effect beyond the super call.
     */
    @Override
    protected void onStart() {
        super.onStart();

        StopCDS_BackGroundTask();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (locManager != null && gps_enabled) {
            isOnPause = true;
        }
    }

    private SupportClass sup = new SupportClass();
    private SoapPrimitive Results = null;

    /**
     * Stores the current language in the APP_DATA preferences so the next onCreate reapplies it.
     * It then writes the processed image path, the CurrentLat and CurrentLon values and the
     * formatted capture time, and empties ComName and CV_Detail so a later overlay does not reuse
     * them. commit writes synchronously, so the values are stored before finish returns control to
     * the caller.
     */
    private void onSuccess() {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(APP_DATA, MODE_PRIVATE).edit();
        editor.putString("locale", getLocale(getBaseContext()));
        editor.commit();
        mySession.putString("MY_IMAGE", imgDESPath);
        mySession.putString("MY_IMAGE_LAT", String.valueOf(CurrentLat));
        mySession.putString("MY_IMAGE_LONG", String.valueOf(CurrentLon));
        mySession.putString("MY_IMAGE_TAKENDATE", GetCaptureDateTime());
        mySession.putString("ComName", "");
        mySession.putString("CV_Detail", "");
        mySession.commit();
        this.setResult(RESULT_OK);
        finish();
    }

    /**
     * StartCDS_BackGroundTask only creates a Calendar instance, so leaving the screen starts
     * nothing else here.
     */
    @Override
    protected void onStop() {
        super.onStop();

        StartCDS_BackGroundTask();

    }


    /**
     * Every activity result is passed to EasyImage, which calls onImagePicked with the captured
     * file. A picker error leaves the activity open without setting a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {

                // CaptureTime is read from the session again here, so the EXIF date, the media
                // entry and onSuccess all use the CD_TAKEN value current when the camera returns.
                Long CD_TAKEN = SessionManagement.getLong("CD_TAKEN", 0);
                CaptureTime = CD_TAKEN;
                Bitmap bitmap = ImageUtils.getStreamByteFromImage(imageFile);
                // Runs the task on AsyncTask.THREAD_POOL_EXECUTOR with a null parameter array;
                // doInBackground ignores its parameters.
                AsyncTaskTools.execute(new PrepareImage(bitmap, Camera_capture.this));
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {}
        });
    }

    /**
     * Carries the decoded camera bitmap into the background, and uses the context only for the
     * progress dialog and Picasso. The dialog is built in the constructor, which runs on the UI
     * thread.
     */
    private class PrepareImage extends AsyncTask<String, Void, Boolean> {
        List<Message> titles;
        private ProgressDialog dialog;
        private Bitmap data;
        private Context context;

        public PrepareImage(Bitmap data, Context context) {
            this.data = data;
            this.context = context;
            dialog = new ProgressDialog(this.context);
        }

        /**
         * Runs on the UI thread before doInBackground. Because the dialog cannot be cancelled, the
         * user cannot dismiss it while the image is being processed.
         */
        @Override
        protected void onPreExecute() {
            dialog.setMessage("Processing image...");
            dialog.setCancelable(false);

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.show();

        }

        /**
         * onSuccess runs and RESULT_OK is set only when doInBackground succeeded; otherwise the
         * activity finishes with RESULT_CANCELED.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            CurrentLat = 0D;
            CurrentLat = 0D;
            firstShot = null;
            faceShot = null;

            if (result != null && result) {
                onSuccess();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }

        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Each step below runs in order, and an exception from any of them jumps to the
                // catch, which makes the result false.
                Bitmap bmp = data;
                // Writes the unscaled bitmap as a quality-100 JPEG to a temporary file.
                // SaveResultImage copies EXIF data from this file, and DeleteTempimage removes it
                // afterwards.
                File TempFile = SaveTempimage(bmp);
                System.gc();

                int bh = bmp.getHeight();
                int bw = bmp.getWidth();

                // Scale the longer side to IMAGE_W, keeping the aspect ratio
                int img_w = IMAGE_W;
                int img_h = IMAGE_W;
                if (bw > bh) {
                    // Example: 4000 x 3000 gives img_w 1200 and img_h (int)(3000 * 1200 / 4000) =
                    // 900. A portrait 3000 x 4000 photo takes the else branch, giving 900 x 1200,
                    // and a square photo also takes it, giving 1200 x 1200.
                    img_h = (int) (bh * (float) IMAGE_W / bw);
                } else {
                    img_w = (int) (bw * (float) IMAGE_W / bh);
                }

                // getResizedBitmap takes the height before the width, which is why img_h comes
                // first.
                Bitmap bmp_scale = getResizedBitmap(bmp, img_h, img_w);

                Bitmap ProfilePic = Camera_capture.this.ProfilePic;
                // DrawBitmap draws onto the bitmap it is given and returns that same object, so
                // bmp_scale and bmp_result refer to one bitmap.
                Bitmap bmp_result = DrawBitmap(bmp_scale);

                final String root = Environment.getExternalStorageDirectory().toString();
                final File myDir = new File(root, "/CDS_App/");
                // The result of mkdir is not checked; it returns false when CDS_App already
                // exists, and the following steps continue either way.
                myDir.mkdir();

                String sFileName = General.GetFileName(".jpg");
                final File file = new File(myDir, sFileName);

                if (!file.exists())
                    file.createNewFile();


                // This runs after SaveResultImage, so the entry's SIZE is the length of the
                // written image.
                SaveResultImage(TempFile, Uri.fromFile(file), bmp_result);
                saveMediaEntry(file.getPath(), "CDS_Mobile", "photo by CDS Mobile application", sFileName);

                // Static, so onSuccess, which runs later on the UI thread, reads this path and
                // stores it as MY_IMAGE.
                imgDESPath = file.getPath();
                Log.d("Capture", "saved file : " + file.getPath());
                // Picasso's into must be called on the main thread, so the load is posted there.
                // Picasso reads the saved file, so recycling the bitmaps below does not affect it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Picasso.with(context).load(file).into(imageView);
                    }
                });

                // Removes both the temporary JPEG from SaveTempimage and the file created by
                // createImageFile.
                DeleteTempimage(TempFile);

                if (bmp != null) {
                    bmp.recycle();
                }
                if (bmp_scale != null) {
                    bmp_scale.recycle();
                }
                if (bmp_result != null) {
                    bmp_result.recycle();
                }
                if (ProfilePic != null) {
                    ProfilePic.recycle();
                }

                System.gc();
                return true;
            } catch (Exception ex) {
                Log.d("Oceanus", "Edit image error:" + ex.toString());
                return false;
            }
        }
    }


    /**
     * Scales through a matrix, without filtering, in one createBitmap call. Example: 4000 x 3000
     * to width 1200 and height 900 gives scale factors 0.3 and 0.3. Unequal factors stretch the
     * image, as when the profile picture is forced to a square.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        System.gc();
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        System.gc();
        return resizedBitmap;
    }

    /**
     * Static fields that DrawBitmap refreshes from the session on every call, so they keep the
     * last drawn values across instances in the same process.
     */
    private static String CompanyName = "";
    private static String CD_UserName = "";
    private static String CD_Email = "";
    private static String CD_POSITION = "";
    private static String CD_STAFFID = "";
    private static String imgDESPath = "";

    /**
     * Formats CaptureTime, in milliseconds, in the device's time zone. When CD_TAKEN was absent,
     * the value 0 formats as the epoch.
     */
    String GetCaptureDateTime() {
        Date resultdate = new Date(CaptureTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(resultdate);

    }

    /**
     * Returns null for a null input; otherwise it draws the overlay in place on the given bitmap
     * and returns it, so the bitmap must be mutable. Text positions and sizes are fractions of the
     * bitmap's size, with one layout for landscape and another for portrait or square images.
     */
    Bitmap DrawBitmap(Bitmap bitmap) {
        System.gc();
        if (bitmap == null) {
            return null;
        }
        int img_w = bitmap.getWidth();
        int img_h = bitmap.getHeight();

        // Re-reads the session so the overlay shows the current ComName, user fields, CV_Detail
        // and profile picture name.
        SessionManagement = getSharedPreferences("CDSession", Context.MODE_PRIVATE);
        CompanyName = SessionManagement.getString("ComName", "");
        CD_UserName = SessionManagement.getString("CD_USERNAME", "");
        CD_Email = SessionManagement.getString("CD_Email", "");
        CD_STAFFID = SessionManagement.getString("CD_STAFFID", "");
        CD_POSITION = SessionManagement.getString("CD_POSITION", "");

        String CV_Detail = SessionManagement.getString("CV_Detail", "");
        String CV_Pic = SessionManagement.getString("CD_PICPROFILE", "");

        // Uses the stored profile picture from CDS_AppProfile when the name is set and the file
        // exists; otherwise it uses the bundled staffpicture drawable.
        Bitmap bmpPic;
        if (!CV_Pic.equals("")) {
            File Cv_ProfilePicture = new File(Environment.getExternalStorageDirectory() + "/CDS_AppProfile/" + CV_Pic);
            if (Cv_ProfilePicture.exists()) {
                bmpPic = BitmapFactory.decodeFile(Cv_ProfilePicture.getAbsolutePath());
            } else {
                bmpPic = BitmapFactory.decodeResource(getResources(), R.drawable.staffpicture);
            }
        } else {
            bmpPic = BitmapFactory.decodeResource(getResources(), R.drawable.staffpicture);
        }

        String note = "";

        // Notes longer than 72 characters are cut to 71 and end with "..."
        if (!CV_Detail.split("-@-")[0].trim().equals("")) {
            // Only the text before the first "-@-" is used. For example, "Late delivery-@-extra"
            // gives "Late delivery", and an empty CV_Detail leaves the note empty. An 80-character
            // note becomes its first 71 characters plus "...", while exactly 72 characters are
            // kept whole.
            char[] charArrays = CV_Detail.split("-@-")[0].trim().toCharArray();

            if (charArrays.length > 72) {
                note = "";
                for (int i = 0; i < 71; i++) {
                    note += charArrays[i];
                }
                note += "...";
            } else {
                note = CV_Detail.split("-@-")[0].trim();
            }
        }

        Canvas bmpCanvas;
        bmpCanvas = new Canvas(bitmap);
        Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The Geocoder is created with Locale.ENGLISH, so the address lines come back in English
        // whatever the app locale is.
        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
        // When the capture position is 0,0, it is read again from CD_LAT and CD_LONG. An empty
        // stored value makes parseDouble throw, which ends doInBackground with false.
        if (CaptureLat == 0 && CaptureLon == 0 || CaptureLat == null && CaptureLon == null) {
            String CD_LAT = SessionManagement.getString("CD_LAT", "");
            String CD_LONG = SessionManagement.getString("CD_LONG", "");


            CaptureLat = Double.parseDouble(CD_LAT);
            CaptureLon = Double.parseDouble(CD_LONG);
        }


        // Ends as one of four values: the address lines, each followed by a newline; "-" when the
        // geocoder returns nothing; "" when the lookup throws IOException; or the no-connection
        // message.
        String strLocation = null;
        if (SupportClass.CheckInternetStatus(this)) {
            try {
                List<Address> addressList = geocoder.getFromLocation(
                        CaptureLat, CaptureLon, 1);
                if (addressList != null && (!addressList.equals("{}")) && addressList.size() > 0 && !addressList.equals("")) {
                    Address address = addressList.get(0);
                    StringBuilder sb = new StringBuilder("");
                    // getMaxAddressLineIndex returns -1 for an address with no lines, so the loop
                    // is skipped and strLocation becomes an empty string.
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        sb.append(address.getAddressLine(i)).append("\n");
                    }

                    strLocation = sb.toString();
                    Log.d("Return Address", sb.toString());
                } else {
                    strLocation = "-";
                    Log.e("Error adddress", "No Address returned!");
                }
            } catch (IOException e1) {
                strLocation = "";
                e1.printStackTrace();
                Log.e("Error adddress", "Canont get Address!");
            }
        } else {
            strLocation = "Canont get address because of no internet connection";
        }


        // Landscape layout. For 1200 x 900: text size 27, profile picture (int)(117 * 1.5) = 175
        // pixels square at (48, 36), name at x 240, y 90 in size 36, note at y 684, company at
        // 738, address at 774, GPS at 810, and the times at 855 and 882.
        if (img_w > img_h) {
            int IMAGE_TEXT_SIZE = (int) (img_h * 0.03);
            int picscale = (int) (img_h * 0.13);
            int tempimg = (int) (picscale * 1.5);
            Bitmap bmpPicScaled = getResizedBitmap(bmpPic, tempimg, tempimg);
            bmpPic.recycle();


            // The alpha of 0xAA in this colour makes the profile picture partly transparent when
            // drawn through this paint.
            rectPaint.setColor(0xAAFFFFFF);
            bmpCanvas.drawBitmap(bmpPicScaled, (int) (img_w * 0.04), (int) (img_h * 0.04), rectPaint);
            bmpPicScaled.recycle();

            rectPaint.setAntiAlias(true);
            // This size is replaced before any text is drawn. The black shadow, offset 3 pixels
            // with radius 5, keeps the white text readable on light backgrounds.
            rectPaint.setTextSize(45);
            rectPaint.setStrokeWidth(2.0f);
            rectPaint.setStyle(Paint.Style.FILL);
            rectPaint.setShadowLayer(5.0f, 3.0f, 3.0f, Color.BLACK);
            Typeface normal = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            rectPaint.setTypeface(normal);

            if (!note.equals("")) {
                rectPaint.setTextSize(IMAGE_TEXT_SIZE);
                rectPaint.setColor(Color.WHITE);
                bmpCanvas.drawText("Note : " + note, (int) (img_w * 0.04), (int) (img_h * 0.76), rectPaint);
            }

            rectPaint.setTextSize((int) (img_h * 0.04));
            rectPaint.setColor(Color.WHITE);
            bmpCanvas.drawText(CD_UserName, (int) (img_w * 0.20), (int) (img_h * 0.10), rectPaint);

            rectPaint.setTextSize(IMAGE_TEXT_SIZE);
            rectPaint.setColor(Color.WHITE);
            bmpCanvas.drawText(CD_POSITION, (int) (img_w * 0.20), (int) (img_h * 0.14), rectPaint);

            rectPaint.setTextSize(IMAGE_TEXT_SIZE);
            rectPaint.setColor(Color.WHITE);
            bmpCanvas.drawText(CD_STAFFID, (int) (img_w * 0.20), (int) (img_h * 0.18), rectPaint);

            rectPaint.setTextSize(IMAGE_TEXT_SIZE);
            rectPaint.setColor(Color.WHITE);
            bmpCanvas.drawText(CD_Email, (int) (img_w * 0.20), (int) (img_h * 0.22), rectPaint);

            rectPaint.setTextSize((int) (img_h * 0.04));
            rectPaint.setColor(Color.WHITE);
            bmpCanvas.drawText(CompanyName, (int) (img_w * 0.04), (int) (img_h * 0.82), rectPaint);

            rectPaint.setTextSize(IMAGE_TEXT_SIZE);
            rectPaint.setColor(Color.WHITE);
            bmpCanvas.drawText("At " + strLocation, (int) (img_w * 0.04), (int) (img_h * 0.86), rectPaint);

            rectPaint.setTextSize(IMAGE_TEXT_SIZE);
            rectPaint.setColor(Color.WHITE);
            // String.format uses the default locale, which setLocale may have changed, so the
            // decimal mark follows that locale. Each coordinate shows six decimals, for example
            // "GPS:1.500000, 2.250000".
            bmpCanvas.drawText(String.format("GPS:%.6f, %.6f", CaptureLat, CaptureLon), (int) (img_w * 0.04), (int) (img_h * 0.90), rectPaint);

            Calendar now = Calendar.getInstance();
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String f1 = format1.format(now.getTime());

            // DT1[0] and DT2[0] are the yyyy-MM-dd parts; only the date part is compared, not the
            // time. ServerDate comes from SERVER_DATETIME, which is expected to use the same
            // pattern.
            final String[] DT1 = f1.split(" ");
            final String[] DT2 = ServerDate.split(" ");

            // Device and server dates differ: draw the times in red
            if (!DT1[0].equals(DT2[0])) {
                // The red colour stays set for both time lines that follow, so the device and
                // server times are drawn in red together.
                rectPaint.setColor(Color.RED);
            }

            rectPaint.setTextSize(IMAGE_TEXT_SIZE);
            bmpCanvas.drawText("Device time : " + f1, (int) (img_w * 0.04), (int) (img_h * 0.95), rectPaint);
            bmpCanvas.drawText("Server time : " + ServerDate, (int) (img_w * 0.04), (int) (img_h * 0.98), rectPaint);

        } else {
            // Portrait or square layout. For 900 x 1200: main text 32, small text 21, profile
            // picture 156 pixels square at (18, 36), name at y 102, and the times at y 1152 and
            // 1176.
            int IMAGE_TEXT_SIZE = (int) (img_h * 0.027);
            int IMAGE_TEXT_SIZE2 = (int) (img_h * 0.018);
            int picscale = (int) (img_h * 0.13);
            int tempimg = (int) (picscale * 1.0);

            Bitmap bmpPicScaled = getResizedBitmap(bmpPic, tempimg, tempimg);
            bmpPic.recycle();

            rectPaint.setColor(0xAAFFFFFF);
            bmpCanvas.drawBitmap(bmpPicScaled, (int) (img_w * 0.02), (int) (img_h * 0.03), rectPaint);
            bmpPicScaled.recycle();

            rectPaint.setAntiAlias(true);
            rectPaint.setTextSize(45);
            rectPaint.setStrokeWidth(2.0f);
            rectPaint.setStyle(Paint.Style.FILL);
            rectPaint.setShadowLayer(5.0f, 3.0f, 3.0f, Color.BLACK);
            Typeface normal = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            rectPaint.setTypeface(normal);

            if (!note.equals("")) {
                rectPaint.setTextSize(IMAGE_TEXT_SIZE2);
                rectPaint.setColor(Color.WHITE);
                bmpCanvas.drawText("Note : " + note, (int) (img_w * 0.04), (int) (img_h * 0.82), rectPaint);
            }

            rectPaint.setTextSize(IMAGE_TEXT_SIZE);
            rectPaint.setColor(Color.WHITE);
            bmpCanvas.drawText(CD_UserName, (int) (img_w * 0.20), (int) (img_h * 0.085), rectPaint);

            rectPaint.setTextSize(IMAGE_TEXT_SIZE2);
            rectPaint.setColor(Color.WHITE);
            bmpCanvas.drawText(CD_POSITION, (int) (img_w * 0.20), (int) (img_h * 0.12), rectPaint);

            rectPaint.setTextSize(IMAGE_TEXT_SIZE2);
            rectPaint.setColor(Color.WHITE);
            bmpCanvas.drawText(CD_STAFFID, (int) (img_w * 0.20), (int) (img_h * 0.14), rectPaint);

            rectPaint.setTextSize(IMAGE_TEXT_SIZE2);
            rectPaint.setColor(Color.WHITE);
            bmpCanvas.drawText(CD_Email, (int) (img_w * 0.20), (int) (img_h * 0.16), rectPaint);

            rectPaint.setTextSize(IMAGE_TEXT_SIZE);
            rectPaint.setColor(Color.WHITE);
            bmpCanvas.drawText(CompanyName, (int) (img_w * 0.04), (int) (img_h * 0.87), rectPaint);

            rectPaint.setTextSize(IMAGE_TEXT_SIZE2);
            rectPaint.setColor(Color.WHITE);
            bmpCanvas.drawText("At " + strLocation, (int) (img_w * 0.04), (int) (img_h * 0.89), rectPaint);

            rectPaint.setTextSize(IMAGE_TEXT_SIZE2);
            rectPaint.setColor(Color.WHITE);
            bmpCanvas.drawText(String.format("GPS:%.6f, %.6f", CaptureLat, CaptureLon), (int) (img_w * 0.04), (int) (img_h * 0.92), rectPaint);

            Calendar now = Calendar.getInstance();
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String f1 = format1.format(now.getTime());

            final String[] DT1 = f1.split(" ");
            final String[] DT2 = ServerDate.split(" ");

            // Device and server dates differ: draw the times in red
            if (!DT1[0].equals(DT2[0])) {
                rectPaint.setColor(Color.RED);
            }

            rectPaint.setTextSize(IMAGE_TEXT_SIZE2);
            bmpCanvas.drawText("Device time : " + f1, (int) (img_w * 0.04), (int) (img_h * 0.96), rectPaint);
            bmpCanvas.drawText("Server time : " + ServerDate, (int) (img_w * 0.04), (int) (img_h * 0.98), rectPaint);

        }
        return bitmap;
    }


    private Double CurrentLat = 0.00;
    private Double CurrentLon = 0.00;
    private Double AddressLat = 0.00;
    private Double AddressLon = 0.00;


    private Double CaptureLat = 0.00;
    private Double CaptureLon = 0.00;
    private long CaptureTime = 0;
    private static String ServerDate = "";

    /**
     * Sends a GET request to the geocoding service with 2-second connect and read timeouts. It
     * reads the reply byte by byte into a string, parses the JSON and, only when the status is OK,
     * fills AddressList and sets IsAddressUpdate. Network and JSON errors show a Toast and return
     * normally, leaving AddressList empty, since it is cleared at the start.
     */
    public void getFromLocation(double lat, double lon, int maxResults, String lang) throws Exception {
        long bgtime = new java.util.Date().getTime();
        Log.d("oceanus", "===> call InternetTask getFromLocation begintime:" + bgtime);

        AddressList.clear();
        Locale locale = Locale.getDefault();
        String urlString = "https://maps.googleapis.com/maps/api/geocode/json?latlng=%1$f,%2$f&sensor=true&language=";
        urlString += lang;

        // %1$f and %2$f format the latitude and longitude with six decimals each.
        urlString = String.format(locale, urlString, lat, lon);
        HttpGet httpGet = new HttpGet(urlString);

        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 2000);
        HttpConnectionParams.setSoTimeout(httpParameters, 2000);
        HttpClient client = new DefaultHttpClient(httpParameters);

        HttpResponse response;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            response = client.execute(httpGet);
            // A null response returns early, without the end-time log.
            if (response == null) return;

            InputStream stream = response.getEntity().getContent();
            int b;
            while ((b = stream.read()) != -1) {
                stringBuilder.append((char) b);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject = new JSONObject(stringBuilder.toString());

            String status = jsonObject.getString("status");
            if ("OK".equalsIgnoreCase(status)) {
                JSONArray results = jsonObject.getJSONArray("results");
                // Uses the second result when there are two or more, otherwise the first. An OK
                // reply with an empty results array throws JSONException at getJSONObject(0),
                // which shows the parsing Toast.
                int position = results.length() >= 2 ? 1 : 0;
                JSONObject result = results.getJSONObject(position);

                JSONArray addressComponents = result.getJSONArray("address_components");
                for (int idx = 0; idx < addressComponents.length(); idx++) {
                    JSONObject addressComponent = addressComponents
                            .getJSONObject(idx);
                    String long_name = addressComponent.getString("long_name");
                    // types is a JSON array read as its text, for example ["country","political"],
                    // so indexOf tests for a substring anywhere in that text.
                    String types = addressComponent.getString("types");
                    if (types.indexOf("postal_code") == -1 && types.indexOf("country") == -1) {

                        // Characters that ISO-8859-1 cannot represent become '?' in the bytes, and
                        // the bytes are then decoded with the platform default charset.
                        byte[] bytes = long_name.getBytes("ISO-8859-1");
                        String name = new String(bytes);
                        AddressList.add(name);
                    }
                }
                IsAddressUpdate = true;
            }

        } catch (ClientProtocolException e) {
            Toast.makeText(getApplicationContext(), "Error calling Google geocode webservice.", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "Error calling Google geocode webservice.", Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Error parsing Google geocode webservice response.", Toast.LENGTH_LONG).show();
        }
        long endtime = new java.util.Date().getTime();
        Log.d("oceanus", "===> call InternetTask getFromLocation endtime:" + endtime);
    }

    /**
     * Network-provider listener. Status changes set gps_enabled, and a location change ignores the
     * delivered Location and reads the provider's last known position into CurrentLat and
     * CurrentLon.
     */
    private final LocationListener networkLocationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    gps_enabled = false;
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    gps_enabled = false;
                    break;
                case LocationProvider.AVAILABLE:
                    gps_enabled = true;
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (locManager != null) {

                // getLastKnownLocation needs a location permission, so the handler returns before
                // reading when neither fine nor coarse access is granted.
                if (ActivityCompat.checkSelfPermission(Camera_capture.this.getBaseContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Camera_capture.this.getBaseContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                Location loc = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (loc != null) {
                    CurrentLat = loc.getLatitude();
                    CurrentLon = loc.getLongitude();
                }
            }

            // A position exactly at the address while mock locations are allowed
            float x_distance = General.get_x_distance(CurrentLat, AddressLat);
            float y_distance = General.get_y_distance(CurrentLon, AddressLon);
            float distanceInMeters = (float) Math.sqrt((x_distance * x_distance) + (y_distance * y_distance));
            if (distanceInMeters == 0) {
                if (android.provider.Settings.Secure.getString(getContentResolver(),
                        android.provider.Settings.Secure.ALLOW_MOCK_LOCATION).equals("1")) {

                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                    try {
                        getPackageManager().getPackageInfo(getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e1) {
                    }

                }
            }

        }
    };


    /**
     * Assigned only by CheckGPSStatus; onPause and onResume skip their work while it is null.
     */
    private LocationManager locManager;

    private boolean gps_enabled;
    /**
     * The GPS listener asks for updates at most every 2000 ms, the network listener every 5000 ms,
     * and both only after a move of at least 2 metres.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 2;
    private static final long MIN_TIME_BW_UPDATES_NETWORK = 1000 * 5;
    private static final float MIN_DISTANCE_UPDATES = 2;

    /**
     * GPS listener. Its first location change unregisters the network listener, so only GPS
     * updates continue afterwards.
     */
    private final LocationListener gpsLocationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    gps_enabled = false;
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    gps_enabled = false;
                    break;
                case LocationProvider.AVAILABLE:
                    gps_enabled = true;
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (ActivityCompat.checkSelfPermission(Camera_capture.this.getBaseContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Camera_capture.this.getBaseContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locManager.removeUpdates(networkLocationListener);


            if (locManager != null) {

                // The delivered Location is ignored; the last known GPS position is read instead.
                Location loc = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (loc != null) {
                    CurrentLat = loc.getLatitude();
                    CurrentLon = loc.getLongitude();

                    // Fall back to the network position when GPS gives no fix
                    if (CurrentLat == 0 || CurrentLon == 0 || CurrentLat == null || CurrentLon == null) {
                        loc = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (loc != null) {
                            CurrentLat = loc.getLatitude();
                            CurrentLon = loc.getLongitude();
                        }
                    }
                }
            }


            // A position exactly at the address while mock locations are allowed
            float x_distance = General.get_x_distance(CurrentLat, AddressLat);
            float y_distance = General.get_y_distance(CurrentLon, AddressLon);
            float distanceInMeters = (float) Math.sqrt((x_distance * x_distance) + (y_distance * y_distance));
            if (distanceInMeters == 0) {
                if (android.provider.Settings.Secure.getString(getContentResolver(),
                        android.provider.Settings.Secure.ALLOW_MOCK_LOCATION).equals("1")) {

                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                    try {
                        getPackageManager().getPackageInfo(getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e1) {
                    }

                }
            }

        }
    };

    /**
     * Removes both listeners before registering so that repeated calls never register the same
     * listener twice. It requests updates from each enabled provider and sets gps_enabled when at
     * least one is on. Without a location permission it returns first, leaving locManager unset.
     */
    private void CheckGPSStatus() {

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        locManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        locManager.removeUpdates(networkLocationListener);
        locManager.removeUpdates(gpsLocationListener);

        if (locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES_NETWORK,
                    MIN_DISTANCE_UPDATES, networkLocationListener);
            locManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES,
                    MIN_DISTANCE_UPDATES, gpsLocationListener);
            gps_enabled = true;
        } else {
            if (locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    && !locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES_NETWORK,
                        MIN_DISTANCE_UPDATES, networkLocationListener);
                gps_enabled = true;
            } else {
                if (!locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                        && locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_UPDATES, gpsLocationListener);
                    gps_enabled = true;
                } else {
                    gps_enabled = false;
                }
            }
        }
    }

    /**
     * execute(task) passes a null parameter array. From HONEYCOMB on, plain AsyncTask.execute runs
     * tasks one at a time, so the thread pool executor is chosen to let tasks run in parallel.
     */
    public static class AsyncTaskTools {
        public static <P, T extends AsyncTask<P, ?, ?>> void execute(T task) {
            execute(task, (P[]) null);
        }

        @SuppressLint("NewApi")
        public static <P, T extends AsyncTask<P, ?, ?>> void execute(T task, P... params) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                task.execute(params);
            }
        }
    }

    /**
     * Without a directory argument, File.createTempFile puts the file in the default temporary
     * directory, with a random UUID as the name prefix. Returns the file, or null when writing
     * fails, in which case the stack trace is printed.
     */
    File SaveTempimage(Bitmap gambar) {
        File myFile = null;
        try {

            myFile = File.createTempFile(
                    UUID.randomUUID().toString(),
                    ".jpg");

            OutputStream fout = null;
            fout = new FileOutputStream(myFile);
            gambar.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
            return myFile;
        } catch (Exception ex) {

            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Writes the bitmap as a quality-80 JPEG to newPath and copies EXIF from oldfile. It then
     * writes a copy with new date and GPS tags to a ".temp" file, deletes the original and renames
     * the copy into its place. If the delete fails, the ".temp" file remains and the original
     * keeps the copied EXIF. Runtime exceptions are not caught here and reach doInBackground.
     */
    void SaveResultImage(File oldfile, Uri newPath, Bitmap gambar) {

        try {

            FileOutputStream fout = new FileOutputStream(
                    new File(newPath.getPath()));
            gambar.compress(Bitmap.CompressFormat.JPEG, 80, fout);
            fout.flush();
            fout.close();
            Exif.copyExifData(oldfile, new File(newPath.getPath()));
            File file = new File(newPath.getPath());
            // For example, ".../CDS_App/name.jpg" gets the sibling ".../CDS_App/name.jpg.temp".
            File destinationFile = new File(newPath.getPath() + ".temp");
            JpegImageMetadata jpegMetadata = (JpegImageMetadata) Sanselan.getMetadata(file);
            modifyCreationTime(jpegMetadata, file, destinationFile);
            boolean isDeleted = file.delete();
            if (isDeleted) {
                destinationFile.renameTo(file);
            }

        } catch (IOException | ImageReadException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets DateTimeOriginal and CreateDate to CaptureTime in EXIF's yyyy:MM:dd HH:mm:ss form, and
     * sets the GPS position from CaptureLat and CaptureLon. It streams source into destination
     * with the image data unchanged. Errors are printed, and the finally block closes the buffered
     * stream, which also flushes it.
     */
    void modifyCreationTime(JpegImageMetadata jpegMetadata, File source, File destination) {
        OutputStream os = null;
        try {
            TiffOutputSet outputSet = jpegMetadata.getExif().getOutputSet();
            SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            Date resultdate = new Date(CaptureTime);

            //add fields to the Exif Tiff Directory
            final TiffOutputField date_time_original = new TiffOutputField(
                    TiffConstants.EXIF_TAG_DATE_TIME_ORIGINAL,
                    TiffConstants.FIELD_TYPE_ASCII,
                    format.format(resultdate).length(),
                    format.format(resultdate).getBytes());

            final TiffOutputField date_time_create = new TiffOutputField(
                    TiffConstants.EXIF_TAG_CREATE_DATE,
                    TiffConstants.FIELD_TYPE_ASCII,
                    format.format(resultdate).length(),
                    format.format(resultdate).getBytes());

            TiffOutputDirectory tiffOutputDirectory = outputSet.getOrCreateExifDirectory();
            // The old tags are removed first so that each tag holds only the new value.
            tiffOutputDirectory.removeField(TiffConstants.EXIF_TAG_DATE_TIME_ORIGINAL);
            tiffOutputDirectory.removeField(TiffConstants.EXIF_TAG_CREATE_DATE);
            tiffOutputDirectory.add(date_time_original);
            tiffOutputDirectory.add(date_time_create);
            // Sanselan's setGPSInDegrees takes the longitude first, then the latitude.
            outputSet.setGPSInDegrees(CaptureLon, CaptureLat);


            os = new FileOutputStream(destination);
            os = new BufferedOutputStream(os);

            new ExifRewriter().updateExifMetadataLossless(source, os, outputSet);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ImageReadException e) {
            e.printStackTrace();
        } catch (ImageWriteException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes the given temporary file when it is non-null and exists, then the file from
     * createImageFile. The results of delete are ignored.
     */
    void DeleteTempimage(File oldfile) {
        if (oldfile != null) {
            if (oldfile.exists()) {
                oldfile.delete();
            }
        }

        File oldf = new File(mCurrentPhotoPath);
        if (oldf.exists()) {
            oldf.delete();
        }
    }

    /**
     * Inserts a MediaStore row for the saved JPEG and returns its URI, or null if the insert
     * fails; the caller ignores the return value. DATE_TAKEN is in milliseconds, while DATE_ADDED
     * and DATE_MODIFIED are in seconds, so 1,234,567,000 ms is stored as 1,234,567.
     */
    Uri saveMediaEntry(String imagePath, String title, String description, String name) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.ImageColumns.TITLE, title);
        v.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
        v.put(MediaStore.Images.ImageColumns.DESCRIPTION, description);
        v.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        v.put(MediaStore.Images.ImageColumns.LATITUDE, CaptureLat);
        v.put(MediaStore.Images.ImageColumns.LONGITUDE, CaptureLon);
        v.put(MediaStore.Images.ImageColumns.DATE_TAKEN, CaptureTime);
        v.put(MediaStore.Images.ImageColumns.DATE_ADDED, CaptureTime / 1000);
        v.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, CaptureTime / 1000);
        File f = new File(imagePath);
        File parent = f.getParentFile();
        String path = parent.toString().toLowerCase();
        String name2 = parent.getName().toLowerCase();

        // The bucket id is the hash of the lower-cased parent path, and the bucket name is the
        // lower-cased folder name, here "cds_app".
        v.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
        v.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name2);
        // The file has already been written, so this is its size in bytes.
        v.put(MediaStore.Images.ImageColumns.SIZE, f.length());
        v.put("_data", imagePath);
        ContentResolver c = getContentResolver();
        return c.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }


    private static String NAMESPACE = "CDS_Service";
    private static String METHOD_NAME = "GetDateTime";
    private static String SOAP_ACTION = "CDS_Service/GetDateTime";

    private static String URL = "https://cds.example/webservices/CDS_Mobile.asmx";

    /**
     * Called from onStop; it only creates a Calendar instance.
     */
    void StartCDS_BackGroundTask() {
        Calendar cal = Calendar.getInstance();

    }

    /**
     * Called from onStart; its body is empty.
     */
    void StopCDS_BackGroundTask() {
    }
}
