/*
 * Holds one catalog entry keyed by package name; only packageName is required, and entries are
 * non-free unless isFree is set.
 */
package net.norlatro.tunnels.data.subscription

data class CatalogApp(
    val packageName: String,
    val nameEn: String?,
    val nameFa: String?,
    val isFree: Boolean = false,
    val category: String? = null
)
