package com.kepler.jd.sdk.exception;

/** Stand-in for the JD Kepler SDK's refusal of an attach parameter. */
public class KeplerAttachException extends Exception {
    public KeplerAttachException(String message) {
        super(message);
    }
}
