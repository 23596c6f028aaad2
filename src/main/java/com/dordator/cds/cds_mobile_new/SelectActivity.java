/*
 * Lets the user pick a country, a channel and a search text, or choose a nearby search, and then
 * opens CompaniesActivity. On creation it makes two blocking SOAP calls whose JSON array replies
 * fill the country autocomplete box and the channel spinner. Both buttons write their choices into
 * the "CDSession" preferences before starting CompaniesActivity. The intents carry no extras, so
 * those stored keys are the only thing handed to the next screen. The channel spinner and
 * channelNum share indexes, which is how a spinner position becomes a channel id.
 */
package com.dordator.cds.cds_mobile_new;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SelectActivity extends AppCompatActivity {
    /**
     * CountryID strings in the same order as the names findCountryList returns; cleared and
     * refilled on each call.
     */
    private ArrayList countryNum = new ArrayList();
    /**
     * ChannelID strings aligned by index with the channel spinner entries; index 0 holds "0" for
     * the leading "All Channel" entry.
     */
    private ArrayList channelNum = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        //Near me button
        Button btnnear = (Button) findViewById(R.id.btnNear);
        btnnear.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Only the distance is written here; the country, channel and search-text keys
                // keep whatever the last search stored.
                SharedPreferences settings = getSharedPreferences("CDSession", MODE_PRIVATE);
                // We need an Editor object to make preference changes.
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("CD_Distance", "2.0");
                // commit() writes synchronously, so the value is stored before CompaniesActivity
                // starts.
                editor.commit();
                Intent Companyintent = new Intent(getApplicationContext(),CompaniesActivity.class);
                startActivity(Companyintent);
            }
        });

        //Country Spinner
        final AutoCompleteTextView CountrySpinner = (AutoCompleteTextView) findViewById(R.id.Country_spinner);
        // If the service call fails it returns an empty string, the JSON parse throws and is
        // caught, and the box gets an empty list.
        ArrayList countrylist = findCountryList();
        ArrayAdapter<String> adapter = new ArrayAdapter <String>(this, android.R.layout.simple_spinner_dropdown_item,countrylist);
        CountrySpinner.setAdapter(adapter);
        // This default text is what the search handler later compares, ignoring case, with each
        // CountryName.
        CountrySpinner.setText("Thailand");

        //Channel Spinner
        final Spinner ChannelSpinner = (Spinner) findViewById(R.id.channel_spinner);
        // Always holds at least "All Channel", even when the service call or the parse fails.
        ArrayList channellist = findChannelList();
        ArrayAdapter<String> channeladapter = new ArrayAdapter <String>(this, android.R.layout.simple_spinner_dropdown_item,channellist);
        ChannelSpinner.setAdapter(channeladapter);

        //Search company button
        final AutoCompleteTextView txtSearchCom = (AutoCompleteTextView) findViewById(R.id.txtSearchCom);
        ImageButton btnsearch = (ImageButton) findViewById(R.id.btnSearchCom);
        btnsearch.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                try {
                    SharedPreferences settings = getSharedPreferences("CDSession", MODE_PRIVATE);
                    // We need an Editor object to make preference changes.
                    SharedPreferences.Editor editor = settings.edit();

                    // The id is read from the same entry whose name matched. If no name matches,
                    // countryid stays empty. A JSONException here skips all the writes and the
                    // navigation below.
                    JSONArray countrylist=new JSONArray(GetCountryListService());
                    String countryid="";
                    for (int i = 0; i < countrylist.length(); i++) {
                        JSONObject country = countrylist.getJSONObject(i);
                        // Both sides are lowercased, so typing "thailand" matches "Thailand". The
                        // loop does not stop on a hit, so if two entries share a name the later
                        // entry's id is kept.
                        if (CountrySpinner.getText().toString().toLowerCase().equals (country.getString("CountryName").toLowerCase())) {
                            countryid=country.getString("CountryID");
                            Log.e("gsdgfdgdfh",countryid);
                        }
                    }

                    // Within one Editor a later put on the same key replaces the remove.
                    // CountrysearchID, ChannelID and searchautotxt therefore end up with the new
                    // values. CountrysearchName and ChannelName are not written again, so they end
                    // up deleted.
                    editor.remove("CountrysearchID");
                    editor.remove("CountrysearchName");
                    editor.remove("ChannelID");
                    editor.remove("ChannelName");
                    editor.remove("searchautotxt");

                    editor.putString("CountrysearchID", countryid);
                    // The selected spinner position indexes channelNum directly; position 0, "All
                    // Channel", stores "0".
                    editor.putString("ChannelID", channelNum.get(ChannelSpinner.getSelectedItemPosition()).toString());
                    editor.putString("searchautotxt", txtSearchCom.getText().toString());
                    // A much wider distance than the 2.0 stored by the near-me button.
                    editor.putString("CD_Distance", "50000.0");
                    editor.commit();
                    // Clears the text box after its value has been saved, so it is empty when the
                    // user returns.
                    txtSearchCom.setText(null);

                    Intent Companyintent = new Intent(getApplicationContext(), CompaniesActivity.class);
                    startActivity(Companyintent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Returns the spinner labels, starting with "All Channel", and refills channelNum in step with
     * them. If parsing throws part way, the entries read before the failure are kept.
     */
    private ArrayList findChannelList()
    {
        channelNum.clear();
        ArrayList list = new ArrayList();
        list.add("All Channel");
        channelNum.add("0");
        try {
            JSONArray channellist = new JSONArray(GetChannelService());
            for (int i = 0; i < channellist.length(); i++) {
                JSONObject channel = channellist.getJSONObject(i);
                list.add(channel.getString("ChannelName"));
                channelNum.add(channel.getString("ChannelID"));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Sends an empty GetChannel SOAP 1.1 request, with dotNet set for a .NET-style service, and
     * returns the reply as text. Any exception is logged and leaves the result as an empty string,
     * which the caller's JSON parse then rejects.
     */
    private String GetChannelService()
    {
        String response = "";
        SoapObject request = new SoapObject("CDS_Service","GetChannel");
        try
        {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);


            HttpTransportSE transport = new HttpTransportSE("https://service.example/webservices/CDS_Mobile.asmx");
            transport.call("CDS_Service/GetChannel",envelope);

            response = envelope.getResponse().toString();
        }
        catch(Exception e)
        {
            Log.e("WebServiceError",e.toString());
        }
        return response;
    }

    /**
     * Works like findChannelList but adds no leading catch-all entry, so a failed call leaves the
     * list empty.
     */
    private ArrayList findCountryList()
    {
        countryNum.clear();
        ArrayList list = new ArrayList();
        try {
            JSONArray countrylist=new JSONArray(GetCountryListService());
            for (int i = 0; i < countrylist.length(); i++) {
                JSONObject country = countrylist.getJSONObject(i);
                list.add(country.getString("CountryName"));
                countryNum.add(country.getString("CountryID"));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same request shape as GetChannelService with the GetCountryList action. It runs once in
     * onCreate and again on every search click, so each search makes a fresh network call.
     */
    private String GetCountryListService()
    {
        String response = "";
        SoapObject request = new SoapObject("CDS_Service","GetCountryList");
        try
        {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE("https://service.example/webservices/CDS_Mobile.asmx");
            transport.call("CDS_Service/GetCountryList",envelope);

            response = envelope.getResponse().toString();
        }
        catch(Exception e)
        {
            Log.e("WebServiceError",e.toString());
        }
        return response;
    }




}
