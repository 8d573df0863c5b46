package com.galtenor.kxqp.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class GameUtilBuild {
  private static GameUtilBuild instance = null;
  private Context context = null;

  public static synchronized GameUtilBuild getIntance() {
    if (instance == null) {
      instance = new GameUtilBuild();
    }
    return instance;
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  // the client's channel id, sent to the domain service as cpmeta
  public String getClientChId() {
    return SdkConfig.getString(context, "CLIENT_CHID");
  }

  // bytes of all files below dir
  public static long getDirSize(File dir) {
    long size = 0;
    File[] files = dir.listFiles();
    if (files == null) {
      return dir.length();
    }
    for (File file : files) {
      size += getDirSize(file);
    }
    return size;
  }

  public static long getFreeSpace(File dir) {
    return dir.getFreeSpace();
  }

  public static int getVersionCode(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      return 0;
    }
  }

  public static String getSdPath(Context context) {
    return Environment.getExternalStorageDirectory().getPath();
  }

  // a spare domain for the domain service, none when not set
  public static String getSpareDomain(Context context) {
    return SdkConfig.getString(context, "SPARE_DOMAIN");
  }

  // the package's main channel, sent to the domain service as chid
  public static String getApkMainCh(Context context) {
    return SdkConfig.getString(context, "APK_MAIN_CH");
  }
}
