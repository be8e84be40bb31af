/*
 * Server access, session and event plumbing: Api.post does all network work on a pooled thread and
 * returns to the main thread with exactly one outcome. UserManager keeps the token that every
 * request sends in its "token" header, and EventHub carries app-wide events. UserManager.init must
 * run before the first call.
 */
package unnamed

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.google.gson.GsonBuilder
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

object AppConfig {
    /** The app's server; tests and the start point it at the stand-in's port. */
    var baseUrl = "http://127.0.0.1:8080/"
}

/** The app's client: each call is a JSON POST off the main thread, answered on it; a 401 posts [LoginExpiredEvent]. */
object Api {
    /**
     * The pattern lets Gson fill Date fields, such as the schedule's start_time and end_time.
     */
    private val gson = GsonBuilder().setDateFormat("yyyy-MM-dd").create()
    private val main = Handler(Looper.getMainLooper())
    private val pool = Executors.newCachedThreadPool()

    /**
     * Error bodies are read as an object with an "error" field, and only that text reaches
     * onError.
     */
    private class Error(val error: String)

    fun <T> post(path: String, params: Map<String, Any?>, type: Class<T>,
                 onError: (String) -> Unit = { Logger.log(IOException(it), path) }, onResult: (T) -> Unit) {
        pool.execute {
            // The outcome is chosen on the worker thread but run on the main one, so onResult and
            // onError may touch views.
            val answer: () -> Unit = try {
                val connection = URL(AppConfig.baseUrl + path).openConnection() as HttpURLConnection
                connection.doOutput = true
                connection.setRequestProperty("token", UserManager.token())
                connection.outputStream.use { it.write(gson.toJson(params).toByteArray()) }
                val code = connection.responseCode
                // For codes of 400 and up the body comes from errorStream, since inputStream
                // throws on those.
                val body = (if (code < 400) connection.inputStream else connection.errorStream).reader().use { it.readText() }
                when {
                    // Example: a 401 calls neither callback; a 404 with an error body calls
                    // onError with its text; a 200 is parsed into type for onResult.
                    code == 401 -> { -> EventHub.post(LoginExpiredEvent()) }
                    code >= 400 -> { -> onError(gson.fromJson(body, Error::class.java).error) }
                    else -> { -> onResult(gson.fromJson(body, type)) }
                }
            } catch (e: IOException) {
                { -> onError(e.toString()) }
            }
            main.post(answer)
        }
    }
}

object FavoriteApi {
    fun cancel(id: Int, type: Int) = Api.post("favorite/cancel", mapOf("id" to id, "type" to type), Map::class.java) {}
}

/** The signed-in user's token and name. */
object UserManager {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE)
    }

    fun token(): String = prefs.getString("token", "")

    fun userName(): String = prefs.getString("name", "")

    fun login(token: String, name: String) = prefs.edit().putString("token", token).putString("name", name).apply()

    fun changeName(name: String) = prefs.edit().putString("name", name).apply()

    fun logout() = prefs.edit().clear().apply()
}

class LoginExpiredEvent

class RefreshEvent

/** Hands each posted event to the handlers of the owners that are alive. */
object EventHub {
    class Subscription {
        internal val handlers = mutableMapOf<Class<*>, (Any) -> Unit>()

        @Suppress("UNCHECKED_CAST")
        fun <E> on(type: Class<E>, handler: (E) -> Unit) {
            // A later on() for the same class replaces the earlier handler.
            handlers[type] = handler as (Any) -> Unit
        }
    }

    private val subscriptions = mutableListOf<Subscription>()

    fun subscribe(owner: LifecycleOwner, block: Subscription.() -> Unit) {
        val subscription = Subscription().apply(block)
        subscriptions += subscription
        owner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun drop() {
                subscriptions -= subscription
            }
        })
    }

    /**
     * Delivery goes over a copy, so handlers may subscribe or be dropped meanwhile; only an exact
     * class match fires, so a subclass of a handled event is ignored.
     */
    fun post(event: Any) = subscriptions.toList().forEach { it.handlers[event.javaClass]?.invoke(event) }
}
