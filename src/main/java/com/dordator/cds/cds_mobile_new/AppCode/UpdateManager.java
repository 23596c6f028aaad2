/*
 * Checks a SOAP web service for a newer app version and, if there is one, asks the user whether to
 * update, logs the update to the same service, downloads the APK to external storage while showing
 * progress, and hands it to the package installer. CheckVersionUpdate starts a worker thread that
 * calls checkCurrentVersion, which leaves the reply in the shared Results field; the first JSON
 * object's Version is then compared numerically with the installed versionName. All dialog work is
 * posted through ui_Handler, while the network, parsing and file I/O run on worker threads. Fields
 * such as Results, SessionManagement, DownloadDialog and the download counters are shared between
 * these threads and the posted runnables.
 */
package com.dordator.cds.cds_mobile_new.AppCode;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordator.cds.cds_mobile_new.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UpdateManager {
	
	/**
	 * Used only as the read buffer size in ApplicationDownloadUpdate, so each read takes up to
	 * 40960 bytes; it does not cap the file size.
	 */
	private final static int MAX_APP_FILE_SIZE = 40960;
	// WebService 's Variable
	private final static String NAMESPACE = "CDS_Service";
	/**
	 * The same endpoint serves both the version check and the update log call.
	 */
	private final static String myURL = "https://webservice.example/webservices/CDS_Mobile.asmx";
	private final static String METHOD_NAME = "CheckAppVersion";
	private final static String METHODLog_NAME = "InsertLog";
	/**
	 * Each SOAP action is the namespace joined with the method name.
	 */
	private final static String SOAP_ACTION = "CDS_Service/CheckAppVersion";
	private final static String SOAPLog_ACTION = "CDS_Service/InsertLog";
	/**
	 * Written on worker threads; Results is read right after checkCurrentVersion on the same
	 * thread, and ResultsLog is stored but read nowhere else in this class.
	 */
	private SoapPrimitive Results = null, ResultsLog = null;
	
	// GUI
	private Dialog AskYesNoDialog;
	/**
	 * A Handler built with no arguments binds to the Looper of the constructing thread, so dialogs
	 * posted through it need this object to be created on the main thread.
	 */
	private Handler ui_Handler = new Handler();
	/**
	 * Stays null until the download dialog is built on the UI thread; the progress runnables check
	 * it because they can run before that happens.
	 */
	private Dialog DownloadDialog = null;
	
	// Data
	SharedPreferences SessionManagement;
	SharedPreferences.Editor mySession;
	protected JSONArray myArray;
	protected JSONObject myJSONObj;
	
	// Counter
	public int downloadtotalSize = 0;
	public int downloadedSize = 0;
	/**
	 * Set before the check thread starts, so further calls on the same instance start no second
	 * check.
	 */
	public boolean isCheckingUpdate = false;
	
	
	/**
	 * Returns at once: the blocking SOAP call and the JSON parsing run on a new thread, because
	 * Android forbids network access on the main thread.
	 */
	public void CheckVersionUpdate(final Context c)
	{
		// Check Internet Connection
		SupportClass myFunction = new SupportClass();
		if( myFunction.CheckInternetStatus(c.getApplicationContext()) )
		{
			if (!isCheckingUpdate)
			{
				isCheckingUpdate = true;
				new Thread (new Runnable()
				{
					public void run ()
					{
						// Get Running Application Details
						String AppName = GetApplicationName(c);
						String AppID   = c.getString(R.string.cds_app_code);
						String OldVer  = GetVersionName(c);
						
						// The country code defaults to 0 if it was never stored, and it is sent to
						// the service as a string.
						SessionManagement = c.getSharedPreferences("CDSession", Context.MODE_PRIVATE);
						mySession = SessionManagement.edit();
						Integer CountryID = SessionManagement.getInt("CD_COUNTRY", 0);
						
						// Call WebService to check latest update
						checkCurrentVersion (CountryID.toString(), AppID); 

				    	// Null here means checkCurrentVersion caught an exception.
				    	if (Results != null)
				    	{
				    		try 
				    		{
				    			// The reply is a JSON array string and only its first element is
				    			// used; for an empty array optString(0) gives "", and new
				    			// JSONObject("") throws a JSONException that is caught below.
				    			myArray = new JSONArray(Results.toString());
					     		String StringObj = myArray.optString(0);
					     		myJSONObj = new JSONObject(StringObj);
					     		
					     		String NewVer = myJSONObj.getString("Version");
					     		String Link = myJSONObj.getString("URL");
					     		String CodeVersion = myJSONObj.getString("ID");
				     		
					     		// Versions are compared as doubles, e.g. "2.1" parses to 2.1,
					     		// which is above 2.05, so the prompt is shown; a non-numeric
					     		// versionName such as "Unknown version" throws
					     		// NumberFormatException and no update is offered.
					     		if (Double.parseDouble(NewVer) > Double.parseDouble(OldVer))
					     		{
					     			DoUpdateProcess (c, AppName, OldVer, NewVer, Link, CodeVersion, AppID);
					     		}
				    		}
				    		catch (JSONException | NumberFormatException je) 
				    		{
				     			je.printStackTrace();
				     		}
				     	}
				     	else
				     	{
				     		Log.d("CDS Mobile", "Update return zero");
					    }
	    		    }
	    		}).start();    			
    		}
		}
		else
		{
			Log.d("CDS Mobile", "Cannot connect internet");
		}

		// Release resource from memory		
		System.gc();			
	}
	
	/**
	 * Reads the manifest label, falling back to "(unknown)" if the package lookup fails; the
	 * result becomes the base of the APK file name.
	 */
	private String GetApplicationName( Context c )
	{
		PackageManager pm = c.getApplicationContext().getPackageManager();
		ApplicationInfo ai;
	    try 
	    {
	        ai = pm.getApplicationInfo(c.getPackageName(), 0);
	    } 
	    catch (final PackageManager.NameNotFoundException e) 
	    {
	        ai = null;
	    }
	    
	    // getApplicationLabel returns a CharSequence, hence the cast.
	    final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
	    return applicationName;
	}
	
	/**
	 * If the package lookup fails, the default "Unknown version" is returned and later makes the
	 * numeric comparison throw.
	 */
	private String GetVersionName( Context c )
	{
		String ver="Unknown version";
		try 
		{
			ver= c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
	    }
		catch (final PackageManager.NameNotFoundException e) 
		{
	
	    }
	    
	    return ver;
	}
	
	/**
	 * Called on the check thread. Building the prompt is posted to the UI thread, and the Yes
	 * handler starts another thread because the download does network and file I/O.
	 */
	private void DoUpdateProcess( final Context c, final String AppName, final String OldVer, final String NewVer, final String Link, final String CodeVersion, final String AppID )
	{
		// Run on UI Thread
		 ui_Handler.post(new Runnable()
		 {
			 public void run() 
			 {
					View.OnClickListener BtnClick = new View.OnClickListener() 
					{
						public void onClick(View v) 
						{
							// The prompt closes before the download thread starts; the progress
							// dialog appears only after the connection opens.
							AskYesNoDialog.dismiss();
							
							// Start thread		
							new Thread (new Runnable()
							{
								public void run ()
								{
									ApplicationDownloadUpdate(c, AppName + ".apk", OldVer, NewVer, Link, CodeVersion, AppID);
								} 
							}).start();
						}
					};
					
					ShowAskYesNoDialog( c, "A new version of CDS Mobile is now available \nPlease update to version " + NewVer, BtnClick );	
					
			 } 
		 });			
	}

	/**
	 * Blocks the calling thread. On any exception, including a reply that is not a SoapPrimitive,
	 * Results is set to null so the caller skips the update.
	 */
	private void checkCurrentVersion(String CountryID, String AppID)
	{
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);			// prepare the request 
		request.addProperty("CountryID", CountryID);							// adding parameter to webservice
		request.addProperty("CodeVersion", AppID);				
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// Sets the ksoap2 dotNet flag on the envelope.
		sse.dotNet = true;														// using .NET web service

		sse.setOutputSoapObject(request); 										// set outgoing envelope
		HttpTransportSE hts = new HttpTransportSE(myURL); 						// transport object
		try 
		{
			hts.call(SOAP_ACTION,sse); 											//post into webservice
			Results = (SoapPrimitive)sse.getResponse();							// get result
			
		}
		catch(Exception e)
		{
			Results = null;
			Log.e("WebServiceError = ",e.toString());		
		}
	}
	
	/**
	 * Formats the size with two decimals: 2621440 bytes shows as 2.50 MB, 2048 as 2.00 kB and 500
	 * as "500 byte"; String.format uses the default locale for the decimal separator.
	 */
	@SuppressWarnings("deprecation")
	private void ShowDownloadDialog (Context c, String AppName, String OldVer, String NewVer, int Size)
	{
		DownloadDialog = new Dialog (c);

		// Initilize Dialog's layout
		DownloadDialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
		DownloadDialog.getWindow().setBackgroundDrawable (new ColorDrawable(android.graphics.Color.TRANSPARENT));
		DownloadDialog.setContentView (R.layout.update_dialog);
		
		// The back key cannot close this dialog; only the Later button can, and that ends the
		// process.
		DownloadDialog.setCancelable(false);
		
		// Initialize Progressbar
		ProgressBar Progress = (ProgressBar) DownloadDialog.findViewById(R.id.DownloadProgress);
		Progress.setMax(100);
		Progress.setProgress(0);
		
		String fSize = "";
		if (Size > 1024*1024)
		{
			float fSizeF = Size/(float)(1024*1024);
			fSize = String.format("%.2f", fSizeF);
			fSize = fSize + " MB";
			
		}
		else if (Size > 1024)
		{
			float fSizeF = Size/(float)1024;
			fSize = String.format("%.2f", fSizeF);
			fSize = fSize + " kB";
		}
		else { fSize = Size + " byte"; }
		
		// Set Dialog's detail & Show Dialog
		TextView txt = (TextView) DownloadDialog.findViewById(R.id.DownloadDetail);
		txt.setText ("Name: " + AppName + "\nCurrent Version: " + OldVer + "\nLastest Version: " + NewVer + "\nSize: " + fSize );
		
		Button btnLater = (Button) DownloadDialog.findViewById(R.id.UpdateCancel);
		btnLater.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				Log.d("CDS Mobile", "Download exit");
				DownloadDialog.dismiss();
				// Exits the whole process rather than just closing the dialog.
				System.exit(0);
				
			}
		});		
		DownloadDialog.show();		
	}
	
	/**
	 * Yes runs the caller's listener and No only dismisses the dialog; touches outside the dialog
	 * are ignored.
	 */
	private void ShowAskYesNoDialog (Context c, String Detail, View.OnClickListener ClickListener)
	{
		AskYesNoDialog = new Dialog (c);

		// Initilize Dialog's layout
		AskYesNoDialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
		AskYesNoDialog.getWindow().setBackgroundDrawable (new ColorDrawable(android.graphics.Color.TRANSPARENT));
		AskYesNoDialog.setContentView (R.layout.yes_no_dialog);
		
		// Set Dialog's detail & Show Dialog
		TextView txt = (TextView) AskYesNoDialog.findViewById(R.id.dialogheader);
		ImageButton Yes_Btn = (ImageButton)AskYesNoDialog.findViewById(R.id.yesbtn);
		ImageButton No_Btn = (ImageButton)AskYesNoDialog.findViewById(R.id.nobtn);
		AskYesNoDialog.setCanceledOnTouchOutside(false);
		
		// Set Click Listening
		Yes_Btn.setOnClickListener(ClickListener);
		No_Btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				AskYesNoDialog.dismiss();	
			}
		});
		
		txt.setText (Detail);
		AskYesNoDialog.show();	
	}

	/**
	 * Runs on the download thread in this order: send the log, connect, remove the old file,
	 * create the directory, stream the body to disk, then launch the installer and exit.
	 */
	private void ApplicationDownloadUpdate( final Context c, final String AppName, final String OlderVer, final String NewVer, final String ConnectURL, String CodeVersion, String AppID)
	{
		try {
			
			// Send update log
			getUpdateLog(c, CodeVersion, AppID);
			
			// Create url object
			URL url = new URL( ConnectURL );

			// Send url to connection and connect
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoOutput(false);
			connection.connect();
			
			// Define local path
			String LocalDir = Environment.getExternalStorageDirectory() + "/download/";
			
			// Delete Previous File
			DeleteFile (LocalDir, AppName);
			
			// Create directory
			File dirFile = new File(LocalDir);
			dirFile.mkdirs();
			
			File file = new File(dirFile, AppName);
			Log.d("ConnrctURL", ConnectURL);
			
			// Get stream from url connect
			FileOutputStream fileOutput = new FileOutputStream(file);
			InputStream inputStream = connection.getInputStream();
			
			// Get file total length
			downloadtotalSize = connection.getContentLength();
			
			// Show Download Dialog At UI Thread
			ui_Handler.post(new Runnable()
			{
				public void run() 
				{
					ShowDownloadDialog( c, AppName, OlderVer, NewVer, downloadtotalSize );									
				}
			});

			// Initialize buffer object
			byte[] buffer = new byte[MAX_APP_FILE_SIZE];
			int bufferLength = 0;

			// Start reading data
			while ( (bufferLength = inputStream.read(buffer)) > 0 ) 
			{
				fileOutput.write(buffer, 0, bufferLength); // Write data to file
				// Updated on this thread and read by the posted runnables; e.g. 204800 of 1048576
				// bytes gives 20480000/1048576 = 19 percent in integer math.
				downloadedSize += bufferLength; // Increase Downloaded Size
				
				// Update at UI Thread
				ui_Handler.post(new Runnable()
				{
					public void run() 
					{
						if (DownloadDialog != null)
						{
							int per = downloadedSize*100/downloadtotalSize; // Calculate percentage
							ProgressBar Progress = (ProgressBar) DownloadDialog.findViewById(R.id.progressBar1);
							if (Progress != null) { Progress.setProgress(per); }							
						}
					}
				});
			}
			
			// Closed before the installer starts so the APK on disk is complete.
			fileOutput.close(); // Close file output stream
			
			// Trying to Install APK
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Rebuilds the same path the file was written to.
			File apk_file = new File (Environment.getExternalStorageDirectory() + "/download/" + AppName);
			intent.setDataAndType(Uri.fromFile(apk_file), "application/vnd.android.package-archive");
			c.startActivity(intent);
			// Ends the process right after handing the APK to the installer.
			System.exit(0);
		}
		catch (MalformedURLException e)  
		{ 
			e.printStackTrace();
			Log.d("CDS Mobile", "Download error: " + e.toString());
		}
		catch (IOException e) 
		{ 
			e.printStackTrace();
			Log.d("CDS Mobile", "Download error: " + e.toString());
		} 
	}
	
	/**
	 * Prepends the external storage root to filepath, then appends filename; File.delete reports
	 * failure by returning false, and that result is ignored.
	 */
	private static void DeleteFile(String filepath, String filename)
	{ 
	      String absolutePath = Environment.getExternalStorageDirectory().toString()+ filepath;// Get Absolute Path in External Sdcard
	      File f = new File(absolutePath + filename); // File Path
	      try{
	        f.delete(); // delete file.
	      }
	      catch(Exception e){

	    	  Log.e("DeleteFile", e.toString());

	      }
	    }
	
	/**
	 * Sends an InsertLog request tagged "Update" with the device details stored in the CDSession
	 * preferences, using 0 or "" for any value that was never saved.
	 */
	private void getUpdateLog(final Context c, String RelationID, String AppID)
	{
		SoapObject request = new SoapObject(NAMESPACE,METHODLog_NAME);			// prepare the request 
		SessionManagement = c.getSharedPreferences("CDSession", Context.MODE_PRIVATE);
		mySession = SessionManagement.edit();
		
		Integer UserID = SessionManagement.getInt("CD_USERID", 0);
		String IMEI = SessionManagement.getString("CD_IMEI","");
		String OSVersion = SessionManagement.getString("CD_OSVersion","");
		String Device = SessionManagement.getString("CD_Device","");
		String Brand = SessionManagement.getString("CD_Brand", "");
		
		request.addProperty("ActionDesc", "Update");
		request.addProperty("RelationTable", "CD_ApplicationInfo");
		// RelationID is the ID field taken from the version reply.
		request.addProperty("RelationID", RelationID);
		request.addProperty("Brand", Brand);
		request.addProperty("IMEI", IMEI);
		request.addProperty("Device", Device);
		request.addProperty("OSVersion", OSVersion);
		// Every value goes to the service as a string, so the integer user ID is converted first.
		request.addProperty("UserID", UserID.toString());
		
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		sse.dotNet = true;														// using .NET web service

		sse.setOutputSoapObject(request); 										// set outgoing envelope
		HttpTransportSE hts = new HttpTransportSE(myURL); 						// transport object
		try 
		{
			hts.call(SOAPLog_ACTION,sse); 											//post into webservice								
			ResultsLog = (SoapPrimitive)sse.getResponse();							// get result
		}
		catch(Exception e)
		{
			Log.e("WebServiceError = ",e.toString());		
		}
	}
}
