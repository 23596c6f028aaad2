package com.dordator.cds.cds_mobile_new;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordator.cds.cds_mobile_new.model.Company;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The companies near the user, from the main screen after log-in: list and search, open by QR code. */
@RunWith(AppTestRunner.class)
public class CompaniesTest {
  private static final String SCAN = "com.google.zxing.client.android.SCAN";
  private AppDriver app;

  @Before
  public void companiesNearBangkok() throws Exception {
    // the user lets the app use the location when asked
    app = AppDriver.launch().location(13.7563, 100.5018);
    app.type("txtUserName", "somchai.k").type("txtPassword", "Visit#101").click("btnLogin");
    app.location(13.7563, 100.5018);
  }

  @Test
  public void listsTheNearestFirstAndASearchByKeyNarrowsIt() {
    assertEquals("2001,2002,", ids());
    assertEquals("Page 1 of 1", text("txtPageCount"));

    app.menu("action_moresearch");
    app.type("Country_spinner", "Thailand");
    app.type("txtSearchCom", "rattanakosin");
    app.click("btnSearchCom");
    app.location(13.7563, 100.5018);

    assertEquals("2002,", ids());
  }

  @Test
  public void aScannedIdOpensThatCompanyAndOtherTextIsRefused() {
    // a barcode scanner app on the device
    ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(scanner);
    IntentFilter filter = new IntentFilter(SCAN);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(scanner, filter);

    app.menu("action_scan");
    scanned("WELCOME-2002");
    assertEquals("The qr code has the wrong format", app.latestToast());
    assertEquals(NewMainActivity.class, app.current().getClass());

    app.menu("action_scan");
    scanned("2002");
    assertEquals(CompanyActivity.class, app.current().getClass());
    assertEquals("Rattanakosin Office Supply", text("txtComName"));
    assertEquals("12 Maha Rat Rd.", text("txtCompanyAddress"));
  }

  private void scanned(String contents) {
    app.result(app.lastExternal(SCAN), Activity.RESULT_OK,
        new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
  }

  private String text(String id) {
    return ((TextView) app.view(id)).getText().toString();
  }

  private String ids() {
    ListView list = (ListView) app.view("listCompany");
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      out.append(((Company) list.getAdapter().getItem(i)).getCompanyID()).append(',');
    }
    return out.toString();
  }
}
