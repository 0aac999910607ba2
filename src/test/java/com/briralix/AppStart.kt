package com.briralix

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import backend.BackendServer
import com.briralix.managers.MyLocationManager
import com.briralix.managers.ReviewManager
import com.briralix.managers.UserManager
import com.briralix.services.MainActivityLocationUpdatesService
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
import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Starts the app as Android does, against the stand-in backend on this machine: the application
 * from the manifest, then its launcher activity, following the screens it starts until one stays.
 * Used by the tests and by the README's start.
 */
object AppStart {
    val server: BackendServer by lazy { BackendServer.start(0) }

    init {
        // On Android, Retrofit hands its answers to the main thread; it knows Android by the VM's
        // name, and picks its platform once, when its class is initialised. Under Robolectric (a
        // JVM) it would answer on OkHttp's threads, so it is initialised here as on Android.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, AppStart::class.java.classLoader)
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }

    fun launch(intent: Intent? = null): Activity {
        server
        newProcess()
        val app = RuntimeEnvironment.getApplication()
        var next: Intent? = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (next != null) {
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(type, next).setup().get()
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
            val shown = activity
            settle { shadowOf(shown).peekNextStartedActivity() != null }
            next = shadowOf(activity).nextStartedActivity
        }
        return activity!!
    }

    private var lastApp: Any? = null

    /**
     * Drops what an earlier launch left in the process's memory, as a new process would. Firebase
     * Auth keeps its session across a restart of the app, so it is signed out only when a new test
     * (a new application) begins.
     */
    private fun newProcess() {
        UserManager.instance.loggedInUserAndStatus = null
        UserManager::class.java.getDeclaredField("currentUserId").apply { isAccessible = true }.set(UserManager.instance, null)
        MyLocationManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ReviewManager.lastShown = 0
        val app = RuntimeEnvironment.getApplication()
        if (app !== lastApp) {
            FirebaseAuth.getInstance().signOut()
            // Android names the app's main process after the app; WorkManager runs work only there,
            // and a new process has no WorkManager yet (the startup provider below makes it).
            ShadowApplication.setProcessName(app.applicationInfo.processName)
            // androidx.startup runs each initializer (WorkManager's among them) once per process and
            // remembers it in a static; a new process starts with none run.
            AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
            WorkManagerImpl::class.java.declaredFields.filter { it.type == WorkManagerImpl::class.java }
                .forEach { it.isAccessible = true; it.set(null, null) }
            // Android creates the manifest's content providers (Picasso's among them) as the process
            // starts; Robolectric only when one is first asked for.
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
                app.contentResolver.acquireContentProviderClient(it.authority)?.close()
            }
            // Android creates the service a screen binds to and hands the screen its binder;
            // Robolectric hands null unless told which binder a bind gets.
            val service = Robolectric.buildService(MainActivityLocationUpdatesService::class.java).create().get()
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, service.javaClass), service.onBind(null))
        }
        lastApp = app
    }

    /**
     * Runs the main looper, while the server answers on other threads and the clock moves on as it
     * does, until done or timed out.
     */
    fun idleUntil(timeoutMillis: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
            // Time passes while it waits, so that work other loopers delayed (Picasso's) comes due.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Runs the main looper until done, or until the app has nothing left to do now: no HTTP call on
     * its way (OkHttp runs each on a dispatcher thread, named after the call while it runs) and
     * nothing due on the main looper, seen twice in a row so that a call being handed to a thread
     * this instant counts too.
     */
    fun settle(timeoutMillis: Long = 10000, done: () -> Boolean = { false }): Boolean {
        var quiet = 0
        return idleUntil(timeoutMillis) { done() || (if (quiet()) ++quiet >= 2 else { quiet = 0; false }) }
    }

    private fun quiet(): Boolean = ShadowLooper.shadowMainLooper().isIdle && !httpCallRunning()

    /** A request another phone's app sends to the stand-in server; the data of its answer, which must be a success. */
    fun post(method: String, body: JsonObject): JsonElement {
        val request = Request.Builder().url(server.baseUrl() + "/mobile/v1/" + method)
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        val answer = OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        assertEquals(answer.toString(), "success", answer["status"].asString)
        return answer["data"]
    }

    /** That request as the user of this device secret sends it, its payload under "object". */
    fun call(secret: String, method: String, obj: Any?, more: JsonObject.() -> Unit = {}): JsonElement =
        post(method, JsonObject().apply {
            addProperty("secret", secret)
            add("object", Gson().toJsonTree(obj))
            more()
        })

    /**
     * While block runs, the stand-in server answers this method with an error of this code (by
     * default one the app has no branch for, as a failing server's), as the app reads an error.
     */
    fun <T> failing(method: String, code: String = "INTERNAL_ERROR", block: () -> T): T =
        answering(method, { BackendServer.Method { throw BackendServer.Answer.error(code) } }, block)

    /** While block runs, the stand-in server answers this method with what answer makes of its own method. */
    fun <T> answering(method: String, answer: (BackendServer.Method) -> BackendServer.Method, block: () -> T): T {
        @Suppress("UNCHECKED_CAST")
        val methods = BackendServer::class.java.getDeclaredField("methods").apply { isAccessible = true }.get(server) as MutableMap<String, BackendServer.Method>
        val path = "/mobile/v1/$method"
        val kept = synchronized(server) { methods[path]!!.also { methods[path] = answer(it) } }
        try {
            return block()
        } finally {
            synchronized(server) { methods[path] = kept }
        }
    }

    /** Recreates the screen as Android does on a rotation; returns the new one. */
    fun recreate(activity: Activity): Activity {
        activity.recreate()
        ShadowLooper.idleMainLooper()
        val controller = ShadowActivity::class.java.getDeclaredField("controller").apply { isAccessible = true }.get(shadowOf(activity))
        return (controller as ActivityController<*>).get()
    }

    /** The screen's name and the texts a user sees on it. */
    fun describe(activity: Activity): String =
        activity.javaClass.simpleName + ": " + visibleTexts(activity.window.decorView).joinToString(" | ")

    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** Whether an HTTP call runs: OkHttp runs each on a dispatcher thread, named after the call while it runs. */
fun httpCallRunning(): Boolean = Thread.getAllStackTraces().any { (thread, stack) ->
    thread.name.startsWith("OkHttp") && thread.name != "OkHttp TaskRunner" && stack.none { it.methodName == "getTask" }
}

/**
 * Before each test (surefire's listener), lets the HTTP calls an earlier test left running end, as
 * they end before a process dies: the test's setup then drops their answers with the main looper's
 * old work, instead of handing them to the new application.
 */
class EarlierCallsEnd : RunListener() {
    override fun testStarted(description: Description) {
        val end = System.currentTimeMillis() + 10000
        while (httpCallRunning() && System.currentTimeMillis() < end) Thread.sleep(20)
    }
}
