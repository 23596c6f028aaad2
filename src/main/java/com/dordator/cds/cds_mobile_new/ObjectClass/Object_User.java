/*
 * Holds one record as ten public string fields that start empty. ParseStringToObject fills them
 * from a JSON array whose first element is an object. The JSON keys use mixed case while the
 * fields have their own names; for example, key UserID goes to USERID and StaffID goes to
 * STAFF_ID.
 */
package com.dordator.cds.cds_mobile_new.ObjectClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class Object_User {

    public String USERID = "";
    public String FirstName = "";
    public String LastName = "";
    public String STAFF_ID = "";
    public String POSITION = "";
    public String EMAIL = "";
    public String BGID = "";
    public String COUNTRY_ID = "";
    public String PROFILE_PIC = "";
    public String CURRENCY = "";



    public static Object_User ParseStringToObject(String JsonArrayString )
    {
        try
        {
            Object_User MyObj = new Object_User();

            JSONArray descriptionArray = new JSONArray(JsonArrayString);
            // Only the first array element is read and later elements are ignored. An empty array
            // or malformed text makes parsing throw, which ends in the catch.
            JSONObject myjObject = new JSONObject( descriptionArray.optString(0) );


            // All ten keys are read with getString and so are required. One missing key makes the
            // method return an object with every field empty.
            MyObj.USERID = myjObject.getString("UserID").trim();
            MyObj.FirstName = myjObject.getString("FirstName").trim();
            MyObj.LastName = myjObject.getString("LastName").trim();
            MyObj.EMAIL = myjObject.getString("Email").trim();

            MyObj.STAFF_ID  = myjObject.getString("StaffID").trim();
            MyObj.POSITION = myjObject.getString("Position").trim();
            MyObj.BGID   = myjObject.getString("BGID").trim();
            MyObj.COUNTRY_ID = myjObject.getString("CountryID").trim();

            MyObj.PROFILE_PIC = myjObject.getString("ProfilePic").trim();
            MyObj.CURRENCY = myjObject.getString("Currency").trim();


            return  MyObj;

        }
        catch (Exception ex){
            return new Object_User();
        }
    }



}
