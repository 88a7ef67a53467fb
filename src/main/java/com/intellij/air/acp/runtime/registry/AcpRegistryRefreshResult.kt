/*
 * Outcome of a registry refresh: success, failure with a reason, or cancellation.
 */
package com.intellij.air.acp.runtime.registry

sealed interface AcpRegistryRefreshResult {
  data object Success : AcpRegistryRefreshResult
  data class Failed(val reason: AcpRegistryRefreshFailureReason) : AcpRegistryRefreshResult
  data object Cancelled : AcpRegistryRefreshResult
}
