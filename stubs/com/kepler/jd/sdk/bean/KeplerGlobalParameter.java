package com.kepler.jd.sdk.bean;

/** Stand-in for the JD Kepler SDK's global parameters: the back tag id carried by later page opens. */
public class KeplerGlobalParameter {
    private static final KeplerGlobalParameter singleton = new KeplerGlobalParameter();
    private String jdappBackTagID;

    public static KeplerGlobalParameter getSingleton() {
        return singleton;
    }

    public void setJDappBackTagID(String jdappBackTagID) {
        this.jdappBackTagID = jdappBackTagID;
    }

    public String getJDappBackTagID() {
        return jdappBackTagID;
    }
}
