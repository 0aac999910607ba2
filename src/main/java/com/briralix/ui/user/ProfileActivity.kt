/*
 * Shows and edits the signed-in user's profile: the name, a read-only e-mail, the avatar, the
 * newsletter flag and the billing plan. onResume fetches the profile through a Retrofit connector,
 * and updateViews draws the returned data. Each edit goes through updateProfileInformation, which
 * sends one key/value pair and redraws every view from the profile the server sends back.
 * nameEdited decides whether the save button saves the name or starts editing it. processingResult
 * is set by the image-result completion listener and cleared by its success or failure listener;
 * while it is true, onResume does not refetch the profile.
 */
package com.briralix.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.briralix.R
import com.briralix.SplashActivity
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.listeners.SimpleSuccessFailureListener
import com.briralix.listeners.SimpleSuccessFailureResultListener
import com.briralix.managers.UserLogManager
import com.briralix.managers.UserManager
import com.briralix.managers.pickAnImage
import com.briralix.managers.processActivityResult
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfPostDeviceData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.RfUpdateKeyValue
import com.briralix.retrofit.models.user.RfProfileInformation
import com.briralix.retrofit.models.user.RfUser
import com.briralix.ui.MLAppCompatActivity
import com.briralix.utils.hideKeyboard
import com.briralix.utils.logToConsole
import com.briralix.utils.showConfirmDialog
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.briralix.utils.PicassoCircleTransform

class ProfileActivity : MLAppCompatActivity(), View.OnClickListener {

    /**
     * True once the name field's text has changed since the last updateViews call. The save button
     * reads it to choose between saving and starting an edit.
     */
    var nameEdited = false

    /**
     * While this is true, onResume skips initCurrentUser. processActivityResult's onComplete sets
     * it, and the upload's onSuccess or onFail clears it.
     */
    internal var processingResult = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_user_profile)

        // All five clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        findViewById<ImageButton>(R.id.imageButtonBack).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.buttonLogout).setOnClickListener(this)
        findViewById<ShimmerFrameLayout>(R.id.shimmerViewContainerProfile).setOnClickListener(this)
        findViewById<ImageButton>(R.id.buttonSaveName).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.buttonSubscribe).setOnClickListener(this)
        // The e-mail field is read-only
        findViewById<TextInputEditText>(R.id.fieldEmail).keyListener = null

        // A click listener is used here rather than a checked-change listener, so setting
        // isChecked from updateViews sends no request. Only a tap by the user sends the new state.
        findViewById<CheckBox>(R.id.checkBoxNewsletter)
            .setOnClickListener {
                updateProfileInformation(
                    "newsletterSubscription",
                    findViewById<CheckBox>(R.id.checkBoxNewsletter).isChecked
                )
            }

        findViewById<TextInputEditText>(R.id.fieldName)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // The watcher also fires when updateViews calls setText. For that reason
                // updateViews puts the pencil icon back and clears nameEdited only after it sets
                // the text.
                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    findViewById<ImageButton>(R.id.buttonSaveName)
                        .setImageResource(R.drawable.ic_check)
                    nameEdited = true
                }

                override fun afterTextChanged(s: Editable) {

                }
            })

        // Enter saves the name even when nameEdited is false. Returning true consumes the
        // key-down, so the field does not handle the Enter itself. The round check icon stays
        // until updateViews resets it after the server answers.
        findViewById<TextInputEditText>(R.id.fieldName).setOnKeyListener { v, keyCode, event ->
            if (event != null && event.action == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_ENTER
            ) {
                updateProfileInformation("name", findViewById<TextInputEditText>(R.id.fieldName).text.toString())
                findViewById<ImageButton>(R.id.buttonSaveName)
                    .setImageResource(R.drawable.ic_check_round)
                return@setOnKeyListener true
            }
            false
        }

        // The field is limited to single-line text with suggestions turned off.
        findViewById<TextInputEditText>(R.id.fieldName).setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)

        UserLogManager.log(this, "Showed", ProfileActivity::class.simpleName)

    }

    override fun onResume() {
        super.onResume()
        // When the activity resumes after the image picker, processActivityResult may still be
        // working on the chosen image. In that case the fetch is skipped.
        if (!processingResult) {
            initCurrentUser()
        }
    }

    private fun initCurrentUser() {
        // The overlay covers the screen until the answer arrives. The subscription section stays
        // hidden until updateViews makes it visible.
        findViewById<ConstraintLayout>(R.id.loadingOverlay)
            .visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.subscriptionInfoSection)
            .visibility = View.GONE
        RetrofitConnectors.getMUsersConnector(applicationContext)
            .getProfileInformation(RfPostDeviceData(applicationContext))
            .enqueue(object : MyCallback<RfServerAnswer<RfProfileInformation>>(this) {
                override fun onSuccess(t: RfServerAnswer<RfProfileInformation>?) {
                    findViewById<ConstraintLayout>(R.id.loadingOverlay)
                        .visibility = View.GONE
                    // The !! throws if the answer or its data is null, so the cache and the views
                    // are touched only when data is present.
                    val profileInformation = t?.data!!
                    val sharedPreferences = applicationContext.getSharedPreferences(
                        "SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    )
                    // The billing plan name and the birthday are cached under fixed keys, and a
                    // null birthday is stored as 0. commit writes synchronously, so the values are
                    // saved before the views are drawn.
                    sharedPreferences.edit()
                        .putString(
                            "CURRENT_USER_BILLING_PLAN",
                            t.data.billingPlan.name
                        )
                        .putLong(
                            "CURRENT_USER_BIRTHDAY",
                            t.data.birthday ?: 0
                        )
                        .commit()
                    updateViews(profileInformation)
                }
            })
    }

    /**
     * A null value sends nothing and leaves the overlay and keyboard as they are. On success the
     * views are redrawn from the server's returned profile, not from the local input, so the
     * screen shows what the server stored.
     */
    internal fun updateProfileInformation(key: String, value: Any?) {
        if (value != null) {
            findViewById<ConstraintLayout>(R.id.loadingOverlay)
                .visibility = View.VISIBLE
            hideKeyboard(this)
            RetrofitConnectors.getMUsersConnector(applicationContext)
                .updateProfileInformation(
                    RfUpdateKeyValue(
                        key,
                        value,
                        applicationContext
                    )
                )
                .enqueue(object : MyCallback<RfServerAnswer<RfProfileInformation>>(this) {
                    override fun onSuccess(t: RfServerAnswer<RfProfileInformation>?) {
                        findViewById<ConstraintLayout>(R.id.loadingOverlay)
                            .visibility = View.GONE
                        val profileInformation = t?.data!!
                        updateViews(profileInformation)
                    }
                })
        }
    }

    /**
     * Fills every view from one profile. It is used both after the first fetch and after each
     * single-field update.
     */
    private fun updateViews(profileInformation: RfProfileInformation) {
        findViewById<ConstraintLayout>(R.id.subscriptionInfoSection)
            .visibility = View.VISIBLE
        // This setText triggers the name watcher, which sets nameEdited to true and shows the
        // check icon. The lines below undo both changes.
        findViewById<TextInputEditText>(R.id.fieldName)
            .setText(profileInformation.name)
        findViewById<TextInputEditText>(R.id.fieldEmail)
            .setText(profileInformation.email)
        val pictureUrl = profileInformation.pictureUrl
        showUserPicture(pictureUrl)

        // Setting isChecked in code does not fire the checkbox's click listener, so no update
        // request loops back from here.
        findViewById<CheckBox>(R.id.checkBoxNewsletter)
            .isChecked = profileInformation.isHasNewsletterSubscription

        // The pencil icon marks the button as "start editing" again, matching nameEdited being
        // reset below.
        findViewById<ImageButton>(R.id.buttonSaveName).setImageResource(R.drawable.ic_pensil_white)

        // Enum constants are compared by identity. A plan other than these four leaves imageView4
        // showing whatever image it already had.
        if (profileInformation.billingPlan === RfUser.BILLING_PLAN.FAMILY) {
            findViewById<ImageView>(R.id.imageView4)
                .setImageResource(R.drawable.subscription_family)
        } else if (profileInformation.billingPlan === RfUser.BILLING_PLAN.FREE) {
            findViewById<ImageView>(R.id.imageView4)
                .setImageResource(R.drawable.subscription_free)
        } else if (profileInformation.billingPlan === RfUser.BILLING_PLAN.FRIENDS) {
            findViewById<ImageView>(R.id.imageView4)
                .setImageResource(R.drawable.subscription_friends)
        } else if (profileInformation.billingPlan === RfUser.BILLING_PLAN.BUSINESS) {
            findViewById<ImageView>(R.id.imageView4)
                .setImageResource(R.drawable.subscription_business)
        }
        // This must stay after setText. Otherwise the watcher call caused by setText would leave
        // nameEdited true, and the next tap on save would send the unchanged name.
        nameEdited = false
    }

    /**
     * Picasso is run on the UI thread because this is reached from network callbacks. The image is
     * resized to 500x500, center-cropped to a square, and then drawn as a circle.
     */
    private fun showUserPicture(url: String) {
        logToConsole(this, "Picture to show: $url")
        runOnUiThread {
            Picasso.get()
                .load(url)
                .resize(500, 500)
                .centerCrop()
                .transform(PicassoCircleTransform())
                .into(
                    findViewById<ImageView>(R.id.imageViewUserProfileImage),
                    object : Callback {
                        // The shimmer is hidden on both success and failure, so a broken URL does
                        // not leave the placeholder animating.
                        override fun onSuccess() {
                            findViewById<ShimmerFrameLayout>(R.id.shimmerViewContainerProfile)
                                .hideShimmer()

                        }

                        override fun onError(e: Exception) {
                            findViewById<ShimmerFrameLayout>(R.id.shimmerViewContainerProfile)
                                .hideShimmer()
                        }
                    })
        }
    }

    /**
     * The picked image is handed to processActivityResult with the "avatar" label and the shimmer
     * view. Its success listener receives a download URL, which is stored as the profile's
     * pictureUrl.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        processActivityResult(
            requestCode,
            resultCode,
            data,
            true,
            this,
            findViewById<ShimmerFrameLayout>(R.id.shimmerViewContainerProfile),
            "avatar",
            object : SimpleSuccessFailureResultListener {
                override fun onSuccess(downloadUrl: String) {
                    processingResult = false
                    // The profile update touches views, so it is posted to the UI thread in case
                    // the listener runs on another thread.
                    runOnUiThread { updateProfileInformation("pictureUrl", downloadUrl) }
                }

                // A failure only clears the flag and logs the error, so the profile keeps its
                // previous picture.
                override fun onFail(error: String?) {
                    processingResult = false
                    logToConsole(this@ProfileActivity, "on fail $error")
                }
            },
            object : SimpleOnCompleteListener {
                override fun onComplete() {
                    processingResult = true
                }
            }
        )
    }

    /**
     * The back press is logged before the default handling, which finishes the activity.
     */
    override fun onBackPressed() {
        UserLogManager.log(this, "Back", ProfileActivity::class.simpleName)
        super.onBackPressed()
    }

    override fun onClick(view: View?) {
        when {
            // The on-screen back button goes through onBackPressed, so it is logged the same way
            // as the system back key.
            view?.id == R.id.imageButtonBack -> onBackPressed()
            // Logout first asks for confirmation. The session is cleared only after the user
            // confirms.
            view?.id == R.id.buttonLogout -> {
                UserLogManager.log(this, "Logout", ProfileActivity::class.simpleName)
                showConfirmDialog(
                    this,
                    R.string.sure, R.string.sure_want_logout,
                    object : SimpleResultListener<Boolean> {
                        override fun onResult(result: Boolean?) {
                            // The overlay blocks the screen while logout runs. SplashActivity is
                            // started, and this activity finished, only when UserManager reports
                            // success.
                            if (result!!) {
                                findViewById<ConstraintLayout>(R.id.loadingOverlay)
                                    .visibility = View.VISIBLE
                                val intent =
                                    Intent(this@ProfileActivity, SplashActivity::class.java)
                                UserLogManager.log(this@ProfileActivity, "Logout confirmed", ProfileActivity::class.simpleName)
                                UserManager.getInstance().logout(applicationContext,
                                    object : SimpleSuccessFailureListener {
                                        override fun onSuccess() {
                                            startActivity(intent)
                                            finish()
                                        }

                                        // On failure the error is only logged, and the activity
                                        // stays open.
                                        override fun onFail(error: String?) {
                                            logToConsole(
                                                this@ProfileActivity,
                                                "Some error while logout: $error"
                                            )
                                        }
                                    }
                                )
                            }
                        }
                    },
                    R.string.logout,
                    R.string.cancel
                )
            }
            view?.id == R.id.buttonSaveName -> {
                // The same button works as a toggle. With an edited name it saves, as Enter does.
                // Otherwise it focuses the field, shows the keyboard and selects all the text, so
                // typing replaces the current name.
                if (nameEdited) {
                    UserLogManager.log(this, "Save changed name", ProfileActivity::class.simpleName)
                    updateProfileInformation("name", findViewById<TextInputEditText>(R.id.fieldName).text.toString())
                    findViewById<ImageButton>(R.id.buttonSaveName)
                        .setImageResource(R.drawable.ic_check_round)
                } else {
                    UserLogManager.log(this, "Change name", ProfileActivity::class.simpleName)
                    findViewById<TextInputEditText>(R.id.fieldName).requestFocus()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(
                        findViewById<TextInputEditText>(R.id.fieldName),
                        InputMethodManager.SHOW_IMPLICIT
                    )
                    findViewById<TextInputEditText>(R.id.fieldName).selectAll()
                }
            }
            view?.id == R.id.buttonSubscribe -> {
                UserLogManager.log(this, "Open subscriptions", ProfileActivity::class.simpleName)
                startActivity(
                    Intent(
                        this@ProfileActivity,
                        SubscriptionActivity::class.java
                    )
                )
            }
            // Tapping the avatar placeholder opens the image picker. The chosen image comes back
            // through onActivityResult.
            view?.id == R.id.shimmerViewContainerProfile -> {
                UserLogManager.log(this, "Change image", ProfileActivity::class.simpleName)
                pickAnImage(this)
            }
        }
    }
}
