/*
 * Runs the join-zone flow: a link fragment accepts an invite code, and once an invite is found a
 * details fragment is added to the same container. Codes come from a "code" extra or from the last
 * path segment of the intent's data URI. They are passed to the link fragment's
 * joinZoneFromIntent, both on resume and on new intents. A granted camera permission lets the link
 * fragment open its QR scanner. Both back paths return to MainScreenActivity.
 */
package com.briralix.ui.joinZone

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.briralix.R
import com.briralix.managers.checkNotificationIntent
import com.briralix.managers.UserLogManager
import com.briralix.retrofit.models.RfZoneInviteDetails
import com.briralix.ui.MLAppCompatActivity
import com.briralix.ui.joinZone.components.JoinZoneDetailsFragment
import com.briralix.ui.joinZone.components.JoinZoneLinkFragment
import com.briralix.ui.main.CODE_REQUEST_NEEDED_PERMISSION_CAMERA
import com.briralix.ui.main.MainScreenActivity
import com.briralix.utils.getZoneCategoryImg
import com.briralix.utils.logToConsole

class JoinZoneActivity : MLAppCompatActivity(), View.OnClickListener {

    lateinit var joinZoneLinkFragment: JoinZoneLinkFragment
    lateinit var joinZoneDetailsFragment: JoinZoneDetailsFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_zone)
        checkNotificationIntent(intent, this)
        findViewById<ImageButton>(R.id.image_button_back).setOnClickListener(this)

        // The link fragment is added first (or reused when restored) and receives this activity
        // as parent right after.
        joinZoneLinkFragment = supportFragmentManager.findFragmentByTag("join_zone_link") as? JoinZoneLinkFragment
            ?: JoinZoneLinkFragment().also {
                supportFragmentManager.beginTransaction().add(R.id.fragment_container, it, "join_zone_link").commit()
            }
        joinZoneLinkFragment.attachParent(this)
        UserLogManager.log(this, "Showed", JoinZoneActivity::class.simpleName)
    }

    /**
     * Invite codes are checked on every resume; a handled code is removed from the intent so it is
     * processed only once.
     */
    override fun onResume() {
        super.onResume()
        checkCodeFromIntent()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets checkCodeFromIntent, which reads getIntent(), see the
        // new code instead of the one from launch.
        setIntent(intent)
        checkCodeFromIntent()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            CODE_REQUEST_NEEDED_PERMISSION_CAMERA -> {
                // An empty result array, as when the request is interrupted, is treated like a
                // denial and only logged.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    joinZoneLinkFragment.openQrScanner()
                } else {
                    logToConsole(this, "PERMISSION RESULT NOT OK")
                }
            }
        }
    }

    private fun checkCodeFromIntent() {
        intent?.extras?.getString("code")?.let { joinZoneLinkFragment.joinZoneFromIntent(it) }
        // If an intent carries both a code extra and a data URI, the fragment is called twice,
        // extra first.
        intent.data?.lastPathSegment?.let(joinZoneLinkFragment::joinZoneFromIntent)
        intent?.removeExtra("code")
        intent?.data = null
    }

    fun onInviteFound(zoneDetails: RfZoneInviteDetails, inviteCode: String) =
        showZoneDetails(zoneDetails, inviteCode)

    /**
     * Null details add nothing. Otherwise the title and category image are filled from the zone,
     * and a new details fragment is added over the link fragment with no back stack entry,
     * replacing the field's previous value.
     */
    private fun showZoneDetails(zoneDetails: RfZoneInviteDetails?, inviteCode: String) {
        zoneDetails?.let {
            findViewById<TextView>(R.id.text_view_title_zone_details).text = it.zone?.name
            findViewById<ImageView>(R.id.image_category).setImageResource(
                getZoneCategoryImg(it.zone.type, it.zone.category)
            )
            joinZoneDetailsFragment = JoinZoneDetailsFragment(it, inviteCode)
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, joinZoneDetailsFragment).commit()
        }
    }

    /**
     * System back does not pop to the previous screen. It starts MainScreenActivity with
     * CLEAR_TOP, which removes activities above an existing instance of it in the task, then
     * finishes this one.
     */
    override fun onBackPressed() {
        val intent = Intent(this, MainScreenActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
        UserLogManager.log(this, "Back", JoinZoneActivity::class.simpleName)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_button_back -> {
                // The header button reuses onBackPressed so both paths navigate and log the same
                // way.
                onBackPressed()
            }
        }
    }
}
