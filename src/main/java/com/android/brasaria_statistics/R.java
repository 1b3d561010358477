package com.android.brasaria_statistics;

public final class R {
	private R() {
	}
}
