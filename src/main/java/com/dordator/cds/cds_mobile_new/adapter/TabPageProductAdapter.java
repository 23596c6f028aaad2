/*
 * Supplies the visit report's tab pages by position, building a new fragment on each request,
 * while the tab labels are passed unchanged to TabPageAdapter.
 */
package com.dordator.cds.cds_mobile_new.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dordator.cds.cds_mobile_new.visit_report.TabPurpose;
import com.dordator.cds.cds_mobile_new.visit_report.TabReportDetail;
import com.dordator.cds.cds_mobile_new.visit_report.Tab_Other;
import com.dordator.cds.cds_mobile_new.visit_report.Tab_Product;
import com.dordator.cds.cds_mobile_new.visit_report.Tab_Stationery;
import com.dordator.cds.cds_mobile_new.visit_report.Tab_Submit;
import com.dordator.cds.cds_mobile_new.visit_report.Tab_Transport;

import java.util.ArrayList;

/**
 * The seven visit report tabs: Purpose, Report, Paper, Stationery, Photo, Transport, Submit (the labels as in
 * TabPageAdapter).
 */
public class TabPageProductAdapter extends TabPageAdapter {

    public TabPageProductAdapter(FragmentManager fm, ArrayList<String> tabLabel) {
        super(fm, tabLabel);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 5 map to fixed tabs, and any other position, including 6 or a negative
        // index, falls to the default and yields the submit tab. A new tab therefore needs its
        // case inserted before the default.
        switch (position) {
            case 0: return new TabPurpose();
            case 1: return new TabReportDetail();
            case 2: return new Tab_Product();
            case 3: return new Tab_Stationery();
            case 4: return new Tab_Other();
            case 5: return new Tab_Transport();
            default: return new Tab_Submit();
        }
    }
}
