/*
 * Finds the current user's permission in a list and passes it to the listener.
 */
package com.briralix.managers

import android.content.Context
import com.briralix.listeners.SimpleResultListener
import com.briralix.retrofit.models.RfPermission

fun getMyPermission(context: Context, permissions : List<RfPermission>, simpleResultListener: SimpleResultListener<RfPermission?>) {
    val me = UserManager.getInstance().getCurrentUserId(context)
    val myPermission = permissions.filter { it.publicUser.id == me }
    // Exactly one match is required; zero or several matches give null.
    if(myPermission.size == 1){
        simpleResultListener.onResult(myPermission[0])
    } else{
        simpleResultListener.onResult(null)
    }
}
