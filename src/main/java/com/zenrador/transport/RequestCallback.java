/*
 * Receives the RequestResult of a finished service request through one method.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;

public interface RequestCallback {
	void onResult(RequestResult result);
}
