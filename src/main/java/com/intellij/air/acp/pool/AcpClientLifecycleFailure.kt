/*
 * Categories of failure reported with a failed lifecycle outcome.
 */
package com.intellij.air.acp.pool

enum class AcpClientLifecycleFailure {
  PROCESS_START_FAILED,
  CONNECT_FAILED,
  INITIALIZE_FAILED,
  DISCONNECTED,
  OTHER,
}
