/*
 * Screen that gathers the name, birthday, newsletter choice and profile picture needed to finish a
 * sign-up, then sends them to the server. On creation it seeds the name and picture from the
 * current user and prepares an avatar: provider picture URLs are downloaded and re-uploaded, and
 * users with no picture get a generated letter tile uploaded instead. Each picture path (provider
 * copy, generated tile, or an image picked through onActivityResult) ends in showUserPicture,
 * which stores pictureUrl and enables the completion button only after Picasso loads the image.
 * Cancel logs out and navigates the same way whether logout succeeds or fails.
 */
package com.briralix.ui.user

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.briralix.R
import com.briralix.dialogs.DatePickerDialogFragment
import com.briralix.listeners.SimpleOnErrorListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.listeners.SimpleSuccessFailureListener
import com.briralix.listeners.SimpleSuccessFailureResultListener
import com.briralix.managers.UserLogManager
import com.briralix.managers.UserManager
import com.briralix.managers.downloadImageFile
import com.briralix.managers.pickAnImage
import com.briralix.managers.pickAnImageFromCamera
import com.briralix.managers.processActivityResult
import com.briralix.managers.uploadFileToPublicStorage
import com.briralix.managers.uploadLocalImageToServerAndShow
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.user.RfFinishRegistration
import com.briralix.retrofit.models.user.RfUser
import com.briralix.ui.MLAppCompatActivity
import com.briralix.ui.main.CODE_REQUEST_NEEDED_PERMISSION_CAMERA
import com.briralix.utils.PicassoCircleTransform
import com.briralix.utils.hideKeyboard
import com.briralix.utils.logToConsole
import com.briralix.utils.showKeyboard
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class CompleteSignUpActivity : MLAppCompatActivity(), View.OnClickListener {

  /**
   * Kept in sync by the name field's watcher; an empty string and null are treated differently by
   * updateWelcomeMsg.
   */
  var userName: String? = null
  /**
   * Holds the provider URL until showUserPicture replaces it with the uploaded URL, which is what
   * completeRegistration sends.
   */
  var pictureUrl: String? = null

  private lateinit var firebaseAnalytics: FirebaseAnalytics
  /**
   * Defaults to the current time, so the age check in validateData fails until an earlier date is
   * picked.
   */
  private var birthday: Long = Date().time


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_user_complete_sign_up)

    findViewById<MaterialButton>(R.id.buttonCancelCompleteSignIn).setOnClickListener(this)

    findViewById<ShimmerFrameLayout>(R.id.shimmerViewContainerProfile).setOnClickListener(this)
    findViewById<ImageView>(R.id.imageViewChangeUserProfile).setOnClickListener(this)
    findViewById<MaterialButton>(R.id.buttonCompleteRegistration).setOnClickListener(this)


    findViewById<TextInputEditText>(R.id.fieldBirthday).setOnClickListener(this)
    // With no key listener the field cannot be typed into, so the date comes only from the picker,
    // opened on click or on focus.
    findViewById<TextInputEditText>(R.id.fieldBirthday).keyListener = null
    findViewById<TextInputEditText>(R.id.fieldBirthday).onFocusChangeListener = object : View.OnFocusChangeListener {
      override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) showDatePickerDialog()
      }
    }

    // Stays disabled until showUserPicture's Picasso load succeeds.
    findViewById<MaterialButton>(R.id.buttonCompleteRegistration).setEnabled(false)
    findViewById<TextInputEditText>(R.id.fieldName).addTextChangedListener(object : TextWatcher {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // userName is updated before updateWelcomeMsg, which reads it.
        userName = s.toString()
        updateWelcomeMsg()
      }

      override fun afterTextChanged(s: Editable?) {}
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    })

    // Replaces whatever input type the layout declared for the name field.
    findViewById<TextInputEditText>(R.id.fieldName).inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;

    // The watcher is already registered, so initView's setText fires it again; a null user name
    // becomes empty text, and userName then turns into "".
    val userManager = UserManager.getInstance()
    val user: RfUser? = userManager.currentUser
    if (user != null) {
      userName = user.name
      pictureUrl = user.pictureUrl
    }

    // Must run after userName and pictureUrl are seeded, since it reads both.
    initView()

    UserLogManager.log(this, "Showed", CompleteSignUpActivity::class.simpleName)

    // Obtain the FirebaseAnalytics instance.
    firebaseAnalytics = Firebase.analytics
  }


  private fun initView() {
    updateWelcomeMsg()

    findViewById<TextInputEditText>(R.id.fieldName).setText(userName)
    prepareUserPicture()

    // Focus on first text field to enter
    Handler(Looper.getMainLooper()).postDelayed({
      showKeyboard(findViewById<TextInputEditText>(R.id.fieldName))
    }, 500)
  }

  private fun showDatePickerDialog() {
    // The picker opens at the current birthday value, and its result is assumed non-null.
    val datePicker = DatePickerDialogFragment(birthday, object : SimpleResultListener<Long> {
      override fun onResult(result: Long?) {
        logToConsole(this@CompleteSignUpActivity, "TIME SELECTED " + result)
        setBirthday(result!!)
      }
    })
    datePicker.show(supportFragmentManager, "datePicker")
    hideKeyboard(this)
  }

  private fun setBirthday(birthday: Long) {
    this.birthday = birthday
    // Formats with the default locale and time zone, e.g. a picked value for 9 March 2001 shows as
    // 2001-03-09.
    findViewById<TextInputEditText>(R.id.fieldBirthday).setText(SimpleDateFormat("yyyy-MM-dd").format(birthday))
  }

  private fun updateWelcomeMsg() {
    val text = findViewById<TextView>(R.id.textViewHelloUser)
    // Only the empty string selects the plain greeting; any other value, null included, goes
    // through the formatted one.
    val value: CharSequence = if (userName != "") {
      String.format(getString(R.string.hello_c), userName)
    } else {
      getString(R.string.hello)
    }
    text.setText(value)
  }

  private fun prepareUserPicture() {
    if (pictureUrl != null) {
      // Facebook URLs get a 500×500 size query appended; Google URLs have "s96" replaced with
      // "s250", e.g. "…=s96-c" becomes "…=s250-c". Other non-null URLs trigger no upload, so the
      // shimmer keeps running and the button stays disabled.
      if (pictureUrl.toString().contains("facebook.com")) { // facebook
        uploadOnlineImageToServerAndShow(pictureUrl + "?width=500&height=500")
      } else if (pictureUrl.toString().contains("google")) {
        uploadOnlineImageToServerAndShow(pictureUrl.toString().replace("s96", "s250"))
      }
    } else {
      generatePictureUrl()
    }
  }

  private fun uploadOnlineImageToServerAndShow(url: String) {
    logToConsole(this, "Have to download $url")
    // The download goes to filesDir under the current millisecond time as its file name, then is
    // uploaded as "avatar"; failures at either step are only logged.
    downloadImageFile(url, filesDir.absolutePath + "/" + Date().time, object : SimpleSuccessFailureResultListener {
      override fun onSuccess(path: String) {
        uploadFileToPublicStorage("image/png", applicationContext, File(path), "avatar", null, object : SimpleSuccessFailureResultListener {
          override fun onSuccess(photoUrl: String) {
            showUserPicture(photoUrl)
          }

          override fun onFail(error: String?) {
            logToConsole(this@CompleteSignUpActivity, "on fail 2 $error")
          }
        })
      }

      override fun onFail(error: String?) {
        logToConsole(this@CompleteSignUpActivity, "some error happens: $error")
      }
    })
  }

  private fun generatePictureUrl() {
    val cUser = UserManager.getInstance().currentUser
    // The color is keyed on the email, or "X" without one, so the same email always gets the same
    // color.
    val color: Int = ColorGenerator.MATERIAL.getColor(cUser?.email ?: "X")
    // The tile shows the email's first letter in upper case and is rendered as a 150×150 bitmap.
    val textDrawable = TextDrawable.builder().buildRect(cUser?.email?.substring(0, 1)?.uppercase(Locale.getDefault()), color)
    val imageBitmap = textDrawable.toBitmap(150, 150)
    // PHOTO to the server
    uploadLocalImageToServerAndShow(applicationContext, "image/png", imageBitmap, "avatar", Bitmap.CompressFormat.PNG, 80, object : SimpleSuccessFailureResultListener {
      override fun onSuccess(url: String?) {
        showUserPicture(url!!)
      }

      override fun onFail(error: String?) {
        logToConsole(this@CompleteSignUpActivity, "some error")
      }
    })
  }

  /**
   * Callers may be upload callbacks, so the Picasso load is posted with runOnUiThread. pictureUrl
   * is stored before loading, so it is kept even if the image then fails to display.
   */
  fun showUserPicture(url: String?) {
    logToConsole(this, "Picture to show: $url")
    if (url != null) {
      pictureUrl = url
      runOnUiThread {
        Picasso.get().load(url).resize(500, 500).centerCrop().transform(PicassoCircleTransform()).into(findViewById<ImageView>(R.id.imageViewUserProfileImage), object : Callback {
          override fun onSuccess() {
            findViewById<MaterialButton>(R.id.buttonCompleteRegistration).isEnabled = true
            findViewById<ShimmerFrameLayout>(R.id.shimmerViewContainerProfile).hideShimmer()
          }

          override fun onError(e: Exception?) {
            findViewById<ShimmerFrameLayout>(R.id.shimmerViewContainerProfile).hideShimmer()
          }
        })
      }
    } else {
      // A null URL leaves pictureUrl unchanged and only stops the shimmer.
      findViewById<ShimmerFrameLayout>(R.id.shimmerViewContainerProfile).hideShimmer()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The shared handler receives the shimmer view and the "avatar" name, and any uploaded result
    // is shown through showUserPicture.
    processActivityResult(requestCode, resultCode, data, true, this, findViewById<ShimmerFrameLayout>(R.id.shimmerViewContainerProfile), "avatar", object : SimpleSuccessFailureResultListener {
      override fun onSuccess(url: String?) {
        showUserPicture(url)
      }

      override fun onFail(error: String?) {
        logToConsole(this@CompleteSignUpActivity, "on fail 1 $error")
      }
    })
  }

  private fun completeRegistration() {
    val userManager = UserManager.getInstance()
    val cUser: RfUser? = userManager.currentUser
    // Name and picture URL are trimmed, so a name of only spaces becomes "" and fails validation.
    val data = RfFinishRegistration(applicationContext)
    data.id = cUser?.id
    data.pictureUrl = pictureUrl?.trim()
    data.name = userName?.trim()
    val checkBox = findViewById<CheckBox>(R.id.checkBoxNewsletter)
    data.acceptedNewsletters = checkBox.isChecked
    data.birthday = birthday
    // Validation runs before the overlay appears, so rejected input never shows the overlay.
    if (!validateData(data)) return

    findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE

    val connector = RetrofitConnectors.getMIdentitiesConnector(applicationContext)
    // Only the error path hides the overlay; on success it stays up until the activity finishes.
    connector.finishRegistration(data).enqueue(object : MyCallback<RfServerAnswer<String>>(this@CompleteSignUpActivity, SimpleOnErrorListener {
      findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
    }) {
      override fun onSuccess(returnData: RfServerAnswer<String>) {
        val user = UserManager.getInstance().currentUser
        if (user != null) {
          // The sign-up event records the user's provider as its method.
          firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP) {
            param(FirebaseAnalytics.Param.METHOD, user.provider)
          }
        }

        // Done
        UserManager.getInstance().getActivityToShow(this@CompleteSignUpActivity, object : SimpleResultListener<Intent> {
          override fun onResult(result: Intent?) {
            // The next screen is started and this one is finished in the same callback.
            startActivity(result)
            finish()
          }
        }, true)
      }
    })
  }

  /**
   * All three checks always run, so every failing field is flagged at once, each with its own
   * toast.
   */
  private fun validateData(data: RfFinishRegistration): Boolean {
    var validate = true
    if (data.name == null || data.name == "") {
      findViewById<TextInputEditText>(R.id.fieldName).error = getString(R.string.required)
      Toast.makeText(this@CompleteSignUpActivity.applicationContext, getString(R.string.provide_name), Toast.LENGTH_LONG).show()
      validate = false
    } else {
      findViewById<TextInputEditText>(R.id.fieldName).error = null
    }
    // The minimum age is 3 × 365 days, i.e. 1095 days or 94,608,000,000 ms; leap days are not
    // counted, so a birthday exactly three calendar years back passes. The default birthday of
    // "now" gives a difference near 0 and fails.
    if ((Date().time - data.birthday) < (TimeUnit.DAYS.toMillis(365) * 3)) {
      findViewById<TextInputEditText>(R.id.fieldBirthday).error = getString(R.string.required)
      Toast.makeText(this@CompleteSignUpActivity.applicationContext, getString(R.string.app_usable_beginning_with_3_years_old), Toast.LENGTH_LONG).show()
      validate = false
    } else {
      findViewById<TextInputEditText>(R.id.fieldBirthday).error = null
    }
    // A missing picture only shows a toast; no field gets an error mark.
    if (data.pictureUrl == null || data.pictureUrl == "") {
      Toast.makeText(this@CompleteSignUpActivity.applicationContext, getString(R.string.provide_picture_profile), Toast.LENGTH_LONG).show()
      validate = false
    }

    return validate
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    when (requestCode) {
      // When the camera permission is granted, the camera picker is opened again; a denied or
      // empty result is only logged.
      CODE_REQUEST_NEEDED_PERMISSION_CAMERA -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        pickAnImageFromCamera(this)
      } else {
        logToConsole(this, "PERMISSION RESULT NOT OK")
      }
    }
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.fieldBirthday -> showDatePickerDialog()
      R.id.buttonCancelCompleteSignIn -> {
        // The overlay is not hidden in either logout branch, because both finish the activity.
        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE
        UserManager.getInstance().logout(applicationContext, object : SimpleSuccessFailureListener {
          override fun onSuccess() {
            UserManager.getInstance().getActivityToShow(this@CompleteSignUpActivity, object : SimpleResultListener<Intent> {
              override fun onResult(result: Intent?) {
                startActivity(result)
                finish()
              }
            })
          }

          override fun onFail(error: String?) {
            // A failed logout still navigates to whatever screen UserManager chooses.
            UserManager.getInstance().getActivityToShow(this@CompleteSignUpActivity, object : SimpleResultListener<Intent> {
              override fun onResult(result: Intent?) {
                startActivity(result)
                finish()
              }
            })
          }
        })
        // This is logged right after logout starts, before either callback runs.
        UserLogManager.log(this@CompleteSignUpActivity, "Cancel", CompleteSignUpActivity::class.simpleName)
      }
      R.id.shimmerViewContainerProfile -> {
        // Tapping the shimmer area and tapping the change icon open the same picker; only the
        // logged text differs.
        pickAnImage(this)
        UserLogManager.log(this, "Click on image profile", CompleteSignUpActivity::class.simpleName)
      }
      R.id.imageViewChangeUserProfile -> {
        pickAnImage(this)
        UserLogManager.log(this, "Click on change image profile", CompleteSignUpActivity::class.simpleName)
      }
      R.id.buttonCompleteRegistration -> {
        // Logged even when validation stops the request.
        completeRegistration()
        UserLogManager.log(this, "Click on complete registration", CompleteSignUpActivity::class.simpleName)
      }
    }
  }
}
