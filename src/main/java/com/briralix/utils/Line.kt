/*
 * Holds a mutable pair of map coordinates, point1 and point2.
 */
package com.briralix.utils

import com.google.android.gms.maps.model.LatLng

class Line(var point1: LatLng, var point2: LatLng)
