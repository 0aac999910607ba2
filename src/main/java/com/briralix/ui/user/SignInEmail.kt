/*
 * Signs a user in with email and password, and creates the account instead when the sign-in
 * failure message is ERROR_USER_NOT_FOUND. A click on the sign-in button runs validateForm, shows
 * the loading overlay and calls UserManager. On success, UserManager supplies the Intent to start,
 * and this activity finishes. On failure, the matching field gets an error, or the reset-password
 * button appears after a wrong password. The overlay is then hidden so the form can be used again.
 */
package com.briralix.ui.user

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.briralix.R
import com.briralix.listeners.SimpleResultListener
import com.briralix.listeners.SimpleSuccessFailureListener
import com.briralix.managers.UserManager
import com.briralix.utils.hideKeyboard
import com.briralix.utils.logToConsole
import com.briralix.utils.showKeyboard
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

/**
 * Registered as the click listener for both the sign-in button and the reset-password button;
 * onClick tells them apart by view id.
 */
class SignInEmail : AppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_sign_in_email)

        val linkTextView = findViewById<TextView>(R.id.textOnSignUp)
        // makes the links in the text view clickable.
        linkTextView.movementMethod = LinkMovementMethod.getInstance()

        // Any edit to the email hides the reset-password button again, so it only stays up for the
        // credentials that just failed.
        findViewById<TextInputEditText>(R.id.fieldEmail).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val btn = findViewById<MaterialButton>(R.id.textViewLinkToResetPw)
                btn.visibility = View.GONE
            }
        })

        // Same rule for the password field: typing a new password withdraws the reset offer.
        findViewById<TextInputEditText>(R.id.fieldPassword).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val btn = findViewById<MaterialButton>(R.id.textViewLinkToResetPw)
                btn.visibility = View.GONE
            }
        })


        findViewById<Button>(R.id.emailSignInButton).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.textViewLinkToResetPw).setOnClickListener(this)
    }


    /**
     * Checks the email field first, and checks the password only when the email is non-empty, so
     * at most one field is flagged and gets the keyboard. For example, if both are empty, only the
     * email shows the required error. TextUtils.isEmpty counts " " as filled, so whitespace-only
     * input passes here and is left to the server.
     */
    private fun validateForm(): Boolean {
        var valid = true
        if (TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.fieldEmail).text.toString())) {
            findViewById<TextInputEditText>(R.id.fieldEmail).error = getString(R.string.required)
            showKeyboard(findViewById<TextInputEditText>(R.id.fieldEmail))

            valid = false
        } else {
            findViewById<TextInputEditText>(R.id.fieldEmail).error = null
            if (TextUtils.isEmpty(
                    findViewById<TextInputEditText>(R.id.fieldPassword).text.toString()
                )
            ) {
                findViewById<TextInputEditText>(R.id.fieldPassword).error =
                    getString(R.string.required)
                showKeyboard(findViewById<TextInputEditText>(R.id.fieldPassword))

                valid = false
            } else {
                findViewById<TextInputEditText>(R.id.fieldPassword).error = null
            }
        }

        return valid
    }


    /**
     * The overlay stays visible from here until a callback hides it or the activity finishes;
     * validation must pass before it appears.
     */
    private fun signInSignUp(email: String, password: String) {
        logToConsole(this, "signIn:$email")
        if (!validateForm()) {
            return
        }

        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE

        UserManager.getInstance().signIn(email, password, this, object :
            SimpleSuccessFailureListener {
            override fun onSuccess() {
                // The next screen comes from UserManager rather than a fixed class; finishing
                // right after startActivity keeps this form off the back stack.
                UserManager.getInstance().getActivityToShow(this@SignInEmail, object :
                    SimpleResultListener<Intent> {
                    override fun onResult(result: Intent?) {
                        startActivity(
                            result
                        )
                        finish()
                    }
                })
            }

            override fun onFail(msg: String) {
                logToConsole(this@SignInEmail, "cannot login: $msg")
                // Failure codes are matched as exact strings, and any other text falls through to
                // showError.
                if (msg == "ERROR_INVALID_EMAIL") {
                    findViewById<TextInputEditText>(R.id.fieldEmail).error =
                        getString(R.string.invalid_email)
                    showKeyboard(findViewById<TextInputEditText>(R.id.fieldEmail))
                    findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
                } else if (msg == "ERROR_USER_NOT_FOUND") {
                    // An unknown user is registered with the same raw inputs; the overlay is left
                    // visible because signUp shows it again and hides it on failure.
                    signUp(email, password)
                } else if (msg == "ERROR_WRONG_PASSWORD") {
                    findViewById<TextInputEditText>(R.id.fieldPassword).error =
                        getString(R.string.wrong_password)

                    // After a wrong password, the reset button becomes visible; the TextWatchers
                    // above hide it on the next keystroke in either field.
                    findViewById<MaterialButton>(R.id.textViewLinkToResetPw).visibility =
                        View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
                } else {
                    showError(msg)
                }
            }

        })
    }

    internal fun signUp(email: String, password: String) {
        val activity = this;
        logToConsole(this, "signUp:$email")
        hideKeyboard(activity)
        if (!validateForm()) {
            return
        }

        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE


        UserManager.getInstance()
            .signUp(email.trim(), password, activity, object : SimpleSuccessFailureListener {
                override fun onSuccess() {
                    // Account creation alone does not navigate; the device step must also succeed
                    // before the next screen is requested.
                    UserManager.getInstance().loginOrRegisterDeviceViaFirebaseUser(
                        applicationContext,
                        object :
                            SimpleSuccessFailureListener {
                            override fun onSuccess() {
                                UserManager.getInstance().getActivityToShow(this@SignInEmail, object :
                                    SimpleResultListener<Intent> {
                                    override fun onResult(result: Intent?) {
                                        startActivity(
                                            result
                                        )
                                        finish()
                                    }
                                })
                            }

                            override fun onFail(error: String?) {
                                // A null error skips showError, but the overlay is still hidden
                                // below, so the form never stays blocked on this path.
                                if (error != null) {
                                    showError(error)
                                }
                                findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility =
                                    View.GONE
                            }
                        },
                        this@SignInEmail
                    )


                }

                override fun onFail(msg: String) {
                    logToConsole(this@SignInEmail, "cannot register: $msg")


                    // Field-level codes put the message on the field and move the keyboard there;
                    // the remaining codes go through showError.
                    if (msg == "ERROR_INVALID_EMAIL") {
                        findViewById<TextInputEditText>(R.id.fieldEmail).error =
                            getString(R.string.invalid_email)
                        showKeyboard(findViewById<TextInputEditText>(R.id.fieldEmail))

                    } else if (msg == "ERROR_WEAK_PASSWORD") {
                        findViewById<TextInputEditText>(R.id.fieldPassword).error =
                            getString(R.string.weak_password)
                        showKeyboard(findViewById<TextInputEditText>(R.id.fieldPassword))
                    } else if (msg == "ERROR_EMAIL_ALREADY_IN_USE") {
                        showError(getString(R.string.email_already_in_use))
                    } else {
                        showError(msg)
                    }
                    // Runs after every branch above, so each sign-up failure hides the overlay,
                    // even when showError has already done so.
                    findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility =
                        View.GONE

                }

            })

    }

    /**
     * Hides the loading overlay; the message argument is not used by this body.
     */
    internal fun showError(msg: String) {
        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        val i = v?.id
        when (i) {
            R.id.emailSignInButton -> signInSignUp(
                findViewById<TextInputEditText>(R.id.fieldEmail).text.toString(),
                findViewById<TextInputEditText>(R.id.fieldPassword).text.toString()
            )
            R.id.textViewLinkToResetPw -> {
                // The overlay is shown while ResetPasswordActivity starts, and finish removes this
                // form from the back stack.
                findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE
                startActivity(Intent(this, ResetPasswordActivity::class.java))
                finish()
            }

        }
    }
}
