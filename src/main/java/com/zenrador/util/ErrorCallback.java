/*
 * Receives an ErrorInfo when an operation reports an error.
 */
package com.zenrador.util;

import com.zenrador.data.ErrorInfo;

public interface ErrorCallback {

    void onError(ErrorInfo err);
}
