/*
 * Follows log-in from the launcher: a valid log-in stores master data in the app's SQLite database
 * and the user in the CDSession preferences, then later launches go straight to the main screen
 * until logout. Other tests cover log-in before any location fix and refused log-ins. The column
 * and session helpers read the database and preferences the app itself writes, so the assertions
 * check stored state and not only the screen.
 */
package com.dordator.cds.cds_mobile_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.widget.ListView;

import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Log-in from the launcher to the main screen with the master data stored, a refused log-in, logout. */
@RunWith(AppTestRunner.class)
public class LoginTest {

  @Test
  public void logInStoresTheMasterDataAndOpensTheMainScreenUntilLogout() throws Exception {
    AppDriver app = AppDriver.launch();
    String form = app.screen();
    // The screen text lists views as "#id: text", so the form must show the log-in button.
    assertTrue(form, app.current() instanceof Login && form.contains("#btnLogin: Log in"));

    // linh.n is user 102, whose ID the later checks expect.
    app.location(13.75, 100.5).type("txtUserName", "linh.n").type("txtPassword", "Visit#102").click("btnLogin");

    assertTrue(app.screen(), app.current() instanceof NewMainActivity && app.view("listCompany").isShown());
    assertTrue(AppDriver.server.calls().contains("GetChannel")); // a user outside Thailand: not GetChannelTH
    // The four channels of GetChannel, ordered by ChannelID.
    assertEquals("[Stationery Shop, Office Supplies Dealer, Modern Trade, Printing House]",
        column("SELECT ChannelName FROM CD_Channel ORDER BY ChannelID").toString());
    assertEquals("[1, 2, 3, 4]", column("SELECT ProductID FROM CD_Product ORDER BY ProductID").toString());
    assertEquals(6, column("SELECT * FROM CD_Product_Country").size());
    assertEquals(3, column("SELECT * FROM CV_Report_Type").size());
    assertEquals("[Back Home, Check-in]", column("SELECT ReportName FROM CD_Report_Type WHERE ReportGroup = 'EN' "
        + "AND ReportID IN (1, 12) ORDER BY ReportID").toString());
    assertEquals(5, column("SELECT * FROM CV_Report_Relation").size());
    assertEquals(2, column("SELECT * FROM CD_Product_DAOS").size());
    // Master data also includes Thai subdistrict names, looked up here by AmphurID 2.
    assertEquals("[บางนาเหนือ]", column("SELECT TumbonNameTH FROM S_Tumbon WHERE AmphurID = 2").toString());
    // 0 is the default, so a missing key fails as well as a wrong ID.
    assertEquals(102, session().getInt("CD_USERID", 0));
    assertEquals(156, session().getInt("CD_COUNTRY", 0)); // no address from the fix: Thailand
    // The last "Log in" row wins. If there is none, log stays null and the next line fails with a
    // NullPointerException.
    Map<String, Object> log = null;
    for (Map<String, Object> row : AppDriver.server.rows("InsertLog")) {
      if ("Log in".equals(row.get("ActionDesc"))) log = row;
    }
    assertEquals("102", log.get("UserID"));
    // Brand and OS version are the device's Build values, as Robolectric reports them.
    assertEquals(Build.BRAND, log.get("Brand"));
    assertEquals(Build.VERSION.RELEASE, log.get("OSVersion"));

    // the user stays on the device: the next start goes straight to the main screen, with its tabs
    app = AppDriver.launch();
    // A new launch skips Login while the user is stored.
    assertTrue(app.screen(), app.current() instanceof NewMainActivity);
    ((TabLayout) app.view("tabLayout")).getTabAt(1).select();
    // settle lets the selected tab's page show before its views are checked.
    app.settle();
    assertTrue(app.view("txtPlanFragmentDate").isShown() && !app.view("listCompany").isShown());
    ((TabLayout) app.view("tabLayout")).getTabAt(2).select();
    app.settle();
    assertTrue(app.view("viewPager").isShown() && !app.view("txtPlanFragmentDate").isShown());

    // Logout asks for confirmation, and the positive button confirms it.
    app.click("btnLogout").dialogButton(DialogInterface.BUTTON_POSITIVE);
    assertTrue(app.screen(), app.current() instanceof Login);
    // After logout, no user row is left marked active.
    assertEquals("[]", column("SELECT UserID FROM CD_User WHERE IsActive = 'Y'").toString());
    assertFalse(session().contains("CD_USERID"));
  }

  @Test
  public void logInBeforeTheFirstLocationFixListsTheCompaniesOnceItArrives() throws Exception {
    AppDriver app = AppDriver.launch();
    app.type("txtUserName", "somchai.k").type("txtPassword", "Visit#101").click("btnLogin");
    // The fix comes only after log-in, and the list must still fill from it.
    app.location(13.7563, 100.5018);

    assertEquals(2, ((ListView) app.view("listCompany")).getCount());
  }

  @Test
  public void refusedLogInStaysOnLogin() throws Exception {
    AppDriver app = AppDriver.launch().location(13.75, 100.5);
    AppDriver.server.reset();

    // With no password, no CheckLogin call is made at all.
    app.type("txtUserName", "somchai.k").click("btnLogin");
    assertFalse(AppDriver.server.calls().contains("CheckLogin"));
    assertTrue(app.current() instanceof Login);

    // A wrong password does reach CheckLogin. Its empty answer, as in LocalServerTest, keeps Login
    // open and not finishing.
    app.type("txtPassword", "Visit#999").click("btnLogin");
    assertTrue(AppDriver.server.calls().contains("CheckLogin"));
    assertTrue(app.screen(), app.current() instanceof Login && !app.current().isFinishing());
    // A refused log-in stores no user at all, active or not.
    assertEquals("[]", column("SELECT UserID FROM CD_User").toString());
    assertFalse(session().contains("CD_USERID"));
  }

  /**
   * CDSession is the preferences file holding the logged-in user and country.
   */
  private static SharedPreferences session() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("CDSession", Context.MODE_PRIVATE);
  }

  /** The first column of a query on the app's SQLite database, one string a row. */
  private static List<String> column(String sql) {
    // Opens the app's own database through the app's DatabaseControl, reading what the app wrote.
    SQLiteDatabase db = new DatabaseControl(RuntimeEnvironment.getApplication()).getReadableDatabase();
    List<String> values = new ArrayList<>();
    try (Cursor c = db.rawQuery(sql, null)) {
      while (c.moveToNext()) values.add(c.getString(0));
    }
    // Each value is read with getString, so ProductID 1 becomes "1" and the list prints as "[1, 2,
    // 3, 4]".
    return values;
  }
}
