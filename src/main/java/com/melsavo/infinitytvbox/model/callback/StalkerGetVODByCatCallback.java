package com.melsavo.infinitytvbox.model.callback;

/**
 * The Stalker portal's answer type for this call; the launcher screen takes it and reads nothing of it.
 */
public class StalkerGetVODByCatCallback {
}
