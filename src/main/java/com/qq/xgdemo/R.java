package com.qq.xgdemo;

public final class R {
    private R() {}
}
