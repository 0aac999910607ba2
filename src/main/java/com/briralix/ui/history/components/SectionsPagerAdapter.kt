package com.briralix.ui.history.components

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 * Для каждой страницы возвращает соответсвенный фрагмент
 */
class SectionsPagerAdapter(
        private val context: Context,
        fm: FragmentManager,
        val zoneId: Long) : FragmentPagerAdapter(fm) {

    /**
     * Positions 0 to 2 match the order of TAB_TITLES; any other position falls back to the list
     * page.
     */
    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        // Возвращаем фрагмент в зависимости от страницы
        return when (position) {
            0 -> ChartFragment.newInstance(zoneId)
            1 -> ListFragment.newInstance(zoneId)
            2 -> TableFragment.newInstance(zoneId)
            else -> ListFragment.newInstance(zoneId)
        }
    }

    /**
     * Throws for a position outside TAB_TITLES, so getCount must stay equal to its size.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return context.resources.getString(TAB_TITLES[position])
    }

    /**
     * The page count comes from TAB_TITLES, so adding a title without a matching case in getItem
     * yields an extra list page.
     */
    override fun getCount(): Int {
        // Show 3 total pages.
        return TAB_TITLES.size
    }
}
