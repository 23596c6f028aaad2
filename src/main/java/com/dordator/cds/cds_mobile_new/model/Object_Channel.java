/*
 * Holds a channel's ID and name as Strings and turns JSON array text into a list of them.
 * ChannelID and ChannelName are read from each element with getString.
 */
package com.dordator.cds.cds_mobile_new.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Object_Channel {
    public String ChannelID = "";
    public String ChannelName = "";

    public String toString(){
        return  "{" +
                    "ChannelID:'" + this.ChannelID + "', " +
                    "ChannelName:'" + this.ChannelName + "'" +
                "}";
    }

    public static ArrayList<Object_Channel> ParseStringToArrayList(String pValue){
        try{
            ArrayList<Object_Channel> bResult = new ArrayList<Object_Channel>();
            // A missing key, input that is not an array, or an element that is not an object
            // throws. The catch logs the error with an empty tag and returns a new empty list,
            // dropping any entries parsed before the failure. An empty array gives an empty list.
            JSONArray bValue = new JSONArray(pValue);

            if(bValue.length() > 0){
                for (int i = 0; i < bValue.length(); i++){
                    JSONObject ibValue = new JSONObject(bValue.optString(i));
                    Object_Channel iValue = new Object_Channel();

                    iValue.ChannelID = ibValue.getString("ChannelID");
                    iValue.ChannelName = ibValue.getString("ChannelName");

                    bResult.add(iValue);
                }
            }

            return bResult;
        }catch (Exception ex){
            Log.e("",ex.toString());
            return new ArrayList<Object_Channel>();
        }
    }
}
