package vpn.viewmodel

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shared tunnel-event log. Every line is kept in [statusFlow] (last 300
 * lines); lines whose message contains one of LogFilters.keywords are also
 * persisted in a rolling SharedPreferences buffer (last 200 lines).
 */
object TunnelLog {
    private const val EXTRA_LINES_KEY = "revenuecat_lines"

    /**
     * Must be assigned before savedLines runs or a keyword-matching message is logged. Otherwise
     * the lateinit access throws.
     */
    lateinit var prefs: SharedPreferences

    val statusFlow: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())

    /** The name Java and some Kotlin callers use for this object. */
    @JvmField
    val instance: TunnelLog = this

    fun init(context: Context) {
        prefs = context.getSharedPreferences("tunnel_log", Context.MODE_PRIVATE)
    }

    fun add(msg: String) = log(msg)

    @Synchronized
    fun log(msg: String) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        val ts = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(Date())
        val line = "[$ts] $msg"
        statusFlow.value = (statusFlow.value + line).takeLast(300)

        val matchesExtra = LogFilters.keywords.any { kw -> msg.contains(kw) }
        if (matchesExtra) {
            val current = savedLines()
            val updated = (current + line).takeLast(200)
            // Lines are stored newline-joined, so a multi-line message reads back as several
            // entries.
            prefs.edit().putString(EXTRA_LINES_KEY, updated.joinToString("\n")).apply()
        }
    }

    fun savedLines(): List<String> {
        val saved = prefs.getString(EXTRA_LINES_KEY, null) ?: return emptyList()
        return saved.split("\n").filter { it.isNotBlank() }
    }
}

/** Messages with one of these tags are also persisted (under "revenuecat_lines"). */
object LogFilters {
    val keywords = listOf("[RevenueCat]")
}
