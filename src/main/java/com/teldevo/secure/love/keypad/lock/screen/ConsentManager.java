/*
 * Wraps the User Messaging Platform consent information for one activity. gatherConsent chains an
 * info update into loading and showing a form when one is required. requestConsentInfoUpdate stops
 * after the update. Both end in exactly one listener call, carrying either an error or null.
 * canRequestAds and isPrivacyOptionsRequired read the SDK's current stored status.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Asks the consent SDK whether ads may be requested. Every screen builds one on itself, gathers
 * consent, and loads its banner once canRequestAds() holds.
 */
public final class ConsentManager {

    /**
     * Told once the consent step has ended: with the SDK's error, or null when it went through.
     */
    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    private final Activity activity;
    private final ConsentInformation consentInformation;

    public ConsentManager(Activity activity) {
        this.activity = activity;
        // The activity is kept because the form-loading step needs it as well as the update
        // request.
        this.consentInformation = UserMessagingPlatform.getConsentInformation(activity);
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Updates the consent information, shows the consent form when one is required, then tells
     * the listener.
     */
    public void gatherConsent(OnConsentGatheringCompleteListener listener) {
        // If the update fails, the form step is skipped and the request error goes straight to the
        // listener. If it succeeds, the form step's error is passed on, and it is null when it
        // finished without one.
        consentInformation.requestConsentInfoUpdate(activity,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                        formError -> listener.consentGatheringComplete(formError)),
                requestError -> listener.consentGatheringComplete(requestError));
    }

    /**
     * Updates the consent information alone, then tells the listener.
     */
    public void requestConsentInfoUpdate(OnConsentGatheringCompleteListener listener) {
        consentInformation.requestConsentInfoUpdate(activity,
                () -> listener.consentGatheringComplete(null),
                requestError -> listener.consentGatheringComplete(requestError));
    }
}
