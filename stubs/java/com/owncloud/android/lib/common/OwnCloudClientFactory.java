// Small stand-in for the ownCloud Android client library (OwnCloudClientFactory), written from the app's calls.
package com.owncloud.android.lib.common;

import android.content.Context;
import android.net.Uri;

public class OwnCloudClientFactory {

    public static OwnCloudClient createOwnCloudClient(Uri uri, Context context, boolean followRedirects) {
        return new OwnCloudClient(uri, followRedirects);
    }
}
