/*
 * Tab page for the tab_brand layout: onCreateView inflates it without attaching it to the
 * container and returns it without binding any data or listeners.
 */
package com.dordator.cds.cds_mobile_new.visit_report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dordator.cds.cds_mobile_new.R;

public class Tab_Brand extends Fragment{
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.tab_brand, container, false);
		 
		return rootView;
	}

}
