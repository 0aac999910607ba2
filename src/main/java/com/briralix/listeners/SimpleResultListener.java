/*
 * Generic callback that hands over one result of type T.
 */
package com.briralix.listeners;

public interface SimpleResultListener<T> {

    void onResult(T result);
}
