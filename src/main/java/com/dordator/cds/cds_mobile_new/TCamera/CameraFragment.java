/*
 * Takes two photos in turn through the device camera app, first the back one and then one that
 * asks for the front camera. Both go as JPEG bytes to EditSavePhotoFragment, with the last known
 * location, the current time and the company from CDSession. The first photo waits in a field that
 * survives recreation while the second is taken. A cancelled or empty capture closes the hosting
 * activity.
 */
package com.dordator.cds.cds_mobile_new.TCamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.dordator.cds.cds_mobile_new.ObjectClass.Object_Photo;
import com.dordator.cds.cds_mobile_new.R;
import com.dordator.cds.cds_mobile_new.TCamera.Util.ImageParameters;

import java.io.ByteArrayOutputStream;

import io.nlopez.smartlocation.SmartLocation;

/**
 * The capture step of activity_camera: the device camera takes the back photo, then the front
 * (face) photo, and both go on to EditSavePhotoFragment with the place, time and company.
 */
public class CameraFragment extends Fragment {

    private static final int REQUEST_BACK = 1;
    private static final int REQUEST_FRONT = 2;
    private byte[] backPhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera starts only on first creation. A restored fragment keeps its first photo and
        // waits for the pending result.
        if (savedInstanceState == null) {
            takePhoto(REQUEST_BACK);
        } else {
            backPhoto = savedInstanceState.getByteArray("backPhoto");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the first photo across recreation, so it can be paired with the second result.
        outState.putByteArray("backPhoto", backPhoto);
    }

    private void takePhoto(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (requestCode == REQUEST_FRONT) {
            // Camera apps may ignore this hint, so the second photo can still come from the back
            // camera.
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        // Without an output file, the camera app returns a small bitmap in the "data" extra.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel, missing data or a missing bitmap at either step ends the whole flow.
        if (resultCode != Activity.RESULT_OK || data == null || data.getParcelableExtra("data") == null) {
            getActivity().finish();
            return;
        }
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 100, photo);
        if (requestCode == REQUEST_BACK) {
            backPhoto = photo.toByteArray();
            takePhoto(REQUEST_FRONT);
            return;
        }

        SharedPreferences SessionManagement = getActivity().getSharedPreferences("CDSession", Context.MODE_PRIVATE);
        Object_Photo template = new Object_Photo();
        template.CompanyID = SessionManagement.getString("ComID", "");
        template.CompanyName = SessionManagement.getString("ComName", "");
        // May be null when no fix is known, and then latitude and longitude go on as 0.
        Location loc = SmartLocation.with(getActivity()).location().getLastLocation();
        Fragment edit = EditSavePhotoFragment.newInstance(backPhoto, "0", photo.toByteArray(), "0", new ImageParameters(),
                loc != null ? loc.getLatitude() : 0, loc != null ? loc.getLongitude() : 0, System.currentTimeMillis(), template.toString());
        // Replace removes this step, so back does not return to the capture.
        getParentFragmentManager().beginTransaction().replace(R.id.container, edit).commit();
    }
}
