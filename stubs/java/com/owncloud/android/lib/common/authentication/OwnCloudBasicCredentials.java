// Small stand-in for the ownCloud Android client library (OwnCloudBasicCredentials), written from the app's calls.
package com.owncloud.android.lib.common.authentication;

/** User name and password sent as HTTP Basic authentication. */
public class OwnCloudBasicCredentials {

    private final String username;
    private final String password;

    public OwnCloudBasicCredentials(String username, String password) {
        this(username, password, false);
    }

    /** Basic credentials are always sent with the request, so preemptive changes nothing here. */
    public OwnCloudBasicCredentials(String username, String password, boolean preemptive) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
