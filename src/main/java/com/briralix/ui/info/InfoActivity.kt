/*
 * Shows an info screen with a version label, three links and a button that opens the app's store
 * listing. Each link opens a page under RuntimeConstants.BASE_URL through an ACTION_VIEW intent.
 * The links use inline listeners, while the store button goes through onClick. onClick logs the
 * click to UserLogManager, sends a Firebase Analytics event with no parameters, then calls
 * openAppInPlayStore. Opening the screen is logged once per onCreate.
 */
package com.briralix.ui.info

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.briralix.R
import com.briralix.constants.RuntimeConstants
import com.briralix.managers.UserLogManager
import com.briralix.ui.MLAppCompatActivity
import com.briralix.ui.createEditZone.CreateEditZoneActivity
import com.briralix.utils.openAppInPlayStore
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class InfoActivity : MLAppCompatActivity(), View.OnClickListener {

    var progressCount = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_info)
        val version = findViewById<View>(R.id.versionName) as TextView
        // The label text is a literal set here, not read from the package.
        version.text = "6.5"
        findViewById<View>(R.id.releaseNotes).setOnClickListener {
            // Each link appends its own path to BASE_URL and leaves choosing the viewer app to the
            // system.
            val url = RuntimeConstants.BASE_URL + "/blog/#releases"
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        }
        findViewById<View>(R.id.linkPrivacy).setOnClickListener {
            val url = RuntimeConstants.BASE_URL + "/privacy/"
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        }
        findViewById<View>(R.id.linkTerms).setOnClickListener {
            val url = RuntimeConstants.BASE_URL + "/terms/"
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        }
        UserLogManager.log(this, "Showed", InfoActivity::class.simpleName)
        findViewById<MaterialButton>(R.id.openInPlayStoreBtn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view or any other id matches no branch and is ignored.
        when (v?.id) {
            R.id.openInPlayStoreBtn -> {
                UserLogManager.log(this,"Click review on Google Play", CreateEditZoneActivity::class.simpleName)
                Firebase.analytics.logEvent("click_rate_google_play", Bundle())
                openAppInPlayStore(this)
            }
        }
    }


}
