/*
 * Serializable enum naming the two kinds of session archive target.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class AgentSessionArchiveTargetKindDto {
  THREAD,
  SUB_AGENT,
}
