/*
 * Two-way callback: success with no data, or failure with a message.
 */
package com.briralix.listeners;

public interface SimpleSuccessFailureListener {

    void onSuccess();

    void onFail(String message);
}
