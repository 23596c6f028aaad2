package com.dordator.cds.cds_mobile_new.model

/**
 * The element of ListStationeryType. Nothing reads a member of it yet.
 */
class StationeryType
