package com.calvaria.mentalhealthclub;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
