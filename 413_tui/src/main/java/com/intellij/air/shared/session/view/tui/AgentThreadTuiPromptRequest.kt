/*
 * Carries one prompt message paired with a provider id; both fields are required, non-null strings
 * when serialized.
 */
package com.intellij.air.shared.session.view.tui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentThreadTuiPromptRequest(
  val providerId: String,
  val message: String,
)
