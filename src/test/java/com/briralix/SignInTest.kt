package com.briralix

import android.view.View
import android.widget.EditText
import com.briralix.ui.user.SignInEmail
import com.briralix.ui.user.VerifyEmailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun emailSignInCreatesTheAccountAndAsksToVerifyTheEmail() {
        val terms = AppStart.launch()
        terms.findViewById<View>(R.id.buttonEmailSignIn).performClick()
        val signIn = Robolectric.buildActivity(SignInEmail::class.java, shadowOf(terms).nextStartedActivity).setup().get()
        signIn.findViewById<EditText>(R.id.fieldEmail).setText("ann@example.com")
        signIn.findViewById<EditText>(R.id.fieldPassword).setText("secret1")
        signIn.findViewById<View>(R.id.emailSignInButton).performClick()
        AppStart.idleUntil { shadowOf(signIn).peekNextStartedActivity() != null }
        assertEquals(VerifyEmailActivity::class.java.name, shadowOf(signIn).nextStartedActivity.component!!.className)
    }
}
