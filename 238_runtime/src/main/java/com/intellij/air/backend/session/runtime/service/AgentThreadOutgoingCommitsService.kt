/*
 * Helpers for outgoing commits: recognizing Git and Mercurial metadata paths, building a failed
 * entry with a localized error, canonicalizing keys through their legacy workspace path, and
 * testing whether two paths nest.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPath
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsEntry
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsError
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsKey
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsTargetStatus
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.io.FileUtil

private val LOG: Logger = logger<AgentThreadOutgoingCommitsService>()

private const val OUTGOING_COMMITS_RECOMPUTE_DEBOUNCE_MS = 100L

internal fun isOutgoingCommitsVcsMetadataPath(path: String): Boolean {
  // Backslashes become forward slashes first, so Windows paths pass the same checks.
  val normalizedPath = FileUtil.toSystemIndependentName(path)
  // A slash must precede the directory name, so /repo/.git and /repo/.git/HEAD match, but
  // /repo/.gitignore and a bare .git do not.
  return normalizedPath.endsWith("/.git") ||
         normalizedPath.contains("/.git/") ||
         normalizedPath.endsWith("/.hg") ||
         normalizedPath.contains("/.hg/")
}

private fun failedTargetEntry(): AgentThreadOutgoingCommitsEntry = AgentThreadOutgoingCommitsEntry(
  targetStatus = AgentThreadOutgoingCommitsTargetStatus.FAILED,
  error = outgoingCommitsError(),
)

private fun outgoingCommitsError(): AgentThreadOutgoingCommitsError {
  return AgentThreadOutgoingCommitsError(
    message = AgentThreadsBundle.message("toolwindow.thread.outgoing.commits.error"),
  )
}

/**
 * Rebuilds the key by converting its workspace id to the legacy source project path and back.
 */
private fun AgentThreadOutgoingCommitsKey.normalized(): AgentThreadOutgoingCommitsKey {
  return AgentThreadOutgoingCommitsKey(
    workspaceId = sessionWorkspaceIdFromBackendPath(backendPath = toLegacyWorkspacePath()),
  )
}

private fun AgentThreadOutgoingCommitsKey.toLegacyWorkspacePath(): String {
  return workspaceId.toLegacySourceProjectPath()
}

private fun pathsOverlap(first: String, second: String): Boolean {
  // Equal paths, or one nested under the other: /a and /a/b overlap, but /a and /ab do not,
  // because the prefix must end in a slash.
  return first == second || first.startsWith("$second/") || second.startsWith("$first/")
}
