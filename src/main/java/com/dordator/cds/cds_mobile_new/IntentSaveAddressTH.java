/*
 * Fills local region, province, amphur and tumbon lookup tables from string-array resources on the
 * IntentService worker thread. The first three tables are seeded only when their Check method
 * returns false. The tumbon rows are inserted again whenever the count CheckTumbonTH returns
 * differs from the array length. Region and province ids are 1-based array positions, while amphur
 * and tumbon entries carry their own ids.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;

public class IntentSaveAddressTH extends IntentService {
    String TAG = "IntentSaveAddressTH";

    public IntentSaveAddressTH() {
        super("IntentSaveAddressTH");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG,"onHandleIntent");
        DatabaseControl DB = new DatabaseControl(this.getApplicationContext());

        if (!DB.CheckRegionTH()) {
            String[] SR_Key = getResources().getStringArray(R.array.S_Region);
            for (int i = 0; i < SR_Key.length; i++) {
                // The region id is the 1-based position in the array, so the third entry gets id
                // 3.
                DB.InsertRegionTH(i + 1, SR_Key[i] );
            }
        }

        if (!DB.CheckProvince()) {
            String[] SP_Key = getResources().getStringArray(R.array.S_Province);
            // S_ProvinceRegion runs parallel to S_Province: entry i is the numeric region id of
            // province i. It must be at least as long and hold integers, or parseInt or the array
            // index throws and the rest of the seeding stops.
            String[] SPR_Key = getResources().getStringArray(R.array.S_ProvinceRegion);
            for (int i = 0; i < SP_Key.length; i++) {
                DB.InsertProvince(i + 1, Integer.parseInt(SPR_Key[i]), SP_Key[i]);
            }
        }

        if (!DB.CheckAmphurTH()) {
            String[] SA_Key = getResources().getStringArray(R.array.S_Amphur);
            for (int i = 0; i < SA_Key.length; i++) {
                // Each entry holds three fields separated by "-@": two integer ids, then the name.
                // An entry with fewer fields throws ArrayIndexOutOfBoundsException.
                String AP_ID = SA_Key[i].split("-@")[0];
                String AR_ID = SA_Key[i].split("-@")[1];
                String AMP_NAME = SA_Key[i].split("-@")[2];
                DB.InsertAmphur(Integer.parseInt(AP_ID), Integer.parseInt(AR_ID), AMP_NAME);
            }
        }

        String[] SAMP_Key = getResources().getStringArray(R.array.S_Tumbon);

        // The tumbon check returns a count, not a flag, so any mismatch with the resource array
        // causes every entry to be inserted again.
        if (DB.CheckTumbonTH() != SAMP_Key.length) {
            for (int i = 0; i < SAMP_Key.length; i++) {
                String TA_ID = SAMP_Key[i].split("-@")[0];
                String TP_ID = SAMP_Key[i].split("-@")[1];
                String TAM_NAME = SAMP_Key[i].split("-@")[2];
                DB.InsertTumbon(Integer.parseInt(TA_ID), Integer.parseInt(TP_ID), TAM_NAME);
            }
        }
    }
}
