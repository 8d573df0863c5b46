package org.cocos2dx.utils;

import android.content.Context;

/**
 * Stand-in for the engine's network helper, which serves the native side's
 * network queries. The engine is not rebuilt: init does nothing.
 */
public class PSNetwork {
	public static void init(Context context) {
	}
}
