/*
 * Shows the visit purposes from the VisitPurposeList string array as a grid of checkboxes and
 * keeps the user's choices in the CDSession preferences under CV_Purpose. The choices are held in
 * the static tmpPurpose as a string of Y and N characters, one per row index. The adapter reads
 * this string when binding rows, and it rewrites and commits the string whenever a box is toggled.
 * Row 9 also has a text field for a free-text purpose, whose text goes into SpecifyPurpose and the
 * static KEY_PurposeOther. onCreateView builds the rows first, then loads the saved flags, then
 * adjusts margins by screen size.
 */
package com.dordator.cds.cds_mobile_new.visit_report;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dordator.cds.cds_mobile_new.AppCode.SupportClass;
import com.dordator.cds.cds_mobile_new.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TabPurpose extends Fragment {
	GridView gvPurpose;
	private TextView txtPurposeHeaderSub1;
	private String SpecifyPurpose = "";

	/**
	 * Screen-size thresholds compared against sup.tabletSize; UpdateLayout matches its argument
	 * against these exact values.
	 */
	private float Note10Range = (float) 9.5;
	private float Note8_4Range = (float) 8.4;
	private SupportClass sup = new SupportClass();
	protected ArrayList<HashMap<String, String>> VisitDetail;
	/**
	 * These two constants are used as HashMap keys for a row's 1-based id and its label.
	 */
	public static final String KEY_PurposeID = "0";
	public static final String KEY_Purpose = "";
	/**
	 * Static, so the typed Other text outlives this fragment instance; the value "-" is treated as
	 * no text to restore.
	 */
	public static String KEY_PurposeOther = "-";
	SharedPreferences SessionManagement;
	SharedPreferences.Editor mySession;
	/**
	 * One character per row, with Y for checked; the default of ten N characters also stands for
	 * no saved choice. The string must be at least as long as the row count, because getView
	 * indexes it by position.
	 */
	private static String tmpPurpose = "NNNNNNNNNN";
	protected VisitPurposeAdapter myAdapter;

	

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab_purpose, container, false);
		
		gvPurpose = (GridView) rootView.findViewById(R.id.gvPurpose);
		txtPurposeHeaderSub1 = (TextView) rootView.findViewById(R.id.txtPurposeHeaderSub1);
		
		SetVisitPurpose();
		
		SessionManagement = getActivity().getSharedPreferences("CDSession", Context.MODE_PRIVATE);
		mySession = SessionManagement.edit();
		tmpPurpose = SessionManagement.getString("CV_Purpose", "NNNNNNNNNN");
		if (!tmpPurpose.equals("NNNNNNNNNN")) {
			Log.d("",tmpPurpose);
			myAdapter = new VisitPurposeAdapter(getActivity(), VisitDetail);
			gvPurpose.setAdapter(myAdapter);
		}

		// A size of 9.5 or more keeps the inflated layout; a size above 8.2 and under 9.5, such as
		// 8.4, applies the 8.4 margins; any smaller size also keeps the inflated layout.
		if (sup.tabletSize(getActivity()) >= Note10Range) {

		} else if (sup.tabletSize(getActivity()) > 8.2f) {
			UpdateLayout(Note8_4Range);
		}
		return rootView;
	}
	
	/**
	 * Size is unboxed and compared exactly, so only 9.5 or 8.4 change anything; the left margins
	 * are set in pixels.
	 */
	protected void UpdateLayout(Float Size) {
		if (Size == Note10Range) {
			MarginLayoutParams marginParams = (MarginLayoutParams) txtPurposeHeaderSub1.getLayoutParams();
			marginParams.leftMargin = 450;
			txtPurposeHeaderSub1.setLayoutParams(marginParams);

			MarginLayoutParams marginParamsGridView = (MarginLayoutParams) gvPurpose.getLayoutParams();
			marginParamsGridView.leftMargin = 135;
			gvPurpose.setLayoutParams(marginParamsGridView);

		} else if (Size == Note8_4Range) {
			MarginLayoutParams marginParams = (MarginLayoutParams) txtPurposeHeaderSub1.getLayoutParams();
			marginParams.leftMargin = 900;
			txtPurposeHeaderSub1.setLayoutParams(marginParams);

			MarginLayoutParams marginParamsGridView = (MarginLayoutParams) gvPurpose.getLayoutParams();
			marginParamsGridView.leftMargin = 250;
			gvPurpose.setLayoutParams(marginParamsGridView);
		}
	}
	
	/**
	 * Builds one map per array entry with ids starting at 1, so the third entry gets id 3, and
	 * binds a new adapter over that list.
	 */
	protected void SetVisitPurpose() {
		Resources res = getResources();
		String[] vPurpose = res.getStringArray(R.array.VisitPurposeList);
		VisitDetail = new ArrayList<HashMap<String,String>>();
		for (int i=0; i < vPurpose.length;i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(KEY_PurposeID, (i + 1) + "");
			map.put(KEY_Purpose, vPurpose[i]);
			VisitDetail.add(map);
		}
		
		myAdapter = new VisitPurposeAdapter(getActivity(), VisitDetail);
		gvPurpose.setAdapter(myAdapter);
	}

	public class VisitPurposeAdapter extends BaseAdapter {

		private Activity activity;
		private ArrayList<HashMap<String, String>> myData;
		private LayoutInflater inflater = null;

		public VisitPurposeAdapter(Activity activity,
				ArrayList<HashMap<String, String>> data) {
			this.activity = activity;
			myData = data;
			inflater = (LayoutInflater) this.activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return myData.size();
		}

		/**
		 * Returns the position itself rather than the row's map.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

				if (convertView == null) {
					// Rows are recycled, so the checkbox state and text-field visibility below are
					// set again for every position.
					convertView = inflater.inflate(R.layout.purposeitem, null);
				}

				final CheckBox tmpPupose = (CheckBox) convertView
						.findViewById(R.id.chkPurpose);
				final EditText tmpPurposeOther = (EditText) convertView
						.findViewById(R.id.txtvisitOther);
					
				tmpPupose.setText(myData.get(position).get(KEY_Purpose));
				// Row 9 is the Other entry; its watcher copies every edit into both SpecifyPurpose
				// and KEY_PurposeOther.
				if (position == 9) {
					//The txtOther
					tmpPurposeOther.addTextChangedListener(new TextWatcher() {
						public void afterTextChanged(Editable s) {
							SpecifyPurpose = s.toString();
							KEY_PurposeOther = SpecifyPurpose;
							Log.d("onTextChange" + position, s.toString());
						}
	
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}
	
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}
					});
				}
				char[] purposeFlags = tmpPurpose.toCharArray();
				// The old listener is removed before setChecked, so restoring a row's state does
				// not fire it and rewrite the saved flags.
				tmpPupose.setOnCheckedChangeListener(null);
				
				//SetDefault
				tmpPurposeOther.setVisibility(View.GONE);
				
				// The text field was just hidden and is shown again only for row 9 when its flag
				// is Y; if SpecifyPurpose is empty, the text is restored from KEY_PurposeOther.
				if (purposeFlags[position] == 'Y') {
					tmpPupose.setChecked(true);
					if (position == 9) {
						//The txtOther
						tmpPurposeOther.setVisibility(View.VISIBLE);
						if (SpecifyPurpose.isEmpty() && !KEY_PurposeOther.equals("-")) {
							SpecifyPurpose = KEY_PurposeOther;
						}
						tmpPurposeOther.setText(SpecifyPurpose);
					}
				} else {
					tmpPupose.setChecked(false);
				}
				
				tmpPupose.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Checking row 9 when its label is Other clears any earlier typed text
							// and shows the empty field.
							if (VisitDetail.get(position).get(KEY_Purpose).toString().equals("Other")) {
								if (position == 9) {
									SpecifyPurpose = "";
									tmpPurposeOther.setText(SpecifyPurpose);
									tmpPurposeOther.setVisibility(View.VISIBLE);
								}
							}		

							// Only the character at this position changes; for example, checking
							// row 2 turns NNNNNNNNNN into NNYNNNNNNN, and a position past the
							// string's end changes nothing.
							for (int i = 0; i < tmpPurpose.toCharArray().length; i++) {
								if (position == i) {
									char[] chars = tmpPurpose.toCharArray();
									chars[i] = 'Y';
									tmpPurpose = String.valueOf(chars);
									
								}
							}
							
							// commit writes synchronously, so the new flags are stored before this
							// handler returns.
							mySession.putString("CV_Purpose", tmpPurpose);
							mySession.commit();
							Log.d("myArray", tmpPurpose);
							
						} else {
							Log.d("UnCheck", VisitDetail.get(position).get(KEY_Purpose).toString());
							// Unchecking any row clears and hides that row's text field, but only
							// the Other label also clears SpecifyPurpose.
							tmpPurposeOther.setText("");
							tmpPurposeOther.setVisibility(View.GONE);
							
							if (VisitDetail.get(position).get(KEY_Purpose).toString().equals("Other")) {
								SpecifyPurpose = "";
							}
							
							// Mirror of the check case: unchecking row 2 turns NNYNNNNNNN back
							// into NNNNNNNNNN.
							for (int i = 0; i < tmpPurpose.toCharArray().length; i++) {
								if (position == i) {
									char[] chars = tmpPurpose.toCharArray();
									chars[i] = 'N';
									tmpPurpose = String.valueOf(chars);
									
								}
							}
							
							mySession.putString("CV_Purpose", tmpPurpose);
							mySession.commit();
							Log.d("myArray", tmpPurpose);
						}
					}
				});
			
			return convertView;
		}

	}

}
