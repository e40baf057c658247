package app.sync

fun CacheLookup(key: String): ManifestFetcher?
{
    // A null result means no fetcher is available for this key.
    return SessionRegistry.sessions[key]
}
