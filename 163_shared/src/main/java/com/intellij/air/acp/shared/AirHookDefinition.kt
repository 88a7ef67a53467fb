/*
 * Immutable kotlinx-serializable record describing a hook through string fields, a list of event
 * names and nested AirHookFile entries, which must also be serializable.
 */
package com.intellij.air.acp.shared

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AirHookDefinition(
  val format: String,
  val content: String,
  val id: String,
  val files: List<AirHookFile>,
  val agentId: String,
  val hookId: String,
  val events: List<String>,
)
