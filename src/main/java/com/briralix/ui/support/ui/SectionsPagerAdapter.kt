package com.briralix.ui.support.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class SectionsPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        return when (position) {
            0 -> {
                SupportOpenTicketsFragment()
            }
            1 -> {
                SupportCloseTicketsFragment()
            }
            else -> {
                SupportOpenTicketsFragment()
            }
        }
    }


    /**
     * Indexes TAB_TITLES directly, so position must stay below its size of 2.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return context.resources.getString(TAB_TITLES[position])
    }

    /**
     * Must match the number of entries in TAB_TITLES and the cases handled in getItem.
     */
    override fun getCount(): Int {
        // Show 2 total pages.
        return 2
    }
}
