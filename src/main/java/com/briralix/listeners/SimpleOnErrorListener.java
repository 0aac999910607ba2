/*
 * Single-method callback that signals an error and carries no details.
 */
package com.briralix.listeners;

public interface SimpleOnErrorListener {

    void onError();
}
