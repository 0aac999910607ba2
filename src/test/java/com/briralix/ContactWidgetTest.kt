package com.briralix

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.briralix.ui.joinZone.JoinZoneActivity
import com.briralix.ui.user.SignInEmail
import com.briralix.ui.widgets.ContactWidgetConfigurationActivity
import com.briralix.widgets.ContactWidgetProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactWidgetTest {

    /** Bea's phone: its requests go straight to the stand-in server. */
    class Phone(email: String, name: String) {
        val secret: String

        init {
            val login = post("identities/loginOrRegisterDeviceViaFirebaseUser", JsonObject().apply {
                addProperty("idToken", "stub-token:$email:$email:true")
            }).asJsonObject
            secret = login["device"].asJsonObject["secret"].asString
            val avatar = upload()
            call("identities/finishRegistration", null) { addProperty("name", name); addProperty("pictureUrl", avatar) }
        }

        /** A picture put where a signed URL points; its read URL. */
        fun upload(): String {
            val urls = call("files/generateSignedUploadURLForPublicStorage", null) { addProperty("subPath", "pictures") }.asJsonObject
            val png = java.io.ByteArrayOutputStream().also {
                javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
            }.toByteArray()
            OkHttpClient().newCall(Request.Builder().url(urls["uploadUrl"].asString).put(png.toRequestBody("image/png".toMediaType())).build()).execute().close()
            return urls["readUrl"].asString
        }

        fun call(method: String, obj: Any?, more: JsonObject.() -> Unit = {}): JsonElement =
            post(method, JsonObject().apply {
                addProperty("secret", secret)
                add("object", Gson().toJsonTree(obj))
                more()
            })

        private fun post(method: String, body: JsonObject): JsonElement {
            val request = Request.Builder().url(AppStart.server.baseUrl() + "/mobile/v1/" + method)
                .post(body.toString().toRequestBody("application/json".toMediaType())).build()
            val answer = OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
            assertEquals(answer.toString(), "success", answer["status"].asString)
            return answer["data"]
        }
    }

    private fun follow(from: Activity): Activity {
        var activity = from
        while (true) {
            val shown = activity
            AppStart.idleUntil(8000) { shadowOf(shown).peekNextStartedActivity() != null }
            val next: Intent = shadowOf(activity).nextStartedActivity ?: return activity
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(type, next).setup().get()
            println("-> " + AppStart.describe(activity))
        }
    }

    /** Signs a new user up through the app's screens, up to the main screen. */
    private fun signedIn(email: String, name: String): Activity {
        val terms = AppStart.launch()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
        FirebaseAuth.getInstance().verifyEmailForTest(email)
        FirebaseAuth.getInstance().signOut()
        terms.findViewById<View>(R.id.buttonEmailSignIn).performClick()
        val signIn = Robolectric.buildActivity(SignInEmail::class.java, shadowOf(terms).nextStartedActivity).setup().get()
        signIn.findViewById<EditText>(R.id.fieldEmail).setText(email)
        signIn.findViewById<EditText>(R.id.fieldPassword).setText("secret1")
        signIn.findViewById<View>(R.id.emailSignInButton).performClick()
        val complete = follow(signIn)
        complete.findViewById<EditText>(R.id.fieldName).setText(name)
        AppStart.idleUntil { complete.findViewById<View>(R.id.buttonCompleteRegistration).isEnabled }
        complete.findViewById<View>(R.id.buttonCompleteRegistration).performClick()
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(com.briralix.services.MainActivityLocationUpdatesService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(android.content.ComponentName(app, service.javaClass), service.onBind(Intent()))
        return follow(complete)
    }

    /** Bea makes a zone and its share link; Ann signs up in the app and joins it by the link; Bea checks in. */
    private fun annAndBeaShareAZone(tag: String): Phone {
        val bea = Phone("h18-bea-$tag@example.com", "Bea $tag")
        bea.call("zones/create", mapOf("name" to "Park $tag", "description" to "Green", "pictureUrl" to bea.upload(), "type" to "RADIUS", "category" to "HOME",
            "centerLat" to 48.2, "centerLng" to 16.4, "radius" to 100.0))
        val permissionId = bea.call("zones/getAll", null).asJsonObject["zones"].asJsonArray[0].asJsonObject["myPermission"].asJsonObject["id"].asLong
        val code = bea.call("zones/generateInvites", mapOf("permissionId" to permissionId, "type" to "share_link"))
            .asJsonArray[0].asJsonObject["secret"].asString
        val main = signedIn("h18-ann-$tag@example.com", "Ann $tag")
        println("MAIN " + AppStart.describe(main))
        val join = Robolectric.buildActivity(JoinZoneActivity::class.java, Intent().putExtra("code", code)).setup().get()
        AppStart.idleUntil { join.findViewById<View>(R.id.join_button)?.isShown == true }
        println("JOIN " + AppStart.describe(join))
        join.findViewById<View>(R.id.join_button).performClick()
        println("AFTER " + AppStart.describe(follow(join)))
        bea.call("zones/checkInOut", listOf(mapOf("permissionId" to permissionId, "inZone" to true)))
        return bea
    }

    @Test
    fun explore() {
        annAndBeaShareAZone("x")
        val app = RuntimeEnvironment.getApplication()
        val awm = shadowOf(AppWidgetManager.getInstance(app))
        val id = awm.createWidget(ContactWidgetProvider::class.java, R.layout.widget_contact_m_m)
        println("ids " + AppWidgetManager.getInstance(app).getAppWidgetIds(android.content.ComponentName(app, ContactWidgetProvider::class.java)).toList())
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(id, Bundle().apply { putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250); putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 200) })
        val config = Robolectric.buildActivity(ContactWidgetConfigurationActivity::class.java,
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        val list = config.findViewById<ListView>(R.id.list_contacts)
        AppStart.idleUntil { list.visibility == View.VISIBLE || config.findViewById<View>(R.id.no_contacts_view).visibility == View.VISIBLE }
        println("CONFIG " + AppStart.describe(config))
        shadowOf(list).populateItems()
        println("rows " + list.childCount)
        list.getChildAt(list.childCount - 1).performClick()
        config.findViewById<View>(R.id.color5).performClick()
        config.findViewById<View>(R.id.image_button_ok).performClick()
        org.robolectric.shadows.ShadowLog.stream = System.out
        AppStart.idleUntil(8000) { texts(awm.getViewFor(id)).any { it.startsWith("Bea") } }
        val sp = app.getSharedPreferences("SHARED_PREFERENCES", 0)
        println("prefs " + sp.all.filterKeys { it.startsWith("WIDGET") })
        println("cache " + com.briralix.objectbox.providers.getCachedContacts(app).list.map { it.user.id.toString() + " " + it.user.name + " " + it.user.pictureUrl + " " + it.zoneAndStates.map { z -> z.zone.name + z.userPermission.state + z.zone.pictureUrl } })
        var got: Any? = "none"
        val url = com.briralix.objectbox.providers.getCachedContacts(app).list.first { it.user.name.startsWith("Bea") }.user.pictureUrl
        com.briralix.utils.getCachedBitmap(app, url, object : com.briralix.listeners.SimpleResultListener<android.graphics.Bitmap> {
            override fun onResult(t: android.graphics.Bitmap?) { got = t }
        })
        AppStart.idleUntil(8000) { got != "none" }
        println("bitmap " + got)
        println("finished " + config.isFinishing + " result " + shadowOf(config).resultCode)
        val view = awm.getViewFor(id)
        println("WIDGET " + texts(view))
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> if (v.visibility == View.VISIBLE) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
