/*
 * Wraps one runtime-permission request in its own activity, so a fragment gets the answer as an
 * activity result. startActivity launches it for a result with the permission name. onCreate asks
 * once, and the answer returns as a boolean extra before the activity finishes.
 */
package com.dordator.cds.cds_mobile_new.TCamera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

/**
 * Asks the user for one runtime permission and returns RESULT_OK with "requested_permission"
 * telling whether it was granted.
 */
public class RuntimePermissionActivity extends AppCompatActivity {

    private static final String KEY_PERMISSION = "permission";
    private static final int REQUEST_PERMISSION = 1;

    /**
     * The answer reaches the fragment's onActivityResult with the given requestCode.
     */
    public static void startActivity(Fragment fragment, int requestCode, String permission) {
        Intent intent = new Intent(fragment.getActivity(), RuntimePermissionActivity.class);
        intent.putExtra(KEY_PERMISSION, permission);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the system request is still open, so it is not asked again.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, new String[]{getIntent().getStringExtra(KEY_PERMISSION)}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, such as an interrupted request, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // RESULT_OK is set even on denial, so callers must read the extra.
        setResult(Activity.RESULT_OK, new Intent().putExtra("requested_permission", granted));
        finish();
    }
}
