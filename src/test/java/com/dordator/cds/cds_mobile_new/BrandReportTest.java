/*
 * Drives a brand (POSM) report through the app as a user would, then checks what the local server
 * recorded or what the app said. openReport logs in, gives a location fix and opens the nearest
 * company's brand report. fill then picks a media type, answers the camera and types a
 * description. Each test builds on those two helpers and differs in what happens at the send: it
 * succeeds, the connection is gone, or the photo is taken before a media type is chosen.
 */
package com.dordator.cds.cds_mobile_new;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Spinner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A brand (POSM) report with its photos, from the company's brand button to SaveBrandReport. */
@RunWith(AppTestRunner.class)
public class BrandReportTest {

  /** Logs in near Bangkok, opens the nearest company and its brand report. */
  private static AppDriver openReport() throws Exception {
    // The fix before log-in places the user near Bangkok, where the two seeded companies lie.
    AppDriver app = AppDriver.launch().location(13.7563, 100.5018);
    // The server is reset here so that the later check for exactly one SaveBrandReport row counts
    // only this test's send.
    AppDriver.server.reset();
    app.type("txtUserName", "somchai.k").type("txtPassword", "Visit#101").click("btnLogin");
    // The company list fills only once a fix arrives after log-in, so a second fix comes first.
    // Item 0 is the nearest company, 2001.
    app.location(13.7563, 100.5018).pick("listCompany", 0).click("btnComBrand");
    // Passing app.screen() as the message prints what the screen showed if the report did not
    // open.
    assertTrue(app.screen(), app.current() instanceof BrandReportActivity);
    return app;
  }

  /** Picks a Light Box (POSMID 2), takes two photos and describes it. */
  private static void fill(AppDriver app) throws Exception {
    ((Spinner) app.view("sp_media_type")).setSelection(2);
    // settle lets the spinner's selection reach the activity before the photo button needs a media
    // type.
    app.settle();
    // There are two rounds, each with two camera answers. The test below expects them to yield
    // exactly two photos in the report.
    for (int photo = 0; photo < 2; photo++) {
      app.click("btnTakePhoto");
      LaunchApp.camera(app); // the back photo
      LaunchApp.camera(app); // the face
    }
    app.type("txt_description", "New light box at the entrance");
  }

  @Test
  public void aReportWithTwoPhotosReachesTheServerWithItsValuesAndImages() throws Exception {
    AppDriver app = openReport();
    fill(app);
    app.click("btn_add").dialogButton(DialogInterface.BUTTON_POSITIVE);

    // The toast's spelling is matched exactly as the app shows it.
    assertEquals("Successfull send report", app.latestToast());
    List<Map<String, Object>> rows = AppDriver.server.rows("SaveBrandReport");
    assertEquals(1, rows.size());
    JSONObject report = new JSONObject((String) rows.get(0).get("JString"));
    // 2001 is the company picked at index 0, and 101 is somchai.k's user ID.
    assertEquals("2001", report.getString("CompanyID"));
    assertEquals("156", report.getString("CountryID"));
    assertEquals("2", report.getString("MediaType"));
    // InstallationDate is today's date in dd/MM/yyyy form, so the expected value is computed when
    // the test runs.
    assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), report.getString("InstallationDate"));
    assertEquals("New light box at the entrance", report.getString("Description"));
    assertEquals("101", report.getString("CreatedBy"));
    JSONArray photos = new JSONArray((String) rows.get(0).get("JStringPhoto"));
    assertEquals(2, photos.length());
    for (int i = 0; i < 2; i++) {
      JSONObject photo = photos.getJSONObject(i);
      // The file name starts with the user and the company, so BV_101_2001_ for user 101 at
      // company 2001.
      assertTrue(photo.getString("ImageFileName"), photo.getString("ImageFileName").startsWith("BV_101_2001_"));
      byte[] sent = Base64.getDecoder().decode(photo.getString("ENCRYPT"));
      // ENCRYPT must decode to exactly the bytes of the file at ImagePath.
      assertArrayEquals(Files.readAllBytes(Paths.get(photo.getString("ImagePath"))), sent);
      // 0xFF 0xD8 is the JPEG start-of-image marker.
      assertEquals((byte) 0xFF, sent[0]);
      assertEquals((byte) 0xD8, sent[1]); // a JPEG
    }
    // Each photo has its own file; the second did not overwrite the first.
    assertTrue(!photos.getJSONObject(0).getString("ImagePath").equals(photos.getJSONObject(1).getString("ImagePath")));
  }

  @Test
  public void aReportThatCannotReachTheServerSaysSo() throws Exception {
    AppDriver app = openReport();
    fill(app);
    // With the HTTPS proxy port set to 1, the app's calls have nothing to connect to, so the send
    // fails.
    System.setProperty("https.proxyPort", "1"); // the connection is gone
    app.click("btn_add").dialogButton(DialogInterface.BUTTON_POSITIVE);
    assertEquals("Could not send the brand report, please check the connection and send it again.", app.latestToast());
  }

  @Test
  public void takingAPhotoBeforePickingAMediaTypeIsStopped() throws Exception {
    AppDriver app = openReport();
    app.click("btnTakePhoto");
    assertEquals("Please select media type", app.latestToast());
    assertTrue(app.current() instanceof BrandReportActivity);
    // No ACTION_IMAGE_CAPTURE request was started, so the camera never opened.
    assertNull(app.lastExternal(MediaStore.ACTION_IMAGE_CAPTURE));
  }
}
