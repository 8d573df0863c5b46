/*
 * Reacts to three broadcast actions prefixed with the package name of BwbxUtil.context. It either
 * starts a full download, sets the later flag or sets BwbxUtil.initDone.
 */
package com.galtenor.kxqp.sdk.bwbx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class DownloadActionReceiver extends BroadcastReceiver{
	@Override
	public final void onReceive(Context context, Intent intent){
		String action=intent.getAction();
		Log.d("lbplatform BwbxUtil", "action="+action);
		// BwbxUtil.context must be set before any broadcast arrives, since every comparison reads
		// its package name.
		if(action.equals(BwbxUtil.context.getPackageName()+".action.DOWNLOAD_ALL")){
			BwbxUtil.initDone=false;
			BwbxUtil.downloadAll(false);
		}else if(action.equals(BwbxUtil.context.getPackageName()+".action.DOWNLOAD_ALL_LATER")){
			BwbxUtil.setLater(true);
		}else if(action.equals(BwbxUtil.context.getPackageName()+".action.CANCEL_DOWNLOAD_ALL")){
			BwbxUtil.initDone=true;
		}
		return;
	}
}
