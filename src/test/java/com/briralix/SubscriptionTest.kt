/*
 * Tests the billing side of the app under Robolectric: the subscription screen, Play purchases fed
 * in through BillingClient.setPurchasesForTest, the free family trial, the survey reward, and the
 * ad gate in front of zone history. Accounts live in the test server's store, which the user
 * helper reads to check the plan the server recorded, while the session preferences show what the
 * app keeps. The subscription helper opens the screen and waits until it shows either the current
 * plan or a new alert dialog, so a test can check a success or a refusal the same way. The
 * purchase list set for BillingClient is reset after every test.
 */
package com.briralix

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.briralix.constants.BillingConstants
import com.briralix.dialogs.FreeFamilyDialog
import com.briralix.dialogs.ShowAdsOrSubscribeDialog
import com.briralix.dialogs.SurveyDialog
import com.briralix.listeners.SimpleEventListener
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.models.MLatLng
import com.briralix.models.Zone
import com.briralix.models.ZoneCategory
import com.briralix.models.ZoneType
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.ui.history.HistoryActivity
import com.briralix.ui.main.MainScreenActivity
import com.briralix.ui.main.components.MyZonesFragment
import com.briralix.ui.user.ProfileActivity
import com.briralix.ui.user.SubscriptionActivity
import com.briralix.utils.getDate
import com.google.gson.JsonObject
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {

    /**
     * Purchases set through BillingClient outlive a single test, so each test's purchases are
     * cleared here before the next one can see them.
     */
    @After
    fun nothingBought() = BillingClient.setPurchasesForTest(emptyList())

    /**
     * Throws if no account with that address has reached the server yet.
     */
    private fun user(email: String) = AppStart.server.store.users.values.first { it.email == email }

    /** A purchase as Play reports it: bought, not yet acknowledged. */
    private fun playPurchase(token: String, sku: String = BillingConstants.PREMIUM_SKU) = Purchase(JSONObject()
        .put("orderId", "GPA.$token").put("packageName", "com.briralix").put("productId", sku)
        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0).put("purchaseToken", token)
        .put("autoRenewing", true).put("acknowledged", false).toString(), "signature")

    /** The subscription screen (of a new user, or again of the one signed in) once it shows the current plan, or an error. */
    private fun subscription(email: String?): SubscriptionActivity {
        // Remembering the last dialog means an alert left over from an earlier step is not
        // mistaken for this screen's error.
        val before = ShadowDialog.getLatestDialog()
        // With an address, a new user reaches the screen through the main menu; with null, the
        // screen is built directly for whoever is signed in.
        val screen = if (email != null) openFromMainMenu(R.id.action_subscription, SubscriptionActivity::class.java, email).get()
            else Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        // Fails the test if neither the plan nor a new alert appears within idleUntil's limit.
        assertTrue(AppStart.idleUntil {
            screen.findViewById<View>(R.id.current_plan).visibility == View.VISIBLE || ShadowDialog.getLatestDialog().let { it !== before && it is AlertDialog }
        })
        return screen
    }

    private fun logOut() {
        // Logs out from the profile screen and confirms the alert, so that the next
        // subscription(email) call signs up a new account.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.findViewById<View>(R.id.buttonLogout).performClick()
        // The confirmation dialog appears only after the click has been processed on the looper.
        AppStart.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(SplashActivity::class.java, SignInSteps.started(profile))
    }

    private fun text(screen: SubscriptionActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Looks the view up from the window's decor view.
     */
    private fun shown(screen: SubscriptionActivity, id: Int) = shown(screen.window.decorView, id)

    private fun shown(view: View, id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Null when the latest dialog is not an AlertDialog or has no message view, so comparing
     * against an expected string fails cleanly.
     */
    private fun dialogMessage() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun theSubscriptionScreenShowsTheFreePlanAndThePremiumPrice() {
        val screen = subscription("h14-sub-free@example.com")
        assertEquals(screen.getString(R.string.free), text(screen, R.id.current_plan))
        assertEquals("$4.99 ${screen.getString(R.string.monthly)}", text(screen, R.id.subscription_price))
        assertTrue(shown(screen, R.id.button_subscribe))
        assertFalse(shown(screen, R.id.button_unsubscribe))
        assertFalse(shown(screen, R.id.current_subscription_end))
    }

    @Test
    fun subscribingWithoutPayingChangesNothing() {
        val screen = subscription("h14-sub-unpaid@example.com")
        screen.findViewById<View>(R.id.button_subscribe).performClick()
        // The condition never holds, so this only lets queued work run until the limit; with no
        // purchase set, nothing should come back from Play.
        AppStart.idleUntil(1000) { false }
        assertEquals("FREE", user("h14-sub-unpaid@example.com").billingPlan)
        // The plan is checked both on the server and in the app's stored copy, and neither may
        // change.
        assertEquals("FREE", SignInSteps.prefs().getString("CURRENT_USER_BILLING_PLAN", null))
        assertTrue(shown(screen, R.id.button_subscribe))
        assertFalse(shown(screen, R.id.button_unsubscribe))
    }

    @Test
    fun aPurchasePlayConfirmsGivesThePremiumPlanUntilTheEndOfItsPeriod() {
        // The purchase has to be set before the screen opens, because the screen reads Play's
        // purchases while it loads.
        BillingClient.setPurchasesForTest(listOf(playPurchase("h14-token-paid")))
        val screen = subscription("h14-sub-paid@example.com")
        val account = user("h14-sub-paid@example.com")
        // Buying the premium SKU gives the plan named FRIENDS.
        assertEquals("FRIENDS", account.billingPlan)
        assertEquals("FRIENDS", SignInSteps.prefs().getString("CURRENT_USER_BILLING_PLAN", null))
        // The plan is shown as name, then price and currency, then the period, for example FRIENDS
        // (4.99 USD monthly).
        assertEquals("FRIENDS (4.99 USD ${screen.getString(R.string.monthly)})", text(screen, R.id.current_plan))
        // The end date comes from the server's billingPlanEndTime, formatted with getDate, so both
        // sides must agree on the period end.
        assertEquals(String.format(screen.getString(R.string.end_on_oneline), getDate(account.billingPlanEndTime!!)), text(screen, R.id.current_subscription_end))
        assertFalse(shown(screen, R.id.button_subscribe))
        screen.findViewById<View>(R.id.button_unsubscribe).performClick()
        val play = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, play.action)
        // Unsubscribing hands over to Play's subscription page for this SKU and package, instead
        // of cancelling in the app.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=${BillingConstants.PREMIUM_SKU}&package=com.briralix", play.dataString)
        // A price past Int's range in micros, as in a currency of large nominal values.
        AppStart.answering("billings/getActiveSubscriptionDetails", { own -> BackendServer.Method { r ->
            (own.call(r) as JsonObject).apply { getAsJsonObject("subscriptionPurchase").addProperty("priceAmountMicros", 75_000_000_000) }
        } }) {
            // 75,000,000,000 micros divided by 1,000,000 is 75,000.00, so the price must be read
            // as a Long to show correctly.
            assertEquals("FRIENDS (75,000.00 USD ${screen.getString(R.string.monthly)})", text(subscription(null), R.id.current_plan))
        }
    }

    @Test
    fun aPurchaseOfAnotherProductOrOfAnotherAccountIsRefused() {
        val refused = RuntimeEnvironment.getApplication().getString(R.string.you_not_allowed_to_do_this_action)
        // Play holds a purchase, but of another product than the premium subscription.
        BillingClient.setPurchasesForTest(listOf(playPurchase("h14-token-other", sku = "some_other_sku")))
        // A purchase of another product is refused with the not-allowed message, and the account
        // stays FREE.
        subscription("h14-sub-first@example.com")
        assertEquals(refused, dialogMessage())
        assertEquals("FREE", user("h14-sub-first@example.com").billingPlan)
        // The premium subscription, bought and taken by this account, then shown to another one.
        BillingClient.setPurchasesForTest(listOf(playPurchase("h14-token-shared")))
        // Opening the screen again for the same account, now with the premium purchase, upgrades
        // it to FRIENDS.
        subscription(null)
        assertEquals("FRIENDS", user("h14-sub-first@example.com").billingPlan)
        logOut()
        // The server acknowledged it on Play; a Play record still unacknowledged is refused to another account.
        BillingClient.setPurchasesForTest(listOf(playPurchase("h14-token-shared")))
        // The same purchase token offered to a second account is refused, and that account stays
        // FREE.
        subscription("h14-sub-second@example.com")
        assertEquals(refused, dialogMessage())
        assertEquals("FREE", user("h14-sub-second@example.com").billingPlan)
    }

    @Test
    fun theFreeFamilyTrialGivesTheFamilyPlanUntilItsEndAndOnlyOnce() {
        val screen = subscription("h14-trial@example.com")
        val closed = mutableListOf<Int>()
        // The listener records each value the dialog reports when it closes.
        val trial = FreeFamilyDialog(object : SimpleEventListener { override fun onEvent(value: Int) { closed += value } })
        trial.show(screen.supportFragmentManager, "dialog")
        // Gives the dialog fragment time to be added and to create its view before requireView is
        // called.
        AppStart.idleUntil(500) { false }
        trial.requireView().findViewById<View>(R.id.button_activate).performClick()
        assertTrue(AppStart.idleUntil { trial.requireView().findViewById<View>(R.id.successSection).visibility == View.VISIBLE })
        val account = user("h14-trial@example.com")
        // Activating the trial sets the FAMILY plan on the server.
        assertEquals("FAMILY", account.billingPlan)
        // The success text shows the same end time the server stored, formatted with getDate.
        assertEquals(String.format(screen.getString(R.string.family_activated_till), getDate(account.billingPlanEndTime!!)),
            trial.requireView().findViewById<TextView>(R.id.active_until).text.toString())
        trial.requireView().findViewById<View>(R.id.button_Close).performClick()
        // Closing after a successful activation reports 0, and only once.
        assertEquals(listOf(0), closed)
        // A second trial is refused; the one running stays.
        val end = account.billingPlanEndTime
        val again = FreeFamilyDialog(object : SimpleEventListener { override fun onEvent(value: Int) {} })
        again.show(screen.supportFragmentManager, "dialog")
        AppStart.idleUntil(500) { false }
        again.requireView().findViewById<View>(R.id.button_activate).performClick()
        // The second activation is answered with the not-allowed message and does not extend the
        // running trial.
        assertTrue(AppStart.idleUntil { dialogMessage() == screen.getString(R.string.you_not_allowed_to_do_this_action) })
        assertEquals(end, user("h14-trial@example.com").billingPlanEndTime)
    }

    @Test
    fun theSurveyTakesFourAnswersThenActivatesItsRewardAndOffersAPlayReview() {
        val screen = subscription("h14-survey@example.com")
        var refreshed = false
        val survey = SurveyDialog(object : SimpleOnCompleteListener { override fun onComplete() { refreshed = true } })
        survey.show(screen.supportFragmentManager, "dialog")
        AppStart.idleUntil(500) { false }
        val view = survey.requireView()
        val next = view.findViewById<View>(R.id.continue_btn)
        // Answers the four steps in order: a text, a rating, a second text, then the yes button.
        view.findViewById<EditText>(R.id.editTextTextMultiLine).setText("To know the kids got home")
        next.performClick()
        view.findViewById<RatingBar>(R.id.ratingBar).rating = 4f
        next.performClick()
        view.findViewById<EditText>(R.id.editTextTextMultiLine).setText("A widget per zone")
        next.performClick()
        view.findViewById<View>(R.id.yes_btn).performClick()
        // Finishing the survey activates the FAMILY reward on the server and calls the listener so
        // that the screen can refresh.
        assertTrue(AppStart.idleUntil { view.findViewById<View>(R.id.activated).visibility == View.VISIBLE })
        assertEquals("FAMILY", user("h14-survey@example.com").billingPlan)
        assertTrue(refreshed)
        val review = shadowOf(screen).nextStartedActivity
        assertEquals("https://play.google.com/store/apps/details?id=com.briralix", review.dataString)
        // The review offer opens the app's Play page in the Play Store package rather than in a
        // browser.
        assertEquals("com.android.vending", review.`package`)
    }

    @Test
    fun eachSurveyStepWaitsForAUsableAnswer() {
        val screen = subscription("h14-survey-steps@example.com")
        val survey = SurveyDialog(object : SimpleOnCompleteListener { override fun onComplete() {} })
        survey.show(screen.supportFragmentManager, "dialog")
        AppStart.idleUntil(500) { false }
        val view = survey.requireView()
        val next = view.findViewById<View>(R.id.continue_btn)
        val title = view.findViewById<TextView>(R.id.title)
        // The title counts steps, here step 1 of 4.
        assertEquals(String.format(screen.getString(R.string.survey), 1, 4), title.text.toString())
        assertFalse(next.isEnabled)
        view.findViewById<EditText>(R.id.editTextTextMultiLine).setText("ab")
        // A text answer needs at least three characters: "ab" keeps the button disabled and "abc"
        // enables it.
        assertFalse(next.isEnabled)
        view.findViewById<EditText>(R.id.editTextTextMultiLine).setText("abc")
        assertTrue(next.isEnabled)
        next.performClick()
        // The rating starts again from nothing, whatever the first answer enabled.
        assertEquals(String.format(screen.getString(R.string.survey), 2, 4), title.text.toString())
        // The button is disabled again on the rating step, even though the text answer had enabled
        // it.
        assertFalse(next.isEnabled)
        view.findViewById<RatingBar>(R.id.ratingBar).rating = 0f
        // A rating of zero stars is not an answer; two stars is.
        assertFalse(next.isEnabled)
        view.findViewById<RatingBar>(R.id.ratingBar).rating = 2f
        assertTrue(next.isEnabled)
        next.performClick()
        // Two stars ask what to improve.
        assertEquals(screen.getString(R.string.survey_question_improve), view.findViewById<TextView>(R.id.question).text.toString())
        view.findViewById<EditText>(R.id.editTextTextMultiLine).setText("x")
        // One character is below the three-character minimum, so this step also waits.
        assertFalse(next.isEnabled)

        // A rotation makes the screen again, without the survey.
        val rotated = AppStart.recreate(screen) as SubscriptionActivity
        // The survey does not survive recreation, so a rotation drops the answers given so far.
        assertTrue(rotated.supportFragmentManager.fragments.none { it is SurveyDialog })
    }

    /** The history button of the zone's row on the Zones tab. */
    private fun tapZoneHistory(main: MainScreenActivity) {
        val list = main.supportFragmentManager.fragments.first { it is MyZonesFragment }.requireView().findViewById<RecyclerView>(R.id.list)
        // The zone list fills asynchronously, and exactly one row is expected.
        AppStart.idleUntil { list.adapter?.itemCount == 1 }
        // Robolectric does not lay out the list on its own, so without an explicit measure and
        // layout the RecyclerView has no child views to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        // Child 0 is the single zone's row, and chartBtn is its history button.
        list.getChildAt(0).findViewById<View>(R.id.chartBtn).performClick()
        AppStart.idleUntil(1000) { false }
    }

    /** A zone made as the create-zone screen makes it, through the app's own connector. */
    private fun createZone(): Long {
        val app = RuntimeEnvironment.getApplication()
        // An ID of -1 marks a zone that does not exist yet; it is a 150 radius around a fixed
        // point, with its image served by the test server.
        val zone = Zone(-1L, "Home", "", AppStart.server.baseUrl() + "/files/zone.png", ZoneType.RADIUS, ZoneCategory.HOME, MLatLng(52.52, 13.40), 150.0, "[]", null)
        // Returns the ID the server assigned; the !! calls fail the test if the response has no
        // body or no data.
        return RetrofitConnectors.getMZonesConnector(app).create(RfPostDeviceObjectData(app, zone)).execute().body()!!.data!!.id
    }

    @Test
    fun theAdGateOffersThePremiumPlanWhichThenOpensHistoryAtOnce() {
        val main = mainScreen("h14-ads-premium@example.com") { createZone() }
        tapZoneHistory(main)
        // single() asserts that the free user's first history tap shows exactly one ad gate and
        // nothing else.
        val gate = main.supportFragmentManager.fragments.filterIsInstance<ShowAdsOrSubscribeDialog>().single()
        gate.requireView().findViewById<View>(R.id.button_premium).performClick()
        val offer = shadowOf(main).nextStartedActivity
        assertEquals(SubscriptionActivity::class.java.name, offer.component!!.className)
        // The purchase is set before the subscription screen is built from the gate's intent, so
        // loading that screen finds it and upgrades the account.
        BillingClient.setPurchasesForTest(listOf(playPurchase("h14-token-ads")))
        val screen = Robolectric.buildActivity(SubscriptionActivity::class.java, offer).setup().get()
        // Waits until the plan reads FRIENDS, which means the upgrade has gone through.
        assertTrue(AppStart.idleUntil { text(screen, R.id.current_plan).startsWith("FRIENDS") })
        tapZoneHistory(main)
        // With the premium plan, the second tap opens history directly.
        assertEquals(HistoryActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // No ad gate is showing after the second tap.
        assertTrue(main.supportFragmentManager.fragments.filterIsInstance<ShowAdsOrSubscribeDialog>().none { it.isAdded })
    }
}
