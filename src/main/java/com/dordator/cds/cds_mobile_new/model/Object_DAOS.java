/*
 * Holds one product record as Strings: an ID, a name, ProductDetailTH, ProductDetailEN, a picture
 * path, LAT, LON, TAKENDATE and an image file name. It also builds lists of these records from
 * JSON array text. RID starts as "0" and every other field as an empty string. toString lists all
 * nine fields as brace-wrapped text with single-quoted values.
 */
package com.dordator.cds.cds_mobile_new.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Object_DAOS {
    public String RID = "0";
    public String ProductName = "";
    public String ProductDetailTH = "";
    public String ProductDetailEN = "";
    public String PicturePath = "";
    public String LAT = "";
    public String LON = "";
    public String TAKENDATE = "";
    public String ImageFileName = "";
    

    public String toString(){
        return  "{" +
                    "RID:'" + this.RID + "', " +
                    "ProductName:'" + this.ProductName + "', " +
                    "ProductDetailTH:'" + this.ProductDetailTH + "', " +
                    "ProductDetailEN:'" + this.ProductDetailEN + "', " +
                    "PicturePath:'" + this.PicturePath + "', " +
                    "LAT:'" + this.LAT + "', " +
                    "LON:'" + this.LON + "', " +
                    "TAKENDATE:'" + this.TAKENDATE + "', " +
                    "ImageFileName:'" + this.ImageFileName + "'" +
                "}";
    }

    public static ArrayList<Object_DAOS> ParseStringToArrayList(String pValue){
        try{
            ArrayList<Object_DAOS> bResult = new ArrayList<Object_DAOS>();
            JSONArray bValue = new JSONArray(pValue);

            if(bValue.length() > 0){
                for (int i = 0; i < bValue.length(); i++){
                    JSONObject ibValue = new JSONObject(bValue.optString(i));
                    Object_DAOS iValue = new Object_DAOS();

                    // RID, ProductName, ProductDetailTH and ProductDetailEN are required. If any
                    // of them is absent from one element, getString throws and the catch returns
                    // an empty list for the whole array.
                    iValue.RID = ibValue.getString("RID");
                    iValue.ProductName = ibValue.getString("ProductName");
                    iValue.ProductDetailTH = ibValue.getString("ProductDetailTH");
                    iValue.ProductDetailEN = ibValue.getString("ProductDetailEN");
                    // The other five keys are optional, because has() guards each read. For
                    // example, an element with only RID "7", ProductName "x", ProductDetailTH "a"
                    // and ProductDetailEN "b" keeps PicturePath, LAT, LON, TAKENDATE and
                    // ImageFileName as empty strings.
                    if(ibValue.has("PicturePath"))
                    {
                        iValue.PicturePath = ibValue.getString("PicturePath");
                    }
                    if(ibValue.has("LAT"))
                    {
                        iValue.LAT = ibValue.getString("LAT");
                    }
                    if(ibValue.has("LON"))
                    {
                        iValue.LON = ibValue.getString("LON");
                    }
                    if(ibValue.has("TAKENDATE"))
                    {
                        iValue.TAKENDATE = ibValue.getString("TAKENDATE");
                    }
                    if(ibValue.has("ImageFileName"))
                    {
                        iValue.ImageFileName = ibValue.getString("ImageFileName");
                    }


                    bResult.add(iValue);
                }
            }

            return bResult;
        }catch (Exception ex){
            // A failure is logged with an empty tag and only the exception text, and then an empty
            // list is returned, so this method never returns null.
            Log.e("",ex.toString());
            return new ArrayList<Object_DAOS>();
        }
    }
}
