/*
 * Nine optional numeric fields, each null by default; the four h fields hold Long values.
 */
package net.norlatro.tunnels.data.vpn

data class ObfuscationDto(
    val jc: Int? = null,
    val jmin: Int? = null,
    val jmax: Int? = null,
    val s1: Int? = null,
    val s2: Int? = null,
    val h1: Long? = null,
    val h2: Long? = null,
    val h3: Long? = null,
    val h4: Long? = null,
)
