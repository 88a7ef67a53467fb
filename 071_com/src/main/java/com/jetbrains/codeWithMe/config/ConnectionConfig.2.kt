/*
 * Holds one connection's settings as a kotlinx-serializable value; fields defaulting to null may
 * be left out when decoding, while the rest are required.
 */
package com.jetbrains.codeWithMe.config

import java.net.URI
import kotlinx.serialization.Serializable

@Serializable
data class ConnectionConfig(
    val token: String,
    val title: String? = null,
    @Serializable(with = UriSerializer::class)
    val serverUrl: URI,
    @Serializable(with = UriSerializer::class)
    val relayUrl: URI,
    val auth: AuthInfo? = null,
    val tags: Set<Feature>,
    val description: String? = null,
    val members: List<Member>,
    val port: Int? = null,
    val options: DebugFlags? = null,
)
