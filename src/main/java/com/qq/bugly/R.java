package com.qq.bugly;

public final class R {
    private R() {}
}
