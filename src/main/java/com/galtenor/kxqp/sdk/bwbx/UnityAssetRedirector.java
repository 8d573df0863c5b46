/*
 * Loads the zmunity native library and passes it the WWW class, the APK path and a target
 * directory for redirecting asset reads. onAccessAsset is the static entry point that turns an
 * accessed path into a substitute via BwbxUnity. Record mode must be set on BwbxUnity before init,
 * since init reads it only once.
 */
package com.galtenor.kxqp.sdk.bwbx;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class UnityAssetRedirector extends Application{
	private static final String TAG 				= "UnityAssetRedirector";
	private static UnityAssetRedirector sUnityAssetRedirector = null;
	private static final int IO_RELOCATE_MODE_REDIRECT = 1;
	private static final int IO_RELOCATE_MODE_KEEP = IO_RELOCATE_MODE_REDIRECT + 1;
	static{
		System.loadLibrary("zmunity");
	}
	private String mAssetDirectory;
	private Context mAppContext = null;
	public static UnityAssetRedirector getInstance(){
		if(sUnityAssetRedirector==null){
			sUnityAssetRedirector = new UnityAssetRedirector();
		}
		return sUnityAssetRedirector;
	}
	/**
	 * May run only once per instance: a second call throws, and mAppContext is set only after
	 * nativeInit returns.
	 */
	public void init(Context context){
		if(mAppContext != null){
			throw new RuntimeException("UnityAssetRedirector has init!");
		}
		final boolean record = BwbxUnity.getInstance().isRecordMode();
		Log.d(TAG, "record:"+record);
		
		// Recording points the native side at the SD path; otherwise it uses the cache path.
		nativeInit(WWW.class, context.getPackageCodePath(), record? BwbxUtil.getSdPath():BwbxUtil.getCachePath(), record);
		mAppContext = context;
	}

	public static native void nativeInit(Class wwwClass, String pkgCodePath, String relocatingDir, boolean record);

	public static String onAccessAsset(String fname) {
		if (BwbxUtil.DEBUG) {
			Log.d(TAG, "onAccessFile = " + fname);
		}
		String retFileName = null;
		// Paths already under the SD path return null.
		if (!fname.startsWith(BwbxUtil.getSdPath())) {
			if (fname.contains("assets/")) {
				fname = fname.substring(fname.indexOf("assets/"));
			}
			if (!fname.endsWith(".res") && !fname.endsWith(".resG")
					&& !fname.endsWith(".resS")) {
				// Bundles are reduced to assets/ plus their file name. Example:
				// "/x/base.apk/assets/bin/a.bundle" is cut to "assets/bin/a.bundle" and then
				// becomes "assets/a.bundle". Files ending in .res, .resG or .resS never reach this
				// point.
				if (fname.endsWith(".bundle") || fname.endsWith(".unity3d")) {
					if (BwbxUtil.DEBUG) {
						Log.d(TAG, "onAccessFile bundle or unity3d");
					}
					fname = "assets" + fname.substring(fname.lastIndexOf("/"));
				}
				retFileName = BwbxUnity.postDataProcessUnity(fname);
				if (BwbxUtil.DEBUG)
					Log.d(TAG, "onAccessAsset ret:" + retFileName);
			}
		}
		return retFileName;
	}
}
