/*
 * Holds one brand report as public Strings with fixed defaults: MediaType starts as "0" and every
 * other field as an empty string. toString renders the fields as brace-wrapped text with
 * single-quoted values. The class has no parsing method.
 */
package com.dordator.cds.cds_mobile_new.model;

public class Object_Brand_Report {
    public String CompanyID = "";
    public String CountryID = "";
    public String MediaType = "0";
    public String InstallationDate = "";
    public String Description = "";
    public String CreatedDate = "";
    public String CreatedBy = "";

    public Object_Brand_Report(){

    }

    public String toString(){
        return  "{" +
                    "CompanyID:'" + this.CompanyID + "', " +
                    "CountryID:'" + this.CountryID + "', " +
                    "MediaType:'" + this.MediaType + "', " +
                    "InstallationDate:'" + this.InstallationDate + "', " +
                    "Description:'" + this.Description + "', " +
                    "CreatedDate:'" + this.CreatedDate + "', " +
                    "CreatedBy:'" + this.CreatedBy + "'" +
                "}";
    }
}
