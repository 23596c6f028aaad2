package com.dordator.cds.cds_mobile_new.AppCode;

/**
 * Made where photos are encoded for upload; the callers use no member of it.
 */
public class FormatSetting {
}
