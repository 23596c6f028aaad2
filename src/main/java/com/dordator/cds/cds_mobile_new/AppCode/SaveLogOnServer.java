package com.dordator.cds.cds_mobile_new.AppCode;

import com.dordator.cds.cds_mobile_new.IntentSaveLog;

/**
 * Sends one log entry (an action done by a user on this device) to the InsertLog web method,
 * through IntentSaveLog's sender, on the caller's thread.
 */
public class SaveLogOnServer {

    public void SaveLogOnServer(String ActionDesc, Integer UserID, String IMEI, String OSVersion,
                                String Device, String Brand) {
        String userId = String.valueOf(UserID);
        new IntentSaveLog().SaveLogOnServer(ActionDesc, "CD_User", userId, Brand, IMEI, Device,
                OSVersion, userId);
    }
}
