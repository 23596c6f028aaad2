package com.dordator.cds.cds_mobile_new.AppCode;

import android.content.Context;
import android.content.CursorLoader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.ImageWriteException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.tiff.constants.TiffConstants;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

public class ProcessingImage {
    private String TAG = "ProcessingImage";
    /**
     * Scales the photo at mImageUri to fit a square box of sizeDpi dp, rotates it upright from its
     * EXIF orientation, and stamps the uploader, device and server times, the description, the
     * geocoded address, the coordinates and the market situation text onto it. It then saves the
     * result as a JPEG under CDS_App and returns that file's absolute path, or null if writing
     * fails. The returned file is overwritten about three seconds later by the delayed EXIF copy,
     * and the source file is deleted at that point.
     */
    public String ProcessingStampBitmap(Context myContext,Uri mImageUri,String DestName,Integer sizeDpi,
                                     String SvrTime,String Description,String by,String marketSituation){
        // Let create bitmap

        Bitmap destImage;
        Uri _uri = mImageUri;
        try {
            // The full-size image is decoded with no sampling, so its whole pixel buffer is held
            // in memory until the recycle calls after saving. If the stream cannot be opened,
            // the method returns null.
            destImage = BitmapFactory.decodeStream(myContext.getContentResolver()
                    .openInputStream(_uri));
        } catch (FileNotFoundException e) {
            destImage = null;
            e.printStackTrace();
            return null;
        }

        // Mode 0 is the private mode. These session values are read here only for the "Take Photo"
        // server log written after the file is saved. A missing key gives 0 or an empty string.
        SessionManagement = myContext.getSharedPreferences("CDSession", Context.MODE_PRIVATE);
        Integer UserId = SessionManagement.getInt("CD_USERID", 0);
        String imei = SessionManagement.getString("CD_IMEI","");
        String osVersion = SessionManagement.getString("CD_OSVersion","");
        String device = SessionManagement.getString("CD_Device","");
        String brand = SessionManagement.getString("CD_Brand","");
        // getOldExif fills a fixed 19-slot layout, and slot 17 is the orientation tag. A tag
        // missing from the photo leaves its slot null.
        String[]Exif = getOldExif(myContext,mImageUri);
        if (Exif == null) {
            Exif = new String[19];
        }
        String Orientation = (Exif[17] != null) ? Exif[17] : String.valueOf(ExifInterface.ORIENTATION_NORMAL);
        //=============================================
        Integer bounding = sizeDpi;

        Integer Height = destImage.getHeight();
        Integer Width = destImage.getWidth();

        Integer BitmapSize = dpToPx(myContext,bounding);

        Log.i("Test", "original width = " + Integer.toString(Width));
        Log.i("Test", "original height = " + Integer.toString(Height));
        Log.i("Test", "bounding = " + Integer.toString(BitmapSize));

        // Taking the smaller of the two ratios makes the longer side land exactly on the box and
        // keeps the aspect ratio. For example, a 1280 px box and a 4000x3000 photo give xScale
        // 0.32 and yScale 0.4267, so scale is 0.32 and the result is 1280x960.
        float xScale = ((float) BitmapSize) / Width;
        float yScale = ((float) BitmapSize) / Height;
        float scale = (xScale <= yScale) ? xScale : yScale;

        Log.i("Test", "xScale = " + Float.toString(xScale));
        Log.i("Test", "yScale = " + Float.toString(yScale));
        Log.i("Test", "scale = " + Float.toString(scale));

        // Create a matrix for the scaling and add the scaling data
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // These are EXIF orientation codes: 3 needs a 180 degree turn, 6 needs 90 clockwise and 8
        // needs 270 clockwise. Any other value is drawn unrotated. The rotation is applied after
        // the scale, so the scaled size is what gets turned.
        if (Orientation.equals("3")) {
            matrix.postRotate(180);
        } else if (Orientation.equals("8")) {
            matrix.postRotate(270);
        } else if (Orientation.equals("6")) {
            matrix.postRotate(90);
        }
        // Create a new scaled and rotated bitmap
        Bitmap rotatedBitmap = Bitmap.createBitmap(destImage, 0, 0, Width, Height, matrix, true);

        // The dimensions are read back after the transform because codes 6 and 8 swap them. In the
        // example above, 1280x960 becomes 960x1280.
        Width = rotatedBitmap.getWidth(); // re-use
        Height = rotatedBitmap.getHeight(); // re-use

        BitmapDrawable result = new BitmapDrawable(rotatedBitmap);
        Log.i("Test", "scaled width = " + Integer.toString(Width));
        Log.i("Test", "scaled height = " + Integer.toString(Height));
        Bitmap.Config bitmapConfig =
                rotatedBitmap.getConfig();
        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        Canvas canvas = new Canvas(rotatedBitmap);
        canvas.drawBitmap(rotatedBitmap, 0, 0, null);

        //=========================================================
        // processing geolocation
        ParseLatitude = null;
        ParseLongitude = null;
        if (Exif[8] != null && Exif[9] != null && Exif[10] != null && Exif[11] != null) {
            if (Exif[8].equals("N")) {
                ParseLatitude = convertToDegree(Exif[9]);
            } else {
                ParseLatitude = 0.0f - convertToDegree(Exif[9]);
            }
            if (Exif[10].equals("E")) {
                ParseLongitude = convertToDegree(Exif[11]);
            } else {
                ParseLongitude = 0.0f - convertToDegree(Exif[11]);
            }
        }
        Float latitude = ParseLatitude;
        Float longitude = ParseLongitude;
        String returnAddress = "";
        //Create object of Geocoder
        Geocoder geocoder = new Geocoder(myContext, Locale.ENGLISH);
        try {
            // returnAddress ends up in one of these states: "Address:" followed by one line per
            // address line, "-" when the lookup finds nothing, a fixed message when offline, or an
            // empty string when the lookup throws.
            if (SupportClass.CheckInternetStatus(myContext)) {
                //Get address using location...
                List<Address> addresses = (latitude != null && longitude != null)
                        ? geocoder.getFromLocation(latitude, longitude, 1) : null;
                if (addresses != null && !addresses.isEmpty()) {
                    Address fetchedAddress = addresses.get(0);
                    StringBuilder strAddress = new StringBuilder("Address:\n");
                    for (int i = 0; i <= fetchedAddress.getMaxAddressLineIndex(); i++) {
                        strAddress.append(fetchedAddress.getAddressLine(i)).append("\n");
                    }
                    returnAddress = strAddress.toString();
                    Log.d("Return Address", strAddress.toString());
                } else {
                    returnAddress = "-";
                    Log.e("Error adddress", "No Address returned!");
                }
            }else{
                returnAddress = "Canont get address because of no internet connection";
            }
        } catch (IOException e) {
            returnAddress = "";
            e.printStackTrace();
            Log.e("Error adddress", "Canont get Address!");
        }
        //Create Paint for the stamped text
        Paint textPaintAddress = new Paint (Paint.ANTI_ALIAS_FLAG) ;
        textPaintAddress .setAntiAlias (true);
        textPaintAddress.setTextSize(45); //increase or decrease the size of this to fit the image
        textPaintAddress.setStrokeWidth(2);
        textPaintAddress.setStyle(Paint.Style.FILL);
        textPaintAddress.setShadowLayer(5f, 3f, 3f, Color.BLACK);
        textPaintAddress.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        //Create stroke paints
        Paint BlackStroke = new Paint ( Paint.ANTI_ALIAS_FLAG );
        BlackStroke.setColor(Color.BLACK);
        BlackStroke.setStyle(Paint.Style.STROKE);
        BlackStroke.setStrokeMiter(5);
        BlackStroke.setStrokeJoin( Paint.Join.ROUND );
        BlackStroke.setStrokeWidth(6);
        BlackStroke.setStrokeCap(Paint.Cap.ROUND);
        BlackStroke.setAlpha(150);

        Paint WhiteStroke = new Paint( Paint.ANTI_ALIAS_FLAG );
        WhiteStroke.setColor(Color.WHITE);
        WhiteStroke.setStyle(Paint.Style.STROKE);
        WhiteStroke.setStrokeCap( Paint.Cap.ROUND );
        WhiteStroke.setAlpha(150);

        Rect bounds = new Rect();
        if (Exif[1] != null) {
            BlackStroke.getTextBounds(Exif[1], 0, Exif[1].length(), bounds );
        }

        Calendar c = Calendar.getInstance();
        SimpleDateFormat DateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = DateTimeFormat.format(c.getTime());
        // Only the date part, before the first space, is compared with the server time's date
        // part. A clock that is off by hours on the same day still passes, but a different
        // calendar day turns the time lines red. SvrTime is expected in the same "date time"
        // shape.
        String[] daSplits = formattedDate.split(" " );
        String[]serverTime = SvrTime.split(" ");
        // =================================
        if ((sup.tabletSize(myContext) > 8.2f) && (sup.tabletSize(myContext) <= 8.4f)) {

            // Orientation 1 or 3 means the result is landscape and goes to the else branch. Codes
            // 6 and 8 are portrait. Any other code, including 2, 4, 5 and 7, stamps no text at
            // all.
            if (!Orientation.equals("1") && !Orientation.equals("3")) {
                if (Orientation.equals("6") || Orientation.equals("8")){
                    textPaintAddress.setTextSize(22); //increase or decrease the size of this to fit the image
                    textPaintAddress.setColor(Color.WHITE);
                    // With right alignment, x = 880 is the right edge of the text block, so each
                    // line grows leftwards from that edge.
                    textPaintAddress.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText("By : " + by,  //Paint object on canvas at X, Y offset
                            880, 40, textPaintAddress);

                    textPaintAddress.setTextSize(20); //increase or decrease the size of this to fit the image
                    // Once set, the red colour applies to both time lines. It is only set back to
                    // white afterwards, before the description is drawn.
                    if(!daSplits[0].equals(serverTime[0])){textPaintAddress.setColor(Color.RED);}
                    canvas.drawText("Time (Device) : " + formattedDate,  //Paint object on canvas at X, Y offset
                            880, 64, textPaintAddress);
                    canvas.drawText("Time (Server) : " + SvrTime,  //Paint object on canvas at X, Y offset
                            880, 86, textPaintAddress);

                    textPaintAddress.setColor(Color.WHITE);
                    textPaintAddress.setTextSize(22); //increase or decrease the size of this to fit the image
                    canvas.drawText(Description,  //Paint object on canvas at X, Y offset
                            880, 130, textPaintAddress);
                    textPaintAddress.setTextSize(18); //increase or decrease the size of this to fit the image
                    canvas.drawText(returnAddress,  //Paint object on canvas at X, Y offset
                            880, 152, textPaintAddress);

                    canvas.drawText("Location : ( " + ParseLatitude + ", " + ParseLongitude + " ) ",  //Paint object on canvas at X, Y offset
                            880, 174, textPaintAddress);

                    // The market text is cut into 85-character chunks, up to three lines. The
                    // heading's y position moves up as the line count grows, so the last line
                    // always sits at y = 1088.
                    if(!marketSituation.toString().equals("")) {
                        String line = "";
                        textPaintAddress.setTextSize(20); //increase or decrease the size of this to fit the image
                        textPaintAddress.setTextAlign(Paint.Align.LEFT);
                        int rtnLength = marketSituation.length();
                        if ((rtnLength > 0) && (rtnLength <= 85)) {
                            line = marketSituation.substring(0, rtnLength);

                            canvas.drawText("Market Situation : ",  //Paint object on canvas at X, Y offset
                                    20, 1066, textPaintAddress);
                            canvas.drawText(line,  //Paint object on canvas at X, Y offset
                                    20, 1088, textPaintAddress);
                        } else if ((rtnLength > 85) && (rtnLength <= 170)) {
                            line = marketSituation.substring(0, 85);
                            String secondLine = marketSituation.substring(85, rtnLength);
                            canvas.drawText("Market Situation : ",  //Paint object on canvas at X, Y offset
                                    20, 1044, textPaintAddress);
                            canvas.drawText(line,  //Paint object on canvas at X, Y offset
                                    20, 1066, textPaintAddress);
                            canvas.drawText(secondLine,  //Paint object on canvas at X, Y offset
                                    20, 1088, textPaintAddress);
                        } else if ((rtnLength > 170) && (rtnLength <= 255)) {
                            line = marketSituation.substring(0, 85);
                            String secondLine = marketSituation.substring(85, 170);
                            String thirdLine = marketSituation.substring(170, rtnLength);
                            canvas.drawText("Market Situation : ",  //Paint object on canvas at X, Y offset
                                    20, 1022, textPaintAddress);
                            canvas.drawText(line,  //Paint object on canvas at X, Y offset
                                    20, 1044, textPaintAddress);
                            canvas.drawText(secondLine,  //Paint object on canvas at X, Y offset
                                    20, 1066, textPaintAddress);
                            canvas.drawText(thirdLine,  //Paint object on canvas at X, Y offset
                                    20, 1088, textPaintAddress);
                        } else {
                            // Text longer than 255 characters is cut to its first 250 characters,
                            // split into chunks of 85, 85 and 80, and marked with an ellipsis.
                            line = marketSituation.substring(0, 85);
                            String secondLine = marketSituation.substring(85, 170);
                            String thirdLine = marketSituation.substring(170, 250) + "......";
                            canvas.drawText("Market Situation : ",  //Paint object on canvas at X, Y offset
                                    20, 1022, textPaintAddress);
                            canvas.drawText(line,  //Paint object on canvas at X, Y offset
                                    20, 1044, textPaintAddress);
                            canvas.drawText(secondLine,  //Paint object on canvas at X, Y offset
                                    20, 1066, textPaintAddress);
                            canvas.drawText(thirdLine,  //Paint object on canvas at X, Y offset
                                    20, 1088, textPaintAddress);
                        }
                    }

                }
            }else{
                // In landscape the right edge moves to x = 1180, because the image is wider than
                // it is tall.
                textPaintAddress.setTextSize(22); //increase or decrease the size of this to fit the image
                textPaintAddress.setColor(Color.WHITE);
                textPaintAddress.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText("By : " + by,  //Paint object on canvas at X, Y offset
                        1180, 40, textPaintAddress);

                textPaintAddress.setTextSize(20); //increase or decrease the size of this to fit the image
                if(!daSplits[0].equals(serverTime[0])){textPaintAddress.setColor(Color.RED);}
                canvas.drawText("Time (Device) : " + formattedDate,  //Paint object on canvas at X, Y offset
                        1180, 64, textPaintAddress);
                canvas.drawText("Time (Server) : " + SvrTime,  //Paint object on canvas at X, Y offset
                        1180, 86,textPaintAddress);
                textPaintAddress.setColor(Color.WHITE);
                textPaintAddress.setTextSize(22); //increase or decrease the size of this to fit the image
                canvas.drawText(Description,  //Paint object on canvas at X, Y offset
                        1180, 130, textPaintAddress);

                textPaintAddress.setTextSize(18); //increase or decrease the size of this to fit the image
                canvas.drawText(returnAddress,  //Paint object on canvas at X, Y offset
                        1180, 152, textPaintAddress);

                canvas.drawText("Location : ( " + ParseLatitude + ", " + ParseLongitude + " ) ",  //Paint object on canvas at X, Y offset
                        1180, 174, textPaintAddress);

                if(!marketSituation.toString().equals("")) {
                    String line = "";
                    String secondLine = "";
                    String thirdLine = "";
                    textPaintAddress.setTextSize(20); //increase or decrease the size of this to fit the image
                    textPaintAddress.setTextAlign(Paint.Align.LEFT);
                    int rtnLength = marketSituation.length();
                    // In landscape the lines are wider, so the chunks are 110 characters each and
                    // the cap is 330 characters. Longer text keeps 325 characters and ends with
                    // ".....".
                    if ((rtnLength > 0) && (rtnLength <= 110)) {
                        line = marketSituation.substring(0, rtnLength);
                        secondLine = "";
                    } else if ((rtnLength > 110) && (rtnLength <= 220)) {
                        line = marketSituation.substring(0, 110);
                        secondLine = marketSituation.substring(110, rtnLength);
                    } else if ((rtnLength > 220) && (rtnLength <= 330)) {
                        line = marketSituation.substring(0, 110);
                        secondLine = marketSituation.substring(110, 220);
                        thirdLine = marketSituation.substring(220, rtnLength);
                    } else {
                        line = marketSituation.substring(0, 110);
                        secondLine = marketSituation.substring(110, 220);
                        thirdLine = marketSituation.substring(220, 325) + ".....";
                    }
                    // Unlike the portrait branch, all three lines are always drawn at fixed y
                    // positions. Lines that are not needed are drawn as empty strings.
                    canvas.drawText("Market Situation : ",  //Paint object on canvas at X, Y offset
                            20, 800, textPaintAddress);
                    canvas.drawText(line,  //Paint object on canvas at X, Y offset
                            20, 822, textPaintAddress);
                    canvas.drawText(secondLine,  //Paint object on canvas at X, Y offset
                            20, 844, textPaintAddress);
                    canvas.drawText(thirdLine,  //Paint object on canvas at X, Y offset
                            20, 866, textPaintAddress);
                }
            }

        }else{
            // This is the same orientation dispatch as above, scaled down for the smaller layout:
            // text sizes 16/14/12 and right edges at 580 (portrait) or 780 (landscape).
            if (!Orientation.equals("1") && !Orientation.equals("3")) {
                if (Orientation.equals("6") || Orientation.equals("8")){
                    textPaintAddress.setTextSize(16); //increase or decrease the size of this to fit the image
                    textPaintAddress.setColor(Color.WHITE);
                    textPaintAddress.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText("By : " + by,  //Paint object on canvas at X, Y offset
                            580, 20, textPaintAddress);

                    textPaintAddress.setTextSize(14); //increase or decrease the size of this to fit the image
                    if(!daSplits[0].equals(serverTime[0])){textPaintAddress.setColor(Color.RED);}
                    canvas.drawText("Time (Device) : " + formattedDate,  //Paint object on canvas at X, Y offset
                            580, 44, textPaintAddress);
                    canvas.drawText("Time (Server) : " + SvrTime,  //Paint object on canvas at X, Y offset
                            580, 66,textPaintAddress);
                    textPaintAddress.setColor(Color.WHITE);
                    textPaintAddress.setTextSize(16); //increase or decrease the size of this to fit the image
                    canvas.drawText(Description,  //Paint object on canvas at X, Y offset
                            580, 110, textPaintAddress);

                    textPaintAddress.setTextSize(12); //increase or decrease the size of this to fit the image
                    canvas.drawText(returnAddress,  //Paint object on canvas at X, Y offset
                            580, 132, textPaintAddress);

                    canvas.drawText("Location : ( " + ParseLatitude + ", " + ParseLongitude + " ) ",  //Paint object on canvas at X, Y offset
                            580, 154, textPaintAddress);

                    if(!marketSituation.toString().equals("")) {
                        String line = "";
                        textPaintAddress.setTextSize(14); //increase or decrease the size of this to fit the image
                        textPaintAddress.setTextAlign(Paint.Align.LEFT);
                        int rtnLength = marketSituation.length();
                        if ((rtnLength > 0) && (rtnLength <= 85)) {
                            line = marketSituation.substring(0, rtnLength);

                            canvas.drawText("Market Situation : ",  //Paint object on canvas at X, Y offset
                                    20, 766, textPaintAddress);
                            canvas.drawText(line,  //Paint object on canvas at X, Y offset
                                    20, 788, textPaintAddress);
                        } else if ((rtnLength > 85) && (rtnLength <= 170)) {
                            line = marketSituation.substring(0, 85);
                            String secondLine = marketSituation.substring(85, rtnLength);
                            canvas.drawText("Market Situation : ",  //Paint object on canvas at X, Y offset
                                    20, 744, textPaintAddress);
                            canvas.drawText(line,  //Paint object on canvas at X, Y offset
                                    20, 766, textPaintAddress);
                            canvas.drawText(secondLine,  //Paint object on canvas at X, Y offset
                                    20, 788, textPaintAddress);
                        } else if ((rtnLength > 170) && (rtnLength <= 255)) {
                            line = marketSituation.substring(0, 85);
                            String secondLine = marketSituation.substring(85, 170);
                            String thirdLine = marketSituation.substring(170, rtnLength);
                            canvas.drawText("Market Situation : ",  //Paint object on canvas at X, Y offset
                                    20, 722, textPaintAddress);
                            canvas.drawText(line,  //Paint object on canvas at X, Y offset
                                    20, 744, textPaintAddress);
                            canvas.drawText(secondLine,  //Paint object on canvas at X, Y offset
                                    20, 766, textPaintAddress);
                            canvas.drawText(thirdLine,  //Paint object on canvas at X, Y offset
                                    20, 788, textPaintAddress);
                        } else {
                            line = marketSituation.substring(0, 85);
                            String secondLine = marketSituation.substring(85, 170);
                            String thirdLine = marketSituation.substring(170, 250) + "......";
                            canvas.drawText("Market Situation : ",  //Paint object on canvas at X, Y offset
                                    20, 722, textPaintAddress);
                            canvas.drawText(line,  //Paint object on canvas at X, Y offset
                                    20, 744, textPaintAddress);
                            canvas.drawText(secondLine,  //Paint object on canvas at X, Y offset
                                    20, 766, textPaintAddress);
                            canvas.drawText(thirdLine,  //Paint object on canvas at X, Y offset
                                    20, 788, textPaintAddress);
                        }
                    }

                }
            }else{
                // For a landscape result on the smaller layout, the market block sits higher, from
                // y = 522 to y = 588.
                textPaintAddress.setTextSize(16); //increase or decrease the size of this to fit the image
                textPaintAddress.setColor(Color.WHITE);
                textPaintAddress.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText("By : " + by,  //Paint object on canvas at X, Y offset
                        780, 20, textPaintAddress);

                textPaintAddress.setTextSize(14); //increase or decrease the size of this to fit the image
                if(!daSplits[0].equals(serverTime[0])){textPaintAddress.setColor(Color.RED);}
                canvas.drawText("Time (Device) : " + formattedDate,  //Paint object on canvas at X, Y offset
                        780, 44, textPaintAddress);
                canvas.drawText("Time (Server) : " + SvrTime,  //Paint object on canvas at X, Y offset
                        780, 66,textPaintAddress);
                textPaintAddress.setColor(Color.WHITE);
                textPaintAddress.setTextSize(16); //increase or decrease the size of this to fit the image
                canvas.drawText(Description,  //Paint object on canvas at X, Y offset
                        780, 110, textPaintAddress);

                textPaintAddress.setTextSize(12); //increase or decrease the size of this to fit the image
                canvas.drawText(returnAddress,  //Paint object on canvas at X, Y offset
                        780, 132, textPaintAddress);

                canvas.drawText("Location : ( " + ParseLatitude + ", " + ParseLongitude + " ) ",  //Paint object on canvas at X, Y offset
                        780, 154, textPaintAddress);

                if(!marketSituation.toString().equals("")) {
                    String line = "";
                    String secondLine = "";
                    String thirdLine = "";
                    textPaintAddress.setTextSize(14); //increase or decrease the size of this to fit the image
                    textPaintAddress.setTextAlign(Paint.Align.LEFT);
                    int rtnLength = marketSituation.length();
                    if ((rtnLength > 0) && (rtnLength <= 110)) {
                        line = marketSituation.substring(0, rtnLength);
                        secondLine = "";
                    } else if ((rtnLength > 110) && (rtnLength <= 220)) {
                        line = marketSituation.substring(0, 110);
                        secondLine = marketSituation.substring(110, rtnLength);
                    } else if ((rtnLength > 220) && (rtnLength <= 330)) {
                        line = marketSituation.substring(0, 110);
                        secondLine = marketSituation.substring(110, 220);
                        thirdLine = marketSituation.substring(220, rtnLength);
                    } else {
                        line = marketSituation.substring(0, 110);
                        secondLine = marketSituation.substring(110, 220);
                        thirdLine = marketSituation.substring(220, 325) + ".....";
                    }
                    canvas.drawText("Market Situation : ",  //Paint object on canvas at X, Y offset
                            20, 522, textPaintAddress);
                    canvas.drawText(line,  //Paint object on canvas at X, Y offset
                            20, 544, textPaintAddress);
                    canvas.drawText(secondLine,  //Paint object on canvas at X, Y offset
                            20, 566, textPaintAddress);
                    canvas.drawText(thirdLine,  //Paint object on canvas at X, Y offset
                            20, 588, textPaintAddress);
                }
            }

        }

        //=========================================================

        String nomedDirectory = Environment.getExternalStorageDirectory() + "/CDS_App/";
        File pictureFileDir = new File(nomedDirectory);
        pictureFileDir.mkdirs();
        try {
            // File.toString() drops the trailing slash of "/CDS_App/". DestName therefore has to
            // start with a separator, or the name is joined directly onto the directory name.
            String fileName = pictureFileDir.toString() + DestName;

            FileOutputStream fos = new FileOutputStream(fileName);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // The quality is 70 on a 0-100 scale. The stream is flushed and closed before the
            // media scan, so the scanner sees the complete file.
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            bos.flush();
            bos.close();
            // Neither bitmap is touched after this point, so both are released right away instead
            // of waiting for garbage collection.
            destImage.recycle();
            rotatedBitmap.recycle();
            MediaScannerConnection.scanFile(myContext,
                    new String[] { fileName }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("Scanned", "Scanned " + path);
                        }
                    });
            //===============================================================
            File oldFile = new File(getRealPathFromURI(myContext, mImageUri));
            final File newFile = new File(fileName);

            // Reset the orientation of the source image
            ExifInterface exif = new ExifInterface(getRealPathFromURI(myContext, mImageUri));
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(1));
            exif.saveAttributes();

            // This runs about three seconds later on the looper of the thread that built this
            // Handler. By then this method has already returned the path.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // copyExifData writes the stamped pixels, together with the source's EXIF,
                    // into oldFile.
                    copyExifData(oldFile,newFile);
                    try {
                        // Overwrite the file
                        copyFile(oldFile, newFile);
                        // The source photo is removed after the copy, so the output file is the
                        // only copy left.
                        oldFile.delete();
                        MediaScannerConnection.scanFile(myContext,
                                new String[] { newFile.getAbsolutePath() }, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.i("Scanned", "Scanned " + path);
                                    }
                                });
                    } catch (IOException e) {
                        Log.e("copy exif",e.toString());
                    }
                }
            }, 3000);

            // The "Take Photo" event is logged only when the output file was written. If saving
            // throws an exception, nothing is logged.
            SaveLogOnServer myLog = new SaveLogOnServer();
            myLog.SaveLogOnServer("Take Photo", UserId,imei,osVersion,device,brand);

            // A second scan after the same three-second delay refreshes the gallery's entry for
            // the rewritten file.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    MediaScannerConnection.scanFile(myContext,
                            new String[] { newFile.getAbsolutePath() }, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.i("Scanned", "Scanned " + path);
                                }
                            });
                }
            }, 3000);

            // The path is valid as soon as the method returns, but its contents change when the
            // delayed task runs.
            return newFile.getAbsolutePath();

        } catch (FileNotFoundException x) {
            // On a write error the method recycles the rotated bitmap and returns null. In that
            // case the source file and its orientation tag are left unchanged, unless the
            // orientation had already been reset before the failure.
            rotatedBitmap.recycle();
            Log.w("TAG", "Error saving image file: " + x.getMessage());
        } catch (IOException x) {
            rotatedBitmap.recycle();
            Log.w("TAG", "Error saving image file: "+ x.getMessage());
        }

        return null;
    }
    /**
     * This works like ProcessingStampBitmap but stamps only the uploader, both times, the address
     * and the coordinates. There is no description and no market text. It returns the output path,
     * or null if writing fails.
     */
    public String ProcessingNonStampBitmap(Context myContext,Uri mImageUri,String DestName,Integer sizeDpi,
                                           String SvrTime,String by){

        // Let create bitmap

        Bitmap destImage;
        Uri _uri = mImageUri;
        try {
            destImage = BitmapFactory.decodeStream(myContext.getContentResolver()
                    .openInputStream(_uri));
        } catch (FileNotFoundException e) {
            destImage = null;
            e.printStackTrace();
            return null;
        }


        SessionManagement = myContext.getSharedPreferences("CDSession", Context.MODE_PRIVATE);
        Integer UserId = SessionManagement.getInt("CD_USERID", 0);
        String imei = SessionManagement.getString("CD_IMEI","");
        String osVersion = SessionManagement.getString("CD_OSVersion","");
        String device = SessionManagement.getString("CD_Device","");
        String brand = SessionManagement.getString("CD_Brand","");

        //=============================================
        Integer bounding = sizeDpi;

        Integer Height = destImage.getHeight();
        Integer Width = destImage.getWidth();

        Integer BitmapSize = dpToPx(myContext,bounding);

        Log.i("Test", "original width = " + Integer.toString(Width));
        Log.i("Test", "original height = " + Integer.toString(Height));
        Log.i("Test", "bounding = " + Integer.toString(BitmapSize));

        float xScale = ((float) BitmapSize) / Width;
        float yScale = ((float) BitmapSize) / Height;
        float scale = (xScale <= yScale) ? xScale : yScale;

        Log.i("Test", "xScale = " + Float.toString(xScale));
        Log.i("Test", "yScale = " + Float.toString(yScale));
        Log.i("Test", "scale = " + Float.toString(scale));

        // The orientation is read after the scale has been computed. That is fine, because the
        // scale uses the unrotated size either way.
        String[]Exif = getOldExif(myContext,mImageUri);
        if (Exif == null) {
            Exif = new String[19];
        }
        String Orientation = (Exif[17] != null) ? Exif[17] : String.valueOf(ExifInterface.ORIENTATION_NORMAL);
        // Create a matrix for the scaling and add the scaling data
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);


        if (Orientation.equals("3")) {
            matrix.postRotate(180);
        } else if (Orientation.equals("8")) {
            matrix.postRotate(270);
        } else if (Orientation.equals("6")) {
            matrix.postRotate(90);
        }
        // returnAddress starts empty here, and the catch below does not change it. A geocoder
        // error therefore stamps an empty address line.
        String returnAddress = "";
        // Create a new scaled and rotated bitmap
        Bitmap rotatedBitmap = Bitmap.createBitmap(destImage, 0, 0, Width, Height, matrix, true);

        Width = rotatedBitmap.getWidth(); // re-use
        Height = rotatedBitmap.getHeight(); // re-use

        BitmapDrawable result = new BitmapDrawable(rotatedBitmap);
        Log.i("Test", "scaled width = " + Integer.toString(Width));
        Log.i("Test", "scaled height = " + Integer.toString(Height));
        Bitmap.Config bitmapConfig =
                rotatedBitmap.getConfig();
        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        Canvas canvas = new Canvas(rotatedBitmap);
        canvas.drawBitmap(rotatedBitmap, 0, 0, null);
        //=========================================================

        // processing geolocation
        ParseLatitude = null;
        ParseLongitude = null;
        if (Exif[8] != null && Exif[9] != null && Exif[10] != null && Exif[11] != null) {
            if (Exif[8].equals("N")) {
                ParseLatitude = convertToDegree(Exif[9]);
            } else {
                ParseLatitude = 0.0f - convertToDegree(Exif[9]);
            }
            if (Exif[10].equals("E")) {
                ParseLongitude = convertToDegree(Exif[11]);
            } else {
                ParseLongitude = 0.0f - convertToDegree(Exif[11]);
            }
        }
        Float latitude = ParseLatitude;
        Float longitude = ParseLongitude;
        //Create object of Geocoder
        Geocoder geocoder = new Geocoder(myContext, Locale.ENGLISH);
        try {
            if (SupportClass.CheckInternetStatus(myContext)) {
                //Get address using location...
                List<Address> addresses = (latitude != null && longitude != null)
                        ? geocoder.getFromLocation(latitude, longitude, 1) : null;
                if (addresses != null && !addresses.isEmpty()) {
                    Address fetchedAddress = addresses.get(0);
                    StringBuilder strAddress = new StringBuilder("Address:\n");
                    for (int i = 0; i <= fetchedAddress.getMaxAddressLineIndex(); i++) {
                        strAddress.append(fetchedAddress.getAddressLine(i)).append("\n");
                    }
                    returnAddress = strAddress.toString();
                    Log.d("Return Address", strAddress.toString());
                } else {
                    returnAddress = "-";
                    Log.e("Error adddress", "No Address returned!");
                }
            }else{
                returnAddress = "Canont get address because of no internet connection";
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Error adddress", "Canont get Address!");
        }
        //Create Paint for the stamped text
        Paint textPaintAddress = new Paint (Paint.ANTI_ALIAS_FLAG) ;
        textPaintAddress .setAntiAlias (true);
        textPaintAddress.setTextSize(45); //increase or decrease the size of this to fit the image
        textPaintAddress.setStrokeWidth(2);
        textPaintAddress.setStyle(Paint.Style.FILL);
        textPaintAddress.setShadowLayer(5f, 3f, 3f, Color.BLACK);
        textPaintAddress.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        //Create stroke paints
        Paint BlackStroke = new Paint ( Paint.ANTI_ALIAS_FLAG );
        BlackStroke.setColor(Color.BLACK);
        BlackStroke.setStyle(Paint.Style.STROKE);
        BlackStroke.setStrokeMiter(5);
        BlackStroke.setStrokeJoin( Paint.Join.ROUND );
        BlackStroke.setStrokeWidth(6);
        BlackStroke.setStrokeCap(Paint.Cap.ROUND);
        BlackStroke.setAlpha(150);

        Paint WhiteStroke = new Paint( Paint.ANTI_ALIAS_FLAG );
        WhiteStroke.setColor(Color.WHITE);
        WhiteStroke.setStyle(Paint.Style.STROKE);
        WhiteStroke.setStrokeCap( Paint.Cap.ROUND );
        WhiteStroke.setAlpha(150);

        Rect bounds = new Rect();
        if (Exif[1] != null) {
            BlackStroke.getTextBounds(Exif[1], 0, Exif[1].length(), bounds );
        }

        Calendar c = Calendar.getInstance();
        SimpleDateFormat DateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = DateTimeFormat.format(c.getTime());
        String[] daSplits = formattedDate.split(" " );
        String[]serverTime = SvrTime.split(" ");
        // =================================
        BlackStroke.setTextSize(16);
        WhiteStroke.setTextSize(16);
        // =================================
        if ((sup.tabletSize(myContext) > 8.2f) && (sup.tabletSize(myContext) <= 8.4f)) {

            if (!Orientation.equals("1") && !Orientation.equals("3")) {
                if (Orientation.equals("6") || Orientation.equals("8")){
                    textPaintAddress.setTextSize(22); //increase or decrease the size of this to fit the image
                    textPaintAddress.setColor(Color.WHITE);
                    textPaintAddress.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText("By : " + by,  //Paint object on canvas at X, Y offset
                            880, 40, textPaintAddress);

                    textPaintAddress.setTextSize(20); //increase or decrease the size of this to fit the image
                    if(!daSplits[0].equals(serverTime[0])){textPaintAddress.setColor(Color.RED);}
                    canvas.drawText("Time (Device) : " + formattedDate,  //Paint object on canvas at X, Y offset
                            880, 64, textPaintAddress);
                    canvas.drawText("Time (Server) : " + SvrTime,  //Paint object on canvas at X, Y offset
                            880, 86, textPaintAddress);

                    textPaintAddress.setTextSize(18); //increase or decrease the size of this to fit the image
                    canvas.drawText(returnAddress,  //Paint object on canvas at X, Y offset
                            880, 132, textPaintAddress);

                    canvas.drawText("Location : ( " + ParseLatitude + ", " + ParseLongitude + " ) ",  //Paint object on canvas at X, Y offset
                            880, 154, textPaintAddress);
                }
            }else{
                textPaintAddress.setTextSize(22); //increase or decrease the size of this to fit the image
                textPaintAddress.setColor(Color.WHITE);
                textPaintAddress.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText("By : " + by,  //Paint object on canvas at X, Y offset
                        1180, 40, textPaintAddress);

                textPaintAddress.setTextSize(20); //increase or decrease the size of this to fit the image
                if(!daSplits[0].equals(serverTime[0])){textPaintAddress.setColor(Color.RED);}
                canvas.drawText("Time (Device) : " + formattedDate,  //Paint object on canvas at X, Y offset
                        1180, 64, textPaintAddress);
                canvas.drawText("Time (Server) : " + SvrTime,  //Paint object on canvas at X, Y offset
                        1180, 86,textPaintAddress);

                textPaintAddress.setTextSize(18); //increase or decrease the size of this to fit the image
                canvas.drawText(returnAddress,  //Paint object on canvas at X, Y offset
                        1180, 132, textPaintAddress);

                canvas.drawText("Location : ( " + ParseLatitude + ", " + ParseLongitude + " ) ",  //Paint object on canvas at X, Y offset
                        1180, 154, textPaintAddress);
            }

        }else{
            if (!Orientation.equals("1") && !Orientation.equals("3")) {
                if (Orientation.equals("6") || Orientation.equals("8")){
                    textPaintAddress.setTextSize(16); //increase or decrease the size of this to fit the image
                    textPaintAddress.setColor(Color.WHITE);
                    textPaintAddress.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText("By : " + by,  //Paint object on canvas at X, Y offset
                            580, 20, textPaintAddress);

                    textPaintAddress.setTextSize(14); //increase or decrease the size of this to fit the image
                    if(!daSplits[0].equals(serverTime[0])){textPaintAddress.setColor(Color.RED);}
                    canvas.drawText("Time (Device) : " + formattedDate,  //Paint object on canvas at X, Y offset
                            580, 44, textPaintAddress);
                    canvas.drawText("Time (Server) : " + SvrTime,  //Paint object on canvas at X, Y offset
                            580, 66,textPaintAddress);

                    textPaintAddress.setTextSize(12); //increase or decrease the size of this to fit the image
                    canvas.drawText(returnAddress,  //Paint object on canvas at X, Y offset
                            580, 110, textPaintAddress);

                    canvas.drawText("Location : ( " + ParseLatitude + ", " + ParseLongitude + " ) ",  //Paint object on canvas at X, Y offset
                            580, 132, textPaintAddress);
                }
            }else{
                textPaintAddress.setTextSize(16); //increase or decrease the size of this to fit the image
                textPaintAddress.setColor(Color.WHITE);
                textPaintAddress.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText("By : " + by,  //Paint object on canvas at X, Y offset
                        780, 20, textPaintAddress);

                textPaintAddress.setTextSize(14); //increase or decrease the size of this to fit the image
                if(!daSplits[0].equals(serverTime[0])){textPaintAddress.setColor(Color.RED);}
                canvas.drawText("Time (Device) : " + formattedDate,  //Paint object on canvas at X, Y offset
                        780, 44, textPaintAddress);
                canvas.drawText("Time (Server) : " + SvrTime,  //Paint object on canvas at X, Y offset
                        780, 66,textPaintAddress);

                textPaintAddress.setTextSize(12); //increase or decrease the size of this to fit the image
                canvas.drawText(returnAddress,  //Paint object on canvas at X, Y offset
                        780, 110, textPaintAddress);

                canvas.drawText("Location : ( " + ParseLatitude + ", " + ParseLongitude + " ) ",  //Paint object on canvas at X, Y offset
                        780, 132, textPaintAddress);
            }
        }

        //=========================================================

        String nomedDirectory = Environment.getExternalStorageDirectory() + "/CDS_App/";
        File pictureFileDir = new File(nomedDirectory);
        pictureFileDir.mkdirs();
        try {
            String fileName = pictureFileDir.toString() + DestName;

            FileOutputStream fos = new FileOutputStream(fileName);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            bos.flush();
            bos.close();
            destImage.recycle();
            rotatedBitmap.recycle();
            MediaScannerConnection.scanFile(myContext,
                    new String[] { fileName }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("Scanned", "Scanned " + path);
                        }
                    });

            //===============================================================
            File oldFile = new File(getRealPathFromURI(myContext, mImageUri));
            final File newFile = new File(fileName);

            // Reset the orientation of the source image
            ExifInterface exif = new ExifInterface(getRealPathFromURI(myContext, mImageUri));
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(1));
            exif.saveAttributes();

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    copyExifData(oldFile,newFile);
                    try {
                        // Overwrite the file
                        copyFile(oldFile, newFile);
                        oldFile.delete();
                        MediaScannerConnection.scanFile(myContext,
                                new String[] { newFile.getAbsolutePath() }, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.i("Scanned", "Scanned " + path);
                                    }
                                });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, 3000);

            // Unlike the stamped variant, this scan runs immediately. The file at that moment
            // still holds the stamped pixels without the source's EXIF.
            MediaScannerConnection.scanFile(myContext,
                    new String[] { newFile.getAbsolutePath() }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("Scanned", "Scanned " + path);
                        }
                    });

            SaveLogOnServer myLog = new SaveLogOnServer();
            myLog.SaveLogOnServer("Take Photo", UserId,imei,osVersion,device,brand);

            return newFile.getAbsolutePath();

        } catch (FileNotFoundException x) {
            rotatedBitmap.recycle();
            Log.w("TAG", "Error saving image file: " + x.getMessage());
        } catch (IOException x) {
            rotatedBitmap.recycle();
            Log.w("TAG", "Error saving image file: "+ x.getMessage());
        }

        return null;
    }


    /**
     * Reads the EXIF tags used elsewhere into a fixed-position array. Slots 8 to 11 hold the GPS
     * references and values, and slot 17 holds the orientation. It returns null if the path cannot
     * be resolved or read.
     */
    private String[] getOldExif(Context cnx, Uri photouri){
        try{
            // The indices are a contract with the callers, who read slots 1, 8 to 11 and 17 by
            // number. Reordering these assignments changes what gets stamped.
            String[] returnArrays = new String[19];

            ExifInterface ei = new ExifInterface(getRealPathFromURI(cnx,photouri));
            String Orientation = ei.getAttribute(ExifInterface.TAG_ORIENTATION);

            String FNumber 		= ei.getAttribute(ExifInterface.TAG_F_NUMBER);
            String DateTime 	= ei.getAttribute(ExifInterface.TAG_DATETIME);
            String ExposureTime = ei.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
            String Flash 		= ei.getAttribute(ExifInterface.TAG_FLASH);
            String FocalLength 	= ei.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
            String GPSAltitudeRef 	= ei.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);
            String GPSAltitude 	= ei.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
            String GPSDateStamp = ei.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
            String GPSLatitudeRef 	= ei.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String GPSLatitude 	= ei.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String GPSLongitudeRef 	= ei.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            String GPSLongitude 	= ei.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String GPSProcessingMethod 	= ei.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);
            String GPSTimeStamp 	= ei.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
            String ISOSpeedRatings 	= ei.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
            String Model 	= ei.getAttribute(ExifInterface.TAG_MODEL);
            String Make 	= ei.getAttribute(ExifInterface.TAG_MAKE);
            String WhiteBalance = ei.getAttribute(ExifInterface.TAG_WHITE_BALANCE);

            // add to array
            returnArrays[0] = FNumber;
            returnArrays[1] = DateTime;
            returnArrays[2] = ExposureTime;
            returnArrays[3] = Flash;
            returnArrays[4] = FocalLength;
            returnArrays[5] = GPSAltitudeRef;
            returnArrays[6] = GPSAltitude;
            returnArrays[7] = GPSDateStamp;
            returnArrays[8] = GPSLatitudeRef;
            returnArrays[9] = GPSLatitude;
            returnArrays[10] = GPSLongitudeRef;
            returnArrays[11] = GPSLongitude;
            returnArrays[12] = GPSProcessingMethod;
            returnArrays[13] = GPSTimeStamp;
            returnArrays[14] = ISOSpeedRatings;
            returnArrays[15] = Model;
            returnArrays[16] = Make;
            returnArrays[17] = Orientation;
            returnArrays[18] = WhiteBalance;

            return returnArrays;
        }
        catch(Exception cc){
            return null;
        }
    }
    /**
     * Resolves a MediaStore content URI to a file path through its DATA column. This works only
     * for URIs that expose that column and that have at least one row.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }
    /**
     * Converts dp to pixels using the display density, rounded to the nearest pixel. For example,
     * 640 dp at density 2.625 gives 1680 px.
     */
    private int dpToPx(Context cx, int dp) {
        DisplayMetrics displayMetrics = cx.getApplicationContext().getResources().getDisplayMetrics();
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }
//============================GeoLocation=====================================
        Float ParseLatitude,ParseLongitude;
        SharedPreferences SessionManagement;
        private Handler eventHandler = new Handler();
        MediaScannerConnection conn;
        private SupportClass sup = new SupportClass();
    /**
     * Parses an EXIF GPS value of the form "d/n,m/n,s/n" into decimal degrees, with no sign
     * applied. For example, "51/1,30/1,4500/100" gives 51 + 30/60 + 45/3600 = 51.5125. The input
     * must have three comma-separated parts, each containing a slash.
     */
    public Float convertToDegree(String stringDMS) {
        Float result = null;
        String[] DMS = stringDMS.split(",", 3);

        String[] stringD = DMS[0].split("/", 2);
        Double D0 = new Double(stringD[0]);
        Double D1 = new Double(stringD[1]);
        Double FloatD = D0 / D1;

        //calculate minutes
        String[] stringM = DMS[1].split("/", 2);
        Double M0 = new Double(stringM[0]);
        Double M1 = new Double(stringM[1]);
        Double FloatM = M0 / M1;

        //calculate seconds
        String[] stringS = DMS[2].split("/", 2);
        Double S0 = new Double(stringS[0]);
        Double S1 = new Double(stringS[1]);
        Double FloatS = S0 / S1;

        // A zero denominator gives infinity or NaN here instead of an exception, because the
        // division is done in double.
        result = new Float(FloatD + (FloatM / 60) + (FloatS / 3600));

        return result;
    }
    //=========================== COPY EXIF =================================
    /**
     * This is where all the EXIF data is copied.
     */
    private void copyExifData(File prevImage, File newImage) {
        try {
            JpegImageMetadata oldMeta = (JpegImageMetadata) Sanselan.getMetadata(prevImage);

            if (oldMeta == null) {
                return;
            }

            TiffImageMetadata exif = oldMeta.getExif();

            if (exif == null) {
                return;
            }

            TiffOutputSet newSet = exif.getOutputSet();

            // The lossy rewrite may drop EXIF entries it cannot re-serialise, in exchange for
            // producing a valid file. It is built in memory first, so prevImage stays untouched
            // if it fails.
            ByteArrayOutputStream rewritten = new ByteArrayOutputStream();
            new ExifRewriter().updateExifMetadataLossy(newImage, rewritten, newSet);
            // Opening prevImage for output truncates it first. From here on, prevImage's own
            // pixels are replaced by the rewritten file.
            OutputStream os = new BufferedOutputStream(new FileOutputStream(prevImage));
            try {
                rewritten.writeTo(os);
            } finally {
                os.close();
            }
        } catch (ImageReadException e) {
            e.printStackTrace();
        } catch (ImageWriteException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies file over dst.
     */
    private void copyFile(File file, File dst) throws IOException {
        if ( !file.exists() ) {
            return;
        }

        FileChannel inChannel = new FileInputStream( file ).getChannel();
        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream( dst ).getChannel();
            if ((outChannel != null) &&( inChannel != null)){
                // transferFrom copies the whole source, starting at offset 0. Because dst was
                // truncated when it was opened, no trailing bytes from its old contents remain.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
            }
        } finally {
            if(inChannel != null) {
                inChannel.close();
            }
            if(outChannel != null) outChannel.close();
        }

    }
    //========================CHECK$$$ GPS ==============================
    public boolean IsHaveGeoLocation(File myfile){
        boolean isGPS = false;
        try {
            IImageMetadata metadata = Sanselan.getMetadata(myfile);
            if (metadata instanceof JpegImageMetadata) {
                JpegImageMetadata meta = (JpegImageMetadata) metadata;
                TiffImageMetadata.GPSInfo GetGpsInfo = meta.getExif().getGPS();
                if(GetGpsInfo != null) {
                    double Latitude = GetGpsInfo.getLatitudeAsDegreesNorth();
                    double Longitude = GetGpsInfo.getLongitudeAsDegreesEast();

                    if (!(Longitude == 0) && !(Latitude == 0)) {
                        isGPS = true;
                    } else {
                        isGPS = false;
                    }
                }else{ isGPS = false;
                }
            }
        } catch (ImageReadException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isGPS;
    }
    //===================================READ EXIF=======================================
    public String[] StripPhotoData(String myfile){
        String[]returnData = {"", "", ""};
        Double latitude = 0.00;
        Double longitude = 0.00;
        String dateTaken = "";
        try {
            IImageMetadata metadata = Sanselan.getMetadata(new File(myfile));
            if (metadata instanceof JpegImageMetadata) {
                JpegImageMetadata meta = (JpegImageMetadata) metadata;

                TiffImageMetadata.GPSInfo GetGpsInfo = meta.getExif()
                        .getGPS();
                if (meta.findEXIFValue(TiffConstants.EXIF_TAG_CREATE_DATE) != null) {
                    if (meta.findEXIFValue(TiffConstants.EXIF_TAG_CREATE_DATE)
                            .getValueDescription() != null) {
                        dateTaken = meta
                                .findEXIFValue(TiffConstants.EXIF_TAG_CREATE_DATE)
                                .getValueDescription();
                        // The value description comes quoted. The quotes are removed, and only the
                        // first two space-separated parts, the date and the time, are kept.
                        dateTaken = dateTaken.replace("'", "");
                        String srt[] = dateTaken.split(" ");
                        dateTaken = srt[0] + " " + srt[1];
                    }
                }
                if(GetGpsInfo != null) {
                    latitude = GetGpsInfo.getLatitudeAsDegreesNorth();
                    longitude = GetGpsInfo.getLongitudeAsDegreesEast();
                }
                returnData[0] = String.valueOf(latitude);
                returnData[1] = String.valueOf(longitude);
                returnData[2] = dateTaken;

                Log.d(TAG,"StripPhotoData : " + returnData[0] +"/"+returnData[1]+"/"+returnData[2]);
                return returnData;

            }
        } catch (ImageReadException e) {
            Log.e(TAG,"StripPhotoData " + e.toString() );
            return null;
        } catch (IOException e) {
            Log.e(TAG,"StripPhotoData " + e.toString() );
            return null;
        }

        // This is reached only when the metadata is not JPEG, so the caller gets the initial empty
        // strings.
        return returnData;
    }
    /**
     * Returns {latitude, longitude, DateTime tag} when the file has GPS coordinates, {"-", "-",
     * "-"} when it has none, and null when the file cannot be read.
     */
    public String[] GetExif(String PhotoFilename){
        String[]ReturnData = new String[3];
        String Latitude;
        String Longitude;
        String TakenDate;

        try {
            ExifInterface exif = new ExifInterface(PhotoFilename);
            float[]latlong = new float[2];

            // get LatLong from exif and show it
            if(exif.getLatLong(latlong)){
                GPSParser gpsParser = new GPSParser(exif);

                Latitude = gpsParser.Latitude.toString();
                Longitude = gpsParser.Longitude.toString();
                TakenDate = exif.getAttribute(ExifInterface.TAG_DATETIME);
                if (TakenDate == null) {
                    TakenDate = "-";
                }

                Log.d("Lat", gpsParser.Latitude.toString());
                Log.d("Long", gpsParser.Longitude.toString());
                Log.d("TakenDate", TakenDate);

                ReturnData[0] = Latitude;
                ReturnData[1] = Longitude;
                ReturnData[2] = TakenDate.toString();
            }else{ Latitude = "-";
                Longitude = "-";
                TakenDate = "-";

                Log.d("Lat Long", "-");
                Log.d("Long", "-");
                Log.d("TakenDate", "-");
                ReturnData[0] = Latitude;
                ReturnData[1] = Longitude;
                ReturnData[2] = TakenDate;
            }

            return ReturnData;
        } catch (IOException ioe) {
            Log.e("Read Exif",ioe.toString());
            return null;
        }
    }
//============================END$$$ GPS ==============================
}
