package com.intellij.air.acp.cloud

/**
 * The action a failed cloud-agent operation should take next.
 *
 *  - [BackOffAndRetry]            — a transient failure. Wait a back-off, then retry.
 *  - [RefreshCredentialAndRetry]  — an auth failure. Refresh the credential, then retry.
 *  - [Fatal]                      — a non-recoverable condition.
 */
enum class AirCloudRecovery {
  /**
   * Declaration order fixes each constant's ordinal and compareTo, so reordering changes any
   * ordering-based logic.
   */
  BackOffAndRetry,
  RefreshCredentialAndRetry,
  Fatal,
}
