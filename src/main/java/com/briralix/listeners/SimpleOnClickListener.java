/*
 * Single-method callback that reports a click with an integer id.
 */
package com.briralix.listeners;

public interface SimpleOnClickListener {

    void onClick(int id);
}
