/*
 * Immutable pairing of a group ID with a stationery ID.
 */
package com.dordator.cds.cds_mobile_new.model

class Stationery(val GroupID: Int, val StationeryID: Int)
