package com.dordator.cds.cds_mobile_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;
import com.dordator.cds.cds_mobile_new.model.CheckIn;
import com.dordator.cds.cds_mobile_new.repository.CdsDatabase;
import com.dordator.cds.cds_mobile_new.services.ServiceLocator;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.apache.sanselan.Sanselan;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Check-in from the companies screen: a note, a stamped photo, SQLite and Room, the server. */
@RunWith(AppTestRunner.class)
public class CheckInTest {

    @Test
    public void checkInWithANoteReachesTheServer() throws Exception {
        AppDriver app = checkIn(() -> { });

        assertEquals("check-in complete", app.latestToast());
        List<Map<String, Object>> sent = AppDriver.server.rows("SaveCheckinPoint");
        assertEquals(1, sent.size());
        assertEquals("12", sent.get(0).get("ReportType"));
        assertEquals("Check-in", sent.get(0).get("TransDestination"));
        assertEquals("13.7563", sent.get(0).get("Lat"));
        assertEquals("101", sent.get(0).get("CreatedBy"));
        assertNotNull(sent.get(0).get("Photos"));

        CheckIn row = checkIns().get(0);
        assertEquals("Met the buyer", row.getNote());
        assertNotNull(row.getUploadDate());
        // the stamped photo on disk carries the position
        TiffImageMetadata.GPSInfo gps = ((JpegImageMetadata) Sanselan.getMetadata(new File(row.getImagePath())))
                .getExif().getGPS();
        assertEquals(13.7563, gps.getLatitudeAsDegreesNorth(), 1e-4);
        assertEquals(100.5018, gps.getLongitudeAsDegreesEast(), 1e-4);
        assertTrue(new DatabaseControl(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT * FROM CD_Report WHERE ReportType = '12' AND TransDesImage = ?",
                        new String[] {row.getImagePath()}).moveToFirst());
    }

    @Test
    public void checkInWhoseUploadFailsStaysPending() throws Exception {
        // the check-in is sent once the photo is back: by then the network is gone
        AppDriver app = checkIn(() -> System.setProperty("https.proxyPort", "1"));

        assertEquals("check-in complete", app.latestToast());
        assertEquals(0, AppDriver.server.rows("SaveCheckinPoint").size());
        List<CheckIn> rows = checkIns();
        assertEquals(1, rows.size());
        assertNull(rows.get(0).getUploadDate());
    }

    /** Room's rows, read off the main thread as Room asks. */
    private static List<CheckIn> checkIns() throws Exception {
        FutureTask<List<CheckIn>> read = new FutureTask<>(
                ServiceLocator.getInstance().getService(CdsDatabase.class).getCheckInRepository()::getAll);
        new Thread(read).start();
        return read.get();
    }

    /** Logs in and checks in from the companies screen's menu with a note and a photo. */
    private static AppDriver checkIn(Runnable beforePhoto) throws Exception {
        AppDriver app = AppDriver.launch().location(13.7563, 100.5018);
        AppDriver.server.reset();
        app.type("txtUserName", "somchai.k").type("txtPassword", "Visit#101").click("btnLogin");
        app.menu("action_checkin").location(13.7563, 100.5018);
        app.dialogItem(0).type("txtStampText", "Met the buyer").dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.screen(), app.current() instanceof Camera_capture);
        beforePhoto.run();
        LaunchApp.camera(app);
        // the companies screen takes a fresh fix before it keeps the check-in
        return app.location(13.7563, 100.5018);
    }
}
