package com.dordator.cds.cds_mobile_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Adapter;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Snap and share: payment photos taken for a company show in its grid and go to the snap-and-share service. */
@RunWith(AppTestRunner.class)
public class SnapAndShareTest {
  private AppDriver app;

  @Before
  public void openCompanySnapPhoto() throws Exception {
    hostParts();
    AppDriver.server = LocalServer.start();
    AppDriver.server.reset();
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // The session as Login leaves it, with the company that CompanyActivity stores before it opens this screen.
    RuntimeEnvironment.getApplication().getSharedPreferences("CDSession", Context.MODE_PRIVATE).edit()
        .putInt("CD_USERID", 101).putString("CD_USERNAME", "Somchai Kittisak")
        .putString("ComID", "2001").putString("ComName", "Siam Stationery Co., Ltd.").commit();
    app = new AppDriver().start(CompanySnapPhoto.class.getName(), new Intent())
        .location(13.7590, 100.5050);
  }

  @Test
  public void twoSnapAndSharePhotosShowInTheGridAndReachTheService() throws Exception {
    snapAndShare();
    LaunchApp.camera(app);
    snapAndShare();
    LaunchApp.camera(app);

    Adapter grid = ((GridView) app.view("gvComPhoto")).getAdapter();
    assertEquals(2, grid.getCount());
    Set<String> shown = new HashSet<>();
    for (int i = 0; i < grid.getCount(); i++) {
      shown.add(Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get((String) grid.getItem(i)))));
    }
    Set<String> sent = new HashSet<>();
    for (Map<String, Object> row : AppDriver.server.rows("UpdatePaidIMGFromCDSMobile")) {
      JsonObject image = JsonParser.parseString((String) row.get("JSONString")).getAsJsonObject();
      assertEquals("2001", image.get("CompanyID").getAsString());
      assertEquals("101", image.get("UploadedImageBy").getAsString());
      sent.add(image.get("IMGEncrytp").getAsString());
    }
    assertEquals(shown, sent);
  }

  @Test
  public void comingBackFromTheCameraWithNoPhotoSendsNothing() throws Exception {
    app.click("btnComTakePhoto"); // a photo for the grid, not for snap and share
    LaunchApp.camera(app);
    snapAndShare();
    app.result(app.lastExternal(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null).back();

    assertEquals(1, ((GridView) app.view("gvComPhoto")).getAdapter().getCount());
    assertFalse(AppDriver.server.calls().contains("UpdatePaidIMGFromCDSMobile"));
  }

  /** Snap and share: the amount paid for this month, then the dialog's button opens the camera. */
  private void snapAndShare() {
    app.click("btnSnapSS").type("txt_ss_paid", "1500").click("btnSS_TakePhoto");
  }

  /** What a device gives that Robolectric doesn't (for the lead to move into the shared test support). */
  private static void hostParts() throws Exception {
    // The media store, which the grid reads and the camera screen writes.
    Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
    // A new process for each test: FileProvider's static path cache still points at the last test's folders.
    Field cache = FileProvider.class.getDeclaredField("sCache");
    cache.setAccessible(true);
    ((Map<?, ?>) cache.get(null)).clear();
    Robolectric.buildContentProvider(FileProvider.class).create(RuntimeEnvironment.getApplication().getPackageManager()
        .resolveContentProvider(RuntimeEnvironment.getApplication().getPackageName() + ".easyphotopicker.fileprovider",
            PackageManager.GET_META_DATA));
    // Firebase sessions binds a service that Robolectric doesn't run, and fails on its own thread.
    Thread.UncaughtExceptionHandler crashlytics = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
      if (!thread.getName().startsWith("Firebase")) crashlytics.uncaughtException(thread, e);
    });
  }

  /** The device's media store of images: rows with the columns the app inserts, queried as SQL. */
  public static class MediaStoreHost extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
      db = SQLiteDatabase.create(null);
      db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, datetaken INTEGER)");
      return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      for (String column : values.keySet()) {
        try {
          db.execSQL("ALTER TABLE images ADD COLUMN " + column);
        } catch (SQLException exists) {
          // a column the table has
        }
      }
      return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      return db.query("images", projection, selection, args, null, null, order);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return db.update("images", values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return db.delete("images", selection, args);
    }

    @Override
    public String getType(Uri uri) {
      return "image/jpeg";
    }
  }
}
