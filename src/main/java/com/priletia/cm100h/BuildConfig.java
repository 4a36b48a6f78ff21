package com.priletia.cm100h;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
