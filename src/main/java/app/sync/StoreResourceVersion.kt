/*
 * Stores the value under key in PreferencesHolder.prefs; apply() writes it to disk asynchronously.
 */
package app.sync

fun storeResourceVersion(key: String, value: Long)
{
    PreferencesHolder.prefs.edit()
        .putLong(key, value)
        .apply()
}
