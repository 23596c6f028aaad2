package com.dordator.cds.cds_mobile_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;
import com.dordator.cds.cds_mobile_new.model.CheckIn;
import com.dordator.cds.cds_mobile_new.repository.CdsDatabase;
import com.dordator.cds.cds_mobile_new.services.ServiceLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.apache.sanselan.Sanselan;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Check-in from the companies screen: a note, a stamped photo, SQLite and Room, the server. */
@RunWith(AppTestRunner.class)
public class CheckInTest {
    private static final double LAT = 13.7563;
    private static final double LNG = 100.5018;

    @Test
    public void checkInWithANoteReachesTheServer() throws Exception {
        AppDriver app = checkIn();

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
        AppDriver app = checkIn(() -> System.setProperty("http.proxyPort", "1"));

        assertEquals("check-in complete", app.latestToast());
        assertEquals(0, AppDriver.server.rows("SaveCheckinPoint").size());
        assertEquals(1, checkIns().size());
        assertNull(checkIns().get(0).getUploadDate());
    }

    private static List<CheckIn> checkIns() throws Exception {
        FutureTask<List<CheckIn>> read = new FutureTask<>(
                ServiceLocator.getInstance().getService(CdsDatabase.class).getCheckInRepository()::getAll);
        new Thread(read).start();
        return read.get();
    }

    private static AppDriver checkIn() throws Exception {
        return checkIn(() -> { });
    }

    /** Logs in, opens the companies screen and checks in there with a note and a photo. */
    private static AppDriver checkIn(Runnable beforePhoto) throws Exception {
        // the user allowed what the app asked for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppDriver app = AppDriver.launch().location(LAT, LNG);
        AppDriver.server.reset();
        ShadowPausedAsyncTask.overrideExecutor(CheckInTest::onWorkerThread);
        app.type("txtUserName", "somchai.k").type("txtPassword", "Visit#101").click("btnLogin");
        app.start(CompaniesActivity.class.getName(), new Intent(app.current(), CompaniesActivity.class));
        app.menu("action_checkin").location(LAT, LNG);
        app.dialogItem(0).type("txtStampText", "Met the buyer").dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.screen(), app.current() instanceof Camera_capture);
        beforePhoto.run();
        LaunchApp.camera(app);

        // the fix the companies screen waits for, then IntentSaveCheckin's work on its worker thread
        Context context = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(LAT);
            fix.setLongitude(LNG);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
        }
        List<Intent> others = new ArrayList<>();
        Intent upload = null;
        for (int i = 0; i < 500 && upload == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            Intent started = shadowOf((Application) context).getNextStartedService();
            if (started != null && started.getComponent().getClassName().equals(IntentSaveCheckin.class.getName())) {
                upload = started;
            } else if (started != null) {
                others.add(started);
            }
        }
        others.forEach(context::startService); // AppDriver runs these
        assertNotNull("IntentSaveCheckin wasn't started", upload);
        IntentSaveCheckin service = Robolectric.buildIntentService(IntentSaveCheckin.class, upload).create().get();
        Intent sent = upload;
        onWorkerThread(() -> service.onHandleIntent(sent));
        return app.settle();
    }

    /** Work that a device runs on a worker thread, waited for. */
    private static void onWorkerThread(Runnable work) {
        FutureTask<Void> task = new FutureTask<>(work, null);
        new Thread(task).start();
        try {
            task.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
