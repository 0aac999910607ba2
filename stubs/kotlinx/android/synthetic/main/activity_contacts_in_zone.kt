// Stand-in for kotlin-android-extensions (gone in Kotlin 2): the synthetic views the plugin generated from layout activity_contacts_in_zone.
package kotlinx.android.synthetic.main.activity_contacts_in_zone

import android.app.Activity
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.briralix.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Each read calls findViewById again, while the plugin caches each view per activity; the non-null
 * types also make a missing view throw NullPointerException on read instead of yielding null.
 */
val Activity.adViewContainer: LinearLayout get() = findViewById(R.id.adViewContainer)
val Activity.loadingOverlay: ConstraintLayout get() = findViewById(R.id.loadingOverlay)
val Activity.message: TextView get() = findViewById(R.id.message)
val Activity.swipeContainer: SwipeRefreshLayout get() = findViewById(R.id.swipeContainer)

// The activity's names for views whose id the layout writes otherwise (in camel case).
val Activity.assign_admins_btn: MaterialButton get() = findViewById(R.id.assignAdminsBtn)
val Activity.cancel_admins_btn: MaterialButton get() = findViewById(R.id.cancelAdminsBtn)
val Activity.cancel_members_btn: MaterialButton get() = findViewById(R.id.cancelMembersBtn)
val Activity.chat_btn: ImageButton get() = findViewById(R.id.chatBtn)
val Activity.contacts_number: TextView get() = findViewById(R.id.contactsNumber)
val Activity.image_category: ImageView get() = findViewById(R.id.imageCategory)
val Activity.imageButton_back: ImageButton get() = findViewById(R.id.imageButtonBack)
val Activity.imageView_zonePicture: ImageView get() = findViewById(R.id.imageViewZonePicture)
val Activity.invite_button: FloatingActionButton get() = findViewById(R.id.inviteButton)
val Activity.menu_btn: ImageButton get() = findViewById(R.id.menuBtn)
val Activity.message_container: ConstraintLayout get() = findViewById(R.id.messageContainer)
val Activity.remove_members_btn: MaterialButton get() = findViewById(R.id.removeMembersBtn)
val Activity.remove_members_panel: ConstraintLayout get() = findViewById(R.id.removeMembersPanel)
val Activity.select_admins_panel: ConstraintLayout get() = findViewById(R.id.selectAdminsPanel)
val Activity.show_on_map_btn: ImageButton get() = findViewById(R.id.showOnMapBtn)
val Activity.textView_titleZoneDetails: TextView get() = findViewById(R.id.textViewTitleZoneDetails)
val Activity.zone_billing_problems_layout: LinearLayout get() = findViewById(R.id.zoneBillingProblemsLayout)
val Activity.zone_creator: LinearLayout get() = findViewById(R.id.zoneCreator)
val Activity.zone_history_btn: ImageButton get() = findViewById(R.id.zoneHistoryBtn)
