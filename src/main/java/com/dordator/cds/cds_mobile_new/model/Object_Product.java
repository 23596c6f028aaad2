/*
 * Declares an empty class with no fields, constructor or methods.
 */
package com.dordator.cds.cds_mobile_new.model;

public class Object_Product {
}
