package com.kepler.jd.Listener;

/** Stand-in for the JD Kepler SDK: answer of Kepler sign-in. */
public interface LoginListener {
    void authSuccess();

    void authFailed(int code);
}
