/*
 * Holds one connection's settings as an immutable value that kotlinx.serialization can encode and
 * decode.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * When decoding, name, title, kind, from and to must be present, and the other properties take
 * their defaults: enabled becomes false and the rest become null.
 */
@Serializable
data class ConnectionConfig(
  val name: String,
  val title: String,
  val kind: ConnectionKind,
  val description: String? = null,
  val alias: String? = null,
  val from: DebugFlags,
  val to: DebugFlags,
  val enabled: Boolean = false,
  val items: List<DebugFlags>? = null,
  val target: DebugFlags? = null,
  val options: ConnectionOptions? = null,
  val tags: Set<Feature>? = null,
  val flag: Boolean? = null,
  val url: String? = null,
  val properties: Map<String, String>? = null,
  val comment: String? = null,
  val visible: Boolean? = null,
)
