package com.dordator.cds.cds_mobile_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.MediaStore;
import android.widget.Adapter;
import android.widget.GridView;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Snap and share: payment photos taken for a company show in its grid and go to the snap-and-share service. */
@RunWith(AppTestRunner.class)
public class SnapAndShareTest {
  private AppDriver app;

  /** Logs in near Bangkok, opens the nearest company and its snap and share screen, as a user does. */
  @Before
  public void openCompanySnapPhoto() throws Exception {
    app = AppDriver.launch().location(13.7563, 100.5018);
    AppDriver.server.reset();
    app.type("txtUserName", "somchai.k").type("txtPassword", "Visit#101").click("btnLogin");
    app.location(13.7563, 100.5018).pick("listCompany", 0).click("btnClose").click("btnComSnap");
    assertTrue(app.screen(), app.current() instanceof CompanySnapPhoto);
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
}
