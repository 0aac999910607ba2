@file:JvmName("TableFragmentKt")

package com.briralix.ui.history.components

/**
 * Declares one string constant, private to this file, whose value equals its own name.
 */
private const val ARG_ZONE_ID = "ARG_ZONE_ID"
