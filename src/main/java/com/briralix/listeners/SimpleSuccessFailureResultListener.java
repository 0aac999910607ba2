/*
 * Two-way callback: success with a string result, or failure with a message.
 */
package com.briralix.listeners;

public interface SimpleSuccessFailureResultListener {

    void onSuccess(String result);

    void onFail(String message);
}
