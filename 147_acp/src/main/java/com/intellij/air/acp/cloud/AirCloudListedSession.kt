package com.intellij.air.acp.cloud

import com.intellij.air.acp.AcpListedSession

/**
 * A discovered cloud conversation: the [listed] ACP session plus the cloud-specific fields the base
 * `session/list` entry doesn't carry.
 */
internal data class AirCloudListedSession(
  val listed: AcpListedSession,
  val taskId: String?,
  val remoteUrl: String?,
  val status: String?,
) {
  /**
   * Recomputed from [status] on every read, so it cannot drift from the status.
   */
  val runConcluded: Boolean
    get() = isConcludedCloudSessionStatus(status)
}
