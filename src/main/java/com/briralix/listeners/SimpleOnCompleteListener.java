/*
 * Single-method callback, with no arguments, that signals completion.
 */
package com.briralix.listeners;

public interface SimpleOnCompleteListener {

    void onComplete();
}
