/*
 * Single no-argument notification that a task has finished.
 */
package com.zenrador.util;

public interface TaskCallback {

    void onFinished();

}
