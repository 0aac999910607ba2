/*
 * Holds one zone's stored fields and turns its center coordinates and JSON polygon text into map
 * LatLng values each time they are read.
 */
package com.briralix.objectbox.models

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

open class MMinZone(var id :Long = 0,
               var name:String,
               var description:String,
               var pictureUrl:String,
               var zoneType:String,
               var zoneCategory:String =  "OTHER",
               var centerLat:Double,
               var centerLng:Double,
               var radius:Double,
               var polygon:String,
               var timestamp:Long,
               var myPermissionId:Long,
               var myPermissionVisibility:String,
               var myPermissionState:String,
               var fitToBilling:Boolean) {

    /**
     * Built fresh from centerLat and centerLng on every read, so it follows later changes to
     * either field.
     */
    val center: LatLng
        get() = LatLng(centerLat, centerLng)


    val polygonAsList:List<LatLng>
        get(){
            // An anonymous TypeToken subclass keeps the generic List<LatLng> type at runtime, so
            // Gson builds LatLng elements.
            val listType = object : TypeToken<List<LatLng>>(){}.type
            // Parses the polygon string anew on each access; malformed JSON makes Gson throw.
            return Gson().fromJson(polygon, listType)
        }

}
