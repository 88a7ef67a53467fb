/*
 * Private helpers derive the file name, URL agent id, URL project hash and display title for a
 * thread view virtual file. For a Resolved tab they read the snapshot's identity, while an
 * Unresolved tab passes its own stored fields through.
 */
package com.intellij.air.thread.view

import com.intellij.air.thread.view.shared.AgentThreadViewThreadCoordinates
import com.intellij.openapi.diagnostic.Logger

/**
 * For example, tab key abc gives the name threadView-abc.
 */
private fun resolveFileName(tabKey: String): String = "threadView-${tabKey}"
/**
 * Coordinates are recomputed from thread identity and launch target, and an approximate provider
 * is allowed only when the identity carries a draft id. If no coordinates resolve, the result is
 * null.
 */
private fun resolveAgentThreadViewUrlAgentId(resolution: AgentThreadViewTabResolution): String? {
  return when (resolution) {
    is AgentThreadViewTabResolution.Resolved -> resolveAgentThreadViewThreadCoordinates(
      threadIdentity = resolution.snapshot.identity.threadIdentity,
      launchTargetId = resolution.snapshot.identity.launchTargetId,
      allowApproximateProvider = resolution.snapshot.identity.draftId != null,
    )?.agentId?.value

    is AgentThreadViewTabResolution.Unresolved -> resolution.agentId
  }
}

/**
 * A blank hash from a resolved snapshot becomes null, while an unresolved tab's hash is returned
 * as is.
 */
private fun resolveAgentThreadViewUrlProjectHash(resolution: AgentThreadViewTabResolution): String? {
  return when (resolution) {
    is AgentThreadViewTabResolution.Resolved -> resolution.snapshot.identity.projectHash.takeIf { it.isNotBlank() }
    is AgentThreadViewTabResolution.Unresolved -> resolution.projectHash
  }
}
/**
 * Blank titles, including whitespace-only ones, fall back to the localized file type name.
 */
private fun resolveThreadTitle(threadTitle: String): String = threadTitle.takeIf { it.isNotBlank() } ?: AgentThreadViewBundle.message("thread.view.filetype.name")

private val LOG = Logger.getInstance(AgentThreadViewVirtualFileLog::class.java)
private const val RESTORE_TIMING_LOG_PREFIX = "Agent Session View restore timing"
