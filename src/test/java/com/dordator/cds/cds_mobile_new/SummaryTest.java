/*
 * Logs in near the company, sets up check-ins and reports, then opens the main screen's summary
 * tab and checks its two lists against the local server and the database. Before each test,
 * AppDriver.server is reset and db is taken from ServiceLocator, so the tests read and seed the
 * same store the app uses. checkIn(offline) is the shared setup: it can send a check-in, or store
 * one without sending it. summary() must run after that setup, because the lists are read when the
 * tab settles. Each test then opens a row or resends from there.
 */
package com.dordator.cds.cds_mobile_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dordator.cds.cds_mobile_new.model.CheckIn;
import com.dordator.cds.cds_mobile_new.model.Report;
import com.dordator.cds.cds_mobile_new.repository.CdsDatabase;
import com.dordator.cds.cds_mobile_new.services.ServiceLocator;
import com.google.android.material.tabs.TabLayout;

import java.net.ServerSocket;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The daily summary on the main screen: the device's list, the server's list, resending a check-in. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1200dp") // a tall phone: both rows of the device list on screen
public class SummaryTest {
  private AppDriver app;
  private CdsDatabase db;

  @Before
  public void logIn() throws Exception {
    app = AppDriver.launch().location(13.7563, 100.5018);
    // The reset comes before login, so each test starts with no recorded calls. Because of this,
    // rows("SaveCheckinPoint").get(0) and the size checks count only this test's check-in.
    AppDriver.server.reset();
    // The app's own database, taken from the service locator, so reports inserted here show in the
    // app's lists.
    db = ServiceLocator.getInstance().getService(CdsDatabase.class);
    app.type("txtUserName", "somchai.k").type("txtPassword", "Visit#101").click("btnLogin");
  }

  @Test
  public void deviceListShowsTheDaysCheckInAndReportAndOpensTheReport() throws Exception {
    checkIn(false);
    Report report = new Report();
    report.setCompanyId(2001);
    report.setCompanyName("Siam Stationery Co., Ltd.");
    report.setReportId("1");
    report.setCreatedBy(101);
    // Company 2001 and creator 101 match the logged-in user's company list, so this report belongs
    // in today's device list.
    AppDriver.background(() -> db.getReportRepository().insertAll(report));
    Report older = new Report();
    older.setCompanyName("Rattanakosin Office Supply");
    // 86_400_000 ms is 24 hours, so this report is dated a day back and must stay out of today's
    // list.
    older.setCreatedDate(new Date(System.currentTimeMillis() - 86_400_000L));
    AppDriver.background(() -> db.getReportRepository().insertAll(older));

    summary();
    String screen = app.screen();
    assertTrue(screen, screen.contains("#noteTextView: Met the buyer") && screen.contains("#txtReportTypeName: checkin"));
    assertTrue(screen, screen.contains("#CompanyNameRecent: Siam Stationery Co., Ltd."));
    // Two rows: the check-in and today's report. If the older report were counted too, there would
    // be three.
    assertEquals(screen, 2, ((ViewGroup) app.view("recyclerView")).getChildCount()); // not yesterday's report

    row("Siam Stationery Co., Ltd.").performClick();
    app.settle();
    assertTrue(app.screen(), app.current() instanceof SummaryDetailActivity);
    assertEquals("Siam Stationery Co., Ltd.", text("txtComNameHome"));
    assertEquals("Visit Report", text("txtReportNamesub"));
  }

  @Test
  public void serverListShowsWhatTheServerHoldsForTheDayAndNothingOnAnEmptyDay() throws Exception {
    checkIn(false);
    Map<String, Object> sent = AppDriver.server.rows("SaveCheckinPoint").get(0);

    summary();
    assertEquals("Total : 1 Report(s) in Server", text("txtTotalReportServer"));
    ListView list = (ListView) app.view("listRecentServer");
    // Builds row 0 straight from the adapter, with no convert view, so the check does not depend
    // on the ListView having laid out its children.
    View row = list.getAdapter().getView(0, null, list);
    assertEquals("Check-in point", ((TextView) row.findViewById(R.id.ReportType)).getText().toString());
    // Drops the first eleven characters of VisitDate. What is left must equal the time shown in
    // the row. The later txtVisitDate check rebuilds the full value from the first ten characters,
    // a space and this time.
    String time = ((String) sent.get("VisitDate")).substring(11);
    assertEquals(time, ((TextView) row.findViewById(R.id.txtReportTime)).getText().toString());

    row.performClick();
    app.settle();
    assertTrue(app.screen(), app.current() instanceof SummaryDeServActivity);
    assertEquals("Check-in point", text("txtReportNamesub"));
    assertEquals(((String) sent.get("VisitDate")).substring(0, 10) + " " + time, text("txtVisitDate"));
    assertEquals(sent.get("Photos"), app.current().getIntent().getStringExtra("photos"));
    app.back();

    // a day before: nothing on the server
    Calendar day = Calendar.getInstance();
    // Yesterday. The date picker is found next to the list through its parent, and is then set to
    // this date.
    day.add(Calendar.DAY_OF_MONTH, -1);
    ((ViewGroup) list.getParent()).findViewById(R.id.btnCalendar).performClick();
    ((DatePickerDialog) AppDriver.openDialog())
        .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    // Confirming the date reloads the server list in place. The same ListView object is read
    // again, with no new lookup.
    app.dialogButton(DialogInterface.BUTTON_POSITIVE);
    assertEquals("Total : 0 Report(s) in Server", text("txtTotalReportServer"));
    assertEquals(0, list.getAdapter().getCount());
  }

  @Test
  public void resendingAPendingCheckInMarksItUploaded() throws Exception {
    // An offline check-in is stored on the device but not sent. This is why the server has no row
    // and the stored check-in has no upload date.
    checkIn(true);
    assertTrue(AppDriver.server.rows("SaveCheckinPoint").isEmpty());
    assertNull(checkIn().getUploadDate());

    summary();
    View resend = app.view("reupload");
    assertTrue(resend.isShown());
    // The resend button asks for confirmation first. Only the positive button sends.
    app.click("reupload").dialogButton(DialogInterface.BUTTON_POSITIVE);

    List<Map<String, Object>> sent = AppDriver.server.rows("SaveCheckinPoint");
    assertEquals(1, sent.size());
    assertEquals("101", sent.get(0).get("CreatedBy"));
    assertEquals("Check-in", sent.get(0).get("TransDestination"));
    assertNotNull(checkIn().getUploadDate());
    // On success the resend button hides, the check-in gets an upload date, and a toast is shown.
    assertFalse(resend.isShown());
    assertEquals("Resend Complete", app.latestToast());
  }

  @Test
  public void aCheckInRowOfTheSecondPageHasNoReportToOpen() throws Exception {
    checkIn(false);
    summary();
    ((ViewPager) app.view("viewPager")).setCurrentItem(1);
    app.settle();
    // A check-in row on the second page is picked and its dialog confirmed. Since there is no
    // report to open, the app stays on NewMainActivity.
    app.pick("listRecent", 0).dialogButton(DialogInterface.BUTTON_POSITIVE);
    assertTrue(app.screen(), app.current() instanceof NewMainActivity);
  }

  /** Checks in from the main screen with a note and a photo, taken with the network down or up. */
  private void checkIn(boolean offline) throws Exception {
    app.click("btnMainCheckin").location(13.7563, 100.5018);
    // Picks the first item of the check-in dialog and types the note that later shows as
    // noteTextView in the device list.
    app.dialogItem(0).type("txtStampText", "Met the buyer").dialogButton(DialogInterface.BUTTON_POSITIVE);
    // The proxy port is saved here and put back in the finally block, so later requests reach the
    // local server again.
    String proxyPort = System.getProperty("https.proxyPort");
    if (offline) {
      // Binding to port 0 takes a free port, and the socket is closed at once. The proxy then
      // points at a port nobody listens on, so the upload fails.
      try (ServerSocket closed = new ServerSocket(0)) {
        System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
      }
    }
    try {
      // The photo is taken while the proxy setting is in place. The check-in is stored or sent at
      // that point.
      LaunchApp.camera(app);
      app.location(13.7563, 100.5018);
    } finally {
      System.setProperty("https.proxyPort", proxyPort);
    }
  }

  /** The main screen's summary tab: today's lists. */
  private void summary() {
    ((TabLayout) app.view("tabLayout")).getTabAt(2).select();
    // Lets the tab load its lists before any view is read.
    app.settle();
  }

  /** The device list's row of this company. */
  private View row(String company) {
    ViewGroup list = (ViewGroup) app.view("recyclerView");
    // Only laid-out children are searched, so the row must be on screen. If no name matches, the
    // AssertionError carries the screen dump.
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView name = list.getChildAt(i).findViewById(R.id.CompanyNameRecent);
      if (name.getText().toString().equals(company)) return list.getChildAt(i);
    }
    throw new AssertionError("no row of " + company + " in\n" + app.screen());
  }

  private String text(String id) {
    return ((TextView) app.view(id)).getText().toString();
  }

  private CheckIn checkIn() {
    // A one-slot array, because the lambda cannot assign a local variable. row[0] is read right
    // after background returns, so the lambda must have run by then.
    CheckIn[] row = new CheckIn[1];
    AppDriver.background(() -> row[0] = db.getCheckInRepository().getAll().get(0));
    return row[0];
  }
}
