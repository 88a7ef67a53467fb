/*
 * Serializable enum of two terminal start modes; each is encoded by its constant name.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class AgentThreadViewTerminalStartMode {
  CREATE,
  REPLACE,
}
