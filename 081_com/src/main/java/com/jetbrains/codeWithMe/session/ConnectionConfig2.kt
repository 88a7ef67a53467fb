/*
 * Holds one connection's settings as an immutable value that kotlinx.serialization can encode and
 * decode.
 */
package com.jetbrains.codeWithMe.session

import kotlinx.serialization.Serializable

/**
 * Name, version, kind, primaryRoute and secondaryRoute have no default, so decoding fails if any
 * of them is missing from the input; every other field may be left out, with enabled becoming
 * false and the rest null.
 */
@Serializable
data class ConnectionConfig2(
    val name: String,
    val version: String,
    val kind: ConnectionKind,
    val host: String? = null,
    val endpoint: String? = null,
    val primaryRoute: ControlFlags,
    val secondaryRoute: ControlFlags,
    val enabled: Boolean = false,
    val routes: List<ControlFlags>? = null,
    val fallbackRoute: ControlFlags? = null,
    val proxy: ProxyConfig? = null,
    val flags: Set<Feature>? = null,
    val secure: Boolean? = null,
    val token: String? = null,
    val headers: Map<String, String>? = null,
    val label: String? = null,
    val compressed: Boolean? = null,
)
