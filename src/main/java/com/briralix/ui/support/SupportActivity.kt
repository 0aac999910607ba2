/*
 * Hosts the support screen: a ViewPager filled by SectionsPagerAdapter and bound to a TabLayout,
 * so tabs and swipes stay in step. setupWithViewPager runs after the adapter is set because the
 * tabs are built from the adapter's pages. One click handler serves two buttons: create-ticket
 * opens CreateTicketActivity and the back button acts like system back.
 */
package com.briralix.ui.support

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.briralix.R
import com.briralix.ui.support.ui.SectionsPagerAdapter
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout

class SupportActivity: AppCompatActivity(), View.OnClickListener {
    private lateinit var sectionsPagerAdapter: SectionsPagerAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support)
        sectionsPagerAdapter = SectionsPagerAdapter(this, supportFragmentManager)
        val viewPager: ViewPager = findViewById(R.id.view_pager)
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = findViewById(R.id.tabs)
        tabs.setupWithViewPager(viewPager)
        findViewById<ImageButton>(R.id.imageButton_back).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.create_ticket).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view or any other id falls through the when with no action.
        when (v?.id) {
            R.id.create_ticket -> {
                startActivity(Intent(this, CreateTicketActivity::class.java))
            }
            R.id.imageButton_back -> {
                onBackPressed()
            }
        }
    }
}
