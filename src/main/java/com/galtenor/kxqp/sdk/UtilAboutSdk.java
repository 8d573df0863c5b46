/*
 * Reads a boolean flag from the app's private excl_lb_config preferences, or defValue when it is
 * unset.
 */
package com.galtenor.kxqp.sdk;

import android.content.Context;

public class UtilAboutSdk {

  public static boolean getValueFromSp(Context context, String key, boolean defValue) {
    return context.getSharedPreferences("excl_lb_config", Context.MODE_PRIVATE)
        .getBoolean(key, defValue);
  }
}
