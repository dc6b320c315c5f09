// Stand-in for the bundled SDK's RequestCallback (com.s1.lib.internal), which is not rebuilt: the
// answer of a RequestHelper request.
package com.s1.lib.internal;

public interface RequestCallback {

	void onSuccess(Object result);

	void onFailure(ServerError error);
}
