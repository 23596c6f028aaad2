package com.dordator.cds.cds_mobile_new.AppCode;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An AbstractActivity that also holds the shared image loader, which the gallery screen
 * initialises and draws its thumbnails with.
 */
public abstract class BaseActivity extends AbstractActivity {

    protected ImageLoader imageLoader = ImageLoader.getInstance();
}
