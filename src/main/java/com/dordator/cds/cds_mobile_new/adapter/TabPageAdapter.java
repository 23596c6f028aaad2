/*
 * Supplies the report's pages to a pager. The count and titles come from the label list, and
 * getItem builds each page's fragment by position.
 */
package com.dordator.cds.cds_mobile_new.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dordator.cds.cds_mobile_new.visit_report.TabPurpose;
import com.dordator.cds.cds_mobile_new.visit_report.TabReportDetail;
import com.dordator.cds.cds_mobile_new.visit_report.Tab_Other;
import com.dordator.cds.cds_mobile_new.visit_report.Tab_Submit;
import com.dordator.cds.cds_mobile_new.visit_report.Tab_Transport;

import java.util.ArrayList;

/**
 * The five tabs of report 15: Purpose, Report, Photo, Transport, Submit.
 */
public class TabPageAdapter extends FragmentPagerAdapter {

    private ArrayList<String> tabLabel;

    public TabPageAdapter(FragmentManager fm, ArrayList<String> tabLabel) {
        super(fm);
        this.tabLabel = tabLabel;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 are fixed, and any higher position gives Tab_Submit. With five labels,
        // each page is distinct.
        switch (position) {
            case 0: return new TabPurpose();
            case 1: return new TabReportDetail();
            case 2: return new Tab_Other();
            case 3: return new Tab_Transport();
            default: return new Tab_Submit();
        }
    }

    @Override
    public int getCount() {
        // Follows the labels. With four labels, for example, the Submit page never appears.
        return tabLabel.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Label order must match the page order in getItem.
        return tabLabel.get(position);
    }
}
