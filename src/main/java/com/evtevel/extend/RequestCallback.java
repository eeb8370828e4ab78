package com.evtevel.extend;

/**
 * Result of an asynchronous request started by DYUtility.unzipAsync. Both methods run on the
 * request's own thread.
 */
public interface RequestCallback {
	void onSuccess(String result);

	void onError(Exception exception);
}
