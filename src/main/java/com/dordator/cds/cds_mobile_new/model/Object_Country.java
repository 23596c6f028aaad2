/*
 * Holds a country's ID and name as Strings and builds a list of them from JSON array text, reading
 * CountryID and CountryName from each element.
 */
package com.dordator.cds.cds_mobile_new.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Object_Country {
    public String CountryID = "";
    public String CountryName = "";

    public String toString(){
        return  "{" +
                    "CountryID:'" + this.CountryID + "', " +
                    "CountryName:'" + this.CountryName + "'" +
                "}";
    }

    public static ArrayList<Object_Country> ParseStringToArrayList(String pValue){
        try{
            ArrayList<Object_Country> bResult = new ArrayList<Object_Country>();
            // One element without CountryID or CountryName, or text that is not a JSON array,
            // sends control to the catch. The result is then an empty list, never a partial one.
            // An empty array also gives an empty list.
            JSONArray bValue = new JSONArray(pValue);

            if(bValue.length() > 0){
                for (int i = 0; i < bValue.length(); i++){
                    JSONObject ibValue = new JSONObject(bValue.optString(i));
                    Object_Country iValue = new Object_Country();

                    iValue.CountryID = ibValue.getString("CountryID");
                    iValue.CountryName = ibValue.getString("CountryName");

                    bResult.add(iValue);
                }
            }

            return bResult;
        }catch (Exception ex){
            Log.e("",ex.toString());
            return new ArrayList<Object_Country>();
        }
    }
}
