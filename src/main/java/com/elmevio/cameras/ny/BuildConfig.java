package com.elmevio.cameras.ny;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
