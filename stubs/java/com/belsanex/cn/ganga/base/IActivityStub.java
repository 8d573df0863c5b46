package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the channel framework that loads this plug-in: the activity
 * lifecycle calls it hands on to the plug-in's stub.
 */
public interface IActivityStub {
	void onCreate(Activity activity);

	void onStop(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onDestroy(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);

	void onRestart(Activity activity);

	void applicationInit(Activity activity);

	void applicationDestroy(Activity activity);
}
