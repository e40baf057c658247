package app.sync

fun storeSchemaEpoch(value: Long)
{
    // Writes to the secondary store, not the one storeResourceVersion uses.
    SecondaryPreferencesHolder.prefs.edit()
        .putLong("schema_epoch", value)
        .apply()
}
