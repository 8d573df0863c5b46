/*
 * Decides how to continue a full download when run. In the foreground on Wi-Fi it calls
 * downloadAll. On any other connected network it posts message 4 to BwbxUtil.handler. In the
 * background it reposts mainTask.
 */
package com.galtenor.kxqp.sdk.bwbx;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.util.Log;

final class DownloadUpdateCallback implements Runnable{
	
	@Override
	public final void run(){
		BwbxUtil.handler.removeCallbacks(BwbxUtil.mainTask);
		Log.d("lbplatform BwbxUtil", "mUpdateCallBack enter");
		if(BwbxUtil.isForwardground(BwbxUtil.context)){
			NetworkInfo networkInfo = ((ConnectivityManager)BwbxUtil.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if((networkInfo!=null)&&networkInfo.isConnected()){
				if(networkInfo.getType()!=ConnectivityManager.TYPE_WIFI){
					// Queued what=4 messages are cleared first so only this one stays pending.
					// Setting arg2 to 2 selects the non-Wi-Fi broadcast.
					BwbxUtil.handler.removeMessages(4);
					Message message = BwbxUtil.handler.obtainMessage(4);
					message.arg2=2;
					BwbxUtil.handler.sendMessageDelayed(message, 0);
				}else{
					BwbxUtil.downloadAll(true);
				}
				
			}
		}else{
			BwbxUtil.handler.postDelayed(BwbxUtil.mainTask,BwbxUtil.shortTimeoutMs);
		}
	}
}
