/*
 * Holds one company record as plain String fields with a getter and a setter for each, so every
 * value is kept as text, including the Lat and Long coordinates, and nothing is checked or
 * converted on the way in or out. The class implements Serializable, and every field is a String,
 * so a whole record can be written and read back with Java serialization. ListCompany gathers
 * these records into a list. The only derived value is getAddressSub, which joins four of the
 * address fields into a single line.
 */
package com.dordator.cds.cds_mobile_new.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or renaming a field changes that value, and bytes written under the earlier shape then
 * fail to read back.
 */
public class Company implements Serializable {
        /**
         * No field has an initializer and there is no constructor, so every getter returns null
         * until its setter has run.
         */
        private String Country;
        private String ChannelName;
        private String CurrencyCode;
        private String JobTitle;
        private String JobDetail;
        private String JobFileUpload;
        private String JobCompanyID;
        private String Building;
        private String Floor;
        private String Street;
        private String WorkingTime;
        private String Website;
        private String Email;
        private String Note;
        private String OfficeTel;
        private String MobileTel;
        private String FaxTel;
        private String CountryName;
        private String CompanyID;
        private String CompanyName;
        private String Channel;
        private String ChannelOther;
        private String Type;
        /**
         * Latitude and longitude stay as text here, so any caller that needs numbers must parse
         * them itself.
         */
        private String Lat;
        private String Long;
        /**
         * Distanct is the field getAddressSub reads. District has its own getter and setter and is
         * not part of that joined line.
         */
        private String Distanct;
        private String AddressMain;
        private String District;
    private String City;
    private String State;
    private String PostCode;

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public String getJobDetail() {
        return JobDetail;
    }

    public void setJobDetail(String jobDetail) {
        JobDetail = jobDetail;
    }

    public String getJobFileUpload() {
        return JobFileUpload;
    }

    public void setJobFileUpload(String jobFileUpload) {
        JobFileUpload = jobFileUpload;
    }

    public String getJobCompanyID() {
        return JobCompanyID;
    }

    public void setJobCompanyID(String jobCompanyID) {
        JobCompanyID = jobCompanyID;
    }

    public String getBuilding() {
        return Building;
    }

    public void setBuilding(String building) {
        Building = building;
    }

    public String getFloor() {
        return Floor;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public String getWorkingTime() {
        return WorkingTime;
    }

    public void setWorkingTime(String workingTime) {
        WorkingTime = workingTime;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getOfficeTel() {
        return OfficeTel;
    }

    public void setOfficeTel(String officeTel) {
        OfficeTel = officeTel;
    }

    public String getMobileTel() {
        return MobileTel;
    }

    public void setMobileTel(String mobileTel) {
        MobileTel = mobileTel;
    }

    public String getFaxTel() {
        return FaxTel;
    }

    public void setFaxTel(String faxTel) {
        FaxTel = faxTel;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    /**
     * Joins Distanct, City, State and PostCode in that order, with one space between each. String
     * concatenation turns a null field into the text null, and an empty field still keeps its
     * space. For example, Distanct "A", City "B", State null and PostCode "10" give "A B null 10",
     * and four empty fields give three spaces. AddressMain, Building, Floor and Street are left
     * out.
     */
    public String getAddressSub() {
        return getDistanct()+" "+getCity()+" "+getState()+" "+getPostCode();
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public String getChannelOther() {
        return ChannelOther;
    }

    public void setChannelOther(String channelOther) {
        ChannelOther = channelOther;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLong() {
        return Long;
    }

    public void setLong(String aLong) {
        Long = aLong;
    }

    public String getDistanct() {
        return Distanct;
    }

    public void setDistanct(String distanct) {
        Distanct = distanct;
    }

    public String getAddressMain() {
        return AddressMain;
    }

    public void setAddressMain(String addressMain) {
        AddressMain = addressMain;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String postCode) {
        PostCode = postCode;
    }
}
