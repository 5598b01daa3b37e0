/*
 * Keeps attach parameters in insertion order and refuses values over MAX_LENGTH characters, except
 * in setPositionId, which stores its number directly.
 */
package com.kepler.jd.sdk.bean;

import com.kepler.jd.sdk.exception.KeplerAttachException;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the JD Kepler SDK's attach parameters of a page: customer info, position id and
 * other named values, each value at most MAX_LENGTH characters.
 */
public class KeplerAttachParameter {
    public static final int MAX_LENGTH = 512;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public void setCustomerInfo(String customerInfo) throws KeplerBufferOverflowException {
        put("customerInfo", customerInfo);
    }

    public void setPositionId(int positionId) {
        parameters.put("positionId", String.valueOf(positionId));
    }

    public void putKeplerAttachParameter(String key, String value) throws KeplerAttachException, KeplerBufferOverflowException {
        if (key == null || key.isEmpty()) {
            throw new KeplerAttachException("empty parameter key");
        }
        put(key, value);
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    private void put(String key, String value) throws KeplerBufferOverflowException {
        if (value != null && value.length() > MAX_LENGTH) {
            throw new KeplerBufferOverflowException(key + " is longer than " + MAX_LENGTH);
        }
        parameters.put(key, value);
    }

    @Override
    public String toString() {
        return "KeplerAttachParameter" + parameters;
    }
}
