package com.norveto.one.push.core;

/**
 * Asked once per push platform at init: return true to use that platform.
 */
public interface OnOnePushRegisterListener {
    /**
     * platformCode is 106 for JPush. Returning false leaves no platform chosen.
     */
    boolean onRegisterPush(int platformCode, String platformName);
}
