/*
 * Drives the add-company form under Robolectric through AppDriver. Setup logs in, fills every
 * required field, picks each choice from its dialog, and adds a position photo. One test submits
 * and then checks the request sent, the toast, the refreshed list and the local SQLite row. The
 * other test blanks the name and checks that nothing is sent.
 */
package com.dordator.cds.cds_mobile_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Adding a company, from the companies screen of a Thai user who logged in. */
@RunWith(AppTestRunner.class)
public class AddCompanyTest {
  private AppDriver app;

  @Before
  public void openAddCompany() throws Exception {
    app = AppDriver.launch().location(13.8621, 100.5144);
    AppDriver.server.reset();
    app.type("txtUserName", "somchai.k").type("txtPassword", "Visit#101").click("btnLogin");
    app.location(13.8621, 100.5144).click("btnAddNewCom");

    // Every field a new Thai company needs, and its position photo
    app.type("txtNewCompanyName", "Nonthaburi Paper Mart").type("txtNewCompanyAddress", "9 Tiwanon Rd.")
        .type("txtNewCompanyStreet", "Tiwanon").type("txtNewCompanyTel", "02-525-0101");
    app.view("radPO").performClick();
    app.view("radBus2").performClick();
    // Each value is chosen by list position, item 1 for the state and item 0 elsewhere. The Thai
    // region, state, city and tumbon names asserted later follow from the order of these lists.
    app.click("txtNewCompanyChannel").dialogItem(0)
        .click("txtNewCompanyRegion").dialogItem(0)
        .click("txtNewCompanyStateTH").dialogItem(1)
        .click("txtNewCompanyCityTH").dialogItem(0)
        .click("txtNewCompanyTumbon").dialogItem(0)
        .click("txtNewCompanyCountry").dialogItem(0)
        .click("btnAddNewPos");
    // Supplies the camera photo for the position; the submit test later expects a non-empty
    // compress64 in the request.
    LaunchApp.camera(app);
  }

  @Test
  public void newCompanyReachesTheServerIsListedAndKeepsTheServerId() throws Exception {
    app.click("btnSubmitNewCom").dialogButton(DialogInterface.BUTTON_POSITIVE);

    assertEquals("Create Company Complete", app.latestToast());
    assertEquals(NewMainActivity.class, app.current().getClass());
    // Takes the first recorded InsertNewCompany request. CountryID 156 follows from the first
    // country picked, and its ID is later checked against both the list and the database.
    Map<String, Object> sent = AppDriver.server.rows("InsertNewCompany").get(0);
    assertEquals("Nonthaburi Paper Mart", sent.get("CompanyName"));
    assertEquals("156", sent.get("CountryID"));
    assertEquals("9 Tiwanon Rd.", sent.get("Address"));
    assertEquals("Tiwanon", sent.get("Street"));
    assertEquals("ภาคกลาง", sent.get("Region"));
    assertEquals("นนทบุรี", sent.get("State"));
    assertEquals("เมืองนนทบุรี", sent.get("City"));
    assertEquals("บางกระสอ", sent.get("Tumbon"));
    assertEquals("02-525-0101", sent.get("TelNo"));
    assertFalse(((String) sent.get("compress64")).isEmpty());

    // The companies screen, refreshed, lists it
    app.menu("action_refresh").location(13.8621, 100.5144);
    String list = app.screen();
    assertTrue(list, list.contains("#CompanyName: Nonthaburi Paper Mart") && list.contains("#CompID: " + sent.get("ID")));

    // Opens the app's CDS_DB file directly to confirm that CD_Company stored the same ID as
    // CDSCompanyID; try-with-resources closes both cursor and database.
    try (SQLiteDatabase db = SQLiteDatabase.openDatabase(
            RuntimeEnvironment.getApplication().getDatabasePath("CDS_DB").getPath(), null, 0);
        Cursor c = db.rawQuery("SELECT CDSCompanyID FROM CD_Company WHERE CompanyName = ?",
            new String[] {"Nonthaburi Paper Mart"})) {
      assertTrue(c.moveToFirst());
      assertEquals(sent.get("ID"), c.getString(0));
    }
  }

  @Test
  public void companyWithoutANameIsStoppedByTheRequiredFieldCheck() {
    // Blanking only the name is enough to fail the check, because setup filled every other field.
    app.type("txtNewCompanyName", "").click("btnSubmitNewCom");

    assertEquals("Please fill in require field data.", app.latestToast());
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertFalse(dialog != null && dialog.isShowing());
    assertFalse(AppDriver.server.calls().contains("InsertNewCompany"));
  }
}
