/*
 * Receives an asynchronous result through post, or fail when no result came back.
 */
package com.cyveza.libzfive.utility;

public interface SimpleCallback<T> {
	void post(T data);
	void fail();
}
