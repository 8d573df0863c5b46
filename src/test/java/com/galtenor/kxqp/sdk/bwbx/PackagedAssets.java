package com.galtenor.kxqp.sdk.bwbx;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.RuntimeEnvironment;

/**
 * Does the packaging tool's part: the game's context, with the assets that the
 * tool puts into the package (name, content, name, content...).
 */
final class PackagedAssets {

	static Context context(String... assets) throws Exception {
		File apk = File.createTempFile("assets", ".apk");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk));
		// Arguments come in name/content pairs; an odd count runs past the array.
		for (int i = 0; i < assets.length; i += 2) {
			out.putNextEntry(new ZipEntry("assets/" + assets[i]));
			// Only localData.png is encoded; other assets are written as plain UTF-8.
			out.write(assets[i].equals("localData.png") ? fileList(assets[i + 1]) : assets[i + 1].getBytes("UTF-8"));
		}
		out.close();
		// AssetManager's constructor and addAssetPath are reached by reflection, since neither is
		// public API.
		final AssetManager assetManager = AssetManager.class.getConstructor().newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assetManager, apk.getPath());
		Context base = RuntimeEnvironment.getApplication();
		final Resources resources = new Resources(assetManager, base.getResources().getDisplayMetrics(),
				base.getResources().getConfiguration());
		// Only assets and resources differ from the application context.
		return new ContextWrapper(base) {
			@Override
			public AssetManager getAssets() {
				return assetManager;
			}

			@Override
			public Resources getResources() {
				return resources;
			}
		};
	}

	// the file list: a 261-byte header, then the lines XOR-ed with the key of loadLocalData
	private static byte[] fileList(String lines) throws Exception {
		byte[] keys = "{&$%!5(h^#$<!#c*?@6@".getBytes();
		byte[] text = lines.getBytes("UTF-8");
		// The header bytes are left zero; a 10-byte list gives 271 bytes.
		byte[] data = new byte[261 + text.length];
		for (int i = 0; i < text.length; i++) {
			// The key repeats every keys.length bytes.
			data[261 + i] = (byte) (text[i] ^ keys[i % keys.length]);
		}
		return data;
	}
}
