/*
 * Serializable, internal-API record carrying a single error message string.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentThreadOutgoingCommitsError(
  val message: String,
)
