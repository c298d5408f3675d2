package com.ElmeLin.HealthOnPhone;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
