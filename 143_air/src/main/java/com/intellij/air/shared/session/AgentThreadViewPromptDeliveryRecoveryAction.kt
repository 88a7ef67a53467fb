/*
 * Serializable enum of two recovery actions, encoded by constant name, so renaming a constant
 * changes the serialized form.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class AgentThreadViewPromptDeliveryRecoveryAction {
  RETRY,
  REVEAL_TEXT,
}
