// Small stand-in for the ownCloud Android client library (UploadRemoteFileOperation), written from the app's calls.
package com.owncloud.android.lib.resources.files;

import android.util.Base64;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.authentication.OwnCloudBasicCredentials;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Sends one local file to a remote path with a WebDAV PUT. */
public class UploadRemoteFileOperation {

    private final String localPath;
    private final String remotePath;
    private final String mimeType;
    private final List<OnDatatransferProgressListener> listeners = new ArrayList<>();

    /** etag and timestamp are accepted as the caller passes them; the PUT does not use them. */
    public UploadRemoteFileOperation(String localPath, String remotePath, String mimeType, String etag, String timestamp) {
        this.localPath = localPath;
        this.remotePath = remotePath;
        this.mimeType = mimeType;
    }

    public void addDatatransferProgressListener(OnDatatransferProgressListener listener) {
        listeners.add(listener);
    }

    public Result execute(OwnCloudClient client) {
        File file = new File(localPath);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(client.getWebdavUrl(remotePath)).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setInstanceFollowRedirects(client.getFollowRedirects());
            connection.setRequestProperty("Content-Type", mimeType);
            OwnCloudBasicCredentials credentials = client.getCredentials();
            if (credentials != null) {
                String pair = credentials.getUsername() + ":" + credentials.getPassword();
                connection.setRequestProperty("Authorization",
                        "Basic " + Base64.encodeToString(pair.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            }
            long total = file.length();
            connection.setFixedLengthStreamingMode(total);
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    for (OnDatatransferProgressListener listener : listeners) {
                        listener.onTransferProgress(n, sent, total, file.getName());
                    }
                }
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            return new Result(code >= 200 && code < 300);
        } catch (Exception e) {
            // Any exception is turned into a plain failure here that keeps neither the exception
            // nor an HTTP code, unlike the library's RemoteOperationResult, which carries both.
            return new Result(false);
        }
    }

    /** The outcome of execute: success for a 2xx answer. */
    public static class Result {

        private final boolean success;

        Result(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
