package com.dordator.cds.cds_mobile_new.model

/**
 * One stationery choice from GetStationeryV2. groupID 1 to 4 names the group; type "STAT" is a
 * main choice, "SHOP" a sub choice; isOther asks for free text.
 */
class StationerySubType(val groupID: Int, val type: String?, val itemID: Int, val itemName: String, val isOther: Boolean = false)
