package app.sync

fun SchemaEpochWriter(value: Long)
{
    // Writes to the secondary store, not the one LongPrefWriter uses.
    SecondaryPreferencesHolder.prefs.edit()
        .putLong("schema_epoch", value)
        .apply()
}
