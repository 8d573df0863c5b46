/*
 * Handles download-flow messages on the Looper it is given. Each what code from 1 to 6 becomes one
 * of three things: a broadcast whose action is prefixed with the app's package name, a
 * startService call, or a direct BwbxUtil call. All state is read through BwbxUtil's static
 * context, handler and path getters, so BwbxUtil must be set up before any message arrives. Code 4
 * estimates the remaining download size and uses arg2 to choose between a service dialog and two
 * broadcasts.
 */
package com.galtenor.kxqp.sdk.bwbx;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.galtenor.kxqp.sdk.GameUtilBuild;

import java.io.File;

final class DownloadMessageHandler extends Handler{
	DownloadMessageHandler(Looper looper){
		super(looper);
	}
	/**
	 * Runs on the Looper passed to the constructor. A message whose what is outside 1 to 6 falls
	 * through the switch with no effect.
	 */
	@Override
	public final void handleMessage(Message message){
		long size;
		boolean pathExists;
		Intent intent;
		switch(message.what){
			case 1:
				Log.d("lbplatform BwbxUtil", "hide progress");
				BwbxUtil.dismissProgressAndNext();
				intent=new Intent(BwbxUtil.context.getPackageName()+".action.QUERY_USER");
				intent.putExtra("type", BwbxUtil.ACTION_TYPE_PROGRESS);
				intent.putExtra("progress", -1);//hide
				BwbxUtil.context.sendBroadcast(intent);
				return;
			case 2:
				Log.d("lbplatform BwbxUtil", "download full?");
				BwbxUtil.prepareDownloadMissingQuery();
				intent=new Intent(BwbxUtil.context.getPackageName()+".action.QUERY_USER");
				intent.putExtra("type", BwbxUtil.ACTION_TYPE_DOWNLOAD_MISSING);
				BwbxUtil.context.sendBroadcast(intent);
				break;
			case 3:
				Log.d("lbplatform BwbxUtil", "switch full");
				intent=new Intent(BwbxUtil.context.getPackageName()+".action.QUERY_USER");
				intent.putExtra("type", BwbxUtil.ACTION_TYPE_SWITCH_FULL);
				BwbxUtil.context.sendBroadcast(intent);
				break;
			case 4:
				// From API 11, MODE_MULTI_PROCESS lets this read see a success flag written by
				// another process. Once success is true, the whole size check is skipped.
				if(!BwbxUtil.context.getSharedPreferences("excl_lb_dloadInfo",(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)?Context.MODE_PRIVATE:Context.MODE_MULTI_PROCESS).getBoolean("success",false)){
					// While the app is in the background, the check is deferred by reposting
					// mainTask after shortTimeoutMs.
					if(!BwbxUtil.isForwardground(BwbxUtil.context)){
						BwbxUtil.handler.postDelayed(BwbxUtil.mainTask,BwbxUtil.shortTimeoutMs);
						break;
					}
					long downloaded=new File(BwbxUtil.getCachePath()).exists()?GameUtilBuild.getDirSize(new File(BwbxUtil.getCachePath())):0;
					Log.d("lbplatform BwbxUtil", "downloaded:" + downloaded);
					// Example: sizes of 200 (true) and 100 (false) give a rate of 2, so 30 cached
					// bytes leave 200 - 60 = 140 remaining.
					float rate=(float)BwbxUtil.getResourceSize(BwbxUtil.context,true)/(float)BwbxUtil.getResourceSize(BwbxUtil.context,false);
					// remaining size, scaling the downloaded bytes by the ratio of the two resource sizes
					size=BwbxUtil.getResourceSize(BwbxUtil.context,true)-(long)(((float)downloaded)*rate);
					pathExists=new File(BwbxUtil.getZipPath()).exists();
					Log.d("lbplatform BwbxUtil", "downloaded:" + downloaded + " arg2:"+message.arg2+" ratio:"+rate+" rSize:"+size+" zipExists:"+pathExists);
					// Nothing is sent when the estimate is zero or negative, or when arg2 is not
					// 1, 2 or 3.
					if(size>0){
						if(message.arg2==1){
							// An existing zip replaces the ratio estimate with the full size minus
							// the zip length, for example 500 - 120 = 380.
							if(pathExists){
								long zipSize;
								if (new File(BwbxUtil.getZipPath()).exists()){
									zipSize=new File(BwbxUtil.getZipPath()).length();
								}else{
									zipSize=0;
								}
								size=BwbxUtil.getResourceSize(BwbxUtil.context, true)-zipSize;
							}
							intent=new Intent("com.galtenor.open.action.fw");
							intent.setPackage(BwbxUtil.context.getPackageName());
							intent.putExtra("dialogtype", 3);
							intent.putExtra("size", size);
							intent.putExtra("zipExists", pathExists);
							BwbxUtil.context.startService(intent);
							break;
						}else if(message.arg2==2){
							intent=new Intent(BwbxUtil.context.getPackageName()+".action.QUERY_USER");
							intent.putExtra("type", BwbxUtil.ACTION_TYPE_DOWNLOAD_ALL_WITHOUT_WIFI);
							intent.putExtra("size", size);
							BwbxUtil.context.sendBroadcast(intent);
							break;
						}else if(message.arg2==3){
							long zipSize;
							if(pathExists){
								if (new File(BwbxUtil.getZipPath()).exists()){
									zipSize=new File(BwbxUtil.getZipPath()).length();
								}else{
									zipSize=0;
								}
								size=BwbxUtil.getResourceSize(BwbxUtil.context, true)-zipSize;
							}
							intent=new Intent(BwbxUtil.context.getPackageName()+".action.QUERY_USER");
							intent.putExtra("type", BwbxUtil.ACTION_TYPE_DOWNLOAD_ALL_WITHOUT_WIFI_LATER);
							intent.putExtra("size", size);
							intent.putExtra("zipExists", pathExists);
							BwbxUtil.context.sendBroadcast(intent);
							break;
						}
					}
				}
				break;
			case 5:
				Log.d("lbplatform BwbxUtil", "download all res");
				BwbxUtil.downloadFullRes(BwbxUtil.context);
				break;
			case 6:
				Log.d("lbplatform BwbxUtil", "show choose");
				// A missing zip counts as 0 bytes, so the dialog shows the full resource size.
				long zipSize=new File(BwbxUtil.getZipPath()).exists()?new File(BwbxUtil.getZipPath()).length():0;
				intent=new Intent("com.galtenor.open.action.fw");
				intent.setPackage(BwbxUtil.context.getPackageName());
				intent.putExtra("dialogtype", 4);
				intent.putExtra("size", BwbxUtil.getResourceSize(BwbxUtil.context, true)-zipSize);
				BwbxUtil.context.startService(intent);
				break;
		}
		return;
	}
}
