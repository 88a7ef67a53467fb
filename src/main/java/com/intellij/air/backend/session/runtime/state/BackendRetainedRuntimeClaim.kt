/*
 * Records a runtime claim's id with its thread identity, thread id and runtime generation.
 */
package com.intellij.air.backend.session.runtime.state

internal data class BackendRetainedRuntimeClaim(
  @JvmField val runtimeClaimId: String,
  @JvmField val threadIdentity: String,
  @JvmField val threadId: String,
  @JvmField val runtimeGeneration: Long,
)
