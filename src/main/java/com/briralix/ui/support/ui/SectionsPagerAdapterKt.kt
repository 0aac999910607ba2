/*
 * Lists the string resource ids that the pager reads as tab titles, by position.
 */
@file:JvmName("SectionsPagerAdapterKt")

package com.briralix.ui.support.ui

import com.briralix.R

internal val TAB_TITLES = arrayOf(
    R.string.open_tickets,
    R.string.archive
);
