// Stand-in for the bundled SDK's PluginResult (com.s1.lib.plugin), which is not rebuilt: a plug-in's
// answer, its status and message.
package com.s1.lib.plugin;

public class PluginResult {

	public enum Status {
		OK, ERROR
	}

	public final Status status;
	public final String message;

	public PluginResult(Status status, String message) {
		this.status = status;
		this.message = message;
	}
}
