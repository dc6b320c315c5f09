// Stand-in for the bundled SDK's UserInterface (com.s1.lib.plugin.leisure.interfaces), which is not
// rebuilt: only its login listener.
package com.s1.lib.plugin.leisure.interfaces;

import java.util.Map;

public interface UserInterface {

	interface LoginListener {

		void onComplete(Map<String, Object> result);

		void onError(int code, String message);

		void onCancel();
	}
}
