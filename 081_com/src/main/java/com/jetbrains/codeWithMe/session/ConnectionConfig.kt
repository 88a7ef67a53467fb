/*
 * Describes one connection as an immutable value that kotlinx.serialization can encode and decode;
 * both URIs go through UriSerializer, and fields that default to null may be left out of the
 * input.
 */
package com.jetbrains.codeWithMe.session

import kotlinx.serialization.Serializable
import java.net.URI

@Serializable
data class ConnectionConfig(
    val name: String,

    val token: String? = null,

    @Serializable(with = UriSerializer::class)
    val uri: URI,

    @Serializable(with = UriSerializer::class)
    val secondaryUri: URI,

    val options: ClientOptions? = null,

    val features: Set<Feature>,

    val description: String? = null,

    val endpoints: List<Endpoint>,

    val timeout: Int? = null,

    val policy: ControlFlags? = null
) {
    /**
     * An empty companion lets extension members be declared on ConnectionConfig.Companion.
     */
    companion object
}
