package net.norlatro.tunnels.data.vpn

val FULL_TUNNEL = listOf("0.0.0.0/0", "::/0")

/**
 * The prefix is checked only against 0..128 for both address families. A bare address passes if it
 * has a dot or colon.
 */
private fun looksLikeCidr(entry: String): Boolean {
    val slash = entry.indexOf('/')
    if (slash < 0) return entry.contains('.') || entry.contains(':')
    val addr = entry.substring(0, slash)
    val prefix = entry.substring(slash + 1)
    if (addr.isEmpty() || prefix.isEmpty()) return false
    if (!(addr.contains('.') || addr.contains(':'))) return false
    val prefixLength = prefix.toIntOrNull() ?: return false
    return prefixLength in 0..128
}

/** Parses CIDR entries separated by commas or whitespace; falls back to the full tunnel
 *  when the input is missing or holds no valid entry. */
fun parseAllowedIpNetworks(csv: String?): List<String> {
    val parsed = csv
        ?.split(',', ' ', '\t', '\n')
        ?.map { it.trim() }
        ?.filter { it.isNotEmpty() && looksLikeCidr(it) }
        ?.distinct()
        .orEmpty()
    return parsed.ifEmpty { FULL_TUNNEL }
}
