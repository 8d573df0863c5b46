/*
 * Maps a file name from the Unity path to a readable file. With recording off and a missingHit,
 * that file is the result of BwbxUtil.getMissingFile. With recording on, it is the copy under
 * BwbxUtil.getSdPath(), but only if that file exists.
 */
package com.galtenor.kxqp.sdk.bwbx;

import android.util.Log;

import java.io.File;

/**
 * 当游戏通过Unity引擎开发的时候，由BwbxUnity负责
 */
public class BwbxUnity {
	public static final String TAG = "BwbxUnity";
	private static BwbxUnity sInstance = null;
	private boolean recordMode = false;
	public static BwbxUnity getInstance(){
		synchronized (BwbxUnity.class) {
			if(sInstance == null)
				sInstance = new BwbxUnity();
			return sInstance;
		}
	}


	public static String postDataProcessUnity(String fname) {
		try {
			if (BwbxUtil.DEBUG) {
				Log.d(TAG, "postDataProcessUnity filename=" + fname);
			}
			BwbxUnity instance = BwbxUnity.getInstance();
			if (!instance.isRecordMode() && BwbxUtil.missingHit(fname)){
				return BwbxUtil.getMissingFile(fname);
			}
			if(instance.isRecordMode()) {
				if (BwbxUtil.DEBUG) {
					Log.d(TAG, "postDataProcessUnity doRecord");
				}
				BwbxUtil.doRecord(fname);
				// Relative names are put under assets/ before the SD path is prefixed. Example:
				// "data/x.bin" becomes getSdPath()+"/assets/data/x.bin", while "/abs/y" becomes
				// getSdPath()+"//abs/y".
				if (fname.charAt(0) != '/') {
					if (!fname.startsWith("assets/")) {
						fname = "assets/" + fname;
					}
				}

				StringBuffer sb = new StringBuffer();
				sb.append(BwbxUtil.getSdPath());
				sb.append("/");
				sb.append(fname);
				fname = sb.toString();
				if (BwbxUtil.DEBUG) {
					Log.d(TAG, "fullPath=" + fname + ", exists="
							+ new File(fname).exists());
				}

				if (new File(fname).exists()) {
					return fname;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null means no substitute: no hit, a missing recorded copy or a caught exception.
		return null;
	}
	public boolean isRecordMode() {
		return recordMode;
	}
	
	public void setRecordMode(boolean recordMode) {
		this.recordMode = recordMode;
	}
}
