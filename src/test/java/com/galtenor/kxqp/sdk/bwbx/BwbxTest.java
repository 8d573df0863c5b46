/*
 * Drives the resource SDK the way a game and its host would. Each test resets the SDK's static
 * state, serves a few files through ResourceServers, and starts BwbxUtil with a packaged file
 * list. It then exercises the Cocos hooks, the Unity redirector, the background download and the
 * user broadcasts. Engine reads run on their own threads because a hook blocks while its file is
 * fetched, and the tests answer the SDK's retry queries with userRetry while waiting. An @After
 * join keeps one test's download threads from running into the next test's reset.
 */
package com.galtenor.kxqp.sdk.bwbx;

import static helpers.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;

import com.galtenor.kxqp.sdk.GameUtilBuild;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.ResourceServers;

@RunWith(RobolectricTestRunner.class)
public class BwbxTest {
	/**
	 * The base URL expected both from the domain service and from the fallback; its path is the
	 * text of the tryflag asset, biggun/v1/.
	 */
	private static final String BASE = "http://cdn.resbase.example/biggun/v1/";
	private Application app;
	private File served;
	private String cache;
	private String list;

	@Before
	public void reset() throws Exception {
		app = RuntimeEnvironment.getApplication();
		served = new File(app.getCacheDir(), "served");
		write(new File(served, "assets/a.txt"), "alpha");
		write(new File(served, "assets/ui/b.png"), "bravo");
		write(new File(served, "assets/bad.txt"), "changed on the server");
		write(new File(served, "assets/level.bundle"), "unity bundle");
		ResourceServers.start(served, "biggun/v1/");
		// Each list line is either "digest path" or a bare path. The listed digest for bad.txt
		// won't match what is served, and level.bundle has no digest, so md5Map keeps no entry for
		// it.
		list = md5("assets/a.txt") + " assets/a.txt\n" + md5("assets/ui/b.png") + " assets/ui/b.png\n"
				+ "00000000000000000000000000000000 assets/bad.txt\nassets/level.bundle\n";
		// the SDK's state lives in statics: start each test as a new process would
		BwbxUtil.context = app;
		BwbxUtil.md5Map.clear();
		BwbxUtil.localFileList.clear();
		BwbxUtil.resetRecords();
		BwbxUtil.baseUrl = null;
		BwbxUtil.prefetching = false;
		BwbxUtil.downloadingFile = null;
		BwbxUtil.requestedFile = null;
		BwbxUtil.downloadLater = false;
		// GameUtilBuild's singleton keeps a context across tests too, so it is cleared along with
		// the rest.
		GameUtilBuild.getIntance().setContext(null);
		// This is where fetched files land; the tests check paths as cache plus the listed path.
		cache = BwbxUtil.getCachePath();
	}

	@After
	public void waitForTheSdksThreads() throws Exception {
		// The SDK's download threads can outlive a test, and joining them for up to 30 s each
		// keeps them away from the next test's reset statics.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof DownloadWorkerThread || thread instanceof BwbxDownloadThread) {
				thread.join(30000);
			}
		}
	}

	@Test
	public void initLoadsTheListAndTheBaseUrlFromTheDomainService() throws Exception {
		// The list comes from the localData.png asset in file order. The base URL arrives later
		// from a background fetch, so the test waits for the stored preference.
		BwbxUtil.init(PackagedAssets.context("tryflag", "biggun/v1/", "localData.png", list), false);
		assertEquals(Arrays.asList("assets/a.txt", "assets/ui/b.png", "assets/bad.txt", "assets/level.bundle"),
				BwbxUtil.localFileList);
		assertEquals(md5("assets/a.txt"), BwbxUtil.md5Map.get("assets/a.txt"));
		assertNull(BwbxUtil.md5Map.get("assets/level.bundle"));
		idleUntil(() -> prefs("excl_lb_domain").getString("baseUrl", null) != null);
		assertEquals(BASE, prefs("excl_lb_domain").getString("baseUrl", null));
		assertEquals(BASE, BwbxUtil.getBaseUrl());
	}

	@Test
	public void theBaseUrlAskedForWhileTheDomainServicesAnswerIsReadHasItsTryflagPath() throws Exception {
		final Context packaged = packaged();
		final String[] result = new String[1];
		// The reader calls getBaseUrl from inside init's fetch, while the domain service's answer
		// is being handled.
		final Thread reader = new Thread(() -> result[0] = BwbxUtil.getBaseUrl());
		// the base URL is asked for when the answer is parsed and init's fetch reads the tryflag asset
		BwbxUtil.init(new ContextWrapper(packaged) {
			@Override
			public AssetManager getAssets() {
				// Starts the reader once, on the SDK's worker thread as it reads assets, and spins
				// until the reader blocks on a monitor or ends, so getBaseUrl is pending during
				// the fetch.
				if (Thread.currentThread() instanceof DownloadWorkerThread && reader.getState() == Thread.State.NEW) {
					reader.start();
					while (reader.isAlive() && reader.getState() != Thread.State.BLOCKED) {
						Thread.yield();
					}
				}
				return packaged.getAssets();
			}
		}, false);
		idleUntil(() -> reader.getState() == Thread.State.TERMINATED);
		// The reader that had to wait still gets the full URL, not one lacking the tryflag path.
		assertEquals(BASE, result[0]);
	}

	@Test
	public void withoutTheDomainServiceTheBaseUrlIsTheFallbackHostAndTryflagPath() throws Exception {
		Bundle meta = new Bundle();
		meta.putString("SPARE_DOMAIN", "unserved.example");
		// Puts SPARE_DOMAIN into the package meta-data, which is the key
		// GameUtilBuild.getSpareDomain asks SdkConfig for; that host is not served.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		BwbxUtil.init(PackagedAssets.context("tryflag", "biggun/v1/", "localData.png", list), false);
		assertEquals(BASE, BwbxUtil.getBaseUrl());
		// The fallback URL is used but is not stored.
		assertNull(prefs("excl_lb_domain").getString("baseUrl", null));
	}

	@Test
	public void aListedFileIsDownloadedCachedAndHandedBack() throws Exception {
		BwbxUtil.init(packaged(), false);
		// Hooks take names relative to assets/, and the SDK adds that prefix to match the list.
		assertTrue(BwbxCocos.postCheckProcess(false, "a.txt"));
		String path = BwbxCocos.preFileProcess("a.txt");
		// The fetch happens inside the call, which then returns the cached path.
		assertEquals(cache + "assets/a.txt", path);
		assertEquals("alpha", read(path));
		assertEquals("bravo", new String(BwbxCocos.postDataProcess(false, "ui/b.png"), "UTF-8"));
		// not listed: left to the engine
		assertEquals("c.txt", BwbxCocos.preFileProcess("c.txt"));
		assertFalse(BwbxCocos.postCheckProcess(false, "c.txt"));
		assertNull(BwbxCocos.postDataProcess(false, "c.txt"));
	}

	@Test
	public void anMd5MismatchAsksTheUserToRetryThenGivesUp() throws Exception {
		BwbxUtil.init(packaged(), false);
		final List<Long> errcodes = new ArrayList<Long>();
		// Records the errcode extra of each retry query the SDK broadcasts.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				errcodes.add(intent.getLongExtra("errcode", 0));
			}
		}, new IntentFilter(app.getPackageName() + BwbxUtil.ACTION_QUERY_RETRY));
		String path = openRetrying("bad.txt");
		// There are two queries, both with errcode 21: the first mismatch and then the retried
		// one. After that the hook returns a path with no file behind it.
		assertEquals(Arrays.asList(21L, 21L), errcodes);
		assertFalse(new File(path).exists());
	}

	@Test
	public void aHookWaitingOnAFileTheBackgroundDownloadGivesUpOnReturns() throws Exception {
		// a file server that answers 404 once the hook waits for the file
		final Object answer = new Object();
		// While the test holds answer, the server holds every request; once the lock is released,
		// each request gets a 404.
		HttpServer server = failingServer(404, answer, new AtomicInteger());
		// Sets the base URL before init so that files are requested from the failing server.
		BwbxUtil.baseUrl = "http://cdn.resbase.example:" + server.getAddress().getPort() + "/biggun/v1/";
		// Wifi lets init's wifi-only background download start at once.
		network(ConnectivityManager.TYPE_WIFI);
		final String[] result = new String[1];
		final Thread engine = new Thread(() -> result[0] = BwbxCocos.preFileProcess("last.bin"));
		synchronized (answer) {
			BwbxUtil.init(PackagedAssets.context("localData.png", "00000000000000000000000000000000 assets/last.bin\n"), false);
			// The download reaches last.bin before the engine asks for it, so the hook has to wait
			// for it.
			idleUntil(() -> "assets/last.bin".equals(BwbxUtil.downloadingFile));
			engine.start();
			// The engine is WAITING on the download while the server still holds its request.
			idleUntil(() -> engine.getState() == Thread.State.WAITING);
		}
		idleUntil(() -> {
			// userRetry answers each retry query until the download gives up and the hook returns.
			BwbxUtil.userRetry();
			return !engine.isAlive();
		});
		server.stop(0);
		// The hook still returns the cache path, which lets the engine go on.
		assertEquals(cache + "assets/last.bin", result[0]);
	}

	@Test
	public void aHookAndTheDownloadBothWaitingOnTheFailingDomainServiceFetchTheFile() throws Exception {
		// a domain service that fails, holding the requests that come while answer is held
		final Object answer = new Object();
		final AtomicInteger requests = new AtomicInteger();
		// The domain service fails every request with 500 and counts them, so the test can tell
		// when the hook's own fetch has begun.
		HttpServer server = failingServer(500, answer, requests);
		Bundle meta = new Bundle();
		meta.putString("SPARE_DOMAIN", "resbase.example:" + server.getAddress().getPort());
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		BwbxUtil.init(packaged(), false);
		// Lets init's failing fetches finish first, so the request count starts from a known
		// three.
		waitForTheSdksThreads();
		final String[] result = new String[1];
		final Thread engine = new Thread(() -> result[0] = BwbxCocos.preFileProcess("a.txt"));
		synchronized (answer) {
			// init's own fetch has failed three times: the hook's fetch is the fourth request
			engine.start();
			idleUntil(() -> requests.get() == 4);
			// The full download also needs the base URL, so it blocks on a monitor behind the
			// hook's held fetch.
			BwbxUtil.downloadAll(false);
			idleUntil(() -> {
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					if (thread instanceof BwbxDownloadThread && thread.getState() == Thread.State.BLOCKED) {
						return true;
					}
				}
				return false;
			});
		}
		// Releasing answer lets the held fetch fail; both threads then go on, and the hook gets
		// a.txt.
		idleUntil(() -> !engine.isAlive());
		server.stop(0);
		assertEquals("alpha", read(result[0]));
	}

	@Test
	public void recordModeWritesEachOpenedFileOnce() throws Exception {
		BwbxUtil.init(PackagedAssets.context(), false);
		// With no file list, the hook leaves the name unchanged and only records it.
		assertEquals("ui/a.png", BwbxCocos.preFileProcess("ui/a.png"));
		BwbxCocos.preFileProcess("ui/a.png");
		BwbxCocos.postCheckProcess(true, "assets/b.png");
		BwbxCocos.postCheckProcess(false, "missing.png");
		BwbxCocos.postDataProcess(true, "/sdcard/c.png");
		// Names not flagged true get the assets/ prefix, names flagged true are kept as given, a
		// repeated name is written once, and missing.png is not written at all.
		assertEquals(Arrays.asList("assets/ui/a.png", "assets/b.png", "/sdcard/c.png"),
				Files.readAllLines(fileSet().toPath()));
	}

	@Test
	public void downloadAllFetchesEveryListedFileAndStartsAgainAfterAFailure() throws Exception {
		BwbxUtil.init(packaged(), false);
		// on a mobile network the wifi-only download of init stops
		idleUntil(() -> !BwbxUtil.prefetching);
		// the game's own fetch of a file gives up while the server lacks it: the download fetches it later
		new File(served, "assets/a.txt").delete();
		// The hook gives up on a.txt while the server lacks it, leaving the file for the full
		// download.
		openRetrying("a.txt");
		write(new File(served, "assets/a.txt"), "alpha");
		network(ConnectivityManager.TYPE_WIFI);
		// With wifi active, the download runs; once success is set, each listed file's cached copy
		// matches the served one.
		BwbxUtil.downloadAll(true);
		idleUntil(() -> prefs("excl_lb_dloadInfo").getBoolean("success", false));
		for (String f : BwbxUtil.localFileList) {
			assertEquals(read(new File(served, f).getPath()), read(cache + f));
		}
		// the download is over: a cached file that goes missing is fetched again, not waited for
		new File(cache + "assets/level.bundle").delete();
		assertEquals("unity bundle", read(openRetrying("level.bundle")));
	}

	@Test
	public void aNewPackageVersionDropsStaleCachedFilesAndTheRecords() throws Exception {
		// A different stored package version makes init treat the cache as stale.
		prefs("excl_lb_extractInfo").edit().putString("lastVersionBwbx", "an older package").commit();
		prefs("excl_lb_dloadInfo").edit().putBoolean("success", true).commit();
		write(new File(cache + "assets/a.txt"), "old alpha");
		write(new File(cache + "assets/ui/b.png"), "bravo");
		write(fileSet(), "assets/old.png\n");
		BwbxUtil.init(packaged(), false);
		idleUntil(() -> !BwbxUtil.prefetching);
		// The cached a.txt differs from its listed digest and is removed, while b.png matches and
		// stays.
		assertFalse(new File(cache + "assets/a.txt").exists());
		assertTrue(new File(cache + "assets/ui/b.png").exists());
		// The success flag and fileSet.txt are reset as well.
		assertFalse(prefs("excl_lb_dloadInfo").getBoolean("success", true));
		assertFalse(fileSet().exists());
	}

	@Test
	public void userActionBroadcastsDoWhatTheReceiverSays() throws Exception {
		BwbxUtil.init(packaged(), false);
		idleUntil(() -> !BwbxUtil.prefetching);
		// The later broadcast sets downloadLater, and the cancel broadcast leaves initDone set.
		app.sendBroadcast(new Intent(app.getPackageName() + BwbxUtil.ACTION_DOWNLOAD_ALL_LATER));
		app.sendBroadcast(new Intent(app.getPackageName() + BwbxUtil.ACTION_CANCEL_DOWNLOAD_ALL));
		idleUntil(() -> true);
		assertTrue(BwbxUtil.downloadLater);
		assertTrue(BwbxUtil.initDone);
		// Download-all runs even on the mobile network, and initDone is cleared once it succeeds.
		app.sendBroadcast(new Intent(app.getPackageName() + BwbxUtil.ACTION_DOWNLOAD_ALL));
		// not wifi-only: the download runs on the mobile network
		idleUntil(() -> prefs("excl_lb_dloadInfo").getBoolean("success", false));
		assertFalse(BwbxUtil.initDone);
	}

	@Test
	public void theHandlersQueriesGoOutAsBroadcastsAndServiceIntents() throws Exception {
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app.getPackageName(), "org.cocos2dx.lua.AppActivity_base");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		prefs("excl_lb_config").edit().putBoolean("SHOW_FIRST_DIALOG_WITHOUT_WIFI_BWBX", false).commit();
		// the wifi-only download of init meets a mobile network: it asks at once
		BwbxUtil.init(PackagedAssets.context("tryflag", "biggun/v1/", "localData.png", list,
				"origSize.txt", "1000;4000"), false);
		// The query carries progress 0 and size 1000, the first number in origSize.txt.
		final String withoutWifi = BwbxUtil.ACTION_TYPE_DOWNLOAD_ALL_WITHOUT_WIFI + ":0:1000";
		idleUntil(() -> queries().contains(withoutWifi));

		// Handler messages 1, 3 and 6 each send one more query: progress -1, download-missing and
		// switch-full, all with size 0.
		BwbxUtil.handler.sendEmptyMessage(1);
		idleUntil(() -> true);
		BwbxUtil.handler.sendEmptyMessage(3);
		BwbxUtil.handler.sendEmptyMessage(6);
		idleUntil(() -> true);
		assertEquals(Arrays.asList(withoutWifi, BwbxUtil.ACTION_TYPE_PROGRESS + ":-1:0",
				BwbxUtil.ACTION_TYPE_DOWNLOAD_MISSING + ":0:0", BwbxUtil.ACTION_TYPE_SWITCH_FULL + ":0:0"), queries());
		Intent dialog = shadowOf(app).getNextStartedService();
		// Skips the other started services until it reaches the one whose action ends in
		// action.fw; that one carries dialog type 4 and the same size of 1000.
		while (!"com.galtenor.open.action.fw".equals(dialog.getAction())) {
			dialog = shadowOf(app).getNextStartedService();
		}
		assertEquals(4, dialog.getIntExtra("dialogtype", 0));
		assertEquals(1000, dialog.getLongExtra("size", 0));
	}

	// the QUERY_USER broadcasts sent: type:progress:size
	private List<String> queries() {
		List<String> queries = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (intent.getAction().equals(app.getPackageName() + BwbxUtil.ACTION_QUERY_USER)) {
				queries.add(intent.getIntExtra("type", 0) + ":" + intent.getIntExtra("progress", 0) + ":"
						+ intent.getLongExtra("size", 0));
			}
		}
		return queries;
	}

	@Test
	public void theFullPackageServesFilesWhoseMd5MatchesAndNeedsASmallPackage() throws Exception {
		// Builds a full package in which a.txt matches the list and b.png does not.
		File zip = new File(app.getCacheDir(), "lbres.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("assets/a.txt"));
		out.write("alpha".getBytes());
		out.putNextEntry(new ZipEntry("assets/ui/b.png"));
		out.write("not bravo".getBytes());
		out.close();
		// With the served a.txt removed, that file can only come from the zip.
		new File(served, "assets/a.txt").delete();
		BwbxUtil.init(packaged(), false);
		BwbxUtil.setFull("1", zip.getPath());
		assertEquals("alpha", read(BwbxCocos.preFileProcess("a.txt")));
		// The zip copy of b.png fails the digest check, so the served bravo is fetched instead.
		assertEquals("bravo", read(BwbxCocos.preFileProcess("ui/b.png")));

		// without the tryflag asset this is not a small package
		BwbxUtil.init(PackagedAssets.context("localData.png", list), false);
		// Without the tryflag asset, the request for full resources is refused with result -2 in
		// the downloadResInfo broadcast.
		BwbxUtil.downloadFullRes(BwbxUtil.context);
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		Intent info = broadcasts.get(broadcasts.size() - 1);
		assertEquals("com.galtenor.open.action.downloadResInfo", info.getAction());
		assertEquals(-2, info.getIntExtra("result", 0));
	}

	@Test
	public void unityAccessIsRedirectedToTheFetchedFile() throws Exception {
		BwbxUtil.init(packaged(), true);
		String apk = "/data/app/com.guangnian.biggun.apk";
		// Unlisted packaged files and files outside the package are left to Unity, which the null
		// return shows.
		assertNull(UnityAssetRedirector.onAccessAsset(apk + "!/assets/bin/Data/level0.resS"));
		assertNull(UnityAssetRedirector.onAccessAsset(BwbxUtil.getSdPath() + "/assets/a.txt"));
		// The path after assets/Data/ is looked up as assets/level.bundle and fetched into the
		// cache.
		assertEquals(cache + "assets/level.bundle", UnityAssetRedirector.onAccessAsset(apk + "!/assets/Data/level.bundle"));

		// WWW builds the class set here, and UnityWWW records the url it is given.
		WWW.mUnityWWWClass = UnityWWW.class;
		new WWW(0, "jar:file://" + apk + "!/assets/a.txt", null, null);
		// The jar url inside the package becomes a file url pointing at the fetched copy.
		assertEquals("file://" + cache + "assets/a.txt", UnityWWW.url);
		assertEquals("alpha", read(cache + "assets/a.txt"));
	}

	// Unity's own WWW, which the SDK's WWW hands the rewritten url to
	static class UnityWWW {
		static String url;

		UnityWWW(int i, String url, byte[] data, Map<?, ?> headers) {
			// Kept static so the test can read it after WWW has created the instance.
			UnityWWW.url = url;
		}
	}

	// the engine opens a file on its own thread, the user retrying each failed download, until the hook returns
	private static String openRetrying(String name) throws Exception {
		final String[] result = new String[1];
		final Thread engine = new Thread(() -> result[0] = BwbxCocos.preFileProcess(name));
		engine.start();
		idleUntil(() -> {
			// Retries only while the engine thread is waiting inside the hook.
			if (engine.getState() == Thread.State.WAITING) {
				BwbxUtil.userRetry();
			}
			return !engine.isAlive();
		});
		return result[0];
	}

	// a server that answers each request with status, counting them, and holds those that come while answer is held
	private static HttpServer failingServer(int status, Object answer, AtomicInteger requests) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			synchronized (answer) {
				// A length of -1 sends the status with no body.
				exchange.sendResponseHeaders(status, -1);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private Context packaged() throws Exception {
		// The usual package: a tryflag asset holding biggun/v1/, plus the file list.
		return PackagedAssets.context("tryflag", "biggun/v1/", "localData.png", list);
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private void network(int type) {
		// Makes a connected network of the given type the active one; wifi lets the wifi-only
		// downloads run.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	private File fileSet() {
		// The file where record mode writes the names it has opened.
		return new File(Environment.getExternalStorageDirectory(), "fileSet.txt");
	}

	private String md5(String servedFile) {
		// Takes the digest of the served copy with the SDK's own fileMd5, so listed digests match
		// what is served.
		return BwbxUtil.fileMd5(new File(served, servedFile).getPath());
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}
}
