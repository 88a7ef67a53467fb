package com.intellij.air.acp.debug

import com.intellij.air.acp.pool.acpAgentClientPoolDebugSnapshot
import org.jetbrains.annotations.ApiStatus

/**
 * Backend-side snapshot of the live ACP agent pool, mapped to an [AcpPoolClientDebugInfo] list.
 * A missing pid or uptime is reported as -1.
 */
@ApiStatus.Internal
internal suspend fun acpPoolDebugSnapshot(): List<AcpPoolClientDebugInfo> =
  acpAgentClientPoolDebugSnapshot().map { info ->
    AcpPoolClientDebugInfo(
      agentId = info.agentId,
      cwd = info.cwd,
      eelDescriptor = info.eelDescriptor,
      state = info.state,
      pid = info.pid ?: -1L,
      uptimeMs = info.uptimeMs ?: -1L,
      notResolved = info.notResolved,
      error = info.error,
      threadIds = info.threadIds,
      leaseCount = info.leaseCount,
      quarantined = info.quarantined,
    )
  }
