/*
 * Gives an ArrayList of Company records its own named list class.
 */
package com.dordator.cds.cds_mobile_new.model;

import java.util.ArrayList;

public class ListCompany extends ArrayList<Company> {
}
