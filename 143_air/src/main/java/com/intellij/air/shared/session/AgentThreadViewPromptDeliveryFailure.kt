/*
 * Serializable record of a prompt delivery failure; when not given, attempt defaults to 1 and
 * retrying to false.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentThreadViewPromptDeliveryFailure(
  val reason: String,
  val attempt: Int = 1,
  val retrying: Boolean = false,
)
