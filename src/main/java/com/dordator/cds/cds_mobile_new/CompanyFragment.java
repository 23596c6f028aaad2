/*
 * Inflates the company layout and returns it unchanged, binding no data or listeners; the false
 * flag leaves attaching the view to the fragment machinery.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CompanyFragment extends Fragment {

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_company, container, false);

        return rootView;
    }
}
