/*
 * Keeps one process-wide registry that maps a class to a single prebuilt object, and serves those
 * objects to callers by class. init fills it with a Gson instance, a Room database, an Otto event
 * bus and an ownCloud client with credentials already set. getService looks up an object by its
 * class, so init must run first or every lookup returns null.
 */
package com.dordator.cds.cds_mobile_new.services;

import android.content.Context;
import android.net.Uri;

import androidx.room.Room;

import com.dordator.cds.cds_mobile_new.repository.CdsDatabase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.owncloud.android.lib.common.OwnCloudAccount;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.authentication.OwnCloudBasicCredentials;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.HashMap;
import java.util.Map;

public class ServiceLocator {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ServiceLocator instance;

    /**
     * Holds one object per class key; calling init a second time replaces each entry with a new
     * object.
     */
    private Map<Class<?>, Object> locator = new HashMap<>();

    public static ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <S> S getService(Class<S> key) {
        // The unchecked cast holds because init stores an object of each key's own type under that
        // key.
        return (S) locator.get(key);
    }

    /**
     * Package-private and reached through ServiceLocatorUtils.init; the Context is needed to build
     * the database and the cloud client.
     */
    void init(Context context) {
        locator.put(Gson.class, createGson());
        locator.put(CdsDatabase.class, createRepository(context));
        locator.put(Bus.class, createBus());
        locator.put(OwnCloudClient.class, createOwnCloudClient(context));
    }

    private Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        // Lets NaN and infinite doubles be written as JSON instead of making Gson throw an
        // IllegalArgumentException.
        builder.serializeSpecialFloatingPointValues();
        return builder.create();
    }

    private Bus createBus() {
        // ThreadEnforcer.ANY allows posting and registering from any thread, not only the main
        // thread.
        return new Bus(ThreadEnforcer.ANY);
    }

    private OwnCloudClient createOwnCloudClient(Context context) {
        OwnCloudClient client = OwnCloudClientFactory.createOwnCloudClient(
                Uri.parse("https://cloud.example"),
                context,
                true);
        // The same user and password are given to both the client and its account, each wrapped in
        // the subclass below.
        client.setCredentials(new QROwnCloudBasicCredentials("YOUR_CLOUD_USERNAME", "YOUR_CLOUD_PASSWORD"));
        client.setAccount(new OwnCloudAccount(Uri.parse("https://cloud.example"), new QROwnCloudBasicCredentials("YOUR_CLOUD_USERNAME", "YOUR_CLOUD_PASSWORD")));
        return client;
    }

    private CdsDatabase createRepository(Context context) {
        return Room.databaseBuilder(context, CdsDatabase.class, "cds-database-v2")
                .fallbackToDestructiveMigration()
                .build();
    }

    private class QROwnCloudBasicCredentials extends OwnCloudBasicCredentials {

        /**
         * Only the password and preemptive flag keep what the constructor receives; getUsername
         * always returns the fixed id.
         */
        QROwnCloudBasicCredentials(String username, String password) {
            super(username, password);
        }

        public QROwnCloudBasicCredentials(String username, String password, boolean isPreemptive) {
            super(username, password, isPreemptive);
        }

        // The cloud account is addressed by a fixed user id instead of the login name
        @Override
        public String getUsername() {
            return "YOUR_CLOUD_USER_ID";
        }
    }

}
