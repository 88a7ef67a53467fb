/*
 * Declares a serializable enum whose only constant is AIR_SESSION.
 */
package com.intellij.air.shared.core.thread

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class AgentWriterHost {
  AIR_SESSION,
}
