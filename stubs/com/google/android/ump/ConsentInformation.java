// Stand-in for the consent SDK's (User Messaging Platform) ConsentInformation; the SDK is not served here.
// It answers as for a user outside the consent regions: no form, ads may be requested, no privacy
// options. An update needs a connected network, as the real one does; without it the failure
// listener gets an INTERNET_ERROR. The status is kept in shared preferences across starts.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * A concrete class here, whereas the UMP library's ConsentInformation is an interface with more
 * members, such as reset.
 */
public class ConsentInformation {
    public static final int UNKNOWN = 0;
    public static final int NOT_REQUIRED = 1;
    public static final int REQUIRED = 2;
    public static final int OBTAINED = 3;

    public enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED, UNKNOWN }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private final SharedPreferences store;

    ConsentInformation(Context context) {
        store = context.getApplicationContext().getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    /**
     * Takes no ConsentRequestParameters, unlike the UMP method, which has that argument between
     * the activity and the listeners.
     */
    public void requestConsentInfoUpdate(Activity activity, OnConsentInfoUpdateSuccessListener success,
            OnConsentInfoUpdateFailureListener failure) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!online) {
                failure.onConsentInfoUpdateFailure(new FormError(FormError.INTERNET_ERROR, "No internet connection"));
                return;
            }
            store.edit().putInt("status", NOT_REQUIRED).apply();
            success.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return store.getInt("status", UNKNOWN);
    }

    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == NOT_REQUIRED || status == OBTAINED;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return getConsentStatus() == UNKNOWN ? PrivacyOptionsRequirementStatus.UNKNOWN
                : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }
}
