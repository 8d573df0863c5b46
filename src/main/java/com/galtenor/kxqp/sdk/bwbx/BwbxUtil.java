/*
 * Serves game asset files on demand from a per-package cache directory. When a requested asset is
 * absent, the file is fetched over HTTP from a resource base URL, or extracted from a full
 * resource zip registered by setFull, then checked against an MD5 list read from an encoded asset
 * and renamed into place. All state is static and init must run first: it sets the context, loads
 * the file list, starts the worker threads and registers the action receiver. Downloading threads
 * coordinate with user answers through downloadLock, retryLock and actionLock. Requests to the
 * user go out as package-scoped broadcasts and as messages to a main-looper handler.
 */
package com.galtenor.kxqp.sdk.bwbx;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.util.Xml;

import com.galtenor.kxqp.sdk.GameUtilBuild;
import com.galtenor.kxqp.sdk.SdkConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * Every field and method is static, so all callers in the process share one download state and one
 * set of locks.
 */
public class BwbxUtil {
  /**
   * Assigned by init; nearly every method dereferences it, so none of them may run before init.
   */
  static Context context;
  /**
   * Compared with the requested name under downloadLock, so a foreground request for the same file
   * waits instead of fetching it a second time; onDownloadFailed resets it to null.
   */
  static String downloadingFile = null;
  /**
   * Name that downloadMissing is fetching on the calling thread; written under downloadLock and
   * reset to null once its retry loop ends.
   */
  static String requestedFile = null;
  // for retry download
  static Object retryLock = new Object();
  // for user check:
  static Object downloadLock = new Object();
  /**
   * Filled only by loadLocalData while empty. A null value means the list line carried no md5, and
   * checkMd5 then accepts the file. Whether the map is empty also decides record mode and the
   * start of downloadAll in init.
   */
  static Map<String, String> md5Map = new TreeMap<String, String>();    // assets/xxx -> xxx md5
  /**
   * Paths in the order their lines appear in the list.
   */
  static List<String> localFileList = new ArrayList<String>();    // assets/xxx from the local file list
  /**
   * Names already appended to fileSet.txt, so doRecord writes each name only once. When no md5
   * list exists, it is preloaded from that file.
   */
  private static List<String> recordList = new ArrayList<String>();
  /**
   * Set together with fullVer by setFull; fullVer being non-null is the switch that makes
   * downloadFileHttp try this zip before HTTP.
   */
  private static ZipFile fullZip = null;
  private static String fullVer = null;
  /**
   * Cache path of the file the last downloadMissing call asked for. downloadFileHttp treats any
   * target starting with it (the ".dl" temp included) as the foreground file when deciding whether
   * to show progress.
   */
  private static String localPath = null;
  private static String remoteUrl = null;
  private static boolean enabled = true;
  /**
   * True while a downloadMissing caller waits on downloadLock for a copy already being fetched
   * elsewhere; onDownloadFailed wakes it only in that case.
   */
  static boolean waitingForDownload = false;
  // debug flag for download
  public static boolean DEBUG = false;
  // for batch download
  static boolean prefetching = false;
  /**
   * Read once per init and sent as the vercode parameter by fetchBaseUrl.
   */
  private static int versionCode = 0;
  // resource base url, fetched from the domain service
  static String baseUrl = null;
  // for download later.
  static boolean downloadLater = false;

  /**
   * Suffixes appended to the package name, so each app that embeds this code gets its own
   * broadcast actions.
   */
  public static final String ACTION_QUERY_USER = ".action.QUERY_USER";
  public static final String ACTION_QUERY_RETRY = ".action.QUERY_RETRY";
  public static final String ACTION_USER_ACTION = ".action.USER_ACTION";
  public static final String ACTION_USER_RETRY = ".action.USER_RETRY";
  /**
   * The only full action string here; it is not prefixed with the package name.
   */
  public static final String ACTION_PLAT_DO = "com.galtenor.open.action.PLAT_DO";
  public static final String ACTION_PROGRESS = "progress";
  public static final String ACTION_DATA = "data";
  public static final String ACTION_SIZE = "size";
  public static final String ACTION_URL = "url";
  public static final String ACTION_DOWNLOAD_ALL = ".action.DOWNLOAD_ALL";
  public static final String ACTION_DOWNLOAD_ALL_LATER =
      ".action.DOWNLOAD_ALL_LATER";
  public static final String ACTION_CANCEL_DOWNLOAD_ALL =
      ".action.CANCEL_DOWNLOAD_ALL";
  public static final String ACTION_FINISHED = ".action.FINISHED";
  public static final String ACTION_PRE_FETCH = ".action.PRE_FETCH";
  public static final String ACTION_TYPE = "type";
  /**
   * Values for the ACTION_TYPE extra; these are plain mutable ints, not constants.
   */
  public static int ACTION_TYPE_QUERY = 1;
  public static int ACTION_TYPE_PROGRESS = 2;
  public static int ACTION_TYPE_DOWNLOAD_FULL = 3;
  public static int ACTION_TYPE_CHECK_FOREGROUND = 4;
  public static int ACTION_TYPE_CANCEL_CHECK_FOREGROUND = 5;
  public static int ACTION_TYPE_CLEAN_EXIT = 6;
  public static int ACTION_TYPE_DOWNLOAD_MISSING = 7;
  public static int ACTION_TYPE_SWITCH_FULL = 8;
  public static int ACTION_TYPE_DOWNLOAD_ALL_WITHOUT_WIFI = 9;
  public static int ACTION_TYPE_DOWNLOAD_ALL_WITHOUT_WIFI_LATER = 10;
  public static int ACTION_TYPE_DOWNLOAD_ALL_RES = 11;

  /**
   * Values for userResponse; prepareDownloadMissingQuery resets it to stateNone before a new
   * question.
   */
  private static int stateNone = 0;
  private static int stateOne = 1;
  private static int stateTwo = 2;

  /**
   * downloadMissing makes at most this many attempts per file. With 3, it fails, asks, fails,
   * asks, fails and then gives up, so the user is asked twice.
   */
  static int maxRetryCount = 3;
  /**
   * Without the immediate-progress setting, progress appears only once a download burst has lasted
   * this long (15 s from startTime).
   */
  private static int progressIntervalMs = 15000;
  private static int maxChunkSize = 2 * 1024 * 1024;
  static int shortTimeoutMs = 10 * 1000;
  // check old user within:
  private static int checkWindowMs = 5 * 60 * 1000;
  // only start check when at least 20 files were missing since init
  private static int missingThreshold = 20;
  // for download data
  static long totalDownloaded = 0;
  /**
   * Misses counted by getMissingFile; compared with missingThreshold only until oldUserChecked is
   * set.
   */
  private static long missingCount = 0;
  static int retryCount = maxRetryCount;
  /**
   * Start of the current download burst. A call starting more than 3 s after lastTime begins a new
   * burst.
   */
  private static long startTime = 0;
  /**
   * Set in downloadFileHttp's finally block, so the gap to the next call can be measured.
   */
  private static long lastTime = 0;
  /**
   * Fixed by the first init only; the old-user check window is measured from it.
   */
  private static long initTime = 0;
  /**
   * True after the progress query has been broadcast; blocks repeated broadcasts until
   * dismissProgressAndNext clears it.
   */
  static boolean progressShown = false;
  private static boolean readyFlag = true;
  /**
   * Lets showDownloadProgress post message 3 only once per burst in full-zip mode; re-armed when a
   * new burst starts.
   */
  private static boolean showFullProgress = true;
  private static boolean pausedFlag = false;
  /**
   * Guards userResponse; userAction stores an answer under it and wakes one waiting thread.
   */
  private static Object actionLock = new Object();
  private static int userResponse = 0;
  /**
   * Negative results of the download methods. downloadMissing treats any result of zero or less as
   * a failure and forwards it in the retry query.
   */
  private static int errorNoNetwork = -2;
  private static int errorNoSpace = -3;
  private static int errorIo = -4;
  static boolean initDone = false;
  private static boolean oldUserChecked = false;
  /**
   * Set by downloadFullRes; showDownloadProgress then stops broadcasting the per-file progress
   * query.
   */
  private static boolean fullResRequested = false;
  // message handler define
  static Handler handler = new DownloadMessageHandler(Looper.getMainLooper());
  static final Runnable mainTask = new DownloadUpdateCallback();

  /**
   * Registered by init for the DOWNLOAD_ALL, DOWNLOAD_ALL_LATER and CANCEL_DOWNLOAD_ALL actions of
   * this package.
   */
  private static BroadcastReceiver actionReceiver = new DownloadActionReceiver();

  /**
   * Decides whether a full resource download may be offered. Each refusal is reported through
   * sendDownloadInfo: -1 no usable network, -2 no tryflag asset, -3 cache already large enough, -4
   * too little free space. A non-wifi network is only logged, not refused.
   */
  private static boolean canDownloadFull() {
    boolean result = false;
    ConnectivityManager connectivity = (ConnectivityManager) BwbxUtil.context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = connectivity.getActiveNetworkInfo();
    if (info != null && info.isConnected() && info.isAvailable()) {
      if (info.getType() != ConnectivityManager.TYPE_WIFI) {
        Log.d("lbplatform BwbxUtil", "network not wifi");
      }
      result = true;
      boolean yes = false;
      try {
        // Only whether the tryflag asset opens matters here; its text is read by readTryFlagPath.
        BwbxUtil.context.getAssets().open("tryflag");
        yes = true;
      } catch (IOException e) {
      }
      if (!yes) {
        result = false;
        Log.d("lbplatform BwbxUtil", "is not small pkg");
        sendDownloadInfo(-2);
        return result;
      }
      // if already have full resources,then don't download full
      final String zipPath = getZipPath();
      // Shift binds tighter than >=, so the cache is compared with half the full size. With a full
      // size of 400 MB, a cache of 200 MB or more counts as enough, and any partial zip is
      // deleted.
      if (GameUtilBuild
          .getDirSize(new File(BwbxUtil.getCachePath()))>= getResourceSize(BwbxUtil.context,false)>>1) {
        Log.d("lbplatform BwbxUtil", "downloaded is enough");
        result = false;
        if(new File(zipPath).exists()){
        new File(zipPath).delete();
        }
        sendDownloadInfo(-3);
        return result;
      }
      // A partly downloaded zip reduces the space still needed. With an sdk size of 100 MB, a full
      // size of 400 MB and 150 MB already in the zip, at least 350 MB must be free on external
      // storage.
      long downloadedSize = 0;
      if(new File(zipPath).exists()){ 
         downloadedSize = new File(zipPath).length(); 
         Log.d("lbplatform BwbxUtil", "downloadedSize:"+downloadedSize);
      }
    
      // sdk size + full size - downloaded size must fit into free space
      if ((GameUtilBuild.getFreeSpace(Environment.getExternalStorageDirectory()) < (getResourceSize(BwbxUtil.context, true)+getResourceSize(BwbxUtil.context,false) - downloadedSize))) {
        Log.d("lbplatform BwbxUtil", "space not enough");
        result = false;
        sendDownloadInfo(-4);
      }
    } else {
      result = false;
      Log.d("lbplatform BwbxUtil", "network error");
      sendDownloadInfo(-1);
    }
    return result;
  }

  /**
   * Reads the first line of origSize.txt as two numbers separated by ";". sdk true picks the
   * first, false the second, so "120;800" yields 120 or 800. Returns 0 when the asset cannot be
   * opened.
   */
  static long getResourceSize(Context context, boolean sdk) {
      long origSize = 0L;
      AssetManager am = context.getAssets();
      try {
          InputStreamReader r = new InputStreamReader(am.open("origSize.txt"), "UTF-8");
          BufferedReader br = new BufferedReader(r);
          String info = br.readLine();
          String[] strarray=info.split(";");
          Log.d("lbplatform BwbxUtil", "strarray[0]:"+strarray[0]+" strarray[1]:"+strarray[1]);
          if (sdk){
            origSize = Long.parseLong(strarray[0]);
          }else {
            origSize = Long.parseLong(strarray[1]);
          }
          r.close();
          Log.d("lbplatform BwbxUtil", "size="+origSize);
      } catch (IOException e) {
          Log.d("lbplatform BwbxUtil", "no origSize");
      }
      return origSize;
  }
  /**
   * Writes one file and returns the bytes written, or a negative code: -1 for a non-200 reply or
   * an unexpected error, -2 no network, -3 no space, -4 timeout. It also tracks download bursts,
   * progress display and the non-wifi byte count.
   */
  private static long downloadFileHttp(String localFilePath, String urlStr) {
    if (DEBUG) {
      Log.d("lbplatform BwbxUtil", "downloadFileHttp begin " + localFilePath
          + " baseUrl:" + baseUrl);
    }
    long total = 0;
    int type = 0;
    try {
      NetworkInfo info = ((ConnectivityManager)BwbxUtil.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      if (info == null || !info.isConnected() || !info.isAvailable()) {
        return errorNoNetwork;
      }
      type = info.getType();
      long beginTime = System.currentTimeMillis();
      // A gap over 3 s starts a new burst. Otherwise the pending message 1, queued 500 ms after
      // the previous download, is cancelled so it does not fire between back-to-back files.
      if (beginTime - lastTime > 3000) {
        startTime = beginTime;
        showFullProgress = true;
        Log.d("lbplatform BwbxUtil", "startTime=" + startTime);
      } else {
        Log.d("lbplatform BwbxUtil", "remove hide progress");
        handler.removeMessages(1);
      }
      // Within 500 ms of the previous download, pending messages 2 and 3 are dropped as well.
      if (beginTime - lastTime < 500) {
        Log.d("lbplatform BwbxUtil", "remove dload full");
        handler.removeMessages(2);
        handler.removeMessages(3);
      }
      // Parent folders are created and any stale file is removed, so the output always starts
      // empty.
      File destFile = new File(localFilePath);
      destFile.getParentFile().mkdirs();
      if (destFile.exists()) {
        Log.d("lbplatform BwbxUtil", "delete existed " + localFilePath);
        destFile.delete();
      }
      HttpURLConnection urlConn = null;
     // Runs once; the loop exists so a non-200 reply can break straight to disconnect.
     do {
      if (fullVer != null) {
        try {
          // Takes the path from "assets/" up to the last dot, dropping the temp suffix. For
          // ".../cacheFiles/pkg/assets/img/a.png.dl" the entry is "assets/img/a.png".
          String entryName = localFilePath.substring(
              localFilePath.indexOf("/assets/") + 1,
              localFilePath.lastIndexOf('.'));
          Log.d("lbplatform BwbxUtil", "entryName=" + entryName);
          ZipEntry entry = fullZip.getEntry(entryName);
          OutputStream out = null;
          InputStream in = null;
          new File(localFilePath).getParentFile().mkdirs();
          out = new BufferedOutputStream(new FileOutputStream(localFilePath));
          in = new BufferedInputStream(fullZip.getInputStream(entry));
          byte[] data = new byte[1024];
          int length = 0;
          while ((length = in.read(data, 0, 1024)) != -1) {
            out.write(data, 0, length);
          }
          total = entry.getSize();
          in.close();
          out.flush();
          out.close();
          // Setting type to wifi keeps extracted bytes out of totalDownloaded. On an md5 mismatch
          // or any exception, the file is deleted and the code falls through to HTTP.
          if (checkMd5(entryName, localFilePath)) {
            // extracted from the full zip, not counted as downloaded data
            type = ConnectivityManager.TYPE_WIFI;
            return total;
          }
          total = 0;
          new File(localFilePath).delete();
        } catch (Exception e) {
          Log.d("lbplatform BwbxUtil", "extract failed:" + fullZip.getName());
          e.printStackTrace();
        }
      }
        boolean showProgressImmediately =
            SdkConfig.getBoolean(context,
                "SHOW_LOADING_PROGRESS_BWBX_IMMEDIATELY", false);
        Log.d("lbplatform BwbxUtil", "showProgressImmediately:" +
            showProgressImmediately);
        // Only the foreground file counts: either a caller waits for it, or its path lies under
        // localPath.
        if ((waitingForDownload || localFilePath.startsWith(localPath)) &&
            !progressShown && showProgressImmediately) {
          showDownloadProgress();
        }
        if (DEBUG)
          Log.d("lbplatform BwbxUtil", "start connect");
        URL url = new URL(urlStr);
        urlConn = (HttpURLConnection) url.openConnection();
        urlConn.setConnectTimeout(30 * 1000);
        urlConn.setReadTimeout(30 * 1000);
        if (DEBUG)
          Log.d("lbplatform BwbxUtil", "connecting...");
        // Gzip is requested; the body is unwrapped below only when Content-Encoding names gzip.
        urlConn.setRequestProperty("Accept-Encoding", "gzip,deflate");
        // if there is no space
        if (urlConn.getContentLength() > getFreeSpace(localFilePath)) {
          // A content length of -1, meaning unknown, never exceeds free space, so such replies go
          // ahead.
          return errorNoSpace;
        }
        int retCode = urlConn.getResponseCode();
        if (DEBUG)
          Log.d("lbplatform BwbxUtil", "retCode:" + retCode);
        // Any status other than 200 yields -1 and skips the body.
        if (retCode != HttpURLConnection.HTTP_OK) {
          Log.d("lbplatform BwbxUtil", "retCode=" + retCode);
          total = -1;
          break;
        }
        byte[] b = new byte[8192];
        int len;
        InputStream inUrl = new BufferedInputStream(
            urlConn.getInputStream());
        String encoding = urlConn.getContentEncoding();
        if (DEBUG)
          Log.d("lbplatform BwbxUtil", "encoding:" + encoding);
        if (encoding != null && encoding.contains("gzip")) {
          if (DEBUG)
              Log.d("lbplatform BwbxUtil", "is gzip");
          inUrl = new GZIPInputStream(inUrl);
        }
        OutputStream outFile = new BufferedOutputStream(
            new FileOutputStream(destFile));
        while ((len = inUrl.read(b)) != -1) {
          long current = System.currentTimeMillis();
          if ((waitingForDownload || localFilePath.startsWith(localPath))
              && !progressShown) {
            // Without the immediate setting, progress appears once the burst has lasted
            // progressIntervalMs, checked on every 8 KB read.
            if (!showProgressImmediately && (current - startTime >= progressIntervalMs)) {
              showDownloadProgress();
            }
          }
          total += len;
          outFile.write(b, 0, len);
        }
        inUrl.close();
        outFile.flush();
        outFile.close();
      } while (false);
      urlConn.disconnect();
    } catch (ConnectTimeoutException e) {
      e.printStackTrace();
      total = errorIo;
    } catch (SocketTimeoutException e) {
      e.printStackTrace();
      total = errorIo;
    } catch (UnknownHostException e) {
      e.printStackTrace();
      total = errorNoNetwork;
    } catch (Exception e) {
      e.printStackTrace();
      total = -1;
    } finally {
      // While progress is shown, message 1 is queued 500 ms out; a following download starting
      // within 3 s removes it again.
      lastTime = System.currentTimeMillis();
      if (progressShown) {
        handler.removeMessages(1);
        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, 500);
      }
      // Counts only positive results fetched over a network other than wifi.
      if (type != ConnectivityManager.TYPE_WIFI && total > 0) {
        totalDownloaded += total;
      }
      if (DEBUG) {
        Log.d("lbplatform BwbxUtil", "full=" + fullVer + ", time=" + (lastTime - startTime));
      }
      if (total < 0) {
        Log.d("lbplatform BwbxUtil", "url=" + urlStr);
      }
      if (DEBUG) {
        Log.d("lbplatform BwbxUtil", "downloadFileHttp end " + localFilePath +
            ", total=" + total + ", progress=" + progressShown +
            ", full=" + fullVer);
      }
    }

    return total;
  }

  // ask whether to retry, passing the error code of the failed download
  static void sendRetryQuery(long code) {
    // The errcode extra carries the failed result, for example -3 when space ran out.
    Intent intent = new Intent(context.getPackageName() + ACTION_QUERY_RETRY);
    intent.putExtra("errcode", code);
    context.sendBroadcast(intent);
  }

  // download file simple implement, and return errcode if download failed
  static long downloadFileHttpSimple(String localFilePath, String urlStr) {
    if (DEBUG) {
      Log.d("lbplatform BwbxUtil", "downloadFileHttpSimple begin " +
          localFilePath + " baseUrl:" + baseUrl);
    }
    // Same return codes as downloadFileHttp, but without zip extraction, progress messages, burst
    // timing or byte accounting.
    long total = 0;
    try {
      ConnectivityManager connectivity = (ConnectivityManager)
          BwbxUtil.context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = connectivity.getActiveNetworkInfo();
      if (info == null || !info.isConnected() || !info.isAvailable()) {
        return errorNoNetwork;
      }
      File destFile = new File(localFilePath);
      destFile.getParentFile().mkdirs();
      if (destFile.exists()) {
        Log.d("lbplatform BwbxUtil", "delete existed " + localFilePath);
        destFile.delete();
      }
      URL url = new URL(urlStr);
      HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
      urlConn.setConnectTimeout(30 * 1000);
      urlConn.setReadTimeout(30 * 1000);
      urlConn.setRequestProperty("Accept-Encoding", "gzip,deflate");
      // getContentLength is -1 when unknown, which never exceeds free space.
      int length = urlConn.getContentLength();
      if (DEBUG)
        Log.d("lbplatform BwbxUtil", "length:" + length);
      // if there is no space
      if (length > getFreeSpace(localFilePath)) {
        return errorNoSpace;
      }
      int retCode = urlConn.getResponseCode();
      if (retCode != HttpURLConnection.HTTP_OK) {
        Log.d("lbplatform BwbxUtil", "retCode=" + retCode);
        total = -1;
      } else {
        byte[] b = new byte[8192];
        int len = 0;
        InputStream inUrl = new BufferedInputStream(
            urlConn.getInputStream());
        String encoding = urlConn.getContentEncoding();
        if (DEBUG)
          Log.d("lbplatform BwbxUtil", "encoding:" + encoding);
        if (encoding != null && encoding.contains("gzip")) {
          if (DEBUG)
            Log.d("lbplatform BwbxUtil", "is gzip");
          inUrl = new GZIPInputStream(inUrl);
        }
        OutputStream outFile = new BufferedOutputStream(
            new FileOutputStream(destFile));
        while ((len = inUrl.read(b)) != -1) {
          total += len;
          outFile.write(b, 0, len);
        }
        inUrl.close();
        outFile.flush();
        outFile.close();
      }
      urlConn.disconnect();
    } catch (ConnectTimeoutException e) {
      e.printStackTrace();
      total = errorIo;
    } catch (SocketTimeoutException e) {
      e.printStackTrace();
      total = errorIo;
    } catch (UnknownHostException e) {
      e.printStackTrace();
      total = errorNoNetwork;
    } catch (Exception e) {
      e.printStackTrace();
      total = -1;
    } finally {
      if (total < 0) {
        Log.d("lbplatform BwbxUtil", "downloadFileHttpSimple url=" + urlStr);
      }
      if (DEBUG) {
        Log.d("lbplatform BwbxUtil", "downloadFileHttpSimple end " + localFilePath +
            ", total=" + total + ", progress=" + progressShown +
            ", full=" + fullVer);
      }
    }

    return total;
  }

  /**
   * Makes filename available in the cache and returns its path, or "" once the retries run out. It
   * first waits for a copy already in progress, otherwise downloads to a ".dl" temp file, checks
   * the md5 and renames.
   */
  private static String downloadMissing(String filename) {
    Log.d("lbplatform BwbxUtil", "downloadMissing filename:" +filename);
    // a postponed download on mobile network: ask the user first, then download all
    if(downloadLater) {
    // The flag is consumed at once, so a postponed download asks the user only once per
    // setLater(true).
    downloadLater = false;
    ConnectivityManager connectivity = (ConnectivityManager) BwbxUtil.context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = connectivity.getActiveNetworkInfo();
    // On a non-wifi network, message 4 with arg2 3 is posted and this thread blocks until
    // userDownload notifies; then the background download starts on any network. On wifi nothing
    // is asked.
    if (info != null && info.isConnected() && info.isAvailable()
        && info.getType() != ConnectivityManager.TYPE_WIFI) {
      handler.removeMessages(4);
      Message msg = handler.obtainMessage(4);
      msg.arg2 = 3;
      handler.sendMessageDelayed(msg, 0);
      // wait for the user's answer
      synchronized (downloadLock) {
        try {
          downloadLock.wait();
          downloadAll(false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    }
    
    // Both fields are shared statics, rewritten on every call; each path segment is encoded
    // separately.
    localPath = new StringBuffer(getCachePath()).append(filename).toString();
    remoteUrl = new StringBuffer(getBaseUrl()).append(encodeUrl(filename))
        .toString();
    synchronized (downloadLock) {
      // The same file is already being fetched, so the code waits for a notify and returns the
      // path without checking that the file now exists.
      if (filename.equals(downloadingFile)) {
        Log.d("lbplatform BwbxUtil", "already downloading " + filename);
        waitingForDownload = true;
        try {
          downloadLock.wait();
        } catch (Exception e) {
          e.printStackTrace();
        }
        waitingForDownload = false;
        Log.d("lbplatform BwbxUtil", "download finished");
        return localPath;
      }
      requestedFile = filename;
    }
    retryCount = maxRetryCount;
    // Writing under a temp name keeps a partial file from ever appearing under the real name,
    // which getMissingFile tests for.
    String tmpPath = localPath + ".dl";
    Thread curThr = Thread.currentThread();
    int oldPriority = curThr.getPriority();
    Log.d("lbplatform BwbxUtil", "current priority:" + oldPriority);
    // Priority is raised for the fetch and restored to oldPriority afterwards.
    curThr.setPriority(Thread.MAX_PRIORITY);
    Log.d("lbplatform BwbxUtil", "max priority:" + curThr.getPriority());
    while (true) {
      long code = downloadFileHttp(tmpPath, remoteUrl);
      // Success needs a positive byte count, a matching md5 and a successful rename; an empty
      // response counts as a failure.
      if (code > 0 && checkMd5(filename, tmpPath) && (new File(tmpPath).renameTo(new File(localPath)))) {
        break;
      }
      retryCount--;
      if (retryCount <= 0) {
        Log.d("lbplatform BwbxUtil", "downloadMissing hit MAX_RETRY_COUNT, ignore");
        localPath = "";
        break;
      }
      // After a failure, the user is asked through a broadcast. The thread blocks until userRetry
      // notifies, then pauses 3 s before the next attempt.
      sendRetryQuery(code);
      synchronized (retryLock) {
        try {
          Log.d("lbplatform BwbxUtil", "before retry...");
          retryLock.wait();
          Thread.sleep(3000);
          Log.d("lbplatform BwbxUtil", "after retry...");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    synchronized (downloadLock) {
      requestedFile = null;
    }
    curThr.setPriority(oldPriority);
    Log.d("lbplatform BwbxUtil", "final priority:"+curThr.getPriority());
    return localPath;
  }

  /**
   * Encodes each segment on its own so slashes survive. URLEncoder turns spaces into "+", which
   * are then rewritten as %20, so "assets/my file.png" becomes "assets/my%20file.png". A literal
   * "+" in a name was already encoded as %2B and is not affected.
   */
  static String encodeUrl(String path) {
    String[] words = path.split("/");
    StringBuffer buffer = new StringBuffer();
    if (words.length > 0) {
      try {
        buffer.append(URLEncoder.encode(words[0], "UTF-8"));
        for (int i = 1; i < words.length; i++) {
          buffer.append("/");
          buffer.append(URLEncoder.encode(words[i], "UTF-8"));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (DEBUG)
      Log.d("lbplatform BwbxUtil", "encodeURL=" + buffer.toString());
    String result = buffer.toString().replaceAll("\\+", "%20");
    return result;
  }

  // check the md5 listed for the file; files without a listed md5 pass
  private static boolean checkMd5(String filename, String path) {
    boolean result = true;
    String old = md5Map.get(filename);
    if (old != null) {
      // fileMd5 returns null for a missing or unreadable file, so a listed file in that state
      // fails the check.
      String real = fileMd5(path);
      if (!old.equals(real)) {
        result = false;
        Log.d("lbplatform BwbxUtil", "md5=" + old + ", real=" + real);
      }
    }
    return result;
  }

  /**
   * Appends a requested name to fileSet.txt on external storage, prefixing relative names with
   * "assets/": "img/a.png" becomes "assets/img/a.png". Names starting with "/" stay as they are.
   * The name joins recordList only after the write succeeds, so a failed write is tried again on
   * the next call.
   */
  public static void doRecord(String str) {
    if (DEBUG)
      Log.d("lbplatform BwbxUtil", "doRecord enter");
    // after strlen judgement, so str length is > = 1
    if (str != null && str.length() > 0) {
      if (str.charAt(0) != '/' && !str.startsWith("assets/")) {
        str = "assets/" + str;
      }
      if (!recordList.contains(str)) {
        if (DEBUG)
          Log.d("lbplatform BwbxUtil", "doRecord 1s");
        try {
          BufferedWriter bw = new BufferedWriter(new FileWriter(GameUtilBuild.getSdPath(context)+"/fileSet.txt", true));
          bw.write(str);
          bw.newLine();
          bw.flush();
          bw.close();
          recordList.add(str);
        } catch (Exception e) {
          Log.d("lbplatform BwbxUtil", "doRecord exception");
        }
      } else {
        if (DEBUG)
          Log.d("lbplatform BwbxUtil", "doRecord recordList contains:"+str);
      }
    }
  }

  /**
   * Start downloading all listed files in a background thread, unless it is
   * already running.
   */
  public static void downloadAll(boolean download3G) {
    Log.d("lbplatform BwbxUtil", "downloadAll prefetching:" + prefetching);
    // download3G is passed to the thread unchanged; init passes true, and the postponed path in
    // downloadMissing passes false.
    if (!prefetching) {
      prefetching = true;
      BwbxDownloadThread thread = new BwbxDownloadThread(download3G);
      thread.start();
    }
  }

  /**
   * Runs only when canDownloadFull allows it. It reports 1, marks the request, and asks the user
   * with type 11 and the sdk size minus bytes already in the zip; for example 120 MB minus 50 MB
   * gives 70 MB. The parameter shadows the static context.
   */
  public static void downloadFullRes(Context context) {
    if (canDownloadFull()) {
      sendDownloadInfo(1);
      fullResRequested = true;
      long zipSize = 0L;
      if (new File(getZipPath()).exists()) {
        zipSize = new File(getZipPath()).length();
      }
      Intent intent = new Intent(context.getPackageName() + ACTION_QUERY_USER);
      intent.putExtra(ACTION_TYPE, ACTION_TYPE_DOWNLOAD_ALL_RES);
      intent.putExtra(ACTION_SIZE, getResourceSize(context, true) - zipSize);
      context.sendBroadcast(intent);
    }
  }

  /**
   * Returns lowercase hex, two digits per byte. Adding 0x100 and dropping the first character pads
   * each byte, so 0x0a becomes "10a" and then "0a". Returns null for a null or empty path, a
   * missing file or a read error.
   */
  static String fileMd5(String path) {
    String value = null;
    if (path != null && path.length() != 0) {
      File file = new File(path);
      if (file.exists()) {
        int len = 0;
        byte b[] = new byte[1024];
        try {
          MessageDigest md = MessageDigest.getInstance("MD5");
          FileInputStream is = new FileInputStream(file);
          while ((len = is.read(b, 0, 1024)) != -1) {
            md.update(b, 0, len);
          }
          is.close();
          byte[] ret = md.digest();
          StringBuffer sb = new StringBuffer();
          for (int i = 0; i < ret.length; i++) {
            sb.append(Integer.toString((ret[i] & 0xff) + 0x100, 16)
                .substring(1));
          }
          value = sb.toString();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return value;
  }

  /**
   * The trailing slash lets list names such as "assets/a.png" be appended directly.
   */
  public static String getCachePath() {
      return new StringBuffer(GameUtilBuild.getSdPath(BwbxUtil.context))
          .append("/cacheFiles/")
          .append(context.getPackageName())
          .append("/")
          .toString();
  }

  /**
   * Up to Froyo, StatFs is queried on the path itself. Later versions use File.getFreeSpace on the
   * path, or on its parent when the path is not a directory. A ".dl" target that does not exist
   * yet resolves to the folder downloadFileHttp has just created.
   */
  public static long getFreeSpace(String path) {
    long value = 0;
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
      StatFs fs = new StatFs(path);
      value = ((long) fs.getBlockSize()) * fs.getAvailableBlocks();
    } else {
      File file = new File(path);
      if (!file.isDirectory()) {
        file = file.getParentFile();
      }
      value = file.getFreeSpace();
    }
    return value;
  }

  public static String getFullVer() {
    return fullVer;
  }

  /**
   * Maps a requested asset path to its cache path, downloading it when absent. The class lock is
   * held throughout, including while downloadMissing waits, so other callers of this method and of
   * fetchBaseUrl block meanwhile. The cache path is returned even when the download failed.
   */
  public static String getMissingFile(String path) {
    String result = path;
    synchronized (BwbxUtil.class) {
      if (path != null && path.length() > 0) {
        if (path.charAt(0) != '/' && !path.startsWith("assets/")) {
          path = "assets/" + path;
        }
        int pos = path.lastIndexOf("/assets/");
        // A path containing "/assets/" past its second character is cut down to start at
        // "assets/", unless the full path is itself listed. For example,
        // "/data/app/x/assets/a.png" becomes "assets/a.png".
        if (pos > 1 && !md5Map.containsKey(path)) {
          path = path.substring(pos + 1);
        }

        result =  new StringBuffer(getCachePath()).append(path).toString();
        if (!new File(result).exists()) {
          downloadMissing(path);
          long current = System.currentTimeMillis();
          missingCount++;
          // Checked once only: oldUserChecked is set even when the window has passed. A 20th miss
          // 4 minutes after init posts message 5 if CHECK_OLD_USER_AUTO is on; at 6 minutes
          // nothing is posted, then or later.
          if (missingCount >= missingThreshold && !oldUserChecked) {
            oldUserChecked = true;
            if (current - initTime < checkWindowMs) {
              if (SdkConfig.getBoolean(context,
                  "CHECK_OLD_USER_AUTO", false)) {
                handler.removeMessages(5);
                Message msg = handler.obtainMessage(5);
                handler.sendMessageDelayed(msg, 0);
              }
            }
          }
        }
        Log.d("lbplatform BwbxUtil", "getMissingFile=" + result + ", exists=" + new File(result).exists());
      }
      return result;
    }
  }

  public static String getPlatfromPackageName() {
    return context.getPackageName();
  }

  public static String getSdPath() {
    return Environment.getExternalStorageDirectory().getPath();
  }

  public static String getThirdPackageName() {
    return context.getPackageName();
  }

  /**
   * Location of the full resource zip; canDownloadFull deletes it once the cache is large enough,
   * and init looks for it at startup.
   */
  public static String getZipPath() {
    return new StringBuffer(getSdPath()).append("/Android/obb/").append(context.getPackageName()).append("/lbres.zip").toString();
  }

  // delete cached files whose md5 no longer matches the file list
  static void clearCache() {
    // Entries without an md5 and files not yet cached are skipped.
    if (!md5Map.isEmpty()) {
      boolean reset = false;
      for (Map.Entry<String, String> entry : md5Map.entrySet()) {
        String path = getCachePath() + entry.getKey();
        if (new File(path).exists() && entry.getValue() != null
            && !entry.getValue().equals(fileMd5(path))) {
          Log.d("lbplatform BwbxUtil", "this resource has update:" + path);
          new File(path).delete();
          // The first stale file clears the "success" flag once per call. Multi-process mode is
          // used from Honeycomb on, so other processes reading these preferences reload it.
          if (!reset) {
            reset = true;
            SharedPreferences sp = context.getSharedPreferences(
                "excl_lb_dloadInfo",
                Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE :
                    Context.MODE_MULTI_PROCESS);
            if (sp.getBoolean("success", false)) {
              sp.edit().putBoolean("success", false).commit();
            }
          }
        }
      }
      Log.d("lbplatform BwbxUtil", "check cache end");
    }
  }

  /**
   * Initialize the thread for download, and start download files from
   * server.
   *
   * @param context platform context
   * @param unity   informs whether called by unity engine
   */
  public static void init(Context context, boolean unity) {
    Log.d("lbplatform BwbxUtil", "bwbx init engine:" + (unity ? "unity" :
        "cocos"));
    BwbxUtil.context = context;
    // initDone is only cleared here; nothing in this file sets it back to true.
    initDone = false;
    versionCode = GameUtilBuild.getVersionCode(context);
    // The list must be loaded before record mode is chosen and before the worker threads start.
    loadLocalData();
    if (initTime == 0){
      initTime = System.currentTimeMillis();
    }
    //start service
    Intent intent = new Intent("com.galtenor.open.action.bwbxdla");
    // The service is started with cancel set to true and restricted to this package.
    intent.setPackage(context.getPackageName());
    intent.putExtra("cancel",true);
    context.startService(intent);

    // With no md5 list, both engines run in record mode and doRecord collects names instead.
    BwbxCocos.getInstance().setRecordMode(md5Map.isEmpty());
    if (GameUtilBuild.getIntance().getContext() == null){
      GameUtilBuild.getIntance().setContext(context);
    }
    DownloadWorkerThread downloadThread = new DownloadWorkerThread();
    downloadThread.start();
    if (unity) {
      BwbxUnity.getInstance().setRecordMode(md5Map.isEmpty());
      UnityAssetRedirector
          .getInstance()
          .init(BwbxUtil.context);
    }
    if (!md5Map.isEmpty()) {
      // && binds tighter than ||, so an existing zip alone schedules message 6 after 1 s. The
      // other route needs CHOOSE_BY_USER_BWBX, canDownloadFull (which broadcasts its verdict as a
      // side effect) and no cache folder yet. Otherwise the background download starts straight
      // away.
      if (SdkConfig.getBoolean(context,
          "CHOOSE_BY_USER_BWBX",
          false) && canDownloadFull() && !new File(getCachePath()).exists() || new File(getZipPath()).exists()) {
        handler.removeMessages(6);
        Message msg = handler.obtainMessage(6);
        handler.sendMessageDelayed(msg, 1000);
      } else {
        downloadAll(true);
      }
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction(context.getPackageName() + ACTION_DOWNLOAD_ALL);
    filter.addAction(context.getPackageName() + ACTION_DOWNLOAD_ALL_LATER);
    filter.addAction(context.getPackageName() + ACTION_CANCEL_DOWNLOAD_ALL);
    context.registerReceiver(actionReceiver, filter);
  }

  /**
   * Looks only at the top activity of the most recent task. It is reported as foreground when it
   * belongs to this package or to one of two other fixed packages.
   */
  public static boolean isForwardground(Context ctx) {
    ActivityManager manager = (ActivityManager)
        ctx.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningTaskInfo> infos = manager.getRunningTasks(1);
    if (!infos.isEmpty()) {
      ComponentName name = infos.get(0).topActivity;
      String pkg = name.getPackageName();
      if (pkg.equals(ctx.getPackageName()) ||
          pkg.equals("com.gionee.gsp") ||
          pkg.equals("com.xiaomi.gamecenter.sdk.service")) {
        Log.d("lbplatform BwbxUtil", "is forwardground pkg=" + pkg);
        return true;
      } else {
        Log.d("lbplatform BwbxUtil", "top=" + name.getClassName()
            + ", pkg=" + pkg);
      }
    }
    Log.d("lbplatform BwbxUtil", "is not forwardground");
    return false;
  }

  /**
   * Normalizes like getMissingFile, but always cuts at "/assets/", then reports whether the result
   * appears in the md5 list.
   */
  public static boolean missingHit(String path) {
    boolean result = false;
    if (path != null && path.length() > 0) {
      if (path.charAt(0) != '/' && !path.startsWith("assets/")) {
        path = "assets/" + path;
      }
      int pos = path.lastIndexOf("/assets/");
      if (pos > 1) {
        path = path.substring(pos + 1);
      }
      result = md5Map.containsKey(path);
    }
    return result;
  }

  /**
   * Results used here: 1 when a full download is offered, and -1 to -4 for the refusals in
   * canDownloadFull.
   */
  public static void sendDownloadInfo(int result) {
    Intent intent = new Intent("com.galtenor.open.action.downloadResInfo");
    intent.setPackage(context.getPackageName());
    intent.putExtra("result", result);
    context.sendBroadcast(intent);
  }

  /**
   * The zip is opened first, so fullVer changes only if opening succeeds; on failure the previous
   * pair stays in place.
   */
  public static void setFull(String ver, String path) {
    try {
      BwbxUtil.fullZip = new ZipFile(path);
      BwbxUtil.fullVer = ver;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  //3G,download later.
  public static void setLater(boolean download) {
    // Read and cleared by the next downloadMissing call.
    downloadLater = download;
  }

  // the background download ended unfinished: nothing is downloading, a later downloadAll may start again
  static void onDownloadFailed() {
    downloadingFile = null;
    prefetching = false;
    synchronized (downloadLock) {
      // notify wakes just one waiter, and only when a foreground caller is known to be waiting.
      if (waitingForDownload) {
        downloadLock.notify();
      }
    }
  }

  // ask now whether to download without wifi
  static void showWifiDialog() {
    handler.removeMessages(4);
    Message msg = handler.obtainMessage(4);
    // arg2 2 marks this immediate question; downloadMissing posts the same message with arg2 3.
    msg.arg2 = 2;
    handler.sendMessageDelayed(msg, 0);
  }

  // the progress is hidden, then ask whether to download the missing files
  static void dismissProgressAndNext() {
    progressShown = false;
    // Any pending message 2 is removed first, so only one is queued.
    handler.removeMessages(2);
    handler.sendEmptyMessage(2);
  }

  // a new query: forget the user's last answer
  static void prepareDownloadMissingQuery() {
    synchronized (actionLock) {
      userResponse = stateNone;
    }
  }

  // a new package version: forget the recorded file names
  static void resetRecords() {
    recordList.clear();
    new File(GameUtilBuild.getSdPath(context) + "/fileSet.txt").delete();
  }

  /**
   * Reads the whole file into memory, sizing the buffer from the file length. Throws
   * FileNotFoundException when the file is absent and rethrows read errors; the input stream is
   * closed in every case.
   */
  public static byte[] toByteArray(String filePath) throws IOException {
    File file = new File(filePath);
    if (!file.exists()) {
      throw new FileNotFoundException(filePath);
    }
    ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
    BufferedInputStream in = null;
    try {
      in = new BufferedInputStream(new FileInputStream(file));
      int buf_size = 1024;
      byte[] buffer = new byte[buf_size];
      int len = 0;
      while (-1 != (len = in.read(buffer, 0, buf_size))) {
        bos.write(buffer, 0, len);
      }
      return bos.toByteArray();
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      bos.close();
    }
  }

  /**
   * Only ACTION_TYPE_QUERY is handled: the answer is stored and one thread waiting on actionLock
   * is woken. Other action types are ignored.
   */
  public static void userAction(int actionType, int type) {
    if (actionType == ACTION_TYPE_QUERY) {
      synchronized (actionLock) {
        userResponse = type;
        actionLock.notify();
      }
    }
  }
  // for user control
  public static void userDownload() {
    // Wakes one thread waiting on downloadLock, for example downloadMissing waiting for the user's
    // answer or for a copy in progress. If nothing is waiting at that moment, the notify has no
    // effect.
    synchronized (downloadLock) {
      downloadLock.notify();
    }
  }

  /**
   * Releases the retry wait in downloadMissing, which then sleeps 3 s and tries again.
   */
  public static void userRetry() {
    synchronized (retryLock) {
      retryLock.notify();
    }
  }

  /**
   * Loads the md5 list only while md5Map is empty, so calling init again does not duplicate
   * entries. Without a list, the names recorded earlier are loaded instead.
   */
  private static void loadLocalData() {
    if (BwbxUtil.context == null) {
      return;
    }
    if (md5Map.isEmpty()) {
      try {
        InputStream in = BwbxUtil.context.getResources().getAssets()
            .open("localData.png");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The key index runs on across buffer reads, so decoding continues correctly from one
        // 1024-byte chunk to the next.
        byte[] keys = "{&$%!5(h^#$<!#c*?@6@".getBytes();
        int keylen = keys.length;
        byte[] buffer = new byte[1024];
        int len = 0;
        int start = 0;
        // skip png header
        in.skip(261);
        // The first 261 bytes have been skipped; every remaining byte is XORed with the key bytes
        // in turn.
        while ((len = in.read(buffer)) != -1) {
          for (int i = 0; i < len; i++) {
            buffer[i] ^= keys[start++ % keylen];
          }
          out.write(buffer, 0, len);
        }
        out.flush();
        BufferedReader reader = new BufferedReader(
            new InputStreamReader(
                new ByteArrayInputStream(out.toByteArray())
            )
        );
        String strLine = null;
        do {
          strLine = reader.readLine();
          if (strLine != null) {
            int strLength = strLine.length();
            int blankPos = strLine.indexOf(' ');
            String md5 = null;
            String path = strLine;
            // A line splits only when its first blank sits at index 32, after a 32-character md5,
            // and is not the last character. "<md5> assets/a.png" yields both parts;
            // "assets/b.png" is stored with a null md5.
            if (blankPos == 32 && blankPos != (--strLength)) {// 32 hex chars of md5, then a blank
              path = strLine.substring(blankPos + 1);
              md5 = strLine.substring(0, blankPos);
            }
            md5Map.put(path, md5);
            localFileList.add(path);
          }
        } while (strLine != null);
        reader.close();
        out.close();
        Log.d("lbplatform BwbxUtil", "fileSet size:" + md5Map.size());
      } catch (Exception e) {
        Log.d("lbplatform BwbxUtil", "no localData");
      }
    }
    // Preloading recordList stops doRecord from appending names already written in earlier runs.
    if (md5Map.isEmpty()) {
      try{
        File rfile = new File(GameUtilBuild.getSdPath(BwbxUtil.context) + "/fileSet.txt");
        if (rfile.exists()){
          BufferedReader reader = new BufferedReader(
          new InputStreamReader(new FileInputStream(rfile)));
          String strLine = null;
          do {
            strLine = reader.readLine();
            if (strLine != null) {
              recordList.add(strLine);
            }
          } while (strLine != null);
          reader.close();
          Log.d("lbplatform BwbxUtil", "recordList size:"+recordList.size());
        }
      }catch (Exception e) {
      }
    }
  }

  /**
   * In full-zip mode, message 3 is posted once per burst. Otherwise, unless a full download was
   * requested, pending message 2 is dropped and a type-2 progress query is broadcast once, until
   * progressShown is cleared.
   */
  private static void showDownloadProgress() {
    if (fullVer != null) {
      if (showFullProgress) {
        showFullProgress = false;
        handler.removeMessages(3);
        Message msg = handler.obtainMessage(3);
        handler.sendMessageDelayed(msg, 0);
      }
    } else {
      if (!fullResRequested) {
        handler.removeMessages(2);
        Intent intent = new Intent(context.getPackageName() + ACTION_QUERY_USER);
        intent.putExtra(ACTION_TYPE, ACTION_TYPE_PROGRESS);
        intent.putExtra(ACTION_PROGRESS, 1);
        context.sendBroadcast(intent);
        progressShown = true;
      }
    }
  }


  /**
   * Tries memory first, then the stored preference, then the domain service, then a built-in host
   * followed by the tryflag path. The built-in value is kept only in memory, so the next process
   * start asks the service again.
   */
  static String getBaseUrl() {
    if (baseUrl == null) {
      SharedPreferences sp = context.getSharedPreferences("excl_lb_domain", Context.MODE_PRIVATE);
      baseUrl = sp.getString("baseUrl", null);
    }
    if (baseUrl == null) {
      fetchBaseUrl();
    }
    // if still null, fall back to the default host with the tryflag path
    if (baseUrl == null) {
      baseUrl = new StringBuffer("http://cdn.resbase.example/").append(readTryFlagPath()).toString();
      Log.d("lbplatform BwbxUtil", "fallback to default baseUrl=" + baseUrl);
    }
    return baseUrl;
  }

  /**
   * Makes up to three attempts while baseUrl stays null. The class lock keeps concurrent callers
   * from fetching twice: a caller that gets the lock afterwards finds baseUrl set and skips the
   * loop. An exception or a non-200 reply moves on to the next attempt; an empty body ends the
   * attempts.
   */
  static void fetchBaseUrl() {
    synchronized (BwbxUtil.class) {
      String domain = null;
      int tryTime = 0;
      while (tryTime++ < 3 && baseUrl == null) {
        try {
        String urlStr = null;
        GameUtilBuild platformBuild = GameUtilBuild.getIntance();
        String spDomain = GameUtilBuild.getSpareDomain(platformBuild.getContext());
        if (spDomain != null && spDomain.length() > 0) {
          urlStr = "http://sdk." + spDomain + "/getresdomain.php";
        } else {
          urlStr = "http://sdk.resbase.example/getresdomain.php";
        }
        String chid = "?chid=" + GameUtilBuild.getApkMainCh(context);
        String versionCode = "&vercode=" + BwbxUtil.versionCode;
        String chnid = "&cpmeta=" + platformBuild.getClientChId();
        String pkgname = "&pkg=" +context.getPackageName();
        urlStr = urlStr + chid + versionCode + chnid + pkgname;
        HttpGet httpRequest = new HttpGet(urlStr);
        Log.d("lbplatform BwbxUtil", "getResourceBase URL:" + urlStr + ", retry=" + tryTime);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpResponse response = httpClient.execute(httpRequest);
        int retCode = response.getStatusLine().getStatusCode();
        if (retCode == HttpStatus.SC_OK) {
          String strResult = EntityUtils.toString(response.getEntity());
          if (strResult == null || strResult.length() == 0) {
            break;
          }
          XmlPullParser xmlPar = Xml.newPullParser();
          xmlPar.setInput(new StringReader(strResult));
          int eventType = xmlPar.getEventType();
          // Scans the whole reply and keeps the domain attribute of the last uinfo tag, matched
          // without regard to case.
          while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
              case XmlPullParser.START_TAG:
                String tagName = xmlPar.getName();
                if (tagName.equalsIgnoreCase("uinfo")) {
                  domain = xmlPar.getAttributeValue(null, "domain");
                }
            }
            eventType = xmlPar.next();
          }
        } else {
          Log.d("lbplatform BwbxUtil", "retCode=" + retCode);
        }
        Log.d("lbplatform BwbxUtil", "domain=" + domain);
        if (domain != null && domain.length() > 0) {
          // No separator is added: a domain D and a tryflag line P give D followed directly by P.
          // The result is then stored for later runs.
          baseUrl = domain + readTryFlagPath();
          SharedPreferences sp = context.getSharedPreferences(
              "excl_lb_domain",
              Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE :
                  Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("baseUrl", baseUrl);
        editor.commit();
        }
      } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Returns the first line of the tryflag asset, or "" when the asset cannot be opened.
   */
  private static String readTryFlagPath() {
    String path = "";
    AssetManager am = context.getAssets();
    try {
      InputStreamReader r = new InputStreamReader(am.open("tryflag"), "UTF-8");
      BufferedReader br = new BufferedReader(r);
      path = br.readLine();
      r.close();
      Log.d("lbplatform BwbxUtil", "path=" + path);
    } catch (IOException e) {
      Log.d("lbplatform BwbxUtil", "no tryflag");
    }
    return path;
  }
}
