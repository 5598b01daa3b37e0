package com.kepler.jd.Listener;

/** Stand-in for the JD Kepler SDK: status of a Kepler page open. */
public interface OpenAppAction {
    void onStatus(int status);
}
