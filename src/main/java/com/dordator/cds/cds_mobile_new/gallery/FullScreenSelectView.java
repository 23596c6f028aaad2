package com.dordator.cds.cds_mobile_new.gallery;

/**
 * The full-screen view opened from a list of selected photos; it shows them as
 * FullScreenViewActivity does.
 */
public class FullScreenSelectView extends FullScreenViewActivity {
}
