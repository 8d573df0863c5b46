/*
 * Reads values from the meta-data in the app's own manifest, looked up again on each call. Absent
 * keys fall back to "" or to the given default.
 */
package com.galtenor.kxqp.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The SDK's settings: meta-data of the game's manifest. */
public class SdkConfig {

  static Bundle getMetaData(Context context) {
    try {
      Bundle metaData = context.getPackageManager().getApplicationInfo(
          context.getPackageName(), PackageManager.GET_META_DATA).metaData;
      // Substitutes an empty Bundle when the app has no meta-data or the package lookup fails, so
      // callers never get null.
      return metaData != null ? metaData : new Bundle();
    } catch (PackageManager.NameNotFoundException e) {
      return new Bundle();
    }
  }

  // a meta-data value as text, "" when absent
  static String getString(Context context, String key) {
    Object value = getMetaData(context).get(key);
    // Values that are not strings are turned into text, so an integer 5 in the manifest comes back
    // as "5".
    return value == null ? "" : String.valueOf(value);
  }

  public static boolean getBoolean(Context context, String key, boolean defValue) {
    // Returns defValue when the key is missing or its value is not a boolean.
    return getMetaData(context).getBoolean(key, defValue);
  }
}
