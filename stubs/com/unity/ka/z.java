// Stand-in for the engine-side hook the launcher calls first (engine code, not rebuilt here):
// it does nothing.
package com.unity.ka;

import android.app.Activity;

public class z {
	public static void r(Activity activity) {
	}
}
