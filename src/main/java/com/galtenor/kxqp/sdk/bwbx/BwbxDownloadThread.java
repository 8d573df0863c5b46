/*
 * Fills a local cache in the background with every file named in BwbxUtil.localFileList. It first
 * compares the APK's modification time with the stamp saved last run; when they differ after an
 * earlier run, it clears the cache, resets records and removes the saved base URL. If an earlier
 * pass stored a success flag, nothing is downloaded. Otherwise it checks connectivity, and when
 * wifiOnly is set but the network is not Wi-Fi, it hands off to a delayed handler message or a
 * dialog. Each missing file is downloaded to a ".dload" temp file and renamed, coordinating with
 * other threads through downloadLock, requestedFile, downloadingFile and waitingForDownload.
 */
package com.galtenor.kxqp.sdk.bwbx;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.util.Log;

import com.galtenor.kxqp.sdk.UtilAboutSdk;

import java.io.File;

final class BwbxDownloadThread extends Thread {
	
	/**
	 * When true, files download only while the active network is Wi-Fi; when false, any connected
	 * network is used.
	 */
	final boolean wifiOnly;
	
	BwbxDownloadThread(boolean wifiOnly) {
		super();
		
		this.wifiOnly = wifiOnly;
	}
	
	@Override
	public final void run() {
		// 检查并清理缓存，如果版本不一致的情况
		SharedPreferences sp = BwbxUtil.context.getSharedPreferences("excl_lb_extractInfo", (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)?Context.MODE_PRIVATE:Context.MODE_MULTI_PROCESS);
		String lastVersion = sp.getString("lastVersionBwbx", null);
		// The APK's last-modified time acts as the version stamp, so installing a changed package
		// changes it.
		String currentVersion = String.valueOf((new File(BwbxUtil.context.getPackageResourcePath())).lastModified());
		Log.d("lbplatform BwbxUtil", "lastVersion:" + lastVersion + ", currentVersion:" + currentVersion);
		if(currentVersion != null && !currentVersion.equals(lastVersion)) {
			// On the first run there is no stored stamp, so the cache is kept and only the stamp
			// is saved.
			if(lastVersion != null) {
				Log.d("lbplatform BwbxUtil", "check cache");
				BwbxUtil.clearCache();
				BwbxUtil.resetRecords();
				
				// 删除上次的域名记录
				SharedPreferences dSp = BwbxUtil.context.getSharedPreferences("excl_lb_domain", (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)?Context.MODE_PRIVATE:Context.MODE_MULTI_PROCESS);
				dSp.edit().remove("baseUrl").commit();
			}
			
			sp.edit().putString("lastVersionBwbx", currentVersion).commit();
		}
		
		// 加载
		SharedPreferences isp = BwbxUtil.context.getSharedPreferences("excl_lb_dloadInfo", (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)?Context.MODE_PRIVATE:Context.MODE_MULTI_PROCESS);
		// Once a full pass has succeeded, later runs skip the network entirely.
		boolean isSuccess = isp.getBoolean("success", false);
		if(isSuccess) {
			Log.d("lbplatform BwbxUtil", "load finished");
		} else {
			ConnectivityManager cManager = (ConnectivityManager)BwbxUtil.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cManager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if(wifiOnly && info.getType() != ConnectivityManager.TYPE_WIFI) {
					Log.d("lbplatform BwbxUtil", "wifi not available");
					BwbxUtil.onDownloadFailed();
					
					// The preference defaults to true; in that case message 4 with arg2 1 is sent
					// after five seconds, replacing any pending one, and otherwise the dialog is
					// shown at once.
					if(UtilAboutSdk.getValueFromSp(BwbxUtil.context, "SHOW_FIRST_DIALOG_WITHOUT_WIFI_BWBX", true)) {
						//延迟5秒发送检查消息
						BwbxUtil.handler.removeMessages(4);
						
						Message msg = BwbxUtil.handler.obtainMessage(4);
						msg.arg2 = 1;
						BwbxUtil.handler.sendMessageDelayed(msg, 5000);
					}else{
						//直接询问用户是否继续
						BwbxUtil.showWifiDialog();
					}
				} else {
					boolean allLoaded = true;
					// 正常加载
					for(String f : BwbxUtil.localFileList) {
						// When initDone is set elsewhere, the pass stops and the remaining files
						// are left for a later run.
						if(BwbxUtil.initDone) {
							allLoaded = false;
							Log.d("lbplatform BwbxUtil", "cancel download");
							break;
						}
						
						// Connectivity is rechecked before each file because it can change during
						// a long pass; losing Wi-Fi sends message 4 with arg2 2 at once and ends
						// the pass.
						info = cManager.getActiveNetworkInfo();
						if (info != null && info.isConnected()) {
							if(wifiOnly && info.getType() != ConnectivityManager.TYPE_WIFI) {
								allLoaded = false;
								Log.d("lbplatform BwbxUtil", "wifi not available now");
								//有网但没有wifi,立即发送消息
								BwbxUtil.handler.removeMessages(4);
								Message msg = BwbxUtil.handler.obtainMessage(4);
								msg.arg2 = 2;
								BwbxUtil.handler.sendMessageDelayed(msg, 0);
								break;
							}
						} else {
							allLoaded = false;
							Log.d("lbplatform BwbxUtil", "network not available now");
						}
						
						if(BwbxUtil.DEBUG)Log.d("lbplatform BwbxUtil", "f=" + f);
						
						// Each file starts with the full retry budget. For example, with
						// maxRetryCount 3 and a waiting thread, failures drop it to 2 and then 1,
						// each followed by a retry, and the third failure reaches 0 and gives up
						// after three attempts.
						BwbxUtil.retryCount = BwbxUtil.maxRetryCount;
						
						String downloadTempUrl = new StringBuffer(BwbxUtil.getCachePath()).append(f).append(".dload").toString();
						File downloadFile = new File(downloadTempUrl);
						// Dropping the last suffix turns "a.js.dload" into "a.js"; if that target
						// already exists, the file counts as cached.
						File targetFile = new File(downloadTempUrl.substring(0, downloadTempUrl.lastIndexOf('.')));
						if(!targetFile.exists()) {
							// 删除已下载
							if(downloadFile.exists()) {
								// A partial temp file left from an interrupted run is deleted, so
								// the download starts fresh.
								downloadFile.delete();
							}
							
							// 下载
							String uri = new StringBuffer(BwbxUtil.getBaseUrl()).append(BwbxUtil.encodeUrl(f)).toString();
							// A file that another thread has requested is skipped here; otherwise
							// it is published as downloadingFile for other threads to see.
							synchronized (BwbxUtil.downloadLock) {                                
								if(f.equals(BwbxUtil.requestedFile)) {
									// 此文件正在下载中
									continue;
								}
								
								BwbxUtil.downloadingFile = f;
							}
							
							long dloadLength;
							while(true) {
								dloadLength = BwbxUtil.downloadFileHttpSimple(downloadTempUrl, uri);
								if(BwbxUtil.DEBUG)Log.d("lbplatform BwbxUtil", "auto download " + f + " length=" + dloadLength);
								if(dloadLength > 0) {
									// 重命名
									downloadFile.renameTo(targetFile);
									if(!targetFile.exists()) {
										Log.d("lbplatform BwbxUtil", "rename file failed: " + targetFile.getPath());
									}
									
									synchronized (BwbxUtil.downloadLock) {
										BwbxUtil.downloadingFile = null;
										// Clearing downloadingFile before notifying lets a thread
										// blocked on downloadLock see that this file is finished.
										if(BwbxUtil.waitingForDownload) {
											BwbxUtil.downloadLock.notify();
										}
									}
									break;
								} else {
									synchronized (BwbxUtil.downloadLock) {
										// Retries happen only while another thread waits for the
										// download; with none waiting, the first failure skips the
										// file.
										if(BwbxUtil.waitingForDownload) {
											// 下载失败，进行重试
											BwbxUtil.retryCount--;
											if(BwbxUtil.retryCount > 0) {
												BwbxUtil.sendRetryQuery(dloadLength);
												
												// 等待重试
												synchronized (BwbxUtil.retryLock) {
                                                    try {
                                                        if(BwbxUtil.DEBUG)Log.d("lbplatform BwbxUtil", "downloadAll before retry...");
                                                        // Blocks until retryLock is notified after the retry
                                                        // query, then waits three seconds before the next
                                                        // attempt.
                                                        BwbxUtil.retryLock.wait();
                                                        Thread.sleep(3000);
                                                        if(BwbxUtil.DEBUG)Log.d("lbplatform BwbxUtil", "downloadAll after retry...");
                                                    } catch(Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
												
											} else {
												// 超过重试次数
												allLoaded = false;
												break;
											}
										} else {
											// 跳过
											if(BwbxUtil.DEBUG)Log.d("lbplatform BwbxUtil", "auto dload failed, skip " + f);
											allLoaded = false;
											break;
										}
									}
								}
							}
						}
					}
					
					// The success flag is written only when the loop ends with allLoaded still
					// true; any skip, cancel or lost connection reports a failure instead.
					if(allLoaded) {
						Log.d("lbplatform BwbxUtil", "load finish");
						isp.edit().putBoolean("success", true).commit();
					} else {
						BwbxUtil.onDownloadFailed();
					}
				}
			} else {
				Log.d("lbplatform BwbxUtil", "network not available");
				BwbxUtil.onDownloadFailed();
			}
		}
	}
}
