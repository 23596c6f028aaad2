// Small stand-in for EasyImage (pl.aprilapps.easyphotopicker), written from the app's calls.
package pl.aprilapps.easyphotopicker;

import java.io.File;

/** Receives the outcome of EasyImage.handleActivityResult. */
public abstract class DefaultCallback {

    public abstract void onImagePicked(File imageFile, EasyImage.ImageSource source, int type);

    public abstract void onImagePickerError(Exception e, EasyImage.ImageSource source, int type);
}
