/*
 * Connects the host activity's lifecycle to the VqsManager singleton. onCreate initializes the
 * manager with the activity and then registers a logout listener and a login listener. The login
 * listener also holds the activity. onDestroy clears the logout listener first and then cancels
 * the login. onStop looks up whether this app's process is in the foreground. The remaining
 * lifecycle hooks have empty bodies.
 */
package com.belsanex.cn.ganga.qishi.stub;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.sydera.sdk.VqsManager;

import java.util.List;

public final class VqsActivityStub implements IActivityStub {

	@Override
	public void onCreate(Activity activity) {
		// Activity初始化方法
		
		VqsManager.getInstance().init(activity);
        // Listeners are registered only after init, so the manager is already set up for this
        // activity when they are attached.
        VqsManager.getInstance().setCancelListener(new LogoutCallback(this));
        VqsManager.getInstance().setLoginListener(new LoginCallback(this, activity));
	}
	
	@Override
	public void onStop(Activity activity) {
		/**查找前台运行的本应用进程*/
		 ActivityManager acm = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		 String currentPackageName = activity.getApplicationContext().getPackageName();    
	        List<ActivityManager.RunningAppProcessInfo> appProcesses = acm
	                .getRunningAppProcesses();
	        // getRunningAppProcesses may return null, and this check returns before the loop would
	        // dereference it.
	        if (appProcesses == null){
	            return ;
	        }        
	        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses){            
	            // The app's main process is matched by comparing each process name with the
	            // package name, which is that process's default name.
	            if (appProcess.processName.equals(currentPackageName))                 {
	                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
	                return ;
	                }
	            }
	        }   
	        
		 
	}
	
	@Override
	public void onResume(Activity activity) {
		// Activity onResume回调
	  	
	}
	
	@Override
	public void onPause(Activity activity) {
		// Activity onPause回调
	  	
	}
	
	@Override
	public void onDestroy(Activity activity) {
		
		//移除登出监听器并注销登录
		
		VqsManager.getInstance().setCancelListener(null);
        
        VqsManager.getInstance().loginCancel();
		// Activity onDestroy回调
		
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onRestart(Activity activity) {
		
	}
	
	@Override
	public void applicationInit(Activity activity) {
		// application onCreate回调

	}
	
	@Override
	public void applicationDestroy(Activity activity) {
		// application onTerminate回调
		
	}


}
