/*
 * Holds the initialization parameters as a serializable data class: the plugin and protocol
 * versions are required, and the other fields are optional.
 */
package com.intellij.figma.frontend.protocol

import kotlinx.serialization.Serializable

/**
 * The optional fields default to null, so kotlinx.serialization decoding still succeeds when input
 * omits them, while a missing pluginVersion or protocolVersion fails.
 */
@Serializable
internal data class FigmaInitializeParams(
  val pluginVersion: String,
  val protocolVersion: String,
  val portRange: FigmaPortRangeParams? = null,
  val currentFile: FigmaProtocolFile? = null,
  val sessionToken: String? = null,
  val clientInfo: String? = null,
  val launchCount: Int? = null,
  val editorMode: String? = null,
)
