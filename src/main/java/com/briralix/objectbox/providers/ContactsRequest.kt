/*
 * Holds a nullable cursor plus detailed-data and include-myself flags for a contacts request.
 */
package com.briralix.objectbox.providers

data class ContactsRequest(var cursor:String?, var detailedData:Boolean, var includeMyself:Boolean)
