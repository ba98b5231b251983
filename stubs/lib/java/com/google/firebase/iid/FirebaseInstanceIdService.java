// Stand-in for Firebase's instance-ID service (not served): Firebase calls onTokenRefresh when it
// issues a new token; here the host (a test or the start) calls it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
