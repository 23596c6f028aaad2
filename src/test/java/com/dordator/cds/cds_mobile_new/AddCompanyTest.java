package com.dordator.cds.cds_mobile_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;

import java.util.Map;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Adding a company. The screen is started as the companies screen starts it, with the session a
 * Thai user's login leaves (until CompaniesFragment is in the build).
 */
@RunWith(AppTestRunner.class)
public class AddCompanyTest {
  private AppDriver app;

  @Before
  public void openAddCompany() throws Exception {
    // Until the manifest turns Firebase Sessions off: its service's null binder under Robolectric
    // throws on a Firebase thread, and Crashlytics' handler would end the JVM
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    AppDriver.server = LocalServer.start();
    AppDriver.server.reset();
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    Context context = RuntimeEnvironment.getApplication();
    context.getSharedPreferences("CDSession", 0).edit().putInt("CD_USERID", 101).putInt("CD_BGID", 1)
        .putInt("CD_COUNTRY", 156).putString("CD_USERNAME", "Somchai Kittisak")
        .putString("CD_COUNTRYCODE", "TH").commit();
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(13.8621);
    fix.setLongitude(100.5144);
    fix.setTime(System.currentTimeMillis());
    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    app = new AppDriver().start(AddCompanyActivity.class.getName(),
        new Intent(context, AddCompanyActivity.class));

    // Every field a new Thai company needs, and its position photo
    app.type("txtNewCompanyName", "Nonthaburi Paper Mart").type("txtNewCompanyAddress", "9 Tiwanon Rd.")
        .type("txtNewCompanyStreet", "Tiwanon").type("txtNewCompanyTel", "02-525-0101");
    app.view("radPO").performClick();
    app.view("radBus2").performClick();
    app.click("txtNewCompanyChannel").dialogItem(0)
        .click("txtNewCompanyRegion").dialogItem(0)
        .click("txtNewCompanyStateTH").dialogItem(1)
        .click("txtNewCompanyCityTH").dialogItem(0)
        .click("txtNewCompanyTumbon").dialogItem(0)
        .click("btnAddNewPos");
    LaunchApp.camera(app);
  }

  @Test
  public void newCompanyReachesTheServerIsListedAndKeepsTheServerId() throws Exception {
    app.click("btnSubmitNewCom").dialogButton(DialogInterface.BUTTON_POSITIVE);

    assertEquals("Create Company Complete", app.latestToast());
    assertTrue(app.current().isFinishing());
    Map<String, Object> sent = AppDriver.server.rows("InsertNewCompany").get(0);
    assertEquals("Nonthaburi Paper Mart", sent.get("CompanyName"));
    assertEquals("1", sent.get("Channel"));
    assertEquals("9 Tiwanon Rd.", sent.get("Address"));
    assertEquals("Tiwanon", sent.get("Street"));
    assertEquals("ภาคกลาง", sent.get("Region"));
    assertEquals("นนทบุรี", sent.get("State"));
    assertEquals("เมืองนนทบุรี", sent.get("City"));
    assertEquals("บางกระสอ", sent.get("Tumbon"));
    assertEquals("02-525-0101", sent.get("TelNo"));
    assertFalse(((String) sent.get("compress64")).isEmpty());

    // The companies screen's search around the photo's position lists it
    SoapObject request = new SoapObject("CDS_Service", "GetCompanyInfoJSON_V3");
    request.addProperty("myLat", "13.8621");
    request.addProperty("myLong", "100.5144");
    request.addProperty("myDistanct", "1");
    request.addProperty("CountryID", "");
    request.addProperty("key_search", "");
    request.addProperty("ChannelID", "");
    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    envelope.dotNet = true;
    envelope.setOutputSoapObject(request);
    new HttpTransportSE("http://service.example/webservices/CDS_Mobile.asmx")
        .call("CDS_Service/GetCompanyInfoJSON_V3", envelope);
    assertTrue(envelope.getResponse().toString().contains("\"CompanyID\":\"" + sent.get("ID") + "\""));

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
    app.type("txtNewCompanyName", "").click("btnSubmitNewCom");

    assertEquals("Please fill in require field data.", app.latestToast());
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertFalse(dialog != null && dialog.isShowing());
    assertFalse(AppDriver.server.calls().contains("InsertNewCompany"));
  }
}
