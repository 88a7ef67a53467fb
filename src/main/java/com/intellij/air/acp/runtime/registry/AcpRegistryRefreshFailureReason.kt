/*
 * Categories for why a registry refresh failed, carried by Failed results.
 */
package com.intellij.air.acp.runtime.registry

enum class AcpRegistryRefreshFailureReason {
  NETWORK,
  TIMEOUT,
  INVALID_PAYLOAD,
  SAVE_FAILED,
  OTHER,
}
