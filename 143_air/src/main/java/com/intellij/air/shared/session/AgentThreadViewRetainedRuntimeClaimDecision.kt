/*
 * Serializable outcomes of a retained runtime claim, grouped by prefix into acceptance, retry,
 * rejection, and replacing or forgetting the runtime.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class AgentThreadViewRetainedRuntimeClaimDecision {
  ADOPTED,
  CURRENT,
  RETRY_PROJECT_UNAVAILABLE,
  REJECT_INCORRECT_INCARNATION,
  REJECT_IDENTITY_MISMATCH,
  REJECT_GENERATION_MISMATCH,
  REJECT_SURFACE_NOT_FOUND,
  REJECT_SURFACE_CONFLICT,
  REPLACE_RUNTIME,
  FORGET_RUNTIME,
}
