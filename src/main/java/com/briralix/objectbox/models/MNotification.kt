/*
 * Holds one notification's data text, type and timestamp, unread by default.
 */
package com.briralix.objectbox.models

open class MNotification(var id :Long = 0,
                    var data:String,
                    var type:String,
                    var timestamp:Long,
                    var read:Boolean = false)
