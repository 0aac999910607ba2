/*
 * Drives the sign-in flows end to end under Robolectric: e-mail, Google and Facebook sign-in,
 * password reset, e-mail verification, and the splash screen's routing. SignInSteps holds the
 * steps the tests share. Each step clicks a real view, waits with AppStart.idleUntil until the app
 * has started its next screen, and then either builds that screen from the started intent or just
 * reports its class. Because reading nextStartedActivity consumes the intent, each started screen
 * has to be taken once, in the order the app started them. FirebaseAuth and the backend are
 * reached through AppStart and the test hooks on FirebaseAuth.
 */
package com.briralix

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.platform.app.InstrumentationRegistry
import com.briralix.ui.main.MainScreenActivity
import com.briralix.ui.user.CompleteSignUpActivity
import com.briralix.ui.user.ResetPasswordActivity
import com.briralix.ui.user.SignInEmail
import com.briralix.ui.user.VerifyEmailActivity
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.login.LoginClient
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseAuth
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Base64
import java.util.Date
import java.util.concurrent.TimeUnit

/** The steps of signing in that the sign-in and account tests share. */
object SignInSteps {
    /** Shows the screen `from` started, as Android would. */
    fun next(from: Activity): Activity {
        // Peeking waits without consuming, so the intent is still there to be taken on the next
        // line.
        AppStart.idleUntil { shadowOf(from).peekNextStartedActivity() != null }
        // This takes the intent off Robolectric's queue, so a later next or started call sees the
        // screen started after it.
        val intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        // The intent must name its component; an implicit intent fails on the !!, and a target
        // that is not an Activity fails in asSubclass.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // setup() runs the new screen through create, start and resume, so its views and any work
        // started in onCreate exist when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The screen `from` started, without showing it. */
    fun started(from: Activity): Class<*> {
        // Like next, but this consumes the intent and returns only the class, for screens whose
        // content the test does not need.
        AppStart.idleUntil { shadowOf(from).peekNextStartedActivity() != null }
        return Class.forName(shadowOf(from).nextStartedActivity.component!!.className)
    }

    /**
     * Enters the credentials and presses the e-mail sign-in button; it does not wait, so callers
     * follow it with next, started or idleUntil.
     */
    fun fillIn(signIn: Activity, email: String, password: String) {
        signIn.findViewById<EditText>(R.id.fieldEmail).setText(email)
        signIn.findViewById<EditText>(R.id.fieldPassword).setText(password)
        signIn.findViewById<View>(R.id.emailSignInButton).performClick()
    }

    /** Signs up with a new e-mail from the Terms screen; returns the screen that follows. */
    fun signUpByEmail(email: String): Activity {
        // Always starts from a fresh launch, so the app's current sign-in state decides which
        // first screen is shown; these helpers expect the Terms screen.
        val terms = AppStart.launch()
        terms.findViewById<View>(R.id.buttonEmailSignIn).performClick()
        val signIn = next(terms)
        fillIn(signIn, email, "secret1")
        // For a new address this is the verify-e-mail screen, which is what the tests go on to
        // cast or inspect.
        return next(signIn)
    }

    /** Signs up and verifies the e-mail; the app, started again, asks for the user's details. */
    fun verifiedUser(email: String): CompleteSignUpActivity {
        val verify = signUpByEmail(email)
        // Marks the address verified on the FirebaseAuth side only; the open verify screen does
        // not learn of it until it polls or is started again.
        FirebaseAuth.getInstance().verifyEmailForTest(email)
        // The app starts again over the verify screen: Android pauses it, which ends its polling.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(verify)
        // With the e-mail verified but no details given yet, the launch lands on
        // CompleteSignUpActivity; the cast throws if the routing sends it anywhere else.
        return AppStart.launch() as CompleteSignUpActivity
    }

    /** Picks the birthday (month from 0) in the sign-up's date picker. */
    fun birthday(complete: CompleteSignUpActivity, year: Int, month: Int, day: Int) {
        complete.findViewById<View>(R.id.fieldBirthday).performClick()
        // The picker is a DialogFragment added through a transaction, so it is not found until the
        // main looper has run.
        AppStart.idleUntil { complete.supportFragmentManager.findFragmentByTag("datePicker") != null }
        val picker = (complete.supportFragmentManager.findFragmentByTag("datePicker") as DialogFragment).dialog as DatePickerDialog
        // For example, 1990, 0, 1 is 1 January 1990, because DatePicker months start at 0.
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** A user who finished signing up (with the generated letter avatar). */
    fun registeredUser(email: String, name: String) {
        val complete = verifiedUser(email)
        complete.findViewById<EditText>(R.id.fieldName).setText(name)
        birthday(complete, 1990, 0, 1)
        val button = complete.findViewById<View>(R.id.buttonCompleteRegistration)
        // The registration button stays disabled until the form is valid, which can depend on
        // async work after the name and birthday are set.
        AppStart.idleUntil { button.isEnabled }
        button.performClick()
        // This consumes the MainScreenActivity intent without showing the main screen.
        assertEquals(MainScreenActivity::class.java, started(complete))
    }

    /** The screen the splash opens when the app starts again (not followed further). */
    fun splashRoute(): Class<*> {
        // Clearing the user and status held by UserManager makes the splash work out the route
        // from the current sign-in state rather than reuse what an earlier screen left.
        com.briralix.managers.UserManager.instance.loggedInUserAndStatus = null
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Runs the splash's posted and delayed work so that it has started its next screen before
        // started() waits for it.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        return started(splash)
    }

    /**
     * The file the app keeps its session in; the tests read keys such as ACCESS_TOKEN and
     * CURRENT_USER_BILLING_PLAN from it.
     */
    fun prefs(): android.content.SharedPreferences =
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
}

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun emailSignInCreatesTheAccountAndAsksToVerifyTheEmail() {
        val terms = AppStart.launch()
        terms.findViewById<View>(R.id.buttonEmailSignIn).performClick()
        // Takes the intent at once without waiting, so the Terms button is expected to start the
        // sign-in screen synchronously.
        val signIn = Robolectric.buildActivity(SignInEmail::class.java, shadowOf(terms).nextStartedActivity).setup().get()
        signIn.findViewById<EditText>(R.id.fieldEmail).setText("ann@example.com")
        signIn.findViewById<EditText>(R.id.fieldPassword).setText("secret1")
        signIn.findViewById<View>(R.id.emailSignInButton).performClick()
        // Creating the account is asynchronous, so the next screen only appears after idling.
        AppStart.idleUntil { shadowOf(signIn).peekNextStartedActivity() != null }
        assertEquals(VerifyEmailActivity::class.java.name, shadowOf(signIn).nextStartedActivity.component!!.className)
    }

    @Test
    fun googleSignInTakesANewUserToCompleteSignUp() {
        // What Google's sign-in screen answers: the account, with its ID token (a JWT naming the e-mail).
        val claims = Base64.getUrlEncoder().withoutPadding().encodeToString("""{"email":"gina@example.com"}""".toByteArray())
        // The expiration time is in seconds, one hour from now, so the account is not treated as
        // expired while the test runs.
        val account = GoogleSignInAccount.zab(JSONObject().put("id", "1071").put("email", "gina@example.com")
            .put("tokenId", "eyJhbGciOiJSUzI1NiJ9.$claims.c2ln").put("obfuscatedIdentifier", "1071")
            .put("expirationTime", (System.currentTimeMillis() / 1000 + 3600).toString()).put("grantedScopes", JSONArray()).toString())
        // Presses the Google button, answers the started sign-in screen with RESULT_OK and the
        // account, and returns the class of the screen the app then starts.
        val signIn = { terms: Activity ->
            terms.findViewById<View>(R.id.buttonGoogleSignIn).performClick()
            val signInHub = shadowOf(terms).nextStartedActivity
            shadowOf(terms).receiveResult(signInHub, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
            SignInSteps.started(terms)
        }
        // A sign-in the server takes for an ended session logs out and shows the terms screen anew.
        val terms = AppStart.launch()
        // While this endpoint answers NOT_LOGGED_IN, the sign-in is undone and the Terms screen is
        // started again.
        AppStart.failing("identities/loginOrRegisterDeviceViaFirebaseUser", "NOT_LOGGED_IN") {
            assertEquals(TermsAnimatedActivity::class.java, signIn(terms))
        }
        // On a fresh launch the endpoint answers normally, and an unknown account is sent on to
        // complete sign-up.
        assertEquals(CompleteSignUpActivity::class.java, signIn(AppStart.launch()))
    }

    @Test
    fun facebookSignInTakesANewUserToCompleteSignUp() {
        // Links the token handed back below to fiona's address, so that signing in to Firebase
        // with the Facebook credential yields that e-mail.
        FirebaseAuth.getInstance().setFacebookEmailForTest("fb-token-fiona", "fiona@example.com")
        val terms = AppStart.launch()
        terms.findViewById<View>(R.id.buttonFacebookSignIn).performClick()
        val facebook = shadowOf(terms).nextStartedActivity
        // What Facebook's login screen answers: a token granting the permissions asked for.
        val request = facebook.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<LoginClient.Request>("request")!!
        // The token copies the request's application ID and permissions, so it grants exactly what
        // was asked; 3600000 ms makes it expire in one hour.
        val token = AccessToken("fb-token-fiona", request.applicationId, "4242", request.permissions, null, null,
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, Date(System.currentTimeMillis() + 3600000), Date(), null)
        val result = LoginClient.Result.createTokenResult(request, token)
        // The result goes back under the same extra key the request came in, as the LoginFragment
        // result.
        shadowOf(terms).receiveResult(facebook, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", result))
        assertEquals(CompleteSignUpActivity::class.java, SignInSteps.started(terms))
    }

    @Test
    fun theResetLinkAfterAWrongPasswordSendsTheResetMail() {
        // Creating the account and then signing out leaves an existing user, so the wrong password
        // below is a real failed sign-in and not a new account.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("rosa@example.com", "secret1")
        FirebaseAuth.getInstance().signOut()
        val terms = AppStart.launch()
        terms.findViewById<View>(R.id.buttonEmailSignIn).performClick()
        val signIn = SignInSteps.next(terms)
        SignInSteps.fillIn(signIn, "rosa@example.com", "wrong-one")
        val link = signIn.findViewById<View>(R.id.textViewLinkToResetPw)
        // The reset link only becomes visible after the failed attempt has come back.
        AppStart.idleUntil { link.visibility == View.VISIBLE }
        link.performClick()
        val reset = SignInSteps.next(signIn) as ResetPasswordActivity
        reset.findViewById<EditText>(R.id.fieldEmail).setText("rosa@example.com")
        reset.findViewById<View>(R.id.resetPasswordButton).performClick()
        AppStart.idleUntil { reset.findViewById<View>(R.id.successAlert).visibility == View.VISIBLE }
        // After a successful send the reset button is hidden, so the mail cannot be requested
        // twice from this screen.
        assertEquals(View.GONE, reset.findViewById<View>(R.id.resetPasswordButton).visibility)
    }

    @Test
    fun verifyEmailResendsTheMailAndMovesOnOnceTheAddressIsVerified() {
        val verify = SignInSteps.signUpByEmail("vera@example.com")
        val resend = verify.findViewById<Button>(R.id.button_resendVerification)
        // The success alert is the first mail going out when the screen opens.
        AppStart.idleUntil { verify.findViewById<View>(R.id.successAlert).visibility == View.VISIBLE }
        assertTrue(verify.findViewById<TextView>(R.id.textView_loginData).text.contains("vera@example.com"))
        // Resend starts disabled and is enabled within 60 seconds of idle time, then is disabled
        // again by its own click.
        assertFalse(resend.isEnabled)
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        assertTrue(resend.isEnabled)
        resend.performClick()
        assertFalse(resend.isEnabled)
        // The loading overlay covers the resend request; the refresh check is pressed only after
        // it has gone.
        AppStart.idleUntil { verify.findViewById<View>(R.id.loadingOverlay).visibility == View.GONE }
        // "I have verified my email" checks at once: not yet, and the screen says so.
        verify.findViewById<View>(R.id.button_refreshState).performClick()
        AppStart.idleUntil { verify.findViewById<View>(R.id.errorAlert).visibility == View.VISIBLE }
        assertEquals(View.GONE, verify.findViewById<View>(R.id.successAlert).visibility)
        FirebaseAuth.getInstance().verifyEmailForTest("vera@example.com")
        // The screen checks every 5 s while the user waits.
        AppStart.idleUntil { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); shadowOf(verify).peekNextStartedActivity() != null }
        // Once verified, the screen restarts at the splash, which then decides the next step.
        assertEquals(SplashActivity::class.java, SignInSteps.started(verify))
    }

    @Test
    fun useAnotherAccountSignsOutAndReturnsToTheTermsScreen() {
        val verify = SignInSteps.signUpByEmail("otto@example.com")
        verify.findViewById<View>(R.id.textView_linkToSignUpOther).performClick()
        assertEquals(TermsAnimatedActivity::class.java, SignInSteps.started(verify))
        // Signing another account in has to start from a clean session: the stored access token
        // and the Firebase user are both gone.
        assertNull(SignInSteps.prefs().getString("ACCESS_TOKEN", null))
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun theSplashTakesASignedInUserToTheStepTheyReached() {
        // The new account is not yet verified, so the splash sends it back to the verify screen.
        SignInSteps.signUpByEmail("rita@example.com")
        assertEquals(VerifyEmailActivity::class.java, SignInSteps.splashRoute())
        FirebaseAuth.getInstance().verifyEmailForTest("rita@example.com")
        // After verification a launch opens complete sign-up; that screen object is kept to finish
        // the form below.
        val complete = AppStart.launch()
        assertEquals(CompleteSignUpActivity::class.java, SignInSteps.splashRoute())
        complete.findViewById<EditText>(R.id.fieldName).setText("Rita")
        SignInSteps.birthday(complete as CompleteSignUpActivity, 1990, 0, 1)
        val button = complete.findViewById<View>(R.id.buttonCompleteRegistration)
        AppStart.idleUntil { button.isEnabled }
        button.performClick()
        // The MainScreenActivity intent is consumed here, so the splash route below is read from
        // the splash's own intent.
        SignInSteps.started(complete)
        assertEquals(MainScreenActivity::class.java, SignInSteps.splashRoute())
    }
}
