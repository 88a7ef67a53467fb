package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.diagnostic.rethrowControlFlowException

/**
 * Retires a fork destination: leaves its session folder first, when there is one, then retires
 * its unaddressed identity and forgets its session MCP record.
 *
 * Failures after the folder step are logged, not thrown.
 */
internal suspend fun AgentThreadViewOutlineApiImpl.retireForkDestination(
  folderId: SessionFolderId?,
  destination: LocalSessionIdentity,
  reason: String,
) {
  // Leaving the folder sits outside runCatching, so its failures reach the caller.
  if (folderId != null) {
    forkFolderService().leave(destination, folderId, reason)
  }
  runCatching {
    // False means nothing was retired, and the session MCP record is then left untouched.
    if (!sessionIdentityRegistry().retireUnaddressed(destination)) {
      // Nothing was retired.
      return@runCatching
    }
    LOG.info("Retired the fork destination $destination, because $reason")

    val mcpWrite = sessionMcpService().forget(destination)
    if (!mcpWrite.isRecorded) {
      LOG.warn("The session MCP record of the retired fork destination $destination stays: $mcpWrite")
    }
  }.onFailure { error ->
    rethrowControlFlowException(error)
    LOG.warn("Failed to retire the fork destination $destination, after $reason", error)
  }
}
