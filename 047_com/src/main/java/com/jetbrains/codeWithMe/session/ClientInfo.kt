/*
 * Describes one client as a serializable value: identity, kind and two required build endpoints,
 * with optional details defaulting to null, or false for readOnly.
 */
package com.jetbrains.codeWithMe.session

import kotlinx.serialization.Serializable

/**
 * Decoding fails when any field lacking a default is absent.
 */
@Serializable
data class ClientInfo (
  val name: String,
  val displayName: String,
  val kind: ClientKind,
  val avatarUrl: String? = null,
  val email: String? = null,
  val primaryEndpoint: BuildInfo,
  val secondaryEndpoint: BuildInfo,
  val readOnly: Boolean = false,
  val endpoints: List<BuildInfo>? = null,
  val fallbackEndpoint: BuildInfo? = null,
  val options: RuntimeInfo? = null,
  val permissions: Set<ConnectionFeature>? = null,
  val enabled: Boolean? = null,
  val sessionLabel: String? = null,
  val properties: Map<String, String>? = null,
  val region: String? = null,
  val verified: Boolean? = null,
)
