/*
 * Serializable enum with three states: trusted, untrusted, or not open.
 */
package com.intellij.air.shared.prompt

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class AgentLaunchHostTrust {
  TRUSTED,
  UNTRUSTED,
  NOT_OPEN,
}
