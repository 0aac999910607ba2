/*
 * Runs the account flows under Robolectric against the test server reached through AppStart:
 * finishing sign-up, editing the profile, setting a picture from the gallery or camera, logging
 * out, a session the server ended, form validation and the plan's zone limit. Each test drives
 * real activities by clicking their views and waits for asynchronous work with AppStart.idleUntil.
 * It then checks both the screen and the server's store. imageFrom and crop must run in that
 * order, with the picked image delivered between them, because each takes the next started
 * activity from the screen's shadow queue.
 */
package com.briralix

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import backend.Store
import com.briralix.dialogs.NewZoneDialog
import com.briralix.listeners.SimpleSuccessFailureResultListener
import com.briralix.managers.downloadImageFile
import com.briralix.ui.createEditZone.CreateEditZoneActivity
import com.briralix.ui.main.MainScreenActivity
import com.briralix.ui.user.CompleteSignUpActivity
import com.briralix.ui.user.ProfileActivity
import com.briralix.ui.user.ResetPasswordActivity
import com.briralix.ui.user.SignInEmail
import com.google.firebase.auth.FirebaseAuth
import com.theartofdev.edmodo.cropper.CropImageActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.GregorianCalendar
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * The server's data, kept in maps that tests write to seed state and read to check what the
     * app sent.
     */
    private fun store() = AppStart.server.store

    private fun profile(): ProfileActivity {
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // The subscription section becoming visible is taken as the sign that the screen has shown
        // the account, so callers can read its fields right away.
        AppStart.idleUntil { profile.findViewById<View>(R.id.subscriptionInfoSection).visibility == View.VISIBLE }
        return profile
    }

    private fun photo(): ByteArray {
        val out = ByteArrayOutputStream()
        // A blank 640×480 PNG encoded by ImageIO; its content does not matter, it only has to be a
        // readable image for the gallery, camera and crop steps.
        ImageIO.write(BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", out)
        return out.toByteArray()
    }

    /** The image-source dialog the screen opened: the button `source` taps, and the intent it starts. */
    private fun imageFrom(screen: FragmentActivity, source: Int): Intent {
        // The dialog is added by a fragment transaction, so the test waits for the fragment tagged
        // "dialog" before tapping inside it.
        AppStart.idleUntil { screen.supportFragmentManager.findFragmentByTag("dialog") != null }
        (screen.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).requireView()
            .findViewById<View>(source).performClick()
        // nextStartedActivity removes the intent from the queue, so a later crop call sees the
        // crop screen's intent next.
        return shadowOf(screen).nextStartedActivity
    }

    /** The crop screen the picked image opened, run as the user accepts it, its result handed back. */
    private fun crop(screen: Activity) {
        val crop = shadowOf(screen).nextStartedActivity
        // The cropper is built from the exact intent the screen started, and its result code and
        // data go back to the screen as an activity result.
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop).setup().get()
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
    }

    @Test
    fun completeSignUpSendsNameBirthdayNewsletterAndAPickedCroppedAvatar() {
        var complete = SignInSteps.verifiedUser("carla@example.com")
        // A rotation while the date picker is open makes the screen again, without the picker.
        complete.findViewById<View>(R.id.fieldBirthday).performClick()
        AppStart.idleUntil { complete.supportFragmentManager.findFragmentByTag("datePicker") != null }
        // recreate gives a new activity instance, so the variable is replaced and every lookup
        // below uses the new screen.
        complete = AppStart.recreate(complete) as CompleteSignUpActivity
        val done = complete.findViewById<View>(R.id.buttonCompleteRegistration)
        AppStart.idleUntil { done.isEnabled }
        complete.findViewById<EditText>(R.id.fieldName).setText("Carla")
        // The greeting follows the name field as it is typed, with no wait needed.
        assertEquals("Hello, Carla!", complete.findViewById<TextView>(R.id.textViewHelloUser).text.toString())

        assertNull(complete.supportFragmentManager.findFragmentByTag("datePicker"))
        // Months are zero-based here: 4 is May, so the field shows 1990-05-17, and the stored
        // birthday is compared with GregorianCalendar(1990, 4, 17) the same way.
        SignInSteps.birthday(complete, 1990, 4, 17)
        assertEquals("1990-05-17", complete.findViewById<EditText>(R.id.fieldBirthday).text.toString())
        complete.findViewById<CheckBox>(R.id.checkBoxNewsletter).performClick()

        // The avatar: from the gallery, cropped, uploaded.
        val generated = complete.pictureUrl
        // generated holds the picture URL from before the change; the wait below ends once the
        // uploaded picture has replaced it.
        complete.findViewById<View>(R.id.imageViewChangeUserProfile).performClick()
        val gallery = imageFrom(complete, R.id.button_Gallery)
        val picked = Uri.parse("content://media/external/images/media/7")
        // The picked content URI gets a readable stream, so the app can open it when the gallery
        // result is delivered next.
        shadowOf(complete.contentResolver).registerInputStream(picked, ByteArrayInputStream(photo()))
        shadowOf(complete).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(picked))
        crop(complete)
        AppStart.idleUntil { complete.pictureUrl != generated }

        // A failed request leaves the form usable, so the user can send it again.
        AppStart.failing("identities/finishRegistration") {
            done.performClick()
            // idleUntil returns whether its condition came true, so assertTrue fails the test if
            // the overlay never hides after the failed request.
            assertTrue(AppStart.idleUntil { complete.findViewById<View>(R.id.loadingOverlay).visibility == View.GONE })
        }
        // This attempt runs outside the failing block, so it reaches the server and the screen
        // moves on to the main screen.
        done.performClick()
        assertEquals(MainScreenActivity::class.java, SignInSteps.started(complete))
        val user = store().users.values.first { it.email == "carla@example.com" }
        assertEquals("Carla", user.name)
        assertEquals(GregorianCalendar(1990, 4, 17).timeInMillis, user.birthday)
        assertTrue(user.hasNewsletterSubscription)
        assertEquals(complete.pictureUrl, user.pictureUrl)
        // A fresh OkHttpClient downloads the stored picture URL; a non-empty body shows that the
        // upload really reached storage.
        assertTrue(OkHttpClient().newCall(Request.Builder().url(user.pictureUrl!!).build()).execute().body!!.bytes().isNotEmpty())
    }

    @Test
    fun profileSavesTheNameAndNewsletterAndShowsThePlan() {
        SignInSteps.registeredUser("paula@example.com", "Paula")
        val profile = profile()
        assertEquals("Paula", profile.findViewById<EditText>(R.id.fieldName).text.toString())
        assertEquals("paula@example.com", profile.findViewById<EditText>(R.id.fieldEmail).text.toString())
        // createdFromResId tells which drawable the plan icon came from; a newly registered user
        // shows the free plan.
        assertEquals(R.drawable.subscription_free, shadowOf(profile.findViewById<ImageView>(R.id.imageView4).drawable).createdFromResId)

        profile.findViewById<EditText>(R.id.fieldName).setText("Paula B")
        profile.findViewById<View>(R.id.buttonSaveName).performClick()
        // nameEdited turning false marks the end of the name save.
        AppStart.idleUntil { !profile.nameEdited }
        profile.findViewById<View>(R.id.checkBoxNewsletter).performClick()
        AppStart.idleUntil { profile.findViewById<View>(R.id.loadingOverlay).visibility == View.GONE }

        // A second profile screen loads from the server, so the name and checkbox it shows prove
        // that both changes were saved.
        val again = profile()
        assertEquals("Paula B", again.findViewById<EditText>(R.id.fieldName).text.toString())
        assertTrue(again.findViewById<CheckBox>(R.id.checkBoxNewsletter).isChecked)
    }

    @Test
    fun aPhotoTakenWithTheCameraBecomesTheProfilePicture() {
        SignInSteps.registeredUser("camilla@example.com", "Camilla")
        val profile = profile()
        val user = store().users.values.first { it.email == "camilla@example.com" }
        val before = user.pictureUrl
        // A camera app is installed, and the app may use the camera.
        shadowOf(profile.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Camera" } })
        shadowOf(profile.application).grantPermissions(Manifest.permission.CAMERA)
        // The capture runs twice, so it is kept in a lambda. A camera app writes to the
        // EXTRA_OUTPUT URI and returns no data, so the test writes the photo there itself and
        // delivers RESULT_OK with a null intent.
        val takePhoto = {
            profile.findViewById<View>(R.id.shimmerViewContainerProfile).performClick()
            val camera = imageFrom(profile, R.id.button_Camera)
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
            @Suppress("DEPRECATION")
            profile.contentResolver.openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(photo()) }
            shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null)
            crop(profile)
        }
        // While the server gives no upload URL, the upload ends as failed and the picture stays.
        AppStart.failing("files/generateSignedUploadURLForPublicStorage") {
            takePhoto()
            // processingResult turning false marks the end of the failed attempt.
            assertTrue(AppStart.idleUntil { !profile.processingResult })
        }
        // user is the store's own object, so reading pictureUrl again sees any change the server
        // made.
        assertEquals(before, user.pictureUrl)
        takePhoto()
        AppStart.idleUntil { user.pictureUrl != before }
        assertTrue(OkHttpClient().newCall(Request.Builder().url(user.pictureUrl!!).build()).execute().body!!.bytes().isNotEmpty())
    }

    @Test
    fun aProviderPhotoThatCannotBeDownloadedIsReportedAsAFailure() {
        var result: String? = null
        // The URL is built on the test server's base URL but names a file that does not exist, so
        // the download has to end in onFail.
        downloadImageFile(AppStart.server.baseUrl() + "/files/missing.png", RuntimeEnvironment.getApplication().filesDir.path + "/photo",
            object : SimpleSuccessFailureResultListener {
                override fun onSuccess(path: String?) { result = "downloaded" }
                override fun onFail(error: String?) { result = "failed" }
            })
        // The listener runs asynchronously, so the test waits for either callback before checking
        // which one ran.
        AppStart.idleUntil { result != null }
        assertEquals("failed", result)
    }

    @Test
    fun logoutFromTheProfileEndsTheSessionAndStartsTheAppAgain() {
        SignInSteps.registeredUser("leo@example.com", "Leo")
        // The token the app stored at sign-in. After logout it must be gone from the preferences,
        // and its device record on the server must no longer be valid.
        val token = SignInSteps.prefs().getString("ACCESS_TOKEN", null)
        val profile = profile()
        profile.findViewById<View>(R.id.buttonLogout).performClick()
        AppStart.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(SplashActivity::class.java, SignInSteps.started(profile))
        assertNull(SignInSteps.prefs().getString("ACCESS_TOKEN", null))
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(store().devices.values.none { it.secret == token && it.valid })
        // A new launch after logout starts at the terms screen.
        assertEquals(TermsAnimatedActivity::class.java, AppStart.launch().javaClass)
    }

    @Test
    fun aSessionTheServerEndedIsLoggedOutAndSentToTheTermsScreen() {
        SignInSteps.registeredUser("nina@example.com", "Nina")
        val token = SignInSteps.prefs().getString("ACCESS_TOKEN", null)
        // Marking the device invalid changes only the server's store; the app still holds the
        // token until it next talks to the server.
        store().devices.values.first { it.secret == token }.valid = false
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // Opening the profile is enough: the server refuses the session, the token is cleared and
        // the terms screen is started.
        assertEquals(TermsAnimatedActivity::class.java, SignInSteps.started(profile))
        assertNull(SignInSteps.prefs().getString("ACCESS_TOKEN", null))
    }

    @Test
    fun theFormsFlagWhatIsMissingOrWrong() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The account exists but is signed out, so the sign-in screen starts with no current user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("willa@example.com", "secret1")
        FirebaseAuth.getInstance().signOut()
        AppStart.launch()
        val signIn = Robolectric.buildActivity(SignInEmail::class.java).setup().get()
        val email = signIn.findViewById<EditText>(R.id.fieldEmail)
        val password = signIn.findViewById<EditText>(R.id.fieldPassword)
        // Empty fields are flagged at once. The invalid address, the weak password and the wrong
        // password are only reported after an asynchronous answer, hence the waits before those
        // checks.
        SignInSteps.fillIn(signIn, "", "secret1")
        assertEquals(app.getString(R.string.required), email.error)
        SignInSteps.fillIn(signIn, "willa@example.com", "")
        assertEquals(app.getString(R.string.required), password.error)
        SignInSteps.fillIn(signIn, "willa@", "secret1")
        AppStart.idleUntil { email.error != null }
        assertEquals(app.getString(R.string.invalid_email), email.error)
        SignInSteps.fillIn(signIn, "newcomer@example.com", "123")
        AppStart.idleUntil { password.error != null }
        assertEquals(app.getString(R.string.weak_password), password.error)
        SignInSteps.fillIn(signIn, "willa@example.com", "wrong-one")
        val link = signIn.findViewById<View>(R.id.textViewLinkToResetPw)
        // A wrong password for an existing account also shows the reset link; editing the password
        // hides it again.
        AppStart.idleUntil { link.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.wrong_password), password.error)
        password.setText("secret")
        assertEquals(View.GONE, link.visibility)
        // None of the attempts above signed in, so no other activity was started.
        assertNull(shadowOf(signIn).nextStartedActivity)

        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().get()
        reset.findViewById<View>(R.id.resetPasswordButton).performClick()
        // The reset screen flags an empty field on the field itself, but shows an invalid address
        // in its error alert.
        assertEquals(app.getString(R.string.required), reset.findViewById<EditText>(R.id.fieldEmail).error)
        reset.findViewById<EditText>(R.id.fieldEmail).setText("willa@")
        reset.findViewById<View>(R.id.resetPasswordButton).performClick()
        AppStart.idleUntil { reset.findViewById<View>(R.id.errorAlert).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.invalid_email), reset.findViewById<TextView>(R.id.errorAlertText).text.toString())

        // Completing the sign-up without a name sends nothing.
        val complete = SignInSteps.verifiedUser("nameless@example.com")
        // The name is cleared, so the click stops at validation: the overlay stays hidden and the
        // server's user still has no name.
        val done = complete.findViewById<View>(R.id.buttonCompleteRegistration)
        AppStart.idleUntil { done.isEnabled }
        complete.findViewById<EditText>(R.id.fieldName).setText("")
        done.performClick()
        assertEquals(complete.getString(R.string.required), complete.findViewById<EditText>(R.id.fieldName).error)
        assertEquals(View.GONE, complete.findViewById<View>(R.id.loadingOverlay).visibility)
        assertNull(store().users.values.first { it.email == "nameless@example.com" }.name)
    }

    @Test
    fun aZoneOverThePlanTheServerRefusesSendsToTheProfile() {
        SignInSteps.registeredUser("h28-limit@example.com", "Lia")
        val user = store().users.values.first { it.email == "h28-limit@example.com" }
        // Seeds a zone and its CREATOR permission straight into the store, as if made on another
        // device. The id is 5_000_000 + user.id * 100 + n, e.g. user 3 and n 49 give 5_000_349, so
        // the ids of one user's zones differ. The permission reuses the zone id.
        fun zoneMadeElsewhere(n: Int) {
            val zone = Store.Zone().apply { id = 5_000_000L + user.id * 100 + n; name = "Z$n"; description = ""; pictureUrl = user.pictureUrl; type = "RADIUS"; category = "OTHER"; timestamp = 1L }
            store().zones[zone.id] = zone
            store().permissions[zone.id] = Store.Permission().apply { id = zone.id; type = "CREATOR"; timestamp = 1L; stateTimestamp = 1L; zoneId = zone.id; userId = user.id }
        }
        // 49 zones exist when the app starts, so its own count still allows one more.
        repeat(49) { zoneMadeElsewhere(it) }
        val main = AppStart.launch() as FragmentActivity
        // The 50th zone, made on another phone after the app counted 49: only the server knows.
        zoneMadeElsewhere(49)
        main.findViewById<View>(R.id.fab).performClick()
        // The fab opens NewZoneDialog, and its new-zone entry starts CreateEditZoneActivity for a
        // result; the test builds that activity from the started intent.
        AppStart.idleUntil { main.supportFragmentManager.fragments.any { it is NewZoneDialog } }
        main.supportFragmentManager.fragments.first { it is NewZoneDialog }.requireView().findViewById<View>(R.id.home_zone_new).performClick()
        val create = Robolectric.buildActivity(CreateEditZoneActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        // Both editor buttons get a larger wait limit before they become enabled.
        AppStart.idleUntil(3000) { create.findViewById<View>(R.id.button_finishCreateZone).isEnabled }
        create.findViewById<View>(R.id.button_finishCreateZone).performClick()
        AppStart.idleUntil(3000) { create.findViewById<View>(R.id.button_continueCreateZone)?.isEnabled == true }
        create.findViewById<View>(R.id.button_continueCreateZone).performClick()

        AppStart.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The refusal names the plan, here FREE. Its positive button opens the profile and
        // finishes the editor.
        assertEquals(create.getString(R.string.billing_plan_not_fit, "FREE"), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(ProfileActivity::class.java, SignInSteps.started(create))
        assertTrue(create.isFinishing)
        // Still 50 creator permissions: the refused zone was not added.
        assertEquals(50, store().permissions.values.count { it.userId == user.id && it.type == "CREATOR" })
    }
}
