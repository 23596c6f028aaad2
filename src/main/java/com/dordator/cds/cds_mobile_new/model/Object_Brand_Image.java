/*
 * Holds one brand image entry as public String fields, each starting as an empty string, and
 * builds a list of them from JSON array text. toString writes the fields back as brace-wrapped
 * text with unquoted keys and single-quoted values.
 */
package com.dordator.cds.cds_mobile_new.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Object_Brand_Image {
    public String ImagePath = "";
    public String ImageFileName = "";
    public String Lat = "";
    public String Long = "";
    /**
     * toString writes Takendate, but ParseStringToArrayList never fills it, so parsed entries keep
     * the empty string here.
     */
    public String Takendate = "";
    public String ENCRYPT = "";

    public String toString(){
        return  "{" +
                    "ImagePath:'" + this.ImagePath + "', " +
                    "ImageFileName:'" + this.ImageFileName + "', " +
                    "Lat:'" + this.Lat + "', " +
                    "Long:'" + this.Long + "', " +
                    "Takendate:'" + this.Takendate + "', " +
                    "ENCRYPT:'" + this.ENCRYPT + "'" +
                "}";
    }

    public static ArrayList<Object_Brand_Image> ParseStringToArrayList(String pValue){
        try{
            ArrayList<Object_Brand_Image> bResult = new ArrayList<Object_Brand_Image>();
            // Parsing is all or nothing. If the text is not a JSON array, an element is not an
            // object, or an element lacks ImagePath, ImageFileName, Lat, Long or ENCRYPT, an
            // exception is thrown. The catch logs it and returns an empty list in place of every
            // entry already parsed.
            JSONArray bValue = new JSONArray(pValue);

            if(bValue.length() > 0){
                for (int i = 0; i < bValue.length(); i++){
                    // Each element is read back as text and then parsed again as an object, so
                    // that text must itself be valid object JSON.
                    JSONObject ibValue = new JSONObject(bValue.optString(i));
                    Object_Brand_Image iValue = new Object_Brand_Image();

                    iValue.ImagePath = ibValue.getString("ImagePath");
                    iValue.ImageFileName = ibValue.getString("ImageFileName");
                    iValue.Lat = ibValue.getString("Lat");
                    iValue.Long = ibValue.getString("Long");
                    iValue.ENCRYPT = ibValue.getString("ENCRYPT");

                    bResult.add(iValue);
                }
            }

            return bResult;
        }catch (Exception ex){
            Log.e("",ex.toString());
            return new ArrayList<Object_Brand_Image>();
        }
    }
}
