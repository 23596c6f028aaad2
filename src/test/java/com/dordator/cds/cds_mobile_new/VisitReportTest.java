/*
 * Drives the visit report from start to finish against a local server and checks what reaches the
 * server, the database and the session. Before each test, start() starts a fresh LocalServer,
 * creates a new AppDriver and writes the session values that Login leaves. open() adds the report
 * values that CompanyActivity sets and starts NewReport_Tab directly. Helpers such as tab, in, tap
 * and settle move between pager pages and let delayed saves run. The report is filled in tab by
 * tab, submitted or re-uploaded, and then checked through sentReport, assertPhotosSent and
 * storedReport.
 */
package com.dordator.cds.cds_mobile_new;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dordator.cds.cds_mobile_new.model.Report;
import com.dordator.cds.cds_mobile_new.repository.CdsDatabase;
import com.dordator.cds.cds_mobile_new.services.ServiceLocator;
import com.dordator.cds.cds_mobile_new.visit_report.NewReport_Tab;
import com.google.android.material.tabs.TabLayout;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The visit report: its tabs, the save and send on Submit, the summary screen and the re-upload. */
@RunWith(AppTestRunner.class)
public class VisitReportTest {
  private AppDriver app;
  private SharedPreferences session;

  @Before
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // Each test gets its own server instance, so the row counts in sentReport see only this test's
    // calls.
    AppDriver.server = LocalServer.start();
    AppDriver.server.reset();
    app = new AppDriver();
    // The session as Login leaves it
    session = context.getSharedPreferences("CDSession", Context.MODE_PRIVATE);
    // commit() writes synchronously, so the values are there before any activity reads them.
    session.edit().putInt("CD_USERID", 101).putInt("CD_BGID", 1).putString("CD_COUNTRYCODE", "TH")
        .putString("CD_USERNAME", "Somchai Kittisak").commit();
  }

  @Test
  public void sevenTabReportReachesTheServerAndTheSummary() throws Exception {
    // as a user: log in near the company, tap it, then its visit report button
    app = AppDriver.launch().location(13.7590, 100.5050);
    app.type("txtUserName", "somchai.k").type("txtPassword", "Visit#101").click("btnLogin");
    // The location is set again after the company's report opens, so the report screen also gets a
    // fix.
    app.location(13.7590, 100.5050).pick("listCompany", 0).click("btnCheckin").location(13.7590, 100.5050);
    // Report type 1 has seven pages, and page 3 is Stationery. Report 15 has only five.
    assertEquals(7, pager().getAdapter().getCount());
    assertEquals("Stationery", pager().getAdapter().getPageTitle(3));
    purposeAndMarket();
    tab(2);
    tap(app.view("radPaperF"));
    // Fills the product lists from the server. Position 1 in each spinner is later checked as ID 1
    // in productaa and ID 3 in productcomp.
    tap(app.view("btnRefreshAA")); // the products, from the server
    product("listProductAA", 1); // Double A A4
    product("listProductCom", 1); // Paper One A4
    tab(3);
    for (String chooser : new String[] {"daspChooserView", "qualityChooserView", "daosChooserView", "daTonerChooserView"}) {
      // Each of the four choosers on the Stationery page gets its not-found radio button, and the
      // report then sends "[]" as Stationery.
      tap(in(3, chooser).findViewById(R.id.notFoundRadioButton));
    }
    twoTaggedPhotos(4);
    tab(5);
    ((Spinner) in(5, "spinTrans")).setSelection(1); // private car
    // Gives the transport page time to react to the spinner before the car fields are typed.
    settle(1);
    app.type("txtCarNo", "AB-1234").type("txtStartKm", "100").type("txtEndKm", "150");
    // Lets the delayed save of the typed car number and kilometres run before submitting.
    settle(3);
    submit(6);

    Map<String, Object> sent = sentReport();
    assertEquals("2001", sent.get("CompanyID"));
    assertEquals("1", sent.get("ReportType"));
    // Ten flags, one per purpose. Only the first is Y, from the Regular Visit tick; open() presets
    // all ten to N.
    assertEquals("YNNNNNNNNN", sent.get("Purpose"));
    assertEquals("Shelves full, prices steady", sent.get("MarketSituation"));
    assertTrue((String) sent.get("productaa"), ((String) sent.get("productaa")).contains("\"ID\":\"1\""));
    assertTrue((String) sent.get("productcomp"), ((String) sent.get("productcomp")).contains("\"ID\":\"3\""));
    assertEquals("[]", sent.get("Stationery"));
    assertEquals("AB-1234 100 150", sent.get("TransCarNo") + " " + sent.get("TransKmStart") + " " + sent.get("TransKmEnd"));
    assertPhotosSent(sent);
    // The ID sent to the server is the stored report's CVID. This links the uploaded photo file to
    // the database row.
    assertEquals(sent.get("ID"), String.valueOf(storedReport().getCVID()));
    // the day's first report departs from where it is made: its first photo, place and time
    Report stored = storedReport();
    // CV_Photo is a comma-separated list of paths, and its first entry becomes the destination
    // image.
    assertEquals(session.getString("CV_Photo", "").split(",")[0], stored.getDesImage());
    // For the day's first report, the departure longitude and time equal the destination's.
    assertEquals(stored.getDepLon() + " " + stored.getDepTakenDate(), stored.getDesLon() + " " + stored.getDesTakenDate());
    assertEquals("Complete", ((TextView) app.view("txtReportStatus")).getText().toString());
    assertEquals("Siam Stationery Co., Ltd.", ((TextView) app.view("txtComNameHome")).getText().toString());

    // the main screen's summary: the report's row on its second page opens the report as it was saved
    app.back().back();
    ((TabLayout) app.view("tabLayout")).getTabAt(2).select();
    settle(0);
    ((ViewPager) app.view("viewPager")).setCurrentItem(1);
    settle(0);
    ListView rows = (ListView) app.view("listRecent");
    assertEquals("Siam Stationery Co., Ltd.", ((TextView) rows.getChildAt(0).findViewById(R.id.CompanyNameRecent)).getText().toString());
    app.pick("listRecent", 0).dialogButton(DialogInterface.BUTTON_POSITIVE);
    assertTrue(app.screen(), app.current() instanceof EditReport);
    assertEquals("Siam Stationery Co., Ltd., Traditional Trade - Exclusive Agent Report", app.current().getTitle().toString());
    GridView purposes = (GridView) app.view("gvpurpose");
    // Position 0, the ticked purpose, is built with no convert view.
    View ticked = purposes.getAdapter().getView(0, null, purposes);
    assertTrue(((CheckBox) ticked.findViewById(R.id.chkPurpose)).isChecked());
    // the grid hands the ticked row's view on to another purpose as it scrolls
    assertFalse(((CheckBox) purposes.getAdapter().getView(1, ticked, purposes).findViewById(R.id.chkPurpose)).isChecked());
    assertEquals("Shelves full, prices steady", ((TextView) app.view("txtMarketSituation")).getText().toString());
    assertEquals(1, ((Spinner) app.view("spinTransport")).getSelectedItemPosition()); // private car
    // The total shown is the end kilometres minus the start: 150 - 100 = 50.
    assertEquals("AB-1234 50", ((TextView) app.view("txtSpecifyCar")).getText() + " " + ((TextView) app.view("txtTotalKm")).getText());
  }

  @Test
  public void reportFifteenHasFiveTabsAndThreeSteps() throws Exception {
    fillReportFifteen();
    // All three steps are complete, so the submit button is shown and tappable.
    assertEquals("You are already complete 3 of 3 steps.", ((TextView) app.view("txtSubmitTotal")).getText().toString());
    tap(app.view("btnSubmitReportTab"));
    // Submit confirms through a platform AlertDialog. The re-upload later uses the androidx
    // AlertDialog, so the casts differ.
    tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

    Map<String, Object> sent = sentReport();
    assertEquals("15", sent.get("ReportType"));
    // Report 15 sends an empty Stationery value, where report 1 sends "[]".
    assertEquals("", sent.get("Stationery"));
    assertPhotosSent(sent);
    assertEquals("Complete", ((TextView) app.view("txtReportStatus")).getText().toString());
  }

  @Test
  public void aStepLeftIncompleteIsMarkedAndNothingIsSent() throws Exception {
    open(1);
    app.type("txtMarket", "Shelves full, prices steady"); // no purpose picked
    settle(1);
    // The submit page reads each step's state as the page is shown.
    tab(6);

    // Step 1 is incomplete because no purpose is ticked. Step 2 is complete because the market
    // text was typed.
    assertEquals(R.drawable.progress_incomplete, drawable("imgSubmitStep1"));
    assertEquals(R.drawable.progress_complete, drawable("imgSubmitStep2"));
    assertEquals(View.INVISIBLE, app.view("btnSubmitReportTab").getVisibility());
    // With a step incomplete, the submit button is invisible and the report call is never made.
    assertFalse(AppDriver.server.calls().contains("InsertNewReportDAOSV5"));
  }

  @Test
  public void reUploadSendsTheStoredReport() throws Exception {
    fillReportFifteen();
    String proxyPort = System.getProperty("https.proxyPort");
    int nobody;
    // Closing the socket frees the port again, so nothing listens on it when the proxy points
    // there.
    try (ServerSocket free = new ServerSocket(0)) {
      nobody = free.getLocalPort();
    }
    System.setProperty("https.proxyPort", String.valueOf(nobody)); // the network is down
    try {
      // Only this tap runs with the network down. The property is restored before the confirm, and
      // the report still ends UnComplete with no server row.
      tap(app.view("btnSubmitReportTab"));
    } finally {
      System.setProperty("https.proxyPort", proxyPort);
    }
    tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    assertEquals("UnComplete", ((TextView) app.view("txtReportStatus")).getText().toString());
    assertEquals(0, AppDriver.server.rows("InsertNewReportDAOSV5").size());

    tap(app.view("btnReUpload"));
    // The re-upload goes over the restored network and is sent once, with ReUpload set to Y.
    tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

    Map<String, Object> sent = sentReport();
    assertEquals("Y", sent.get("ReUpload"));
    assertEquals("15", sent.get("ReportType"));
    assertPhotosSent(sent);
    // The re-upload keeps the stored report's CVID as its ID.
    assertEquals(sent.get("ID"), String.valueOf(storedReport().getCVID()));
    assertEquals("Complete", ((TextView) app.view("txtReportStatus")).getText().toString());
  }

  @Test
  public void aPhotoTagSubmittedWithNoBoxTickedNamesThePhotoAlone() throws Exception {
    open(15);
    tab(2);
    tap(in(2, "btnTakePhoto"));
    LaunchApp.camera(app);
    settle(4);
    // Only one photo is taken and picked, so CV_Photo holds a single path here.
    tap(((GridView) in(2, "gvPhoto")).getChildAt(0).findViewById(R.id.imgUnCHK));
    settle(4);
    tap(((GridView) in(2, "gvSelect")).getChildAt(0).findViewById(R.id.imgThumb));
    app.click("txtTag");
    settle(1);
    // The tag dialog is submitted with no brand box ticked.
    app.click("btnBVSubmit");

    String photo = session.getString("CV_Photo", "");
    // The tag falls back to "@" plus the photo's file name. For example, a path ending "/p1.jpg"
    // gives "@p1.jpg".
    assertEquals("@" + photo.substring(photo.lastIndexOf('/') + 1), ((TextView) in(2, "txtbvtag")).getText().toString());
  }

  /** The report CompanyActivity opens for company 2001, with the session values it sets. */
  private void open(int reportId) {
    // These are the values CompanyActivity leaves before opening the report. ReportID picks the
    // report type and so the set of pages, and all ten purpose flags start at N.
    session.edit().putString("CV_Purpose", "NNNNNNNNNN").putString("CV_Detail", "").putString("CV_Product", "")
        .putString("CV_Photo", "").putString("CV_Transport", "").putString("JArray_ProductAA", "")
        .putString("JArray_ProductCOM", "").putString("ComName", "Siam Stationery Co., Ltd.").putString("ComID", "2001")
        .putString("myDistance", "0.120").putString("MainAddress", "88 Ratchadamnoen Klang Rd.").putString("Currency", "THB")
        .putInt("ReportID", reportId).putInt("ReportGroup", 1).putInt("tID", 156).putString("ChannelName", "Stationery Shop")
        .commit();
    // The report screen starts with an empty Intent, so everything it reads comes from the
    // session.
    app.start(NewReport_Tab.class.getName(), new Intent()).location(13.7590, 100.5050);
  }

  private void fillReportFifteen() throws Exception {
    open(15);
    List<CharSequence> titles = new ArrayList<>();
    // The page titles are read from the adapter, so all five are checked without opening each
    // page.
    for (int i = 0; i < pager().getAdapter().getCount(); i++) titles.add(pager().getAdapter().getPageTitle(i));
    assertEquals("[Purpose, Report, Photo, Transport, Submit]", titles.toString());
    purposeAndMarket();
    twoTaggedPhotos(2);
    tab(4);
  }

  private void purposeAndMarket() {
    tap(app.view("chkPurpose")); // Regular Visit
    app.type("txtMarket", "Shelves full, prices steady");
    settle(1);
  }

  /** Two photos from the camera, both picked from the gallery and tagged with a brand visibility. */
  private void twoTaggedPhotos(int page) throws Exception {
    tab(page);
    // Two photos from the camera. Each is settled before the next, so both appear in gvPhoto.
    for (int photo = 0; photo < 2; photo++) {
      tap(in(page, "btnTakePhoto"));
      LaunchApp.camera(app);
      settle(4);
    }
    for (int photo = 0; photo < 2; photo++) {
      // The first cell of gvPhoto is tapped each time, once per photo. Both photos then end up in
      // gvSelect.
      tap(((GridView) in(page, "gvPhoto")).getChildAt(0).findViewById(R.id.imgUnCHK));
      settle(4);
    }
    for (int photo = 0; photo < 2; photo++) {
      // Photo i is tagged by ticking box i in the brand list. This gives BVValues "1|2" and the
      // two descriptions that assertPhotosSent expects.
      tap(((GridView) in(page, "gvSelect")).getChildAt(photo).findViewById(R.id.imgThumb));
      app.click("txtTag");
      settle(1);
      tap(((GridView) app.view("gvBVTag")).getChildAt(photo).findViewById(R.id.chkPurpose));
      app.click("btnBVSubmit");
    }
  }

  private void product(String list, int position) {
    ListView rows = (ListView) app.view(list);
    ((Spinner) rows.getChildAt(0).findViewById(R.id.SpProduct)).setSelection(position);
    settle(2);
  }

  private void submit(int page) {
    tab(page);
    tap(app.view("btnSubmitReportTab"));
    // The latest dialog is the confirm that Submit opens. Its positive button sends the report.
    tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
  }

  private Map<String, Object> sentReport() {
    // Exactly one report row must reach the server, so a duplicate send fails here.
    List<Map<String, Object>> rows = AppDriver.server.rows("InsertNewReportDAOSV5");
    assertEquals(1, rows.size());
    return rows.get(0);
  }

  /** The two selected photos, first the first one picked; the server keeps the first as a file. */
  private void assertPhotosSent(Map<String, Object> sent) throws Exception {
    String[] photos = session.getString("CV_Photo", "").split(",");
    // compress64 holds one encoded photo per selected picture, separated by "|". The split escapes
    // the bar, since split takes a regex.
    assertEquals(2, ((String) sent.get("compress64")).split("\\|").length);
    // The server stores the first photo as a file named after the sent ID. Its bytes must equal
    // the first CV_Photo path's file.
    assertArrayEquals(Files.readAllBytes(Paths.get(photos[0])),
        AppDriver.server.file("/upload/InsertNewReportDAOSV5/" + sent.get("ID") + ".jpg"));
    assertEquals("1|2", sent.get("BVValues"));
    assertEquals("#Shelf Display|#Window Poster", sent.get("Description"));
  }

  private Report storedReport() {
    Report[] stored = new Report[1];
    // The array holder lets the lambda hand back the first stored report.
    AppDriver.background(() -> stored[0] = ServiceLocator.getInstance().getService(CdsDatabase.class).getReportRepository().getAll().get(0));
    return stored[0];
  }

  private int drawable(String id) {
    // The shadow gives the resource id the drawable was created from, so it can be compared with
    // R.drawable values.
    return shadowOf(((ImageView) app.view(id)).getDrawable()).getCreatedFromResId();
  }

  private ViewPager pager() {
    return (ViewPager) app.view("pager");
  }

  private void tab(int page) {
    pager().setCurrentItem(page);
    // Waits a second after changing page, so the page's fragment exists and its pending saves have
    // run.
    settle(1);
  }

  /** A view of one tab: several tabs hold views with the same id. */
  private View in(int page, String id) {
    AppCompatActivity activity = (AppCompatActivity) app.current();
    // The tag is the one FragmentPagerAdapter gives its pages: "android:switcher:" plus the pager
    // id and the position. The page must have been created already, and requireView throws if the
    // fragment has no view.
    View tab = activity.getSupportFragmentManager()
        .findFragmentByTag("android:switcher:" + pager().getId() + ":" + page).requireView();
    // Resolves the id name at run time and searches only this page's view. This picks the right
    // view when several pages use the same id.
    return tab.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
  }

  private void tap(View view) {
    view.performClick();
    // Runs whatever the click posts, with no extra delay.
    settle(0);
  }

  /** Lets the given seconds pass (the tabs save what is typed a moment later); AppDriver does the rest. */
  private void settle(int seconds) {
    // Moves the main looper's clock forward, so posts delayed by up to the given seconds run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    app.settle();
  }
}
