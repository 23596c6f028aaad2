package com.dordator.cds.cds_mobile_new;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import localserver.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Test side only: plays the host's part under Robolectric, as a device would, and no more. It
 * starts the activities and services that the app asks for, hands results back to the activity
 * that asked (a camera photo, a scan), delivers a location fix, and lets a test or the start
 * command act as a user (type, click, pick in a dialog). Everything else is the app's own code.
 */
public class AppDriver {
  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
  /** Intents the app sent outside itself (camera, scanner, browser, share), newest last. */
  public final List<ShadowActivity.IntentForResult> external = new ArrayList<>();
  private int bindsSeen;
  /** The local stand-in for the web service and the WebDAV server, started once a JVM. */
  public static LocalServer server;

  /** Starts the local server (once a JVM) and the app at its launcher activity. */
  public static AppDriver launch() throws Exception {
    server = LocalServer.start();
    System.setProperty("http.proxyPort", "1"); // plain HTTP reaches nothing: the app's calls go over TLS
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(context.getPackageName());
    ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
    return new AppDriver().start(info.activityInfo.name, intent);
  }

  public AppDriver start(String className, Intent intent) {
    host();
    try {
      Class<? extends Activity> type = Class.forName(className).asSubclass(Activity.class);
      if (!stack.isEmpty()) stack.peek().pause().stop();
      stack.push(Robolectric.buildActivity(type, intent).setup());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    return settle();
  }

  /**
   * What a device gives that Robolectric doesn't, set up once for each test's application: a media
   * store, a FileProvider that reads this test's folders, and background threads for the work
   * that a device runs off the main thread.
   */
  private static Application hosted;

  private static void host() {
    Application app = RuntimeEnvironment.getApplication();
    if (hosted == app) return;
    hosted = app;
    // the user allows what the app asks for
    try {
      shadowOf(app).grantPermissions(app.getPackageManager()
          .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    } catch (PackageManager.NameNotFoundException e) {
      throw new IllegalStateException(e);
    }
    // an AsyncTask's work runs on a worker thread, as on a device; the step waits for it, so that
    // it ends with the task's result delivered
    ShadowPausedAsyncTask.overrideExecutor(AppDriver::background);
    Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
    // shared storage as on a device: DCIM/Camera under the external storage
    ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").mkdirs();
    try {
      Field cache = FileProvider.class.getDeclaredField("sCache");
      cache.setAccessible(true);
      ((Map<?, ?>) cache.get(null)).clear();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    Robolectric.buildContentProvider(FileProvider.class).create(app.getPackageManager().resolveContentProvider(
        app.getPackageName() + ".easyphotopicker.fileprovider", PackageManager.GET_META_DATA));
  }

  /** The device's media store: rows with the columns the app inserts, queried as SQL. */
  public static class MediaStoreHost extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
      db = SQLiteDatabase.create(null);
      db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, datetaken INTEGER)");
      return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      for (String column : values.keySet()) {
        try {
          db.execSQL("ALTER TABLE images ADD COLUMN " + column);
        } catch (SQLException exists) {
          // a column the table has
        }
      }
      return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      return db.query("images", projection, selection, args, null, null, order);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return db.update("images", values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return db.delete("images", selection, args);
    }

    @Override
    public String getType(Uri uri) {
      return "image/jpeg";
    }
  }

  public Activity current() {
    return stack.peek().get();
  }

  /** A location fix, as the device's location providers would give it. */
  public AppDriver location(double latitude, double longitude) {
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(latitude);
    fix.setLongitude(longitude);
    fix.setAccuracy(5);
    fix.setTime(System.currentTimeMillis());
    fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.LOCATION_SERVICE);
    for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
      shadowOf(manager).setProviderEnabled(provider, true);
      Location copy = new Location(fix);
      copy.setProvider(provider);
      shadowOf(manager).setLastKnownLocation(provider, copy);
      shadowOf(manager).simulateLocation(copy);
    }
    return settle();
  }

  public View view(String idName) {
    int id = id(idName);
    Dialog dialog = openDialog();
    if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
      return dialog.findViewById(id);
    }
    View view = current().findViewById(id);
    if (view == null) throw new AssertionError("no view #" + idName + " on " + current());
    return view;
  }

  public AppDriver type(String idName, String text) {
    ((EditText) view(idName)).setText(text);
    return settle();
  }

  public AppDriver click(String idName) {
    view(idName).performClick();
    return settle();
  }

  /** Picks item {@code position} of a list: an AdapterView of the screen, or the open dialog's. */
  public AppDriver pick(String idName, int position) {
    AdapterView<?> list = (AdapterView<?>) view(idName);
    shadowOf(Looper.getMainLooper()).idle();
    if (list instanceof AbsSpinner) { // a drop-down list: the user picks a value
      list.setSelection(position);
      return settle();
    }
    if (list instanceof ListView) {
      shadowOf((ListView) list).populateItems();
    }
    list.performItemClick(list.getAdapter().getView(position, null, list), position,
        list.getAdapter().getItemId(position));
    return settle();
  }

  public AppDriver menu(String idName) {
    if (!shadowOf(current()).clickMenuItem(id(idName))) {
      throw new AssertionError("menu #" + idName + " not handled");
    }
    return settle();
  }

  /** Presses a button of the open dialog: {@link android.content.DialogInterface#BUTTON_POSITIVE}... */
  public AppDriver dialogButton(int which) {
    Dialog dialog = openDialog();
    View button = dialog instanceof androidx.appcompat.app.AlertDialog
        ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
        : ((android.app.AlertDialog) dialog).getButton(which);
    button.performClick();
    return settle();
  }

  /** Picks item {@code position} of the open dialog's list. */
  public AppDriver dialogItem(int position) {
    Dialog dialog = openDialog();
    ListView list = dialog instanceof androidx.appcompat.app.AlertDialog
        ? ((androidx.appcompat.app.AlertDialog) dialog).getListView()
        : ((android.app.AlertDialog) dialog).getListView();
    shadowOf(list).populateItems();
    list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    return settle();
  }

  /** The newest dialog that is open and asks the user something (not a progress dialog). */
  public static Dialog openDialog() {
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    for (int i = shown.size() - 1; i >= 0; i--) {
      Dialog dialog = shown.get(i);
      if (dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog)) return dialog;
    }
    return ShadowDialog.getLatestDialog();
  }

  public AppDriver back() {
    current().onBackPressed();
    return settle();
  }

  /** Hands a result back to the activity that started {@code request} for one (camera, scanner). */
  public AppDriver result(ShadowActivity.IntentForResult request, int resultCode, Intent data) {
    external.remove(request);
    shadowOf(current()).receiveResult(request.intent, resultCode, data);
    return settle();
  }

  /** The newest intent the app sent outside itself with this action, or null. */
  public ShadowActivity.IntentForResult lastExternal(String action) {
    for (int i = external.size() - 1; i >= 0; i--) {
      if (action.equals(external.get(i).intent.getAction())) return external.get(i);
    }
    return null;
  }

  /**
   * Runs the main looper, the services and the activities that the app started, and returns
   * finished activities' results, until nothing is left to do (at most about 20 s).
   */
  public AppDriver settle() {
    long end = System.currentTimeMillis() + 20_000;
    int quiet = 0;
    while (quiet < 5 && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      if (step()) {
        quiet = 0;
      } else {
        quiet++;
        try {
          Thread.sleep(20);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
    }
    return this;
  }

  private boolean step() {
    Context app = RuntimeEnvironment.getApplication();
    Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    if (service != null) {
      runService(service);
      return true;
    }
    ShadowActivity.IntentForResult started =
        shadowOf(current()).getNextStartedActivityForResult();
    if (started != null) {
      Intent intent = started.intent;
      if (intent.getComponent() != null
          && intent.getComponent().getPackageName().equals(app.getPackageName())) {
        start(intent.getComponent().getClassName(), intent);
      } else {
        external.add(started);
      }
      return true;
    }
    Activity top = current();
    if (top.isFinishing() && stack.size() > 1) {
      ActivityController<? extends Activity> done = stack.pop();
      int code = shadowOf(top).getResultCode();
      Intent data = shadowOf(top).getResultIntent();
      done.pause().stop().destroy();
      Activity parent = current();
      try {
        shadowOf(parent).receiveResult(top.getIntent(), code, data);
      } catch (RuntimeException notForResult) {
        // the parent didn't start it for a result
      }
      stack.peek().restart().resume();
      return true;
    }
    return false;
  }

  private void runService(Intent intent) {
    Application app = RuntimeEnvironment.getApplication();
    int binds = shadowOf(app).getBoundServiceConnections().size() // every bind so far
        + shadowOf(app).getUnboundServiceConnections().size();
    // Robolectric records a bindService as a start too (a plain intent): a bind starts no command
    boolean library = !intent.getComponent().getClassName().startsWith(app.getPackageName() + ".");
    if ((library || intent.getExtras() == null && intent.getAction() == null) && binds > bindsSeen) {
      bindsSeen++;
      return;
    }
    if (library) return; // a library's own background service: no process of its runs here
    try {
      Class<?> type = Class.forName(intent.getComponent().getClassName());
      if (IntentService.class.isAssignableFrom(type)) {
        IntentServiceController<? extends IntentService> service =
            Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create();
        java.lang.reflect.Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        background(() -> { // on the service's worker thread, as on a device
          try {
            handle.invoke(service.get(), intent);
          } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getCause());
          }
        });
        service.destroy();
      } else {
        Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Runs work on a worker thread with a looper, as a device does off the main thread, and waits for it. */
  static void background(Runnable work) {
    Throwable[] crash = new Throwable[1];
    Thread worker = new Thread(() -> {
      Looper.prepare();
      try {
        work.run();
      } catch (Throwable e) {
        crash[0] = e; // the app would crash: the step fails with it
      }
    }, "AppDriver-worker");
    worker.start();
    try {
      worker.join();
    } catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
    if (crash[0] != null) throw new AssertionError("crashed off the main thread", crash[0]);
  }

  public String latestToast() {
    return ShadowToast.getTextOfLatestToast();
  }

  private int id(String idName) {
    Context context = RuntimeEnvironment.getApplication();
    int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
    if (id == 0) throw new AssertionError("no id " + idName);
    return id;
  }

  /** The texts the screen shows (and the open dialog's), a line each, as a user reads them. */
  public String screen() {
    StringBuilder out = new StringBuilder(current().getClass().getSimpleName()).append('\n');
    print(current().getWindow().getDecorView(), out);
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      out.append("dialog:\n");
      print(dialog.getWindow().getDecorView(), out);
    }
    return out.toString();
  }

  private static void print(View view, StringBuilder out) {
    if (!view.isShown()) return;
    if (view instanceof EditText && ((TextView) view).getText().length() == 0 && view.getId() != View.NO_ID) {
      out.append("  EditText #").append(view.getResources().getResourceEntryName(view.getId()))
          .append(": [").append(((EditText) view).getHint()).append("]\n");
    } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      String id = view.getId() == View.NO_ID || view.getId() < 0x7f000000 ? ""
          : " #" + view.getResources().getResourceEntryName(view.getId());
      out.append("  ").append(view.getClass().getSimpleName()).append(id).append(": ")
          .append(((TextView) view).getText()).append('\n');
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), out);
    }
  }
}
