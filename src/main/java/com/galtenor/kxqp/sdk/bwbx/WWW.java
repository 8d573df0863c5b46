package com.galtenor.kxqp.sdk.bwbx;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class WWW
{
	public static final String TAG = "WWW";	
	public static Class mUnityWWWClass = null;
	private Object mProxyInstacne = null;
	WWW(int i, String url, byte[] data, Map headers){
		if(BwbxUtil.DEBUG)Log.d(TAG, "uri1: = " + url);
		try {
			URL uri2 = new URL(url);
			if(BwbxUtil.DEBUG)Log.d(TAG, "uri2: = " + uri2.getProtocol());
			String protocol = uri2.getProtocol();
			String path = uri2.getPath();
			// Example: "jar:file:/data/app/base.apk!/assets/a.json" gives the path
			// "file:/data/app/base.apk!/assets/a.json" and pathInAPK "assets/a.json". The check
			// posAPK > 0 excludes both a missing marker and one at the very start.
			int posAPK = path.indexOf(".apk!/");
			
			if(protocol.equals("jar")&&posAPK>0){
				String pathInAPK = path.substring(posAPK + ".apk!/".length());
				if(BwbxUtil.DEBUG)Log.d(TAG, "uri3: = " + pathInAPK);
				String newContentPath = BwbxUnity.postDataProcessUnity(pathInAPK);
				if(BwbxUtil.DEBUG)Log.d(TAG, "newContentPath:"+newContentPath);
				// A null or empty result keeps the original URL.
				if(newContentPath!=null && newContentPath.length()>0){
					StringBuilder sb = new StringBuilder("file://");
					sb.append(newContentPath);
					url = sb.toString();
					if(BwbxUtil.DEBUG)Log.d(TAG, "uri4: = " + url);
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if(mUnityWWWClass != null){
			try {
				// The wrapped class needs a constructor taking exactly (int, String, byte[], Map).
				// Any reflection failure is printed and leaves mProxyInstacne null.
				Constructor constructor = mUnityWWWClass.getDeclaredConstructor(new Class[]{int.class, String.class, byte[].class, Map.class});
				constructor.setAccessible(true);
				mProxyInstacne = constructor.newInstance(i, url, data, headers);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns false when there is no wrapped instance or the reflective call fails.
	 */
	public final boolean isAlive() {
		if(mProxyInstacne != null){
			try {
				Method method = mUnityWWWClass.getMethod("isAlive", new Class[0]);
				return (Boolean)method.invoke(mProxyInstacne, new Object[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	public final void join() {
		if(mProxyInstacne != null){
			try {
				Method method = mUnityWWWClass.getMethod("join", new Class[0]);
				method.invoke(mProxyInstacne, new Object[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void run() {
		if(mProxyInstacne != null){
			try{
				Method method = mUnityWWWClass.getMethod("run", new Class[0]);
				method.invoke(mProxyInstacne, new Object[0]);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	public void start() {
		synchronized (this) {
			if(mProxyInstacne != null){
				try{
					Method method = mUnityWWWClass.getMethod("start", new Class[0]);
					method.invoke(mProxyInstacne, new Object[0]);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	private static native void doneCallback(int j);

	private static native void errorCallback(int i, String s);

	private static native boolean headerCallback(int p1, String p2);
	private static native void progressCallback(int   p1, float p2, float p3, double p4, int   p5);
	private static native boolean readCallback (int   p1, byte[] p2, int p3);
}
