package com.kepler.jd.Listener;

/** Stand-in for the JD Kepler SDK: answer of a Kepler SDK call: onDateCall on success, onErrCall on failure. */
public interface ActionCallBck {
    boolean onDateCall(int code, String msg);

    boolean onErrCall(int code, String msg);
}
