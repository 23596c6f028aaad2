/*
 * Shows the stored images full screen in a swipeable ViewPager and reports the user's choice back
 * to whoever started it through setResult. The starting intent may give a "position" to open at
 * and a "caller" code that decides what the list and resend buttons do. The paths in f_files come
 * from Utils.getFilePaths. The click handlers and the sensor callback share that list and index it
 * with the pager's current item. Accelerometer readings, listened to only between onResume and
 * onPause, are filtered and snapped to a quarter turn that rotates the buttons and images.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import imageslider.adapter.FullScreenImageAdapter;
import imageslider.helper.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import oceanus.library.General;
import oceanus.library.Kalman_filter;

import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.tiff.TiffField;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.tiff.constants.TiffConstants;

public class SnapShotView extends Activity implements SensorEventListener {

    // Camera Sensor variables
    private SensorManager sensorManager;
    /**
     * Accelerometer whose first two readings drive the rotation; registered in onResume and
     * unregistered in onPause.
     */
    private Sensor Accelerometer;
    /**
     * One filter per raw axis, values[0] and values[1], each fed one sample per sensor event.
     */
    private Kalman_filter valueAzimuthKalman;
    private Kalman_filter valuePitchKalman;
    /**
     * Snapped rotation in degrees, one of 0, 90, 180 or 270 once a reading has arrived; passed to
     * the image adapter.
     */
    private int  DeviceRotage =0;
    /**
     * Rotation last applied to the views. -1 matches no snapped value, so the first sensor reading
     * always triggers a redraw.
     */
    private int  DeviceRotagePre =-1;
    /**
     * Set from General.getDeviceDefaultOrientation; the value 2 selects a different angle offset
     * in onSensorChanged.
     */
    private int  DefaultRotation = 1;

    //
    // full screen image variables
    //
    private int 				caller=-1;

    private ArrayList<String> f_files;
    private Utils 				f_utils;
    private FullScreenImageAdapter f_adapter;
    private ViewPager 			f_viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int f_currentPosition=0;

        Bundle extras = getIntent().getExtras();
        if(extras !=null) {
            if (extras.containsKey("caller")){
                caller = extras.getInt("caller");
            }

            if (extras.containsKey("position")) {
                f_currentPosition = extras.getInt("position");
            }
        }//end if

        valueAzimuthKalman = new Kalman_filter(0.5,3.0);
        valuePitchKalman = new Kalman_filter(0.5,3.0);
        DefaultRotation = General.getDeviceDefaultOrientation(getApplicationContext());
        // Builds the layout and the adapter before the sensor listener is registered, so f_adapter
        // exists when onSensorChanged first uses it.
        ShowImageResultPage(f_currentPosition);

        // accelerometer is used to compute the device orientation
        sensorManager=(SensorManager)getSystemService(SENSOR_SERVICE);
        // onResume registers the listener with this sensor, so both sensorManager and
        // Accelerometer must be set here in onCreate, which runs first.
        Accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

    }//end create

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this,Accelerometer,SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stop sensor listener
        sensorManager.unregisterListener(this);
    }// end pause

    // Receives the position picked in the grid view
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 1544 is the request code used when the list button opens the Snapshot grid with caller
        // 1; that grid answers with the tapped position.
        if (requestCode == 1544)
        {   //check if activity for result returned "good"
            if ((resultCode == Activity.RESULT_OK)&&(data.hasExtra("position")))
            {
                int i_index = data.getIntExtra("position", 0);
                // Clamps the returned position into the file list, e.g. -3 becomes 0, and 12 with
                // 10 files becomes 9.
                if(i_index<0)
                    i_index=0;
                else
                if((i_index>=f_files.size()))
                    i_index =f_files.size()-1;

                if(f_viewPager!=null)
                    f_viewPager.setCurrentItem(i_index);
            }//end if
        }//end if
    }//end on activity result

    // ============================================================
    // EVENT head listener
    // ============================================================
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }// end onbackpress

    /**
     * Inflates the viewer layout, reloads the file list, builds a fresh adapter with the current
     * rotation, opens at i_position and wires every button. A negative position opens page 0; a
     * position past the end leaves the pager on its first page.
     */
    void ShowImageResultPage(int i_position){

        //
        setContentView(R.layout.camera_capture_view);
        f_viewPager = (ViewPager) findViewById(R.id.pager);

        f_utils = new Utils(getApplicationContext());
        // Loading all files paths
        f_files = f_utils.getFilePaths();
        f_adapter = new FullScreenImageAdapter(SnapShotView.this,f_files);
        f_adapter.setRotage(DeviceRotage);
        f_viewPager.setAdapter(f_adapter);
        if(i_position<0)
            f_viewPager.setCurrentItem(0);
        else
        if(i_position<f_files.size())
            f_viewPager.setCurrentItem(i_position);

        ImageButton b_Share,b_UseImage ,b_ResetCap ,b_Delete ,b_map;

        b_Share         =(ImageButton)findViewById(R.id.share);
        b_UseImage  =(ImageButton)findViewById(R.id.UseImage);
        b_ResetCap     =(ImageButton)findViewById(R.id.ResetCap);
        b_Delete        =(ImageButton)findViewById(R.id.Delete);
        b_map          =(ImageButton)findViewById(R.id.map);

        // to share Image
        b_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i_index = f_viewPager.getCurrentItem();
                // Clamps the pager index before reading the path, e.g. 5 with 3 files becomes 2.
                if(i_index<0) i_index=0;
                else
                if(i_index>=f_files.size())
                    i_index = f_files.size()-1;

                String singlimage = f_files.get(i_index);
                File image = new File(singlimage);

                // Shares a file URI through a chooser only if the file is still on disk; otherwise
                // a toast is shown.
                if(image.exists()) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    sendIntent.setType("image/*");

                    Uri path = Uri.fromFile(image);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, path);
                    startActivity(Intent.createChooser(sendIntent, "Share via"));
                }else {
                    // file not found
                    Toast.makeText(getApplicationContext(), "File not found", Toast.LENGTH_LONG).show();
                }
            }
        });

        b_UseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i_index = f_viewPager.getCurrentItem();
                Intent returnIntent = new Intent();
                // Returns the path of the page on screen with RESULT_OK; the Snapshot grid
                // forwards this same "result_image" extra to its own caller.
                returnIntent.putExtra("result_image",f_files.get(i_index));
                setResult(Activity.RESULT_OK,returnIntent);
                finish();

            }
        });

        //delete an image
        b_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delete current image
                //
                final Dialog AskYesNoDialog = new Dialog(SnapShotView.this);

                // Deletes the file on screen, reloads the list from disk and shows the previous
                // page. When no files remain it finishes with "target" 0, which makes the grid
                // close as well.
                View.OnClickListener btnYes_func =new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // image index that is showed on the screen /
                        int i_index = f_viewPager.getCurrentItem();
                        int i_newIndex;
                        // target file
                        String s_imgname = f_files.get(i_index);

                        // delete current image
                        File target_file = new File(s_imgname);
                        target_file.delete();

                        // move to the previous image
                        i_newIndex = i_index-1;
                        // E.g. deleting page 4 shows page 3; deleting page 0 stays on page 0,
                        // which now holds the next file.
                        if(i_newIndex<0)  i_newIndex=0;//keep index zero
                        // The list is reloaded from disk rather than edited in place, so it
                        // matches what actually remains.
                        f_files = f_utils.getFilePaths();

                        // A new adapter is built because the old one was constructed with the
                        // previous list.
                        if(f_files.size()>0){
                            // reset adapter
                            f_adapter = new FullScreenImageAdapter(SnapShotView.this,f_files);
                            f_adapter.setRotage(DeviceRotage);
                            f_viewPager.setAdapter(f_adapter);
                            f_viewPager.setCurrentItem(i_newIndex);
                        }//end if
                        else{
                            // no file remain in cap res, exit viewer
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("target", 0);
                            setResult(RESULT_CANCELED, returnIntent);
                            finish();
                        }//end if

                        AskYesNoDialog.dismiss();
                    }//end onClick
                };//end onclick


            }//end onclick
        });//end set click event



        b_ResetCap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit result page
                Intent returnIntent = new Intent();
                // "target" 0 makes the Snapshot grid finish too instead of reloading, so the user
                // leaves both screens.
                returnIntent.putExtra("target", 0); //close viewer
                setResult(RESULT_CANCELED, returnIntent);
                finish();

            }
        });

        b_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i_index = f_viewPager.getCurrentItem();

                // target file
                String s_imgname = f_files.get(i_index);


                IImageMetadata metadata = null;
                JpegImageMetadata jpegMetadata;
                TiffField fe;

                // Reads the current image's metadata with Sanselan. A missing original date-time
                // tag or a missing EXIF directory stops with a toast before the GPS block. The GPS
                // block converts the coordinates to degrees east and north.
                try {

                    // Only JPEG metadata is examined. Other formats fall through without a
                    // message, and read errors are reported to the user.
                    metadata = Sanselan.getMetadata(new File(s_imgname));
                    if (metadata instanceof JpegImageMetadata){
                        jpegMetadata = (JpegImageMetadata)metadata;
                        if(jpegMetadata==null) {
                            Toast.makeText(getApplicationContext(), "Older image version are not support",Toast.LENGTH_LONG).show();
                            return;
                        }

                        // The original capture date-time tag is the test for a supported image;
                        // without it the "Older image version" message is shown.
                        fe=jpegMetadata.findEXIFValue(TiffConstants.EXIF_TAG_DATE_TIME_ORIGINAL);
                        if(fe==null) {
                            Toast.makeText(getApplicationContext(), "Older image version are not support",Toast.LENGTH_LONG).show();
                            return;
                        }

                        String m_strCaptureTime=fe.getValueDescription();

                        TiffImageMetadata exif=jpegMetadata.getExif();
                        if(exif==null){
                            Toast.makeText(getApplicationContext(), "Older image version are not support",Toast.LENGTH_LONG).show();
                            return;
                        }

                        if (exif != null) {
                            TiffImageMetadata.GPSInfo gpsInfo = exif.getGPS();
                            if (gpsInfo != null) {
                                double Longi = gpsInfo.getLongitudeAsDegreesEast();
                                double Lati = gpsInfo.getLatitudeAsDegreesNorth();
                            }//end if gpsinofo
                        }//end exif!=null
                    }//end if metadata

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Cannot read image metadata",Toast.LENGTH_LONG).show();
                } catch (ImageReadException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Cannot read image metadata",Toast.LENGTH_LONG).show();
                }
            }
        });//end map button







        ImageButton b_showlist = (ImageButton)findViewById(R.id.ShowList);
        b_showlist.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Caller 2 means this viewer was opened from the grid. Finishing without "target"
                // returns there and makes the grid reload its list. Otherwise the grid is opened
                // with caller 1, so a tap there sends a position back to onActivityResult.
                if(caller==2){
                    Intent returnIntent = new Intent();
                    setResult(RESULT_CANCELED, returnIntent);
                    finish();
                }else{
                    Intent intent = new Intent(SnapShotView.this, Snapshot.class);
                    intent.putExtra("caller", 1);
                    startActivityForResult(intent, 1544);
                }//end if
            }
        });

        ImageButton resend_data = (ImageButton)findViewById(R.id.resend_data);
        resend_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when started with caller 0; returns the current path plus a
                // "go_resend_data" marker extra with RESULT_OK.
                if(caller==0){
                    int i_index = f_viewPager.getCurrentItem();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result_image",f_files.get(i_index));
                    returnIntent.putExtra("go_resend_data","go_resend_data");
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();
                }
            }
        });

    }//end event





    //
    // For rotation, whenever there is a change in the sensor value, this function will be called.
    //
    @Override
    public void onSensorChanged(SensorEvent event) {
        double heading, value;

        // Each raw axis goes through its own filter before the angle is computed.
        float valueAzimuth = (float) valueAzimuthKalman.do_filter(event.values[0]);
        float valuePitch = (float) valuePitchKalman
                .do_filter(event.values[1]);

        // atan2 lies in (-π, π], so adding π and scaling by 360/2π gives (0, 360], and heading
        // falls in [0, 360). Example: filtered x 0 and y 9.8 give atan2 = π/2, which becomes 270
        // after scaling, so heading is 90.
        heading = 360 - (Math.atan2(valuePitch, valueAzimuth) + Math.PI)
                * 360 / (2 * Math.PI);

        //set viewer
        if (DefaultRotation == 2){
            // The offset depends on the default orientation. With heading 90, DefaultRotation 2
            // gives (90+315)%360 = 45, and any other value gives 315.
            value=(heading + 315) % 360;
        }
        else{
            value=(heading + 225) % 360;
        }

        // The int cast applies before the division, so this floors to a quarter turn: 315 gives
        // 3*90 = 270, and 45 gives 0.
        DeviceRotage = ((int)value/90)*90;

        // Views are touched only when the quarter turn changes, not on every sensor event.
        if (DeviceRotagePre !=  DeviceRotage){
            // Each button is looked up again and null-checked before it is rotated.
            ImageButton b_showlist = (ImageButton)findViewById(R.id.ShowList);
            if(b_showlist!=null) {
                b_showlist.setRotation(DeviceRotage);
            }
            ImageButton b_Delete = (ImageButton)findViewById(R.id.Delete);
            if(b_Delete!=null){
                b_Delete.setRotation(DeviceRotage);
            }
            ImageButton  b_Share = (ImageButton)findViewById(R.id.share);
            if(b_Share!=null)
                b_Share.setRotation(DeviceRotage);

            ImageButton b_UseImage = (ImageButton)findViewById(R.id.UseImage);
            if(b_UseImage!=null)
                b_UseImage.setRotation(DeviceRotage);

            ImageButton b_ResetCap = (ImageButton)findViewById(R.id.ResetCap);
            if(b_ResetCap!=null)
                b_ResetCap.setRotation(DeviceRotage);

            ImageButton b_map = (ImageButton)findViewById(R.id.map);
            if(b_map!=null)
                b_map.setRotation(DeviceRotage);

            ImageView b_resend_data = (ImageView)findViewById(R.id.resend_data);
            if(b_resend_data!=null)
                b_resend_data.setRotation(DeviceRotage);

            // The current item is read first and restored after setAdapter. Reattaching the same
            // adapter after setRotage makes the pager rebuild its pages with the new rotation.
            f_viewPager = (ViewPager) findViewById(R.id.pager);
            if(f_viewPager!=null) {
                int i_index ;
                i_index = f_viewPager.getCurrentItem();
                if(i_index<0) i_index=0;
                else if(i_index>=f_files.size())
                    i_index = f_files.size()-1;
                f_adapter.setRotage(DeviceRotage);
                f_viewPager.setAdapter(f_adapter);
                f_viewPager.setCurrentItem(i_index);
            }//


            // Recorded last, so the same quarter turn is not applied again on later events.
            DeviceRotagePre   =  DeviceRotage ;

        }//end if


    }//end on sensor changed

    /**
     * Accuracy changes are ignored; only onSensorChanged is used.
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

}
