/*
 * Keeps a single ObjectBox store for the process; call init before reading boxStore, or Kotlin
 * throws.
 */
package com.briralix.objectbox

import android.content.Context
import com.briralix.objectbox.models.MyObjectBox
import io.objectbox.BoxStore

object ObjectBox {
    lateinit var boxStore: BoxStore
        private set

    fun init(context: Context) {
        boxStore = MyObjectBox.builder().androidContext(context.applicationContext).build()
    }
}
