/*
 * A content-type lambda that returns null for any item it receives.
 */
package app.ui

val NullContentType: (Any?) -> Any? = { null }
