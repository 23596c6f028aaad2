/*
 * Shows the stored images as a three-column thumbnail grid and relays choices between the
 * full-screen viewer and whoever started this screen. A "caller" extra of 1 means the viewer
 * opened the grid to pick a page, so a tap returns the position. Otherwise a tap opens
 * SnapShotView with caller 2 and request code 1544. The viewer's answer is forwarded when an image
 * was chosen. An answer with "target" 0 closes this grid too, and a cancel without a target
 * reloads the grid. The same accelerometer filtering and quarter-turn snapping as the viewer
 * rotates the thumbnails, listening only between onResume and onPause.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import imageslider.adapter.GridViewImageAdapter;
import imageslider.helper.Utils;

import java.util.ArrayList;

import oceanus.library.General;
import oceanus.library.Kalman_filter;

public class Snapshot extends Activity  implements SensorEventListener {

    // Camera Sensor variables
    private SensorManager sensorManager;
    private Sensor Accelerometer;
    private Kalman_filter valueAzimuthKalman;
    private Kalman_filter valuePitchKalman;
    private int  DeviceRotage =0;
    /**
     * -1 matches no snapped value, so the first sensor reading always redraws the grid.
     */
    private int  DeviceRotagePre =-1;
    private int  DefaultRotation = 1;

    /**
     * 1 when opened by SnapShotView to pick a page; -1 when the starting intent gives no caller.
     */
    private int caller=-1;



    // Variable
    private Utils 				g_utils;
    /**
     * Image paths in grid order, replaced on each reload; a tapped position refers to this order.
     */
    private ArrayList<String> 	g_imagePaths = new ArrayList<String>();
    private GridViewImageAdapter g_adapter;
    private GridView 			  g_gridView;

    // ============================================================
    // EVENT Activity controller
    // ============================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        valueAzimuthKalman = new Kalman_filter(0.5,3.0);
        valuePitchKalman = new Kalman_filter(0.5,3.0);

        DefaultRotation = General.getDeviceDefaultOrientation(getApplicationContext());

        Bundle extras = getIntent().getExtras();
        if(extras !=null) {
            if (extras.containsKey("caller")){
                caller = extras.getInt("caller");
            }
        }//end if

        // Show image grid
        ShowImageListPage();

        // accelerometer is used to compute the device orientation
        sensorManager=(SensorManager)getSystemService(SENSOR_SERVICE);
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

    // Receives the result from the full screen viewer
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        String result_image="";
        Intent returnIntent ;

        // 1544 is the request code for the viewer opened from DisplayFullImage.
        if (requestCode == 1544)
        {   //check if activity for result returned "good"
            if ((resultCode == Activity.RESULT_OK))
            {
                returnIntent = new Intent();
                // An OK answer is always passed on with RESULT_OK and this grid finishes;
                // "result_image" is included only when the viewer supplied one.
                if(data.hasExtra("result_image")){
                    result_image = data.getStringExtra("result_image");
                    Log.d("Oceanus", "Grid view: Select image "+result_image);
                    returnIntent.putExtra("result_image",result_image);
                }//end if
                else{
                    Log.d("Oceanus", "Grid view: No result image");
                }

                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
            else if(resultCode ==Activity.RESULT_CANCELED){
                // A cancel with "target" 0, sent when the viewer is closed or its last file is
                // deleted, closes the grid as well. Any other target value leaves the grid open
                // and unchanged.
                if(data.hasExtra("target")){
                    int target = data.getIntExtra("target",-1);
                    if(target == 0){
                        returnIntent = new Intent();
                        setResult(RESULT_CANCELED, returnIntent);
                        finish();
                    }//end if
                }else{
                    //
                    // No page specified
                    // this mean , the file has been update from viewer, update the list
                    g_imagePaths = g_utils.getFilePaths();
                    // A cancel without "target" comes from the viewer's back or list button, and
                    // files may have been deleted there. The paths are therefore reloaded and a
                    // new adapter is built with the current rotation.
                    g_adapter    = new GridViewImageAdapter(Snapshot.this,g_imagePaths);
                    g_adapter.setRotage(DeviceRotage);
                    if(g_gridView!=null)
                        g_gridView.setAdapter(g_adapter);
                }//end if target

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

    // ===========================================================
    // Procedure :
    // ===========================================================
    void ShowImageListPage(){

        //
        setContentView(R.layout.activity_grid_view);

        // Range variables
        g_gridView  = (GridView)findViewById(R.id.grid_view);
        // Utility
        g_utils = new Utils(this);

        // Initilizing Grid View
        // Range setting
        InitilizeGridLayout();

        // Loading all files paths
        g_imagePaths = g_utils.getFilePaths();

        // Gridview adapter
        g_adapter    = new GridViewImageAdapter(Snapshot.this,g_imagePaths);
        // The adapter gets the current rotation, which is 0 on the first build because no sensor
        // reading has arrived yet.
        g_adapter.setRotage(DeviceRotage);
        // setting grid view adapter
        g_gridView.setAdapter(g_adapter);

        // Show full screen image window
        g_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                DisplayFullImage(position);
            }//end click
        });//end set grid event
    }//end event

    /**
     * With caller 1 it returns the tapped position with RESULT_OK and closes, handing the pick
     * back to the viewer. Otherwise it opens the viewer at that position with caller 2, and the
     * viewer's answer arrives in onActivityResult.
     */
    public void DisplayFullImage(int position) {
        if(caller==1){
            Intent returnIntent = new Intent();
            returnIntent.putExtra("position",position);
            setResult(RESULT_OK, returnIntent);
            finish();
        }else{
            Intent intent = new Intent(Snapshot.this, SnapShotView.class);
            intent.putExtra("position", position);
            intent.putExtra("caller", 2);
            startActivityForResult(intent, 1544);
        }//end if
    }//end event

    // ============================================================
    // Function
    // ============================================================
    @SuppressWarnings("deprecation")
    private void InitilizeGridLayout(){
        float f_padding_dp;
        int  i_nums_of_col=3;

        f_padding_dp = 30.0f;
        // grid padding is in DP format, convert padding to pixels
        f_padding_dp = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                f_padding_dp, getResources().getDisplayMetrics());

        // Worked example: 30dp on a density-3 screen is 90px, and with a reported width of 1080px,
        // 1080 - 4*90 = 720, so each column is 240px. Four paddings are subtracted because the
        // left and right padding and the two gaps between three columns all use the same value.
        int i_screen_width = (int) (g_utils.getScreenWidth() - ((i_nums_of_col + 1) * f_padding_dp));
        int i_nWidth = (int) (i_screen_width / i_nums_of_col);


        if(g_gridView!=null){
            g_gridView.setNumColumns(i_nums_of_col);
            g_gridView.setColumnWidth(i_nWidth);
            // NO_STRETCH keeps the columns at the computed width instead of letting the grid widen
            // them.
            g_gridView.setStretchMode(GridView.NO_STRETCH);
            g_gridView.setPadding((int)f_padding_dp,(int)f_padding_dp,(int)f_padding_dp,(int)f_padding_dp);
            g_gridView.setHorizontalSpacing((int) f_padding_dp);
            g_gridView.setVerticalSpacing((int) f_padding_dp);
        }//end if

    }//end init

    //
    // For rotation, whenever there is a change in the sensor value, this function will be called.
    //
    @Override
    public void onSensorChanged(SensorEvent event) {
        double heading, value;

        // Same angle computation and snapping as SnapShotView.onSensorChanged: filtered x 0 and y
        // 9.8 give heading 90. The grid then turns 0 when DefaultRotation is 2, and 270 otherwise.
        float valueAzimuth = (float) valueAzimuthKalman.do_filter(event.values[0]);
        float valuePitch = (float) valuePitchKalman
                .do_filter(event.values[1]);

        heading = 360 - (Math.atan2(valuePitch, valueAzimuth) + Math.PI)
                * 360 / (2 * Math.PI);

        //set viewer
        if (DefaultRotation == 2){
            value=(heading + 315) % 360;
        }
        else{
            value=(heading + 225) % 360;
        }

        DeviceRotage =  ((int)value/90)*90;

        if (DeviceRotagePre !=  DeviceRotage){
            // g_adapter is built in ShowImageListPage during onCreate, before onResume registers
            // the listener. Reattaching it makes the grid redraw its thumbnails with the new
            // rotation.
            if(g_gridView!=null) {
                g_adapter.setRotage(DeviceRotage);
                g_gridView.setAdapter(g_adapter);
            }

            DeviceRotagePre   =  DeviceRotage ;
        }//end rotage

    }//end on sensor changed

    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

}//end activity
