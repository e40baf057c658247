package net.norlatro.tunnels.data.vpn

val FULL_TUNNEL = listOf("0.0.0.0/0", "::/0")

/**
 * The prefix is checked only against 0..128 for both address families. A bare address passes if it
 * has a dot or colon.
 */
private fun looksLikeCidr(s: String): Boolean {
    val slash = s.indexOf('/')
    if (slash < 0) return s.contains('.') || s.contains(':')
    val addr = s.substring(0, slash)
    val prefix = s.substring(slash + 1)
    if (addr.isEmpty() || prefix.isEmpty()) return false
    if (!(addr.contains('.') || addr.contains(':'))) return false
    val n = prefix.toIntOrNull() ?: return false
    return n in 0..128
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
