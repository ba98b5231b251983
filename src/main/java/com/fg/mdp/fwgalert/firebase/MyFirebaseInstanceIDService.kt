/*
 * Receives Firebase instance ID token refreshes, logs the new token and stores it through
 * Sharepreferrent so that other code can read the current value.
 */
package com.fg.mdp.fwgalert.firebase

import android.util.Log

import com.fg.mdp.fwgalert.sharepreferrent.Sharepreferrent
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class MyFirebaseInstanceIDService : FirebaseInstanceIdService() {


    override fun onTokenRefresh() {
        super.onTokenRefresh()
        val refreshedToken = FirebaseInstanceId.getInstance().token

        Log.e(TAG, "Refreshed token: $refreshedToken")
        sendRegistrationToServer(refreshedToken)
    }

    private fun sendRegistrationToServer(token: String?) {
        // A null token is skipped, so the previously stored value stays unchanged.
        if (token != null) {
            Log.e("token", token)
            Sharepreferrent().setTokenfirebase(token)
        }
    }

    companion object {

        private val TAG = "MyFirebaseIIDService"
    }
}
