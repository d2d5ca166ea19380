package com.lormevex.radio.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
