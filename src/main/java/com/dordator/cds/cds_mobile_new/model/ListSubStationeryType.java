/*
 * Gives an ArrayList of StationerySubType its own named list class.
 */
package com.dordator.cds.cds_mobile_new.model;

import java.util.ArrayList;

public class ListSubStationeryType extends ArrayList<StationerySubType> {
}
