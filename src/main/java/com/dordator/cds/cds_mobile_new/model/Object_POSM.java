/*
 * Holds a POSM entry as Strings: POSMID, POSMNameTH, POSMNameEN, Aging and Tier. It can parse
 * either one JSON object or a JSON array of such objects. Both parsers read all five keys with
 * getString, so every key is required.
 */
package com.dordator.cds.cds_mobile_new.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Object_POSM {
    public String POSMID = "";
    public String POSMNameTH = "";
    public String POSMNameEN = "";
    public String Aging= "";
    public String Tier = "";

    public String toString(){
        return  "{" +
                    "POSMID:'" + this.POSMID + "', " +
                    "POSMNameTH:'" + this.POSMNameTH + "', " +
                    "POSMNameEN:'" + this.POSMNameEN + "', " +
                    "Aging:'" + this.Aging + "', " +
                    "Tier:'" + this.Tier + "'" +
                "}";
    }

    public static Object_POSM ParseStringToObject(String pValue){
        try{
            Object_POSM bResult = new Object_POSM();

            // If the text is not a JSON object or any of the five keys is missing, the partly
            // filled result is thrown away. A fresh Object_POSM with all fields empty is returned
            // instead, which looks the same as an object whose values were all empty strings.
            JSONObject value = new JSONObject(pValue);

            bResult.POSMID = value.getString("POSMID");
            bResult.POSMNameTH = value.getString("POSMNameTH");
            bResult.POSMNameEN = value.getString("POSMNameEN");
            bResult.Aging = value.getString("Aging");
            bResult.Tier = value.getString("Tier");

            return bResult;
        }catch (Exception ex){
            Log.e("",ex.toString());
            return new Object_POSM();
        }
    }

    public static ArrayList<Object_POSM> ParseStringToArrayList(String pValue){
        try{
            ArrayList<Object_POSM> bResult = new ArrayList<Object_POSM>();
            JSONArray bValue = new JSONArray(pValue);

            if(bValue.length() > 0){
                for (int i = 0; i < bValue.length(); i++){
                    // Each element is read the same way as in ParseStringToObject. However, one
                    // failing element makes the whole call return an empty list instead of
                    // skipping just that element.
                    JSONObject ibValue = new JSONObject(bValue.optString(i));
                    Object_POSM iValue = new Object_POSM();

                    iValue.POSMID = ibValue.getString("POSMID");
                    iValue.POSMNameTH = ibValue.getString("POSMNameTH");
                    iValue.POSMNameEN = ibValue.getString("POSMNameEN");
                    iValue.Aging = ibValue.getString("Aging");
                    iValue.Tier = ibValue.getString("Tier");

                    bResult.add(iValue);
                }
            }

            return bResult;
        }catch (Exception ex){
            Log.e("",ex.toString());
            return new ArrayList<Object_POSM>();
        }
    }
}
