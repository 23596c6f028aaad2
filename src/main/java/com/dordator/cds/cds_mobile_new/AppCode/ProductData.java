package com.dordator.cds.cds_mobile_new.AppCode;

/**
 * One product row as DatabaseControl.GetProductToBind reads it, every column as text.
 */
public class ProductData {
    public String ProductID;
    public String Brand;
    public String Size;
    public String Substance;
    public String Packsize;
    public String Status;
    public String PGroup;
    public String CountryID;
}
