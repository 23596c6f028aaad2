/*
 * Logs the current user out and returns to the login screen without showing a layout of its own.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dordator.cds.cds_mobile_new.AppCode.DatabaseControl;

public class Logout extends Activity{

    DatabaseControl myDB = new DatabaseControl(this);
    SharedPreferences.Editor mySession;
    SharedPreferences SessionManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initial session management
        SessionManagement = getApplicationContext().getSharedPreferences("CDSession", Context.MODE_PRIVATE);
        mySession = SessionManagement.edit();

        // and then user will get back to Login Page
        Integer UserID = SessionManagement.getInt("CD_USERID", 0);
        myDB.LogOutUser(UserID);
        // Clearing the editor removes every key in "CDSession", and apply writes the change
        // asynchronously.
        mySession.clear();
        mySession.apply();
        Intent nextScreen = new Intent(getApplicationContext(), Login.class);
        // CLEAR_TOP drops activities above an existing Login in the task, and finish removes this
        // screen.
        nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(nextScreen);
        Logout.this.finish();
    }

}
