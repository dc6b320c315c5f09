// Stand-in for the bundled SDK's ServerError (com.s1.lib.internal), which is not rebuilt: a failed
// request's code and detail.
package com.s1.lib.internal;

public class ServerError {

	public int err_code;
	public String err_detail;
}
