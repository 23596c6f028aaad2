/*
 * Lets the user build a list of photos for a transport report: one grid shows image paths from
 * Utils.getFilePaths, and the paths the user picks move to a second grid. The picks are kept as
 * one comma-joined string, SelectListUrl, which is saved under CD_ReportPhoto in the CDSession
 * preferences and restored in onCreateView. Changes rebuild the matching adapter, because each
 * adapter captures the outer list field when it is constructed. Taking a photo first runs
 * GetDateTime, which fetches the server time over SOAP and only then opens the camera.
 * onActivityResult hands the picture and that time to ProcessingImage and reloads the gallery
 * after a delay; a gallery photo can be picked only when its EXIF holds latitude and longitude.
 */
package com.dordator.cds.cds_mobile_new.transport_report;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dordator.cds.cds_mobile_new.AppCode.ProcessingImage;
import com.dordator.cds.cds_mobile_new.AppCode.SupportClass;
import com.dordator.cds.cds_mobile_new.R;
import com.dordator.cds.cds_mobile_new.gallery.FullScreenSelectView;
import com.dordator.cds.cds_mobile_new.gallery.FullScreenViewActivity;
import com.dordator.cds.cds_mobile_new.gallery.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Tab_Tran_Upload extends Fragment{
	
	/**
	 * Preferences file CDSession supplies the session values read in onCreateView and stores the
	 * pick list under CD_ReportPhoto.
	 */
	SharedPreferences SessionManagement;
	
	/**
	 * Editor used by SetSelectInage and RemoveImage; they call commit, which writes synchronously
	 * before returning.
	 */
	SharedPreferences.Editor mySession;
	private ImageButton btnTakePhoto;
	private GridView gvPhoto,gvSelect;
	private Utils utils;
	/**
	 * Gallery paths with the current picks filtered out; filterImage replaces this list object, so
	 * an adapter must be rebuilt after it.
	 */
	private ArrayList<String> imageUrls;
	/**
	 * Picked paths rebuilt from SelectListUrl; stays null until SetSelectInage first builds it.
	 */
	private ArrayList<String> selectUrls;
	private GridViewImageAdapter imageAdapter;
	private SelectImageAdapter selectadapter;
	/**
	 * Comma-joined picked paths, with "" meaning no picks; selectUrls and the saved preference are
	 * both derived from it.
	 */
	private String SelectListUrl = "";
	/**
	 * Request code that onActivityResult matches to recognise the camera result.
	 */
	private Integer Req_Photo = 1;
	/**
	 * Bounding size passed to ProcessingNonStampBitmap; static, so once raised to 800 on a large
	 * screen it stays 800 for later instances in the same process.
	 */
	private static Integer BoundingRate = 600;
	protected  JSONArray myArray;
	protected JSONObject myJSONObj;
	 private ProgressDialog myProgressDialog;
	 
	 //-------Web service Location---------------//
	 
	 private static String URL = "https://service.example/webservices/CDS_Mobile.asmx"; 
	 private static String NAMESPACE = "CDS_Service";
	 private static String METHOD_NAME = "GetDateTime";
	 private static String SOAP_ACTION = "CDS_Service/GetDateTime";
	 
	 
	 private SoapPrimitive Results = null;
	 /**
	  * Static copies of session values, filled in onCreateView and used to name and process new
	  * photos.
	  */
	 private static String CompanyName = "";
	 private static String CompanyID = "";
	 /**
	  * Server time from the last GetDateTime run; empty means the call failed or has not run.
	  */
	 private static String ServerDate = "";
	 /**
	  * Threshold compared with sup.tabletSize to switch to the larger layout and bounding size.
	  */
	 private float Note10Range = (float) 9.5;
	 private static String CD_UserName = "";
	 private static int CD_UserID;
	 private SupportClass sup = new SupportClass();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tab_trans_upload, container, false);
		SessionManagement = getActivity().getSharedPreferences("CDSession", Context.MODE_PRIVATE);
		mySession = SessionManagement.edit();  
		 gvPhoto = (GridView) v.findViewById(R.id.gvPhoto);
		 gvSelect = (GridView) v.findViewById(R.id.gvSelect);
		 
		 btnTakePhoto = (ImageButton)v.findViewById(R.id.btnTakePhoto);
		 btnTakePhoto.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The camera is not opened here; GetDateTimeService opens it only after the
					// server time arrives.
					new GetDateTime().execute();
				}
			});
		 
		 utils = new Utils(getActivity());
		 
		 // Must be loaded before the adapter is built, since the adapter constructor captures the
		 // imageUrls field.
		 imageUrls = utils.getFilePaths();
	     imageAdapter = new GridViewImageAdapter(getActivity(),getActivity().getApplicationContext(),193);
	     gvPhoto.setAdapter(imageAdapter);
	    
	     String tmpSelectListUrl = SessionManagement.getString("CD_ReportPhoto","");
	     CompanyName = SessionManagement.getString("ComName", "");
	     CompanyID = SessionManagement.getString("ComID", "");
	     CD_UserName = SessionManagement.getString("CD_USERNAME", "");
	     CD_UserID = SessionManagement.getInt("CD_USERID", 0);
	     Log.d("tmpSelectListUrl",tmpSelectListUrl);
	     // SelectListUrl is reset so that replaying the saved entries rebuilds it instead of
	     // appending to old content; each SetSelectInage call also rebuilds selectUrls and
	     // re-saves the string. Example: saved "a.jpg,b.jpg" gives two calls, SelectListUrl
	     // "a.jpg,b.jpg" and two tiles in gvSelect.
	     if(!tmpSelectListUrl.equals("")){
	    	 SelectListUrl = "";
				for (int i = 0; i < tmpSelectListUrl.split(",").length; i++) {
					SetSelectInage(tmpSelectListUrl.split(",")[i]);
				}
				// Removes the restored picks from the gallery grid so a path appears in only one
				// of the two grids.
				filterImage();
	     }
	

		
		 // Large screens get 800 as the bounding size and a wider four-column layout for both
		 // grids.
		 if(sup.tabletSize(getActivity()) >= Note10Range){
	    	 BoundingRate = 800;
	    	 UpdateLayout();
	     }
		 
		 
		return v;
	}
	
	protected void UpdateLayout(){

    	
    	// The cast needs the grid's layout params to be MarginLayoutParams, or a
    	// ClassCastException is thrown.
    	ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) gvPhoto.getLayoutParams();    	
    	margin.width = 600;
    	margin.height = 550;
    	gvPhoto.setLayoutParams(margin);
    	
    	gvPhoto.setNumColumns(4); 
    	
    	ViewGroup.MarginLayoutParams margin2 = (ViewGroup.MarginLayoutParams) gvSelect.getLayoutParams();    	
    	margin2.width = 600;
    	margin2.height = 550;
    	gvSelect.setLayoutParams(margin2);
    	
    	gvSelect.setNumColumns(4); 	
    	
}

	
	@Override
	public void onActivityResult(final int requestCode,final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//Result of the camera request
		if(requestCode == Req_Photo.intValue()){
			//Prevent Null Data
			if(data !=null && resultCode == Activity.RESULT_OK){
				//Generate File Name by Association date&time
				 Calendar cal = Calendar.getInstance();
				 SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				 String ImageName = sdf.format(cal.getTime());
				 // Name pattern is userId_companyId_yyyyMMddHHmmss.jpg, so two captures in the
				 // same second by the same user and company get the same name.
				 String FileFullName = CD_UserID +"_" + CompanyID +"_"+ImageName+".jpg";
				//Passing Data and File Name to Create Image File
				 ProcessingImage PI = new ProcessingImage();
				 // ServerDate and BoundingRate come from the GetDateTime run that opened the
				 // camera and from onCreateView.
				 PI.ProcessingNonStampBitmap(getActivity(), data.getData(), "/" + FileFullName,BoundingRate,ServerDate,CD_UserName);
				//Refresh grid view after a delay
					final Handler handler = new Handler();
					// After 3.5 seconds the gallery is rebuilt from disk so the new file shows up;
					// the null check stops the refresh if the fragment has been detached
					// meanwhile.
					handler.postDelayed(new Runnable() {
					  @Override
					  public void run() {
						  if(getActivity() == null){
							  return;
						  }
						  utils = new Utils(getActivity());
						  
						  imageUrls = utils.getFilePaths();
					      imageAdapter = new GridViewImageAdapter(getActivity(),getActivity().getApplicationContext(),193);
					      gvPhoto.setAdapter(imageAdapter);  
					      filterImage();
					      
					  }
					}, 3500);
				 //Function Filter Image 
	        	 filterImage();
				 
			}	 
		}
	}
	
	/**
	 * Returns true only when ExifInterface.getLatLong finds coordinates; otherwise it shows an
	 * alert and returns false, and an unreadable file returns false with no alert.
	 */
	protected boolean ValidateImage(String ImagePath){
		 ExifInterface exif;
		   boolean Stampped = false;
		  
		   	
			try {
				exif = new ExifInterface(ImagePath);
				 float[] latLong = new float[2];
				Stampped = exif.getLatLong(latLong);
				if(!Stampped){
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("Alert Message");
					builder.setMessage(Html.fromHtml("Sorry, picture must contain Latitude, Longtitude and TakenDate, Please try again."));
					builder.setCancelable(true);

					builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int id) {
					        dialog.cancel();
					    }
					});

					AlertDialog alert11 = builder.create();
					alert11.show();
				}
			} catch (IOException e) {
				return false;
			}
		

		return Stampped;
	}
	
	 /**
	  * Decodes in two passes: the first reads only the dimensions, the second decodes with a
	  * power-of-two inSampleSize. Example: a 4000x3000 file with bounds 193 doubles scale to 2, 4
	  * and 8, then stops because 4000/8/2=250 but 3000/8/2=187 < 193, so a 500x375 bitmap is
	  * returned.
	  */
	 public Bitmap decodeFile(String filePath, int WIDTH,int HIGHT) {    
	        try {
	 
	           File f = new File(filePath);
	 
	           BitmapFactory.Options o = new BitmapFactory.Options();
	           o.inJustDecodeBounds = true;
	           FileInputStream fis = new FileInputStream(f);
	           BitmapFactory.decodeStream(fis, null, o);
	           fis.close();
	 
	           int scale = 1;
	          
	           // Double the sample size while the halved image still covers the requested size
	           while (o.outWidth / scale / 2 >= WIDTH && o.outHeight / scale / 2 >= HIGHT) {
	              scale *= 2; 
	           }
	 
	           BitmapFactory.Options o2 = new BitmapFactory.Options();
	           o2.inSampleSize = scale;
	           FileInputStream fis2 = new FileInputStream(f);
	           Bitmap bmp = BitmapFactory.decodeStream(fis2, null, o2);
	           fis2.close();
	           return bmp;
	        } catch (FileNotFoundException e) {
	           e.printStackTrace();
	        } catch (IOException e) {
	           e.printStackTrace();
	        }
	        // Reached when the file cannot be opened or read; callers then pass null to
	        // setImageBitmap.
	        return null;
	        
	       
	     }
	


	   /**
	    * Grid adapter for the picked photos; every tile shows the checked icon, and tapping it
	    * removes the pick.
	    */
	   public class SelectImageAdapter extends BaseAdapter {
		   	    private int imageWidth;
		   	  private Activity _activity;		  
		   	 
		   	 private ArrayList<String> _filePaths = new ArrayList<String>();
		   	 private SparseBooleanArray mSparseBooleanArray;
		   	private LayoutInflater mInflater;
		    private Context mContext;

		   	 
		   	    public SelectImageAdapter(Activity activity,Context context, int imageWidth){
		   	    	_activity = activity;
		   	        // Holds the same list object as the outer selectUrls field at construction,
		   	        // not a copy.
		   	        _filePaths = selectUrls;
		   	        this.imageWidth=imageWidth;
		   	        this.mContext = context;
		            mInflater = LayoutInflater.from(context);
		   	 
		   	    }
		   	 
		   	    @Override
		   	    public int getCount() {
		   	       return this._filePaths.size();
		   	    }
		   	    
		   	 
		   	    @Override
		   	    public Object getItem(int ObjectIndex) {
		   	        return this._filePaths.get(ObjectIndex);
		   	    }
		   	    private ArrayList<String> getCheckedItems() {
		   	        ArrayList<String> mTempArry = new ArrayList<String>();
		   	 
		   	        for(int i=0;i<_filePaths.size();i++) {
		   	            if(mSparseBooleanArray.get(i)) {
		   	                mTempArry.add(_filePaths.get(i));
		   	            }
		   	        }
		   	        
		   	        return mTempArry;
		   	    }
		   	 
		   	    @Override
		   	    public long getItemId(int ObjectIndex) {
		   	       return ObjectIndex;
		   	    }
		   	 
		   	    @Override
		   	    public View getView(final int position, View convertView, ViewGroup parent){
		   	    	
		   	    	 if (convertView == null) {
		                 
		                 convertView = mInflater.inflate(R.layout.gallery_item, null);
		             }
		   	    	// Decodes from disk on every getView call on the UI thread, with 193 as both
		   	    	// bounds.
		   	    	final Bitmap image = decodeFile(_filePaths.get(position),imageWidth,imageWidth);
		   	    	
		   	    	final ImageView imageView = (ImageView) convertView.findViewById(R.id.imgThumb);
		   	    	final ImageView imgUnCHK = (ImageView) convertView.findViewById(R.id.imgUnCHK);
		   	    	final  ImageView imgCHK = (ImageView) convertView.findViewById(R.id.imgCHK);
		   	    	
		   	    	// Picked tiles always show the checked state, whatever the recycled view
		   	    	// showed before.
		   	    	imgUnCHK .setVisibility(View.GONE);
		   	    	imgCHK .setVisibility(View.VISIBLE);		   	    	 
		   	    	
		   	    	 //Binding Image object
		   	    	 imageView .setScaleType(ImageView.ScaleType.CENTER_CROP);
					 imageView .setImageBitmap(image);
		   	    	
					 imgCHK .setOnClickListener(new View.OnClickListener() {
			   	    		
			   	    		@Override
			   	    		public void onClick(View arg0) {
			   	    			// After removal, filterImage reloads the gallery, and the path
			   	    			// shows there again because it is no longer in SelectListUrl.
			   	    			RemoveImage(_filePaths.get(position) .toString());	
			   	    			filterImage();

			   	    		}
			   	    	});
					 
					 imageView.setOnClickListener(new OnImageClickListener(position));
	   

		   	        return convertView;
		   	        
		   	      

		   	    }  
		   	    /**
		   	     * Opens FullScreenSelectView with the tapped index and the whole picked list, so
		   	     * the index refers to positions in that list.
		   	     */
		   	    class OnImageClickListener implements View.OnClickListener{		  
			    	 int _postion;		  
			    	    // constructor
			    	    public OnImageClickListener(int position){
			    	        this._postion = position;
			    	    }		  

			    	 @Override
			    	    public void onClick(View v) {
			    	// on selecting grid view image
			    	// launch full screen activity
			    	        Intent i = new Intent(_activity, FullScreenSelectView.class);
			    	        i.putExtra("position", _postion);
			    	        i.putStringArrayListExtra("imageUrls", _filePaths);		  
			    	        _activity.startActivity(i);		  
			    	    }		  
			    	}
		   	}
	

	   /**
	    * Grid adapter for unpicked photos; tapping the unchecked icon picks a photo once its EXIF
	    * check passes.
	    */
	   public class GridViewImageAdapter extends BaseAdapter {
	   	 
	    private int imageWidth;
	  private Activity _activity;
	   	 
	  private ArrayList<String> _filePaths = new ArrayList<String>();
	  private SparseBooleanArray mSparseBooleanArray;

	   	private LayoutInflater mInflater;
	    private Context mContext;

		   	 
		   	    public GridViewImageAdapter(Activity activity,Context context, int imageWidth){
		   	    	_activity = activity;
		   	        // Captures the imageUrls list current at construction, which is why
		   	        // filterImage builds a new adapter after replacing the field.
		   	        _filePaths = imageUrls;
		   	        this.imageWidth=imageWidth;
		   	        this.mContext = context;
		            mInflater = LayoutInflater.from(context);
		   	 
		   	    }
		   	 
		   	    @Override
		   	    public int getCount() {
		   	       return this._filePaths.size();
		   	    }
		   	    
		   	 
		   	    @Override
		   	    public Object getItem(int ObjectIndex) {
		   	        return this._filePaths.get(ObjectIndex);
		   	    }
		   	 
		   	    private ArrayList<String> getCheckedItems() {
		   	        ArrayList<String> mTempArry = new ArrayList<String>();
		   	 
		   	        for(int i=0;i<_filePaths.size();i++) {
		   	            if(mSparseBooleanArray.get(i)) {
		   	                mTempArry.add(_filePaths.get(i));
		   	            }
		   	        }
		   	        return mTempArry;
		   	    }
		   	 
		   	    @Override
		   	    public long getItemId(int ObjectIndex) {
		   	       return ObjectIndex;
		   	    }
		   	 
		   	    @Override
		   	    public View getView(final int position, View convertView, ViewGroup parent){
		   	    	
		   	    	 if (convertView == null) {
		                 
		                 convertView = mInflater.inflate(R.layout.gallery_item, null);
		             }
		   	    	
		   	    	final Bitmap image = decodeFile(_filePaths.get(position),imageWidth,imageWidth);
		   	    	final ImageView imageView = (ImageView) convertView.findViewById(R.id.imgThumb);
		   	    	final ImageView imgCHK = (ImageView) convertView.findViewById(R.id.imgCHK);
		   	    	final ImageView imgUnCHK = (ImageView) convertView.findViewById(R.id.imgUnCHK);
		   	    						
		   	    	 //Binding Image object
		   	    	 imageView .setScaleType(ImageView.ScaleType.CENTER_CROP);
					 imageView .setImageBitmap(image);
					 
					
		   	    	
		   	    	imgUnCHK.setOnClickListener(new View.OnClickListener() {
		   	    		
		   	    		@Override
		   	    		public void onClick(View arg0) {
		   	    			
		   	    			// A photo without coordinates is not added; ValidateImage has already
		   	    			// shown the alert.
		   	    			if(ValidateImage(_filePaths.get(position))){
			   	    			// SetSelectInage adds the path and refreshes gvSelect; filterImage
			   	    			// then drops the path from this grid.
			   	    			SetSelectInage(_filePaths.get(position) .toString());
			   	    			filterImage();
		   	    			}				
				   	         	    			

		   	    		}
		   	    	});
					 
					 imageView.setOnClickListener(new OnImageClickListener(position));
			   	    
			   	    

		   	        return convertView;
		   	        
		   	      

		   	    }  
		   	    class OnImageClickListener implements View.OnClickListener{		  
			    	 int _postion;		  
			    	    // constructor
			    	    public OnImageClickListener(int position){
			    	        this._postion = position;
			    	    }		  

			    	 @Override
			    	    public void onClick(View v) {
			    	// on selecting grid view image
			    	// launch full screen activity
			    	        Intent i = new Intent(_activity, FullScreenViewActivity.class);
			    	        i.putExtra("position", _postion);
			    	        i.putStringArrayListExtra("imageUrls", _filePaths);		  
			    	        _activity.startActivity(i);		  
			    	    }		  
			    	}

	 
	   	}
	
	
	 
	    /**
	     * Reloads gallery paths from disk and drops those that equal a picked entry, then rebinds
	     * gvPhoto. Example: files [a,b,c] with SelectListUrl "b" give a gallery of [a,c].
	     */
	    protected void filterImage(){
	   	 	// Empties the list the current gallery adapter still holds, just before the field is
	   	 	// pointed at a fresh list.
	   	 	imageUrls.clear();
	   	 	imageUrls = utils.getFilePaths();
	   	 	
	   	 	for(int j=0; j < SelectListUrl.split(",").length ; j++){
	   	 		for (int i=0; i < imageUrls.size(); i++) {

	   	 			if(imageUrls.get(i).toString().equals(SelectListUrl.split(",")[j])){
	   	 				imageUrls.remove(i);
	   	 			} 
	 
	   	 		}
	   	 	}
	   	 	
    		imageAdapter = new GridViewImageAdapter(getActivity(),getActivity().getApplicationContext(),193);
    		gvPhoto.setAdapter(imageAdapter);  
	    }
		
	    /**
	     * Appends one path to SelectListUrl and saves it, then rebuilds selectUrls and gvSelect.
	     * Duplicates are not checked, so adding a path twice shows it twice.
	     */
	    protected void SetSelectInage(String ImageInfo){
	   	 
	   	 if (SelectListUrl.equals("")) {
	   		 SelectListUrl = ImageInfo;
			}else {
				SelectListUrl += "," + ImageInfo;
			}
	   	 
	    mySession.putString("CD_ReportPhoto",SelectListUrl);
 		mySession.commit();
 		
 		// False only when both the old list and ImageInfo were empty, in which case gvSelect is
 		// left unchanged.
 		if(!SelectListUrl.equals("")){
 			
 			selectUrls = new ArrayList<String>();
 			
 			for (int i = 0; i < SelectListUrl.split(",").length; i++) {
 				
 				// Empty segments, for example from an empty ImageInfo giving "a.jpg,", are not
 				// turned into tiles.
 				if(!SelectListUrl.split(",")[i].equals("")){
 	 			selectUrls.add(SelectListUrl.split(",")[i]);
 				}
			}
 			
 			selectadapter = new SelectImageAdapter(getActivity(),getActivity().getApplicationContext(),193);
 			gvSelect.setAdapter(selectadapter);
 		}
    }
	   
	   /**
	    * Rebuilds SelectListUrl and selectUrls without every entry equal to ImageInfo, keeping the
	    * order of the rest, then saves and rebinds gvSelect. Nothing happens when there are no
	    * picks.
	    */
	   protected void RemoveImage(String ImageInfo){
		   
		   if(!SelectListUrl.equals("")){
			   // selectUrls is non-null here because a non-empty SelectListUrl was built through
			   // SetSelectInage.
			   selectUrls.clear();
			   String tmpUrl ="";
			   for (int i = 0; i < SelectListUrl.split(",").length; i++) {
				   if(!SelectListUrl.split(",")[i].equals(ImageInfo)){
					   selectUrls.add(SelectListUrl.split(",")[i]);
					   
					   if (tmpUrl.equals("")) {
						   tmpUrl = SelectListUrl.split(",")[i];
						}else {
							tmpUrl += "," + SelectListUrl.split(",")[i];
						}
					   
				   }
				
			}
			   SelectListUrl =tmpUrl;
		   	 selectadapter = new SelectImageAdapter(getActivity(),getActivity().getApplicationContext(),193);
		   	 gvSelect.setAdapter(selectadapter);   
		   	 mySession.putString("CD_ReportPhoto",SelectListUrl);
	   		 mySession.commit();
		   }
	   }
	   
	   /**
	    * Wraps GetDateTimeService in a progress dialog; the network call runs off the UI thread,
	    * and the result is read from the ServerDate field.
	    */
	   public class GetDateTime extends AsyncTask<String, Void, Void>{

			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				myProgressDialog = new ProgressDialog(getActivity());
		        myProgressDialog.setMessage("Please wait, Application is now getting data.");
		        myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		        // The back key can dismiss the dialog, but taps outside it cannot.
		        myProgressDialog.setCancelable(true);
		        myProgressDialog.show();
		        myProgressDialog.setCanceledOnTouchOutside(false);
			}

			@Override
			protected Void doInBackground(String... params) {
				
				// Cleared first so a time left from an earlier tap cannot hide a failed call from
				// onPostExecute.
				ServerDate="";
				GetDateTimeService();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				myProgressDialog.dismiss();
				// An empty value means the SOAP call failed or returned no primitive, so the
				// camera was not opened.
				if (ServerDate.equals("")) {
					Toast.makeText(getActivity(), "Cannot get server time, please try again", Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			}
		   }
	   
	   /**
	    * Calls the GetDateTime SOAP 1.1 operation with no parameters; on a non-null answer it
	    * stores the text in ServerDate and starts the camera with Req_Photo.
	    */
	   protected void GetDateTimeService(){
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			try{
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11	);
				// Sets the envelope to the .NET (ASMX) encoding style that ksoap2 offers through
				// this flag.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				
				HttpTransportSE HttpSE = new HttpTransportSE(URL);
				
				HttpSE.call(SOAP_ACTION, envelope);
				// A response that is not a SoapPrimitive throws ClassCastException, which the
				// catch below turns into Results = null.
				Results =  (SoapPrimitive)envelope.getResponse();
				
				if(Results == null){
					// Returning inside try still runs finally, which does nothing because Results
					// is null.
					return ;
				}
				
			}catch(Exception ex){
				Results = null;
				Log.e("WebServiceError", ex.toString());
			}finally{

				if(Results != null){
					Log.d("Success", "Connect compalete");
					
					try{
					// ServerDate is set before the camera starts, so onActivityResult has the time
					// to pass to ProcessingImage.
					ServerDate =Results.toString();
					
					// The camera opens only when the service returned a value. On a failed or null
					// call ServerDate stays empty, onPostExecute tells the user and no camera
					// opens.
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),Req_Photo);
					
					}catch (Exception ex) {
						Log.e("Error GetTime", ex.toString());
					}

				}
			}

		}
	
}
