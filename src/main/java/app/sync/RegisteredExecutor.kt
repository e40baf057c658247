/*
 * Returns the executor that SessionRegistry.sessions maps the key to, possibly null.
 */
package app.sync

fun registeredExecutor(key: String): ResourceExecutor?
{
    return SessionRegistry.sessions[key]
}
