// Small stand-in for the ownCloud Android client library (OwnCloudClient), written from the app's calls.
package com.owncloud.android.lib.common;

import android.net.Uri;

import com.owncloud.android.lib.common.authentication.OwnCloudBasicCredentials;

/** The server address and credentials that the remote operations use. */
public class OwnCloudClient {

    /** WebDAV root under the server address, as the app's uploaded-video links show it. */
    private static final String WEBDAV_PATH = "/remote.php/webdav/";

    private final Uri baseUri;
    private final boolean followRedirects;
    private OwnCloudBasicCredentials credentials;
    private OwnCloudAccount account;

    OwnCloudClient(Uri baseUri, boolean followRedirects) {
        this.baseUri = baseUri;
        this.followRedirects = followRedirects;
    }

    public void setCredentials(OwnCloudBasicCredentials credentials) {
        this.credentials = credentials;
    }

    public OwnCloudBasicCredentials getCredentials() {
        return credentials;
    }

    public void setAccount(OwnCloudAccount account) {
        this.account = account;
    }

    public boolean getFollowRedirects() {
        return followRedirects;
    }

    /** The address of a remote path, for example "Folder/a.mp4", on the WebDAV root. */
    public String getWebdavUrl(String remotePath) {
        String base = baseUri.toString().replaceAll("/+$", "");
        return base + WEBDAV_PATH + remotePath.replaceAll("^/+", "");
    }
}
