package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the cocos2d-x engine's activity. The engine (GL view, Lua VM,
 * native library) is not part of this project; here it is a plain Activity.
 */
public class Cocos2dxActivity extends Activity {
}
