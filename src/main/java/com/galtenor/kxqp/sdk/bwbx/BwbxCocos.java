/*
 * Static hooks that take a file name and, depending on a shared record flag, either substitute a
 * result or hand the name to BwbxUtil.doRecord. With recording off, names that BwbxUtil.missingHit
 * accepts get a path or bytes from BwbxUtil.getMissingFile, or a true existence result.
 */
package com.galtenor.kxqp.sdk.bwbx;

import android.util.Log;

public class BwbxCocos {
	public static final String TAG = "BwbxCocos";
	private static BwbxCocos sInstance = null;
	/**
	 * Shared by all three static hooks through getInstance; it stays false until setRecordMode is
	 * called, so the substitution branches run by default.
	 */
	private boolean recordMode = false;
	public static BwbxCocos getInstance(){
		synchronized (BwbxCocos.class) {
			if(sInstance == null)
				sInstance = new BwbxCocos();
			return sInstance;
		}
	}
	/**
	 * Returns non-null only in the substitution case. Names starting with '/' are never
	 * substituted, and record mode, no hit or any caught exception all give null.
	 */
	public static byte[] postDataProcess(boolean isGetHuge, String fname){

		try{
	        if (BwbxUtil.DEBUG)Log.d(TAG, "postDataProcess filename="+fname+" found="+isGetHuge);
			BwbxCocos instance = BwbxCocos.getInstance();
			if (!isGetHuge && !instance.isRecordMode() && fname.charAt(0) != '/' && BwbxUtil.missingHit(fname)){
				return BwbxUtil.toByteArray(BwbxUtil.getMissingFile(fname));
			}
			if(isGetHuge && instance.isRecordMode()){
		        if (BwbxUtil.DEBUG)Log.d(TAG, "postDataProcess doRecord");
				BwbxUtil.doRecord(fname);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	public static String preFileProcess(String fname){
        if (BwbxUtil.DEBUG)Log.d(TAG, "preFileProcess filename="+fname);
		if(fname != null && fname.length() > 0){
			BwbxCocos instance = BwbxCocos.getInstance();
			if (!instance.isRecordMode() && BwbxUtil.missingHit(fname)){
				return BwbxUtil.getMissingFile(fname);
			}else if(instance.isRecordMode()){
		        if (BwbxUtil.DEBUG)Log.d(TAG, "preFileProcess doRecord");
				BwbxUtil.doRecord(fname);
			}
		}
		return fname;
	}
	public static boolean postCheckProcess(boolean found, String fname){
        if (BwbxUtil.DEBUG)Log.d(TAG,"postCheckProcess filename="+fname+", old found="+found);
		if(fname != null && fname.length() > 0){
			BwbxCocos instance = BwbxCocos.getInstance();
			// Only flips found from false to true; a true found is never turned false. Example:
			// with found false, record off and a hit on "img/a.png", this returns true.
			if (!found && !instance.isRecordMode() && fname.charAt(0) != '/' && BwbxUtil.missingHit(fname)){
				return true;
			}else if(found && instance.isRecordMode()){
		        if (BwbxUtil.DEBUG)Log.d(TAG,"postCheckProcess doRecord");
				BwbxUtil.doRecord(fname);
			}
		}
		return found;
	}

	public boolean isRecordMode() {
		return recordMode;
	}

	public void setRecordMode(boolean recordMode) {
		this.recordMode = recordMode;
	}
}
