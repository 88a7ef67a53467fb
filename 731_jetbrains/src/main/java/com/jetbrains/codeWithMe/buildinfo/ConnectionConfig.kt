/*
 * Holds one connection's settings as a kotlinx-serializable record, with URI and Participant
 * values going through custom serializers.
 */
package com.jetbrains.codeWithMe.buildinfo

import java.net.URI
import kotlinx.serialization.Serializable

/**
 * Decoding fails if a field without a default, such as capabilities, is missing.
 */
@Serializable
data class ConnectionConfig(
    val name: String,
    val description: String? = null,
    val serverUri: @Serializable(with = UriSerializer::class) URI,
    val clientUri: @Serializable(with = UriSerializer::class) URI,
    val credentials: Credentials? = null,
    val capabilities: Set<Capability>,
    val token: String? = null,
    val participants: List<@Serializable(with = ParticipantSerializer::class) Participant>,
    val port: Int? = null,
    val options: ConnectionOptions? = null,
) {
    companion object
}
