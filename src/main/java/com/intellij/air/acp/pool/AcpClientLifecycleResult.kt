/*
 * Possible ends of a measured client lifecycle step.
 */
package com.intellij.air.acp.pool

enum class AcpClientLifecycleResult {
  SUCCESS,
  FAILURE,
  CANCELLED,
  TIMEOUT,
}
