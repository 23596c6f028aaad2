/*
 * Blank tab page: onCreateView inflates tab_blank without attaching it to the container, because
 * the fragment manager adds the returned view, and returns it with no further setup.
 */
package com.dordator.cds.cds_mobile_new.visit_report;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dordator.cds.cds_mobile_new.R;

public class Tab_Blank extends Fragment {
	SharedPreferences SessionManagement;
	SharedPreferences.Editor mySession;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab_blank, container, false);
		
		return rootView;
	}

}
