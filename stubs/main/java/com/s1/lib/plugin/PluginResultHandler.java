// Stand-in for the bundled SDK's PluginResultHandler (com.s1.lib.plugin), which is not rebuilt: it
// receives a plug-in's answer.
package com.s1.lib.plugin;

public interface PluginResultHandler {

	void onHandlePluginResult(PluginResult result);
}
