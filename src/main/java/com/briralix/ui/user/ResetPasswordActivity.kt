/*
 * Lets a user request a password reset by entering an email. A button click goes through onClick
 * to resetPw, which checks the field is non-empty, shows a loading overlay and passes the text to
 * UserManager. The listener callbacks hide the overlay, then either replace the form with a
 * success alert or show the error message.
 */
package com.briralix.ui.user

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.briralix.R
import com.briralix.listeners.SimpleSuccessFailureListener
import com.briralix.managers.UserManager
import com.briralix.ui.MLAppCompatActivity
import com.briralix.utils.hideKeyboard
import com.google.android.material.textfield.TextInputEditText
import kotlinx.android.synthetic.main.activity_user_reset_password.*

class ResetPasswordActivity : MLAppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_reset_password)

        // Any edit to the email field hides the error alert, so a message from a failed request
        // disappears as soon as the input changes.
        fieldEmail.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                hideError()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })

        resetPasswordButton.setOnClickListener(this)
    }


    // Only checks that the field is non-empty, and clears the field's inline error once text is
    // present.
    private fun validateForm(): Boolean {
        var result = true
        if (TextUtils.isEmpty(fieldEmail.text.toString())) {
            fieldEmail.error = getString(R.string.required)
            result = false
        } else {
            fieldEmail.error = null
        }

        return result
    }

    private fun resetPw(password: String) {
        // The keyboard is hidden before validation, so it closes even when the form is rejected.
        hideKeyboard(this)

        if (!validateForm()) {
            return
        }

        // The overlay stays up until a callback runs, and both callbacks hide it first.
        loadingOverlay.visibility = View.VISIBLE
        UserManager.getInstance().resetPassword(this, password, object : SimpleSuccessFailureListener {
            override fun onSuccess() {
                loadingOverlay.visibility = View.GONE
                successAlert.visibility = View.VISIBLE
                // Hiding the field and button leaves no way to send a second request from this
                // screen.
                fieldEmail.visibility = View.GONE
                resetPasswordButton.visibility = View.GONE
            }

            override fun onFail(error: String) {
                loadingOverlay.visibility = View.GONE
                showError(error)
            }

        })
    }

    private fun showError(msg: String) {
        errorAlert.visibility = View.VISIBLE
        errorAlertText.text = msg
    }

    private fun hideError() {
        errorAlert.visibility = View.GONE
    }

    // Only the reset button's id is handled; a null view or any other id does nothing.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.resetPasswordButton -> {
                val password = fieldEmail.text.toString();
                resetPw(password);
            }
        }
    }
}
