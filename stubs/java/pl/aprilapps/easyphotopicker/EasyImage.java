// Small stand-in for EasyImage (pl.aprilapps.easyphotopicker), written from the app's calls.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Opens the camera app on a new file and hands that file back once the camera has written it.
 * The file is shared through the app's "easyphotopicker.fileprovider" authority.
 */
public class EasyImage {

    public enum ImageSource { CAMERA }

    private static final String PREFS = "easyphotopicker";
    private static final String KEY_PATH = "photo_path";
    private static final String KEY_TYPE = "photo_type";

    /** type is also the request code, so it comes back in the activity's onActivityResult. */
    public static void openCamera(Activity activity, int type) {
        try {
            File dir = new File(activity.getCacheDir(), "EasyImage");
            dir.mkdirs();
            File photo = File.createTempFile("photo_", ".jpg", dir);
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".easyphotopicker.fileprovider", photo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            prefs(activity).edit().putString(KEY_PATH, photo.getPath()).putInt(KEY_TYPE, type).commit();
            activity.startActivityForResult(intent, type);
        } catch (IOException e) {
            Log.e("EasyImage", "Cannot create the photo file", e);
        }
    }

    /** Results for other request codes, or with no camera opened, are left alone. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
        SharedPreferences prefs = prefs(activity);
        String path = prefs.getString(KEY_PATH, null);
        int type = prefs.getInt(KEY_TYPE, -1);
        if (path == null || requestCode != type) {
            return;
        }
        prefs.edit().clear().commit();
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        File photo = new File(path);
        if (photo.length() > 0) {
            callbacks.onImagePicked(photo, ImageSource.CAMERA, type);
        } else {
            callbacks.onImagePickerError(new IOException("The camera wrote no photo to " + path), ImageSource.CAMERA, type);
        }
    }

    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }
}
