/*
 * Links a group to a store, with an optional free-text store.
 */
package com.dordator.cds.cds_mobile_new.model

class StoreStationery(val GroupID: Int, val StoreID: Int, val OtherStore: String? = null)
