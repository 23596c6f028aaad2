// Small stand-in for the ownCloud Android client library (OwnCloudAccount), written from the app's calls.
package com.owncloud.android.lib.common;

import android.net.Uri;

import com.owncloud.android.lib.common.authentication.OwnCloudBasicCredentials;

/** A server address with the credentials used on it. */
public class OwnCloudAccount {

    private final Uri baseUri;
    private final OwnCloudBasicCredentials credentials;

    public OwnCloudAccount(Uri baseUri, OwnCloudBasicCredentials credentials) {
        this.baseUri = baseUri;
        this.credentials = credentials;
    }
}
