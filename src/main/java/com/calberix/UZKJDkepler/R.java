package com.calberix.UZKJDkepler;

public final class R {
    private R() {
    }
}
