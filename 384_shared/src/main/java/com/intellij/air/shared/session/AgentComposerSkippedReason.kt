/*
 * Serializable enum where NONE means no skip reason and TERMINAL_SURFACE names the one reason.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class AgentComposerSkippedReason {
  NONE,
  TERMINAL_SURFACE,
}
