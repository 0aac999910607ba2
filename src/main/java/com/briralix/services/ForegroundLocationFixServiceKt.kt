/*
 * Log tag for the fix service's console logging calls.
 */
package com.briralix.services

internal const val TAG = "ForegroundLocationFixService"
