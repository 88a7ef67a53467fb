/*
 * Serializable pair of boolean flags with no defaults, so both must be present when decoded.
 */
package com.intellij.air.shared.session.genui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentSessionGenUiFlags(
  val swingRenderer: Boolean,
  val defaultOn: Boolean,
)
