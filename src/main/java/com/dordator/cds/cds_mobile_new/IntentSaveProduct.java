/*
 * Copies a product list, received as JSON text in the RES_PRODUCT extra, into the local database.
 * Each array element is parsed as an object and its six fields are passed to
 * DatabaseControl.InsertProduct in array order; the first bad element stops the loop and is only
 * logged.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntentSaveProduct extends IntentService {

    String TAG = "IntentSaveProduct";

    public IntentSaveProduct() {
        super("IntentSaveProduct");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent");
        try {
            DatabaseControl dbc = new DatabaseControl(getApplicationContext());

            String Array = intent.getStringExtra("RES_PRODUCT");
            // Expects a JSON array of product objects; a missing extra or malformed text throws
            // here, before any insert.
            JSONArray jArray = new JSONArray(Array.toString());

            for(int i=0; i < jArray.length(); i++){
                // optString turns the element into text, which is parsed again as an object; an
                // element that is not an object fails here.
                String StrItem = jArray.optString(i);
                JSONObject result = new JSONObject(StrItem);

                // ProductID arrives as a string and must hold a whole number, so "42" becomes 42;
                // any other text throws and ends the loop after the earlier elements were already
                // passed to InsertProduct.
                int ProductID = Integer.parseInt(result.getString("ProductID"));
                String Brand =  result.getString("Brand");
                String Size = result.getString("Size");
                String Substance = result.getString("Substance");
                String Packsize = result.getString("Packsize");
                String PGroup = result.getString("PGroup");

                dbc.InsertProduct(ProductID, Brand, Size, Substance, Packsize, PGroup);

            }
        } catch (Exception e) {
            // One catch covers the whole batch, so the elements after a failing one are not
            // processed.
            Log.e(TAG, "onHandleIntent" + e.toString());
        }

    }
}
