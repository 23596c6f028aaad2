package com.dordator.cds.cds_mobile_new;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.IntentService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.dordator.cds.cds_mobile_new.model.ReportPlan;
import com.dordator.cds.cds_mobile_new.repository.CdsDatabase;
import com.dordator.cds.cds_mobile_new.services.EndVideoZoomService;
import com.dordator.cds.cds_mobile_new.services.ServiceLocator;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The day's plans from GetPlanData, and a visit started and ended with a recorded video. */
@RunWith(AppTestRunner.class)
public class PlanTest {
  private AppDriver app;

  /** Work that a device runs off the main thread (Room refuses the main thread), waited for. */
  private static <T> T offMain(Callable<T> work) throws Exception {
    FutureTask<T> task = new FutureTask<>(work);
    new Thread(task).start();
    return task.get();
  }

  @Before
  public void logInAndOpenThePlans() throws Exception {
    LocalServer.start().reset();
    app = AppDriver.launch().location(13.7591, 100.5051)
        .type("txtUserName", "somchai.k").type("txtPassword", "Visit#101").click("btnLogin");
    ((TabLayout) app.view("tabLayout")).getTabAt(1).select();
    app.settle();
  }

  private void day(int year, int month, int day) {
    app.click("ibtnPlanFragmentCalendar");
    ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
    app.dialogButton(DialogInterface.BUTTON_POSITIVE);
  }

  @Test
  public void listsTheUsersPlansOfTheDayAndNoneOnADayWithout() {
    day(2025, 0, 15);
    ListView list = (ListView) app.view("listRecent");
    assertEquals(2, list.getAdapter().getCount());
    String screen = app.screen();
    assertTrue(screen, screen.contains("Siam Stationery Co., Ltd.")
        && screen.contains("Rattanakosin Office Supply") && screen.contains("Plan at 10:00"));

    day(2025, 0, 16);
    assertEquals(0, list.getAdapter().getCount());
  }

  @Test
  public void visitStartsTheRoomRecordsAVideoUploadsItAndEndsTheRoom() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    // the device's shared storage with its camera folder
    ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").mkdirs();
    ShadowPausedAsyncTask.overrideExecutor(task -> {
      try {
        offMain(() -> { task.run(); return null; });
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    });
    day(2025, 0, 15);
    app.pick("listRecent", 0);
    app.click("btnPlanVideo").location(13.7591, 100.5051);
    Map<String, Object> start = AppDriver.server.rows("startZoom_Offline").get(0);
    assertEquals("7001", start.get("VPID"));
    assertEquals("TH0101", start.get("StaffID"));
    assertEquals("13.7591", start.get("Lat"));

    LaunchApp.camera(app); // the recorder writes the clip
    Intent upload = fixUntilServiceStarts(13.7592, 100.5052);
    assertEquals("Successfull add visit report at Siam Stationery Co., Ltd.", app.latestToast());
    assertEquals(EndVideoZoomService.class.getName(), upload.getComponent().getClassName());
    handOnWorkerThread(Robolectric.buildIntentService(EndVideoZoomService.class, upload).create().get(), upload);

    ReportPlan report = offMain(() -> ServiceLocator.getInstance().getService(CdsDatabase.class)
        .getReportPlanRepository().getAll().get(0));
    assertTrue(report.getUploaded() && report.getSended());
    File video = new File(report.getVideoPath());
    assertArrayEquals(Files.readAllBytes(video.toPath()), AppDriver.server.file(
        "/remote.php/webdav/CDS_OverSea_VideoUpload/Thailand/" + video.getName()));
    Map<String, Object> end = AppDriver.server.rows("endZoom_Offline").get(0);
    assertEquals("7001", end.get("VPID"));
    assertEquals("13.7592", end.get("Lat"));
    assertEquals("https://files.example/remote.php/webdav/CDS_OverSea_VideoUpload/Thailand/" + video.getName(),
        end.get("LinkZoom"));
  }

  /** A location fix from the device; returns the service the app then starts, not yet run. */
  private Intent fixUntilServiceStarts(double latitude, double longitude) throws Exception {
    LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
      Location fix = new Location(provider);
      fix.setLatitude(latitude);
      fix.setLongitude(longitude);
      fix.setTime(System.currentTimeMillis());
      shadowOf(manager).simulateLocation(fix);
    }
    for (int i = 0; i < 100; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
      if (started != null) return started;
      Thread.sleep(50);
    }
    throw new AssertionError("no service started");
  }

  /** As IntentService does: onHandleIntent on its worker thread. */
  private static void handOnWorkerThread(IntentService service, Intent intent) throws Exception {
    Method handle = service.getClass().getDeclaredMethod("onHandleIntent", Intent.class);
    handle.setAccessible(true);
    offMain(() -> handle.invoke(service, intent));
  }
}
