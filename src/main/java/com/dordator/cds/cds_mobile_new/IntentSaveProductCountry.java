/*
 * Loads product-to-country pairs, sent as a JSON array in the RES_PRODUCT_COUNTRY extra, into the
 * local database through DatabaseControl.InsertProductCountry, one call per element in array
 * order.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntentSaveProductCountry extends IntentService {

    String TAG = "IntentSaveProductCountry";

    public IntentSaveProductCountry() {
        super("IntentSaveProductCountry");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent");
        try {
            DatabaseControl dbc = new DatabaseControl(getApplicationContext());

            String Array = intent.getStringExtra("RES_PRODUCT_COUNTRY");
            // A missing extra or text that is not a JSON array throws here, before any insert.
            JSONArray jArray = new JSONArray(Array.toString());

            for(int i=0; i< jArray.length(); i++){
                String StrItem = jArray.optString(i);
                JSONObject result = new JSONObject(StrItem);

                int ProductID = Integer.parseInt(result.getString("ProductID"));
                // Both IDs arrive as strings and are parsed to int; a non-numeric value stops the
                // loop at that element.
                int CountryID = Integer.parseInt(result.getString("CountryID"));

                dbc.InsertProductCountry(ProductID, CountryID);

            }
        } catch (Exception e) {
            // The error is logged once, and the remaining pairs are skipped.
            Log.e(TAG, "onHandleIntent" + e.toString());
        }
    }
}
