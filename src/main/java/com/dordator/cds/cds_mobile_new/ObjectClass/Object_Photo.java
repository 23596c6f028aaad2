/*
 * Holds one record as ten public string fields that start empty, so any unset field reads as empty
 * text. ParseStringToObject fills the fields from the text of a JSON object, and toString writes
 * them back out as key:'value' pairs inside braces, in the same shape the class Javadoc shows.
 */
package com.dordator.cds.cds_mobile_new.ObjectClass;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Class Obj  ::: "{  CompanyID:'"+ CompanyID+"', CompanyName:'"+ CompanyName+"', StampText:'"+ StampText+"', DESC:'"+ DESC +"', FILEPATH:'"+ FILEPATH+"', BASE64:'"+ BASE64+"', LAT:'"+ LAT+"', LONG:'"+ LONG+"', TAKENDATE:'"+ TAKENDATE+"', USERID:'"+ USERID+"'}";
 */

public class Object_Photo {

    public String CompanyID = "";
    public String CompanyName = "";
    public String StampText = "";
    public String DESC = "";
    public String FILEPATH = "";
    public String BASE64 = "";
    public String LAT = "";
    public String LONG = "";
    public String TAKENDATE = "";
    public String USERID = "";

    @NonNull
    @Override
    public String toString() {
        // Every field is written in declaration order, with empty ones still included as key:''.
        return "{  CompanyID:'"+ CompanyID+"', CompanyName:'"+ CompanyName+"', StampText:'"+ StampText+"', DESC:'"+ DESC +"', FILEPATH:'"+ FILEPATH+"', BASE64:'"+ BASE64+"', LAT:'"+ LAT+"', LONG:'"+ LONG+"', TAKENDATE:'"+ TAKENDATE+"', USERID:'"+ USERID+"'}";
    }


    public static Object_Photo ParseStringToObject(String JsonArrayString )
    {
        try
        {
            Object_Photo MyObj = new Object_Photo();

            // The argument must hold a single JSON object, not an array. Malformed text makes this
            // constructor throw, and control goes to the catch.
            JSONObject myjObject = new JSONObject( JsonArrayString );


            // getString throws when a key is missing, so every key except FILEPATH is required.
            // One missing key throws away all the fields already read.
            MyObj.CompanyID = myjObject.getString("CompanyID").trim();
            MyObj.CompanyName = myjObject.getString("CompanyName").trim();
            MyObj.StampText = myjObject.getString("StampText").trim();
            MyObj.DESC = myjObject.getString("DESC").trim();
            // FILEPATH is read when present and stays empty when the key is absent.
            MyObj.FILEPATH = myjObject.optString("FILEPATH").trim();
            MyObj.BASE64 = myjObject.getString("BASE64").trim();
            MyObj.LAT = myjObject.getString("LAT").trim();

            MyObj.LONG = myjObject.getString("LONG").trim();
            MyObj.TAKENDATE = myjObject.getString("TAKENDATE").trim();
            MyObj.USERID = myjObject.getString("USERID").trim();

            return  MyObj;

        }
        catch (Exception ex){
            // Any failure returns a new object with every field empty rather than null, so callers
            // cannot tell a failed parse from an empty record.
            return new Object_Photo();
        }
    }



}
