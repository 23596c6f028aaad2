// Small stand-in for the ownCloud Android client library (OnDatatransferProgressListener), written from the app's calls.
package com.owncloud.android.lib.common.network;

public interface OnDatatransferProgressListener {

    /** progressRate is the bytes sent since the last call. */
    void onTransferProgress(long progressRate, long totalTransferredSoFar, long totalToTransfer, String fileName);
}
