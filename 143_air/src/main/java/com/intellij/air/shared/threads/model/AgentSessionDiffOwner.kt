/*
 * Serializable pairing of a changed-file diff row with an optional session address, which defaults
 * to null when omitted.
 */
package com.intellij.air.shared.threads.model

import com.intellij.air.shared.core.AgentSessionAddress
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentSessionDiffOwner(
  val row: AgentSessionChangedFileDiffRow,
  val address: AgentSessionAddress? = null,
)
