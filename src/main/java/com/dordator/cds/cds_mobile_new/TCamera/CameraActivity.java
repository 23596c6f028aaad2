/*
 * Shows the activity_camera layout when the activity is created and does no other setup in this
 * class.
 */
package com.dordator.cds.cds_mobile_new.TCamera;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dordator.cds.cds_mobile_new.R;

public class CameraActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera);

    }

}
