/*
 * Holds one connection entry for kotlinx.serialization: name, address, type and both peers are
 * required, while fields with defaults may be absent from input.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * primaryPeer, secondaryPeer and credentials are encoded through the named custom serializers; the
 * peers list and fallbackPeer use the ConnectionOptions type's own serializer.
 */
@Serializable
data class ConnectionConfig2(
    val name: String,
    val address: String,
    val type: ConnectionType,
    val displayName: String? = null,
    val path: String? = null,
    @Serializable(with = ConnectionOptionsSerializer::class)
    val primaryPeer: ConnectionOptions,
    @Serializable(with = ConnectionOptionsSerializer::class)
    val secondaryPeer: ConnectionOptions,
    val encrypted: Boolean = false,
    val peers: List<ConnectionOptions>? = null,
    val fallbackPeer: ConnectionOptions? = null,
    @Serializable(with = ClientSpecSerializer::class)
    val credentials: ClientSpec? = null,
    val projects: Set<Capability>? = null,
    val active: Boolean? = null,
    val version: String? = null,
    val properties: Map<String, String>? = null,
    val comment: String? = null,
    val enabled: Boolean? = null
)
