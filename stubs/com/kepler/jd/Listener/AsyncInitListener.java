package com.kepler.jd.Listener;

/** Stand-in for the JD Kepler SDK: answer of Kepler SDK init. */
public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
