/*
 * Runs BwbxUtil.fetchBaseUrl on its own thread once started.
 */
package com.galtenor.kxqp.sdk.bwbx;

final class DownloadWorkerThread extends Thread{
	
	@Override
	public final void run(){
		BwbxUtil.fetchBaseUrl();
	}
}
