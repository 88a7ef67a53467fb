/*
 * A serializable description of a named connection: two URIs, required capabilities and artifact
 * entries, plus optional auth, tag, port and options.
 */
package com.jetbrains.codeWithMe.config

import java.net.URI
import kotlinx.serialization.Serializable

/**
 * Both URIs use UriSerializer because kotlinx.serialization has no built-in URI serializer, and
 * fields defaulting to null may be absent from input.
 */
@Serializable
data class ConnectionConfig(
  val name: String,
  val description: String? = null,
  @Serializable(with = UriSerializer::class)
  val primaryUri: URI,
  @Serializable(with = UriSerializer::class)
  val secondaryUri: URI,
  val auth: AuthConfig? = null,
  val capabilities: Set<Capability>,
  val tag: String? = null,
  val entries: List<Artifact>,
  val port: Int? = null,
  val options: ConnectionOptions? = null,
)
