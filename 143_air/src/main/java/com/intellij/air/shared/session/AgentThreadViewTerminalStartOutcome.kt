/*
 * Serializable enum of five terminal start outcomes; kotlinx serialization encodes each by name,
 * so renaming a constant changes the wire form.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class AgentThreadViewTerminalStartOutcome {
  ATTACHED,
  FAILED,
  TERMINATED,
  IDENTITY_MISMATCH,
  TIMEOUT,
}
