/*
 * Holds the four free-text fields of a visit report and saves them into the CDSession preferences
 * as one string. Each field's watcher waits 500 ms after an edit, then joins the current text of
 * all four fields with -@- separators and commits the result under both CV_Detail and CV_Detail2.
 * On creation the saved CV_Detail value is split back into the fields, screen-size widths are
 * applied and LayoutMoreDetail is hidden. The session and editor are fetched before any watcher
 * can run, because every save goes through mySession.
 */
package com.dordator.cds.cds_mobile_new.visit_report;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dordator.cds.cds_mobile_new.AppCode.SupportClass;
import com.dordator.cds.cds_mobile_new.R;

public class TabReportDetail extends Fragment {
	/**
	 * Thresholds checked against sup.tabletSize in onCreateView and matched exactly in
	 * UpdateLayout.
	 */
	private float Note10Range = (float) 9.5;
	private float Note8_4Range = (float) 8.4;
	private SupportClass sup = new SupportClass();

	SharedPreferences SessionManagement;
	SharedPreferences.Editor mySession;

	private RelativeLayout LayoutMoreDetail;
	private EditText txtMarket;
	private EditText txtCompet;
	private EditText txtRec;	
	private EditText txtShare;  
	private String CountryCode = "TH";
	/**
	 * Loaded from the session in onCreateView; the numeric values default to 0 and CountryCode
	 * defaults to TH.
	 */
	private Integer CountryID = 0,BGID = 0,ReportGroup = 0,ReportID = 0;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab_reportdetail, container,
				false);

		txtMarket = (EditText) rootView.findViewById(R.id.txtMarket);
		txtCompet = (EditText) rootView.findViewById(R.id.txtCompet);
		txtRec = (EditText) rootView.findViewById(R.id.txtRec);
		txtShare = (EditText) rootView.findViewById(R.id.txtShare);

		LayoutMoreDetail = (RelativeLayout) rootView.findViewById(R.id.LayoutMoreDetail);

		SessionManagement = getActivity().getSharedPreferences("CDSession", Context.MODE_PRIVATE);
		mySession = SessionManagement.edit();
		CountryID =  SessionManagement.getInt("CD_COUNTRY", 0);
		BGID =  SessionManagement.getInt("CD_BGID", 0);
		CountryCode = SessionManagement.getString("CD_COUNTRYCODE", "TH");
		ReportID = SessionManagement.getInt("ReportID", 0);  
		ReportGroup = SessionManagement.getInt("ReportGroup", 0);
		// An empty string here means no report text has been saved yet, and the restore below is
		// then skipped.
		String strReportDetail = SessionManagement.getString("CV_Detail", "");

		// Each edit posts its own delayed save and no earlier save is cancelled, so typing five
		// characters runs five saves. Each save reads the fields when it runs, so the last one
		// stores the final text.
		txtMarket.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// new Handler() binds to the current thread's looper; text watchers run on the
				// main thread, so the delayed save runs there too.
				Handler handler = new Handler(); 
				handler.postDelayed(new Runnable() { 
					public void run() { 
						// Both branches build and store the same string, so an emptied field is
						// saved as well; for example, Market A, Compet B, an empty Rec and Share D
						// give A -@- B-@- -@- D.
						if (!txtMarket.getText().toString().equals("")) {
							String tmpDetail = txtMarket.getText().toString()
									+ " -@- "
									+ txtCompet.getText().toString()
									+ "-@- "
									+ txtRec.getText().toString()
									+ "-@- "
									+ txtShare
											.getText()
											.toString();

							Log.d("CV_Detail",
									tmpDetail);
							// The same value is stored under two keys, and commit writes both at
							// once.
							mySession.putString("CV_Detail",tmpDetail);
							mySession.putString("CV_Detail2",tmpDetail);
							mySession.commit();
						} else {
							String tmpDetail = txtMarket.getText().toString()
									+ " -@- "
									+ txtCompet.getText().toString()
									+ "-@- "
									+ txtRec.getText().toString()
									+ "-@- "
									+ txtShare
											.getText()
											.toString();

							Log.d("CV_Detail",
									tmpDetail);
							mySession.putString("CV_Detail",tmpDetail);
							mySession.putString("CV_Detail2",tmpDetail);
							mySession.commit();
						}
					} 
				}, 500);   
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		// Same delayed save as the Market watcher, triggered by edits to the Compet field.
		txtCompet.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				Handler handler = new Handler(); 
				handler.postDelayed(new Runnable() { 
					public void run() { 
						if (!txtCompet.getText().toString().equals("")) {
							String tmpDetail = txtMarket.getText().toString()
									+ " -@- "
									+ txtCompet.getText().toString()
									+ "-@- "
									+ txtRec.getText().toString()
									+ "-@- "
									+ txtShare
											.getText()
											.toString();

							Log.d("CV_Detail",
									tmpDetail);
							mySession.putString("CV_Detail",tmpDetail);
							mySession.putString("CV_Detail2",tmpDetail);
							mySession.commit();
						} else {
							String tmpDetail = txtMarket.getText().toString()
									+ " -@- "
									+ txtCompet.getText().toString()
									+ "-@- "
									+ txtRec.getText().toString()
									+ "-@- "
									+ txtShare
											.getText()
											.toString();

							Log.d("CV_Detail",
									tmpDetail);
							mySession.putString("CV_Detail",tmpDetail);
							mySession.putString("CV_Detail2",tmpDetail);
							mySession.commit();
						}
					} 
				}, 500);   
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		// Same delayed save, triggered by edits to the Rec field.
		txtRec.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				Handler handler = new Handler(); 
				handler.postDelayed(new Runnable() { 
					public void run() { 
						if (!txtRec.getText().toString().equals("")) {
							String tmpDetail = txtMarket.getText().toString()
									+ " -@- "
									+ txtCompet.getText().toString()
									+ "-@- "
									+ txtRec.getText().toString()
									+ "-@- "
									+ txtShare
											.getText()
											.toString();

							Log.d("CV_Detail",
									tmpDetail);
							mySession.putString("CV_Detail",tmpDetail);
							mySession.putString("CV_Detail2",tmpDetail);
							mySession.commit();
						} else {
							String tmpDetail = txtMarket.getText().toString()
									+ " -@- "
									+ txtCompet.getText().toString()
									+ "-@- "
									+ txtRec.getText().toString()
									+ "-@- "
									+ txtShare
											.getText()
											.toString();

							Log.d("CV_Detail",
									tmpDetail);
							mySession.putString("CV_Detail",tmpDetail);
							mySession.putString("CV_Detail2",tmpDetail);
							mySession.commit();
						}
					} 
				}, 500);   
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		// Same delayed save, triggered by edits to the Share field.
		txtShare.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				Handler handler = new Handler(); 
				handler.postDelayed(new Runnable() { 
					public void run() { 
						if (!txtShare.getText().toString().equals("")) {
							String tmpDetail = txtMarket.getText().toString()
									+ " -@- "
									+ txtCompet.getText().toString()
									+ "-@- "
									+ txtRec.getText().toString()
									+ "-@- "
									+ txtShare
											.getText()
											.toString();

							Log.d("CV_Detail",
									tmpDetail);
							mySession.putString("CV_Detail",tmpDetail);
							mySession.putString("CV_Detail2",tmpDetail);
							mySession.commit();
						} else {
							String tmpDetail = txtMarket.getText().toString()
									+ " -@- "
									+ txtCompet.getText().toString()
									+ "-@- "
									+ txtRec.getText().toString()
									+ "-@- "
									+ txtShare
											.getText()
											.toString();

							Log.d("CV_Detail",
									tmpDetail);
							mySession.putString("CV_Detail",tmpDetail);
							mySession.putString("CV_Detail2",tmpDetail);
							mySession.commit();
						}
					} 
				}, 500);   
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		// Put Value of String strReportDetail to each textbox
		if (!strReportDetail.toString().equals("")) {
			// The restore needs at least three -@- separators so that indexes 0 to 3 exist; a
			// stored value equal to exactly this separator-only text is not restored.
			if (!strReportDetail.equals(" -@- -@- -@-")) {
				Log.d("All Detail", strReportDetail);
				Log.d("All Detail", strReportDetail.split("-@-").length + "");
				// The watchers are already attached, so each setText here schedules a save.
				// The separator spaces are removed on restore: "A -@- B-@- C-@- D" restores "A",
				// "B", "C", "D".
				txtMarket.setText(strReportDetail.split("-@-")[0].replaceFirst(" $", ""));
				txtCompet.setText(strReportDetail.split("-@-")[1].replaceFirst("^ ", ""));
				txtRec.setText(strReportDetail.split("-@-")[2].replaceFirst("^ ", ""));
				txtShare.setText(strReportDetail.split("-@-")[3].replaceFirst("^ ", ""));
			}
		}

		// At 9.5 or more no width is changed; above 8.2 and under 9.5 the 1750-pixel widths are
		// applied.
		if (sup.tabletSize(getActivity()) >= Note10Range) {

		} else if (sup.tabletSize(getActivity()) > 8.2f) {
			UpdateLayout(Note8_4Range);
		}
		// The extra detail section is hidden every time the view is created, whatever the restored
		// text.
		LayoutMoreDetail.setVisibility(View.GONE);
		return rootView;
	}

	/**
	 * Sets all four fields to one width in pixels, 880 for 9.5 and 1750 for 8.4; any other Size
	 * leaves them unchanged, because Size is unboxed and compared exactly.
	 */
	protected void UpdateLayout(Float Size) {
		if (Size == Note10Range) {
			MarginLayoutParams marginParamsMarket = (MarginLayoutParams) txtMarket.getLayoutParams();
			marginParamsMarket.width = 880;
			txtMarket.setLayoutParams(marginParamsMarket);

			MarginLayoutParams marginParamsCompet = (MarginLayoutParams) txtCompet.getLayoutParams();
			marginParamsCompet.width = 880;
			txtCompet.setLayoutParams(marginParamsCompet);

			MarginLayoutParams marginParamsRec = (MarginLayoutParams) txtRec.getLayoutParams();
			marginParamsRec.width = 880;
			txtRec.setLayoutParams(marginParamsRec);

			MarginLayoutParams marginParamsShare = (MarginLayoutParams) txtShare.getLayoutParams();
			marginParamsShare.width = 880;
			txtShare.setLayoutParams(marginParamsShare);
		} else if (Size == Note8_4Range) {
			MarginLayoutParams marginParamsMarket = (MarginLayoutParams) txtMarket.getLayoutParams();
			marginParamsMarket.width = 1750;
			txtMarket.setLayoutParams(marginParamsMarket);

			MarginLayoutParams marginParamsCompet = (MarginLayoutParams) txtCompet.getLayoutParams();
			marginParamsCompet.width = 1750;
			txtCompet.setLayoutParams(marginParamsCompet);

			MarginLayoutParams marginParamsRec = (MarginLayoutParams) txtRec.getLayoutParams();
			marginParamsRec.width = 1750;
			txtRec.setLayoutParams(marginParamsRec);

			MarginLayoutParams marginParamsShare = (MarginLayoutParams) txtShare.getLayoutParams();
			marginParamsShare.width = 1750;
			txtShare.setLayoutParams(marginParamsShare);

		}
	}
 
}
