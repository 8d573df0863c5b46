package com.galtenor.kxqp.sdk.bwbx;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ResourceServers;

/**
 * Does the host's part for the resource SDK: serves a few files from the
 * stand-in servers, starts the SDK with a file list, opens a listed file
 * through the Cocos hooks and one through the Unity redirector, and prints
 * the cached paths and sizes: mvn -q test -Dtest=BwbxExample
 */
@RunWith(RobolectricTestRunner.class)
public class BwbxExample {

	@Test
	public void run() throws Exception {
		File served = new File("target/served");
		write(new File(served, "assets/ui/logo.png"), "logo bytes");
		write(new File(served, "assets/config.json"), "{\"level\":1}");
		write(new File(served, "assets/level1.bundle"), "unity bundle bytes");
		// Files are served under the same prefix the tryflag asset names.
		ResourceServers.start(served, "biggun/v1/");

		// Asset name/content pairs; only the logo line has an md5, the other entries are listed
		// without one.
		Context context = PackagedAssets.context("tryflag", "biggun/v1/", "localData.png",
				BwbxUtil.fileMd5(new File(served, "assets/ui/logo.png").getPath())
				+ " assets/ui/logo.png\nassets/config.json\nassets/level1.bundle\n");
		BwbxUtil.init(context, true);
		System.out.println("listed files: " + BwbxUtil.localFileList);

		// Cocos names are relative to assets/; the list entries carry that prefix.
		String logo = BwbxCocos.preFileProcess("ui/logo.png");
		System.out.println("preFileProcess(ui/logo.png) -> " + logo + " (" + new File(logo).length() + " bytes)");
		System.out.println("postCheckProcess(false, config.json) -> " + BwbxCocos.postCheckProcess(false, "config.json"));
		byte[] config = BwbxCocos.postDataProcess(false, "config.json");
		System.out.println("postDataProcess(config.json) -> " + new String(config) + " (" + config.length + " bytes)");
		// A path under the package's assets/Data/ maps to the listed assets/level1.bundle.
		String bundle = UnityAssetRedirector.onAccessAsset(context.getPackageCodePath() + "/assets/Data/level1.bundle");
		System.out.println("onAccessAsset(.../level1.bundle) -> " + bundle + " (" + new File(bundle).length() + " bytes)");
		System.out.println("resource base: " + BwbxUtil.baseUrl);
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes());
		out.close();
	}
}
