/*
 * Holds ten public string fields that all start empty and has no parser. Its toString writes every
 * field as key:'value' pairs inside braces, in declaration order.
 */
package com.dordator.cds.cds_mobile_new.ObjectClass;

import androidx.annotation.NonNull;

public class Object_SnapAndShare {

    public String PayImagePath = "";
    public String FileName = "";
    public String IMGEncrytp = "";
    public String TakenDate = "";
    public String Lat = "";
    public String Long = "";
    public String ImageStatus = "";



    public String UploadedImageBy = "";
    public String CompanyID  = "";
    public String MyMonth = "";




    @NonNull
    @Override
    public String toString() {
        // Empty fields still appear in the output as key:''.
        return "{PayImagePath:'"+ PayImagePath+"', FileName:'"+ FileName+"', IMGEncrytp:'"+ IMGEncrytp+"', TakenDate:'"+ TakenDate+"', Lat:'"+ Lat+"', Long:'"+ Long+"', ImageStatus:'"+ ImageStatus+  "', UploadedImageBy:'"+ UploadedImageBy+  "', CompanyID:'"+ CompanyID+  "', MyMonth:'"+ MyMonth+"'}";
    }



}
