package com.seltezo.jingubang.dk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
