package com.briralix.ui.main.components

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.briralix.R

/**
 * Order must match the positions handled in getItem, where 0 is zones and 1 is contacts.
 */
private val TAB_TITLES = arrayOf(
    R.string.zones,
    R.string.contacts
)

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class SectionsPagerAdapter(private val context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    // Positions outside 0..1 fall back to the zones fragment instead of failing.
    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.

        return when(position) {
            0 -> {
                MyZonesFragment()
            }

            1 -> {
                MyContactsFragment()
            }

            else -> {
                return MyZonesFragment()
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Throws for a position past the end of TAB_TITLES, so getCount must not exceed its size.
        return context.resources.getString(TAB_TITLES[position])
    }

    // Must equal the size of TAB_TITLES and the cases in getItem.
    override fun getCount(): Int {
        // Show 2 total pages.
        return 2
    }
}
