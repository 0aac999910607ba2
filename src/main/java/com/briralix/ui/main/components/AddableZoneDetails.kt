/*
 * Pairs optional zone details and an optional native ad with a mutable selection flag that starts
 * false.
 */
package com.briralix.ui.main.components

import com.briralix.retrofit.models.RfZoneDetails
import com.google.android.gms.ads.nativead.NativeAd

data class AddableZoneDetails(
    var rfZoneDetails: RfZoneDetails?,
    var nativeAd: NativeAd?,

    var selected: Boolean = false
)
