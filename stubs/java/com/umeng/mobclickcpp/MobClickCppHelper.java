package com.umeng.mobclickcpp;

import android.content.Context;

/**
 * Stand-in for Umeng's C++ analytics helper. Analytics are not rebuilt: there is
 * no native library to load, and init does nothing.
 */
public class MobClickCppHelper {
	public static void loadLibrary() {
	}

	public static void init(Context context) {
	}
}
