package com.melsavo.infinitytvbox.sbpfunction.pushnotificationcallBack;

/**
 * The panel's answer type for this call; the launcher screen takes it and reads nothing of it.
 */
public class getAnnouncementsFirebaseCallback {
}
