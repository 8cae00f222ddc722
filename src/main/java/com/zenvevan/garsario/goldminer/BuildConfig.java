package com.zenvevan.garsario.goldminer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
