/*
 * Holds the tab title string resources, which the pager adapter reads by position for titles and
 * by size for its page count.
 */
@file:JvmName("SectionsPagerAdapterKt")

package com.briralix.ui.history.components

import com.briralix.R

internal val TAB_TITLES = arrayOf(
        R.string.tab_text_chart,
        R.string.tab_text_list,
        R.string.tab_text_table
)
