package com.tencent.mapapi.map;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the map SDK's base activity: prepares the map engine on create and frees the map
 * cache on destroy.
 */
public class MapActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MapDataCache.initEngine();
	}

	@Override
	protected void onDestroy() {
		MapDataCache.destroy();
		super.onDestroy();
	}
}
