/*
 * Handles every sign-in route for the app: email and password, Google and Facebook through
 * Firebase, then trading the Firebase ID token with the backend for a device secret kept in the
 * "SHARED_PREFERENCES" file. The backend's user-and-status answer is cached in memory, and
 * getActivityToShow uses it to pick the next screen. Logout clears the preferences, the Firebase,
 * Google and Facebook sessions, and the ObjectBox store. One instance is shared through the
 * companion, so the cache, the user id, the Google retry budget and the Facebook callback manager
 * are common to all callers. signUpWithFacebook must run before onFacebookActivityResult.
 */
package com.briralix.managers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.briralix.R
import com.briralix.TermsAnimatedActivity
import com.briralix.constants.RuntimeConstants
import com.briralix.listeners.SimpleResultListener
import com.briralix.listeners.SimpleSuccessFailureListener
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfPostDeviceData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.user.RfLoggedInUserAndStatus
import com.briralix.retrofit.models.user.RfLoggedInUserAndStatusAndDevice
import com.briralix.retrofit.models.user.RfLoginOrRegisterDevice
import com.briralix.retrofit.models.user.RfUser
import com.briralix.ui.main.MainScreenActivity
import com.briralix.ui.user.CompleteSignUpActivity
import com.briralix.ui.user.VerifyEmailActivity
import com.briralix.utils.LocaleHelper
import com.briralix.utils.initCurrentUser
import com.briralix.utils.logException
import com.briralix.utils.logToConsole
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.GoogleAuthProvider
import java.util.Arrays
import com.briralix.objectbox.ObjectBox

/**
 * The private constructor means the only instance is the one held by HOLDER and handed out by the
 * companion.
 */
class UserManager private constructor() {
  	/**
  	 * Kotlin object initialisation creates INSTANCE once, the first time HOLDER is touched.
  	 */
  	private object HOLDER {
    		val INSTANCE = UserManager()
  	}

  	private var auth: FirebaseAuth = FirebaseAuth.getInstance()

  	/**
  	 * Null means the id has not been read yet. getCurrentUserId fills it from preferences, while
  	 * logout sets it to 0, so later reads return 0 without looking at preferences.
  	 */
  	private var currentUserId: Long? = null

  	/**
  	 * Assigned in signUpWithGoogle and again in logout, which builds its own client instead of
  	 * reading this one.
  	 */
  	private lateinit var googleSignInClient: GoogleSignInClient

  	/**
  	 * Lateinit and set only by signUpWithFacebook; calling onFacebookActivityResult first throws
  	 * UninitializedPropertyAccessException.
  	 */
  	private lateinit var callbackManager: CallbackManager

  	/**
  	 * Gets a fresh Firebase ID token and posts it to the backend, which logs in or registers this
  	 * device. onFail is called here only when there is no Firebase user or the token task fails; a
  	 * failed server call reaches only MyCallback's own handling.
  	 */
  	fun loginOrRegisterDeviceViaFirebaseUser(applicationContext: Context, listener: SimpleSuccessFailureListener, activity: Activity?) {
  	if (auth.currentUser != null) {
  	val user = auth.currentUser
  	// Passing true forces Firebase to refresh the token instead of returning a possibly expired
  	// cached one.
  	user!!.getIdToken(true).addOnCompleteListener(OnCompleteListener<GetTokenResult> { task ->
  	if (task.isSuccessful) {
  		val idToken = task.result?.token
  		// The callback gets the activity when there is one and falls back to the application
  		// context otherwise.
  		RetrofitConnectors.getMIdentitiesConnector(applicationContext).loginOrRegisterDeviceViaFirebaseUser(
  		RfLoginOrRegisterDevice(applicationContext, idToken)).enqueue(object: MyCallback<RfServerAnswer<RfLoggedInUserAndStatusAndDevice>>(activity ?: applicationContext) {

  		override fun onSuccess(serverResponse: RfServerAnswer<RfLoggedInUserAndStatusAndDevice>) {
  			// The cache is filled even when the answer has no device, in which case nothing is
  			// written to preferences.
  			this@UserManager.loggedInUserAndStatus = serverResponse.data

  			// Saving data 
  			if (serverResponse.data!!.device != null) {
  			// The same file name is read by getCurrentUserId, getLoggedInUserAndStatus and
  			// getActivityToShow, and cleared by logout.
  			val sharedPreferences: SharedPreferences = applicationContext.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
  			val editor = sharedPreferences.edit()

  			// The device secret under ACCESS_TOKEN is what later marks the user as logged in for
  			// getActivityToShow and getLoggedInUserAndStatus.
  			editor.putString("ACCESS_TOKEN", serverResponse.data!!.device.secret)
  			editor.putLong("CURRENT_USER_ID", serverResponse.data!!.user.id)
  			editor.putString("CURRENT_USER_BILLING_PLAN", serverResponse.data!!.user.billingPlan.name)
  			// A missing birthday is stored as 0.
  			editor.putLong("CURRENT_USER_BIRTHDAY", serverResponse.data!!.user.birthday ?: 0)
  			// commit writes synchronously, so initCurrentUser and the listener see the new values.
  			editor.commit()

  			currentUserId = serverResponse.data!!.user.id

  			initCurrentUser(applicationContext)
  			}

  			// This runs whether or not a device came back.
  			setFlagsToUpdateAllData(applicationContext)

  			listener.onSuccess()
  		}
  		})
  	} else {
  		listener.onFail("task error")
  	}
  	})
  	} else {
  listener.onFail("no current user")
  	}
  	}
  	/**
  	 * Creates a Firebase account and reports success straight away, without the backend device
  	 * step that signIn performs. An ERROR_EMAIL_ALREADY_IN_USE collision falls back to signIn with
  	 * the same credentials.
  	 */
  	fun signUp(email: String, password: String, activity: Activity, listener: SimpleSuccessFailureListener) {
  	// Explicitly set app language to auth
  	try {
  	// Sets the language of the emails Firebase sends; any exception is swallowed so sign-up still
  	// goes ahead.
  	auth.setLanguageCode(LocaleHelper.getSystemLanguage(activity))
  	} catch (ignore: Exception) {
  	}

  	auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(activity, OnCompleteListener<AuthResult> { task ->
  	if (task.isSuccessful) {
  	logToConsole(activity, "createUserWithEmail:success")

  	listener.onSuccess()
  	} else if (task.exception is FirebaseAuthInvalidCredentialsException) {
  	// The listener receives Firebase's errorCode string rather than a readable message.
  	listener.onFail((task.exception as FirebaseAuthInvalidCredentialsException?)!!.errorCode)
  	} else if (task.exception is FirebaseAuthUserCollisionException) {
  	// Account already exists - trying to sign in with the same credentials
  	if ("ERROR_EMAIL_ALREADY_IN_USE" == (task.exception as FirebaseAuthUserCollisionException?)!!.errorCode) {
  	signIn(email, password, activity, object: SimpleSuccessFailureListener {
  	override fun onSuccess() {
  	listener.onSuccess()
  	}

  	// If the fallback sign-in fails, the listener gets the original collision code, not signIn's
  	// own error.
  	override fun onFail(error: String?) {
  	listener.onFail((task.exception as FirebaseAuthUserCollisionException?)!!.errorCode)
  	}
  	})
  	} else {
  	listener.onFail((task.exception as FirebaseAuthUserCollisionException?)!!.errorCode)
  	}
  	} else {
  	listener.onFail(task.exception?.localizedMessage)
  	}
  	})
  	}

  	/**
  	 * Signs in to Firebase and then runs the backend device step, so success means both succeeded.
  	 * Each known Firebase exception is reported by its errorCode, and anything else by its
  	 * localized message.
  	 */
  	fun signIn(email: String, password: String, activity: Activity, listener: SimpleSuccessFailureListener) {
  	auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(activity, OnCompleteListener<AuthResult> { task ->
  	if (task.isSuccessful) {
  	logToConsole(activity, "loginUserWithEmail:success")

  	// From here the outcome, success or error text, comes from
  	// loginOrRegisterDeviceViaFirebaseUser.
  	loginOrRegisterDeviceViaFirebaseUser(activity.applicationContext, object: SimpleSuccessFailureListener {
  	override fun onSuccess() {
  	listener.onSuccess()
  	}

  	override fun onFail(error: String?) {
  	listener.onFail(error)
  	}
  	}, activity)
  	} else if (task.exception is FirebaseAuthInvalidCredentialsException) {
  	listener.onFail((task.exception as FirebaseAuthInvalidCredentialsException?)!!.errorCode)
  	} else if (task.exception is FirebaseAuthInvalidUserException) {
  	listener.onFail((task.exception as FirebaseAuthInvalidUserException?)!!.errorCode)
  	} else if (task.exception is FirebaseAuthUserCollisionException) {
  	listener.onFail((task.exception as FirebaseAuthUserCollisionException?)!!.errorCode)
  	} else {
  	listener.onFail(task.exception?.localizedMessage)
  	}
  	})
  	}

  	fun signUpWithGoogle(activity: Activity) {
  	// requestIdToken is needed so the account returned later carries the idToken that
  	// processGoogleLogin turns into a Firebase credential.
  	val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
  	.requestIdToken(RuntimeConstants.DEFAULT_WEB_CLIENT_ID)
  	.requestEmail()
  	.build()

  	googleSignInClient = GoogleSignIn.getClient(activity, gso)

  	val signInIntent = googleSignInClient.signInIntent
  	// The result comes back to this activity's onActivityResult under request code 9001, and its
  	// Intent is what processGoogleLogin takes.
  	activity.startActivityForResult(signInIntent, 9001)
  	}

  	/**
  	 * A new CallbackManager is made and registered on every call. The login result only reaches
  	 * the callbacks below once the activity passes its result to onFacebookActivityResult.
  	 */
  	fun signUpWithFacebook(activity: Activity, simpleSuccessFailureListener: SimpleSuccessFailureListener) {
  	callbackManager = CallbackManager.Factory.create()

  	// Facebook login
  	val facebookLoginManager = LoginManager.getInstance()
  	facebookLoginManager.registerCallback(callbackManager, object: FacebookCallback<LoginResult> {
  	override fun onSuccess(loginResult: LoginResult) {
  		logToConsole(activity, "facebook:onSuccess:$loginResult")
  		// The Facebook access token becomes a Firebase credential, so the Facebook user signs in
  		// as a Firebase user.
  		val credential = FacebookAuthProvider.getCredential(loginResult.accessToken.token)
  		this@UserManager.auth.signInWithCredential(credential).addOnCompleteListener(activity, OnCompleteListener<AuthResult> { task ->
  			if (task.isSuccessful) {
  				// On Firebase success this runs the same backend device step as email sign-in, and
  				// that step reports to the listener.
  				loginOrRegisterDeviceViaFirebaseUser(activity.applicationContext, simpleSuccessFailureListener, activity)
  			} else {
  logToConsole(activity, "signInWithCredential:failure" + task.exception?.message)
  simpleSuccessFailureListener.onFail(activity.getString(R.string.facebook_login_failed))
  			}
  		})
  	}

  	override fun onCancel() {
  		logToConsole(activity, "facebook:onCancel")
  		simpleSuccessFailureListener.onFail(activity.getString(R.string.facebook_login_failed))
  	}

  	override fun onError(error: FacebookException) {
  		logToConsole(activity, "facebook:onError" + error.message)
  		simpleSuccessFailureListener.onFail("Error: " + error.message)

  		// Clears Facebook's login state after an error.
  		LoginManager.getInstance().logOut()
  	}
  	})
  	// Opens the Facebook login flow, asking for public_profile and email.
  	facebookLoginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"))
  	}

  	/**
  	 * This budget is only ever decremented, so the three retries are shared by every
  	 * processGoogleLogin call on the single instance.
  	 */
  	private var retries = 3

  	/**
  	 * Reads the Google account from the sign-in Intent and signs in to Firebase with its ID token.
  	 * Success is reported right after the Firebase sign-in, without the backend device step.
  	 * Failures are retried from the shared budget.
  	 */
  	fun processGoogleLogin(data: Intent?, activity: Activity, simpleSuccessFailureListener: SimpleSuccessFailureListener) {
  	// Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
  	try {
  	// Google Sign In was successful, authenticate with Firebase
  	val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)!!

  	val credential = GoogleAuthProvider.getCredential(account.idToken, null)
  	this@UserManager.auth.signInWithCredential(credential).addOnCompleteListener(activity, OnCompleteListener<AuthResult> { task ->
  		if (task.isSuccessful) {
  			// Sign in success
  			logToConsole(activity, "signInWithCredential:success")

  			simpleSuccessFailureListener.onSuccess()
  		} else {
  logToConsole(activity, "signInWithCredential:failure" + task.exception)
  simpleSuccessFailureListener.onFail("signInWithCredential:failure. " + task.exception)
  		}
  	})
  	} catch (e: Exception) {
  	// Google Sign In failed, retrying while attempts are left
  	logException(activity, e)
  	e.printStackTrace()
  	// With retries at 3, failures retry at 3, 2 and 1, leaving 0, so the fourth failure in total
  	// calls onFail.
  	if (retries > 0) {
  	retries--
  	processGoogleLogin(data, activity, simpleSuccessFailureListener)
  	} else {
  simpleSuccessFailureListener.onFail(activity.getString(R.string.google_sign_in_failed))
  	}
  	}

  	}

  	/**
  	 * Passes the activity result to the Facebook SDK, which then triggers the callbacks registered
  	 * in signUpWithFacebook.
  	 */
  	fun onFacebookActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
  	callbackManager.onActivityResult(requestCode, resultCode, data)
  	}

  	/**
  	 * Tells the backend this device is logging out. All local clearing happens only in onSuccess,
  	 * so a failed request leaves local data and sessions in place.
  	 */
  	fun logout(context: Context, simpleSuccessFailureListener: SimpleSuccessFailureListener?) {
  	// Preparing general data to send into request
  	RetrofitConnectors.getMIdentitiesConnector(context).logout(RfPostDeviceData(context)).enqueue(object: MyCallback<RfServerAnswer<String>>(context) {
  	override fun onSuccess(serverResponse: RfServerAnswer<String>) {

  // Let's clear all local data
  	val sharedPreferences: SharedPreferences = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
  	val editor = sharedPreferences.edit()
  	// clear removes every key, ACCESS_TOKEN included, so getActivityToShow will next return the
  	// terms screen.
  	editor.clear()
  	editor.commit()


  	this@UserManager.auth.signOut()

  	try {
  	// A fresh client is built here so Google sign-out does not depend on signUpWithGoogle having
  	// run; any error is only logged.
  	val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
  	.requestIdToken(RuntimeConstants.DEFAULT_WEB_CLIENT_ID)
  	.requestEmail()
  	.build()

  	googleSignInClient = GoogleSignIn.getClient(context, gso)
  	googleSignInClient.signOut()
  	} catch (e: Exception) {
  	logException(e)
  	}

  	try {
  // Facebook signout
  	val graphRequest = GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions",
                                        null, HttpMethod.DELETE, GraphRequest.Callback { LoginManager.getInstance().logOut() })

  	graphRequest.executeAsync()
  	} catch (e: Exception) {
  	logException(e)
  	}


  	loggedInUserAndStatus = null
  	// Setting 0 rather than null makes getCurrentUserId return 0 without reading the now-empty
  	// preferences.
  	currentUserId = 0

  // Removing all objects
  	ObjectBox.boxStore.removeAllObjects()
  	// Runs after the database is emptied.
  	setFlagsToUpdateAllData(context)

  	simpleSuccessFailureListener?.onSuccess()
  	}
  	})
  	}

  	/**
  	 * Sends a Firebase password reset email in the system language. An invalid-email error is the
  	 * only failure passed to onFail, with a localized message.
  	 */
  	fun resetPassword(activity: Activity, email: String, simpleSuccessFailureListener: SimpleSuccessFailureListener) {
  	// Explicitly set app language to auth
  	try {
  	auth.setLanguageCode(LocaleHelper.getSystemLanguage(activity))
  	} catch (ignore: Exception) {

  	}

  	auth.sendPasswordResetEmail(email).addOnCompleteListener(activity) { task ->
  	if (task.isSuccessful) {
  	logToConsole(activity, "Password reset was successful")
  	simpleSuccessFailureListener.onSuccess()
  	} else {
  	logToConsole(activity, "Password reset was failed")
  	if (task.exception is FirebaseAuthInvalidCredentialsException && (task.exception as FirebaseAuthInvalidCredentialsException?)!!.errorCode == "ERROR_INVALID_EMAIL") {
  	simpleSuccessFailureListener.onFail(activity.getString(R.string.invalid_email))
  	} else {
  simpleSuccessFailureListener.onSuccess()
  	}
  	}
  	}
  	}

  	/**
  	 * In-memory cache, set by the device step and by the status fetch, cleared by logout.
  	 * currentUser and getActivityToShow read it.
  	 */
  	var loggedInUserAndStatus: RfLoggedInUserAndStatus? = null

  	/**
  	 * Null whenever the cache is empty.
  	 */
  	val currentUser: RfUser?
  	get() {
  	return if (this.loggedInUserAndStatus != null) loggedInUserAndStatus!!.user else null
  	}

  	/**
  	 * The activity is passed both as the context and as the callback context for MyCallback.
  	 */
  	fun getLoggedInUserAndStatus(activity: Activity, simpleResultListener: SimpleResultListener<RfLoggedInUserAndStatus?>, forceRefresh: Boolean) {
  return getLoggedInUserAndStatus(activity, activity, simpleResultListener, forceRefresh)
  	}

  	fun getLoggedInUserAndStatus(context: Context, simpleResultListener: SimpleResultListener<RfLoggedInUserAndStatus?>, forceRefresh: Boolean) {
  	return getLoggedInUserAndStatus(context, null, simpleResultListener, forceRefresh)
  	}

  	/**
  	 * Reads preferences once and then keeps the value. For example, a stored CURRENT_USER_ID of 42
  	 * is cached and returned, and a missing key yields 0.
  	 */
  	fun getCurrentUserId(context: Context): Long {
  if (this.currentUserId != null) {
  	return this.currentUserId!!
  	} else {
  	val sharedPreferences: SharedPreferences = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
  	this.currentUserId = sharedPreferences.getLong("CURRENT_USER_ID", 0)
  	return this.currentUserId!!
  	}
  	}

  	/**
  	 * Returns the cache unless forceRefresh is set. Otherwise it fetches the status from the
  	 * server when a device secret exists, or runs the Firebase device step when it doesn't. If
  	 * that step fails the error is only logged and simpleResultListener is never called.
  	 */
  	private fun getLoggedInUserAndStatus(context: Context, activity: Activity?, simpleResultListener: SimpleResultListener<RfLoggedInUserAndStatus?>, forceRefresh: Boolean) {
  	if (this.loggedInUserAndStatus != null && !forceRefresh) {
  simpleResultListener.onResult(this.loggedInUserAndStatus)
  	} else {
  	val sharedPreferences: SharedPreferences = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
  	val accessToken = sharedPreferences.getString("ACCESS_TOKEN", null)

  	if (accessToken != null) {
  		RetrofitConnectors.getMIdentitiesConnector(context).getDeviceUserAndStatus(
  		RfPostDeviceData(context)).enqueue(object: MyCallback<RfServerAnswer<RfLoggedInUserAndStatus?>>(activity ?: context) {

  		override fun onSuccess(serverResponse: RfServerAnswer<RfLoggedInUserAndStatus?>) {
  			// The server's data may be null, and the listener then receives null.
  			loggedInUserAndStatus = serverResponse.data
  			simpleResultListener.onResult(loggedInUserAndStatus)
  		}
  		})
  	} else {
  	// Trying to login / register device via the Firebase user
  	loginOrRegisterDeviceViaFirebaseUser(context, object: SimpleSuccessFailureListener {
  		override fun onSuccess() {
  simpleResultListener.onResult(loggedInUserAndStatus)
  		}

  		override fun onFail(error: String?) {
  logToConsole(context, "Some error while login user: $error")
  		}
  	}, null)
  	}
  	}
  	}

  	/**
  	 * Returns the Intent for the screen the user should see next, checked in this order: cached
  	 * unverified email, then no device secret, then the fetched status. refresh is passed on as
  	 * forceRefresh.
  	 */
  	fun getActivityToShow(activity: Activity, simpleResultListener: SimpleResultListener<Intent>, refresh: Boolean = false) {
  	val sharedPreferences: SharedPreferences = activity.getSharedPreferences("SHARED_PREFERENCES",
        Context.MODE_PRIVATE)
  	val accessToken = sharedPreferences.getString("ACCESS_TOKEN", null)

  	// First checking if user verified his email or not, if no - we show him verify email screen
  	if (loggedInUserAndStatus != null && loggedInUserAndStatus!!.isEmailNotVerified) {
  simpleResultListener.onResult(Intent(activity, (if (activity is VerifyEmailActivity) TermsAnimatedActivity::class.java else VerifyEmailActivity::class.java)))
  	} else if (accessToken == null) { // If he is not logged in - show terms activity
  	// From the terms screen itself this opens a new terms screen, which the caller starts in its
  	// place.
  	simpleResultListener.onResult(Intent(activity, TermsAnimatedActivity::class.java))
  	} else { // if he is logged in
  	getLoggedInUserAndStatus(activity, object: SimpleResultListener<RfLoggedInUserAndStatus?> {
  	override fun onResult(status: RfLoggedInUserAndStatus?) {
  // Reads the cached field, which the fetch has just set, instead of the status argument.
  if (loggedInUserAndStatus!!.isUnauthenticated) { // If user is not logged in

  simpleResultListener.onResult(Intent(activity, TermsAnimatedActivity::class.java))
  } else if (loggedInUserAndStatus!!.isEmailNotVerified) { // If his email is not verified

  simpleResultListener.onResult(Intent(activity, (if (activity is VerifyEmailActivity) TermsAnimatedActivity::class.java else VerifyEmailActivity::class.java)))
  } else if (loggedInUserAndStatus!!.isAuthenticated) { // If user is allowed to use the app
  	// Each branch swaps in TermsAnimatedActivity when the caller is already the target screen, so
  	// the result names a different activity than the current one (the terms screen gets a new one).
  	simpleResultListener.onResult(Intent(activity, (if (activity is MainScreenActivity) TermsAnimatedActivity::class.java else MainScreenActivity::class.java)))
  	} else if (loggedInUserAndStatus!!.isNeedProvideDetails) { // If user needs to provide some details
  	// If none of the earlier flags match but details are still needed, the user goes to complete
  	// sign-up; otherwise the final branch falls through to the main screen.
  	simpleResultListener.onResult(Intent(activity, (if (activity is CompleteSignUpActivity) TermsAnimatedActivity::class.java else CompleteSignUpActivity::class.java)))
  	} else {
  // Just returning him to the main screen
  	simpleResultListener.onResult(Intent(activity, (if (activity is MainScreenActivity) TermsAnimatedActivity::class.java else MainScreenActivity::class.java)))
  }
  	}
  	}, refresh)
  	}
  	}

  	/**
  	 * Asks Firebase to email a verification link to the signed-in user. Firebase's message goes to
  	 * onFail, and "not logged in" is sent when there is no current user.
  	 */
  	fun sendVerificationEmail(activity: Activity, listener: SimpleSuccessFailureListener) {
  	val user = auth.currentUser
  	if (user != null) {
  	user.sendEmailVerification().addOnCompleteListener(activity) { task ->
  	if (task.isSuccessful) {
  listener.onSuccess()
  	} else {
  	listener.onFail(task.exception?.message)
  	}
  	}
  	} else {
  listener.onFail("not logged in")
  	}
  	}

  	companion object {
  	/**
  	 * The JvmName keeps the generated getter from clashing with the explicit getInstance() below,
  	 * which returns the same object.
  	 */
  	@get:JvmName("getInstanceLazy")
  	val instance: UserManager by lazy { HOLDER.INSTANCE }

  	fun getInstance(): UserManager = instance
  }
}
