/*
 * Runs on the service's worker thread, reads the current push token and saves it under
 * ConstantsUtils.DEVICE_ID.
 */
package com.welsalia.fcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.welsalia.Utils.ConstantsUtils;
import com.welsalia.Utils.SharePref;

/**
 * Takes this install's push token and stores it as device_id, which MainActivity sends to the
 * server.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = FirebaseInstanceId.getInstance().getToken();
        // A token not yet issued comes back null; the saved value, if any, then stays as it was.
        if (token != null) {
            SharePref.savesharePrefStringValue(ConstantsUtils.DEVICE_ID, token);
        }
    }
}
