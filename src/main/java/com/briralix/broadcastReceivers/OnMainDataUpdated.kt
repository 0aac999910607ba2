/*
 * Declares an abstract BroadcastReceiver base; subclasses supply onReceive.
 */
package com.briralix.broadcastReceivers

import android.content.BroadcastReceiver

abstract class OnMainDataUpdated : BroadcastReceiver()
