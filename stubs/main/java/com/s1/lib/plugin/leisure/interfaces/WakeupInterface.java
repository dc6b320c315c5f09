// Stand-in for the bundled SDK's WakeupInterface (com.s1.lib.plugin.leisure.interfaces), which is
// not rebuilt: only its wake-up listener.
package com.s1.lib.plugin.leisure.interfaces;

import java.util.Map;

public interface WakeupInterface {

	interface WakeupListener {

		void onWakeup(int flag, Map<String, Object> result);
	}
}
