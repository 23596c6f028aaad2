package com.dordator.cds.cds_mobile_new;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start command: the local server and the app's launcher activity under Robolectric, then the
 * steps given in {@code -Dsteps=...} as a user would take them, printing what each screen shows.
 * Not picked up by surefire on its own (the name doesn't end in Test): README has the command.
 *
 * <p>Steps, separated by {@code ;}: {@code type:ID=text}, {@code click:ID}, {@code menu:ID},
 * {@code pick:ID=N} (item N of a list), {@code item:N} and {@code button:positive|negative|neutral}
 * (the open dialog), {@code location:LAT,LNG} (a fix from the device), {@code camera} (the camera
 * hands back a photo), {@code scan:TEXT} (the scanner hands back a text), {@code back}.
 */
@RunWith(AppTestRunner.class)
public class LaunchApp {
  @Test
  public void launch() throws Exception {
    AppDriver app = AppDriver.launch();
    System.out.println(app.screen());
    String steps = System.getProperty("steps", "");
    for (String step : steps.split(";")) {
      step = step.trim();
      if (step.isEmpty()) continue;
      String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
      String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
      String key = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
      String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
      switch (verb) {
        case "type": app.type(key, value); break;
        case "click": app.click(key); break;
        case "menu": app.menu(key); break;
        case "pick": app.pick(key, Integer.parseInt(value)); break;
        case "item": app.dialogItem(Integer.parseInt(arg)); break;
        case "button": app.dialogButton(arg.equals("positive") ? DialogInterface.BUTTON_POSITIVE
            : arg.equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL); break;
        case "location": app.location(Double.parseDouble(arg.split(",")[0]), Double.parseDouble(arg.split(",")[1])); break;
        case "camera": camera(app); break;
        case "scan": app.result(app.lastExternal("com.google.zxing.client.android.SCAN"), Activity.RESULT_OK,
            new Intent().putExtra("SCAN_RESULT", arg).putExtra("SCAN_RESULT_FORMAT", "QR_CODE")); break;
        case "back": app.back(); break;
        default: throw new IllegalArgumentException("unknown step " + step);
      }
      System.out.println("> " + step);
      System.out.println(app.screen());
      if (app.latestToast() != null) System.out.println("toast: " + app.latestToast());
    }
  }

  /** The device camera: writes a photo where the app asked for it and returns RESULT_OK. */
  static void camera(AppDriver app) throws Exception {
    ShadowActivity.IntentForResult request = app.lastExternal(MediaStore.ACTION_IMAGE_CAPTURE);
    if (request == null) request = app.lastExternal(MediaStore.ACTION_VIDEO_CAPTURE);
    Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    photo.eraseColor(0xFF3366CC);
    if (output == null) { // no place given: the photo comes back in the result
      app.result(request, Activity.RESULT_OK, new Intent().putExtra("data", photo));
      return;
    }
    try (OutputStream out = output.getScheme().equals("file")
        ? new FileOutputStream(new File(output.getPath()))
        : RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
      photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    app.result(request, Activity.RESULT_OK, new Intent().setData(output));
  }
}
