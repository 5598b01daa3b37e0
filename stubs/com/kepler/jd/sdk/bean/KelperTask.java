package com.kepler.jd.sdk.bean;

/** Stand-in for the JD Kepler SDK's handle of a page being opened. */
public class KelperTask {
}
