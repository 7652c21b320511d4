/*
 * A stateless callback contract: each method reports one outcome of a panel request. For device
 * validation, onVpnResponse arrives even when the request failed, with an ApiResponse built from
 * an empty JSON object. The implementer must therefore inspect the answer's contents instead of
 * waiting for a separate error call.
 */
package com.melsavo.infinitytvbox.sbpfunction.pushnotificationinterface;

import com.melsavo.infinitytvbox.sbpfunction.pushnotificationcallBack.AdsLastUpdateResponseCallback;
import com.melsavo.infinitytvbox.sbpfunction.pushnotificationcallBack.getAnnouncementsFirebaseCallback;
import com.melsavo.infinitytvbox.sbpfunction.pushnotificationcallBack.readAnnouncementFirebaseCallback;

import td.ApiResponse;

/**
 * Answers of FirebasePresenter, the panel's device, announcement and ads client.
 */
public interface FirebaseInterface {

    /**
     * The single outcome of device validation, covering success and failure alike.
     */
    void onVpnResponse(ApiResponse apiResponse);

    void onAnnouncementsLoaded(getAnnouncementsFirebaseCallback callback);

    void onAnnouncementRead(readAnnouncementFirebaseCallback callback);

    void onAnnouncementsFailed(String error);

    void onAdsLastUpdate(AdsLastUpdateResponseCallback callback);
}
