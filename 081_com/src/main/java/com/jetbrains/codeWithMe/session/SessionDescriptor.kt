/*
 * Describes one session as a serializable value combining identity, an address, optional control
 * flags, runtime and proxy settings, and enabled features.
 */
package com.jetbrains.codeWithMe.session

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be left out of serialized input, while the rest, including nullable
 * version and build, must be present. Any Kotlin source that references productName or build fails
 * to compile, yet both fields stay part of the serialized form.
 */
@Serializable
data class SessionDescriptor(
  val name: String,
  val id: String,
  val primaryControl: ControlFlags? = null,
  val secondaryControl: ControlFlags? = null,
  val url: String,
  @Deprecated(
    "Do not use, only compatibleClientUrl defines a unique ID for client",
    level = DeprecationLevel.ERROR)
  val productName: String,
  val version: String?,
  @Deprecated(
    "Do not use, only compatibleJreUrl defines a unique ID for jre",
    level = DeprecationLevel.ERROR)
  val build: String?,
  val runtime: RuntimeConfig? = null,
  val flags: List<ControlFlags>,
  val fallbackControl: ControlFlags? = null,
  val proxy: ProxyConfig? = null,
  val features: Set<Feature>,
  val label: String? = null,
  val token: String? = null,
  val extraControl: ControlFlags? = null,
)
