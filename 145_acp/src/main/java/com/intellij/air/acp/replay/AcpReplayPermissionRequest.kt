/*
 * Carries a pending permission request with its replay step, plus optional session and agent
 * session ids.
 */
package com.intellij.air.acp.replay

import com.intellij.air.acp.PendingPermissionRequest
import kotlin.jvm.JvmField

internal class AcpReplayPermissionRequest(
  @JvmField val sessionId: String?,
  @JvmField val pending: PendingPermissionRequest,
  @JvmField val step: ReplayStep,
  @JvmField val agentSessionId: String? = null,
)
