/*
 * Opens the plan tab after log-in and picks days on its calendar. The list shows the plans
 * GetPlanData returns for that day, and it empties when the load fails. The second test starts a
 * visit from a plan, records a clip, and ends the visit with a later fix. It then checks the Room
 * row, the WebDAV upload and the end call. offMain runs Room reads on a separate thread, and day
 * drives the date picker.
 */
package com.dordator.cds.cds_mobile_new;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.dordator.cds.cds_mobile_new.model.ReportPlan;
import com.dordator.cds.cds_mobile_new.repository.CdsDatabase;
import com.dordator.cds.cds_mobile_new.services.ServiceLocator;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The day's plans from GetPlanData, and a visit started and ended with a recorded video. */
@RunWith(AppTestRunner.class)
public class PlanTest {
  private AppDriver app;

  /** Work that a device runs off the main thread (Room refuses the main thread), waited for. */
  private static <T> T offMain(Callable<T> work) throws Exception {
    // get blocks until the work ends and rethrows its failure wrapped in an ExecutionException.
    FutureTask<T> task = new FutureTask<>(work);
    new Thread(task).start();
    return task.get();
  }

  @Before
  public void logInAndOpenThePlans() throws Exception {
    // The server is reset before launch, so each test's recorded rows start empty.
    LocalServer.start().reset();
    app = AppDriver.launch().location(13.7591, 100.5051)
        .type("txtUserName", "somchai.k").type("txtPassword", "Visit#101").click("btnLogin");
    ((TabLayout) app.view("tabLayout")).getTabAt(1).select();
    // settle lets the plan page show before its calendar button is clicked.
    app.settle();
  }

  /**
   * The month is zero-based, as in DatePickerDialog, so day(2025, 0, 15) is the 15th of January.
   */
  private void day(int year, int month, int day) {
    app.click("ibtnPlanFragmentCalendar");
    ((DatePickerDialog) AppDriver.openDialog()).updateDate(year, month, day);
    app.dialogButton(DialogInterface.BUTTON_POSITIVE);
  }

  @Test
  public void listsTheUsersPlansOfTheDayAndNoneOnADayWithoutOrWhenTheLoadFails() {
    // The 15th has two plans, one for each seeded company.
    day(2025, 0, 15);
    ListView list = (ListView) app.view("listRecent");
    assertEquals(2, list.getAdapter().getCount());
    String screen = app.screen();
    assertTrue(screen, screen.contains("Siam Stationery Co., Ltd.")
        && screen.contains("Rattanakosin Office Supply") && screen.contains("Plan at 10:00"));

    day(2025, 0, 16);
    // The same ListView is reused; a day without plans leaves its adapter empty.
    assertEquals(0, list.getAdapter().getCount());

    // The 15th is loaded again so that a stale list would still hold its two plans when the load
    // fails.
    day(2025, 0, 15);
    System.setProperty("https.proxyPort", "1"); // the connection is gone
    day(2025, 0, 17);
    // A null adapter shows the failed load cleared the list rather than keeping the 15th's plans.
    assertNull(list.getAdapter()); // not the 15th's plans
  }

  @Test
  public void visitStartsTheRoomRecordsAVideoUploadsItAndEndsTheRoom() throws Exception {
    day(2025, 0, 15);
    // Item 0 is the Siam Stationery plan named in the later toast.
    app.pick("listRecent", 0);
    // Starting the video needs a fix; its latitude is sent in startZoom_Offline.
    app.click("btnPlanVideo").location(13.7591, 100.5051);
    Map<String, Object> start = AppDriver.server.rows("startZoom_Offline").get(0);
    assertEquals("7001", start.get("VPID"));
    assertEquals("TH0101", start.get("StaffID"));
    assertEquals("13.7591", start.get("Lat"));

    // The recorder's ACTION_VIDEO_CAPTURE request gets a JPEG-encoded frame written to its output,
    // which stands as the clip.
    LaunchApp.camera(app); // the recorder writes the clip
    app.location(13.7592, 100.5052); // the visit ends: EndVideoZoomService uploads the clip
    assertEquals("Successfull add visit report at Siam Stationery Co., Ltd.", app.latestToast());

    ReportPlan report = offMain(() -> ServiceLocator.getInstance().getService(CdsDatabase.class)
        .getReportPlanRepository().getAll().get(0));
    // The plan's report must be marked both uploaded and sent.
    assertTrue(report.getUploaded() && report.getSended());
    File video = new File(report.getVideoPath());
    // The upload is stored under CDS_OverSea_VideoUpload/Thailand with the local file's name, and
    // its bytes must match the local clip.
    assertArrayEquals(Files.readAllBytes(video.toPath()), AppDriver.server.file(
        "/remote.php/webdav/CDS_OverSea_VideoUpload/Thailand/" + video.getName()));
    Map<String, Object> end = AppDriver.server.rows("endZoom_Offline").get(0);
    assertEquals("7001", end.get("VPID"));
    assertEquals("13.7592", end.get("Lat"));
    // LinkZoom is the files host's full URL for that same uploaded path.
    assertEquals("https://files.example/remote.php/webdav/CDS_OverSea_VideoUpload/Thailand/" + video.getName(),
        end.get("LinkZoom"));
  }
}
