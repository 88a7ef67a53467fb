/*
 * Joins a forked session to its source session's folder and unassigns it on leave. Joining
 * requires that both sessions share a project directory and that the folder is still in progress.
 * The folder service is fetched through an injectable supplier. Both operations run
 * non-cancellable, so a caller's cancellation cannot stop an assignment or unassignment midway.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.sessionFolders.AgentSessionFolderService
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.AgentSessionFolderStatus
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

private const val FORK = "fork"

class AgentSessionForkFolderServiceImpl(
  private val sessionFolderServiceProvider: suspend () -> AgentSessionFolderService = {
    ApplicationManager.getApplication().serviceAsync<AgentSessionFolderService>()
  },
) : AgentSessionForkFolderService {
  override suspend fun join(fork: LocalSessionIdentity, source: LocalSessionIdentity): SessionFolderId? {
    // A fork in a different project directory never shares the source's folder.
    if (fork.projectDirectory != source.projectDirectory) {
      return null
    }

    return withContext(NonCancellable) {
      val folder = sessionFolderServiceProvider().getFolderForSession(source) ?: return@withContext null
      // Only a folder still IN_PROGRESS accepts the fork; any other status yields null.
      if (folder.status != AgentSessionFolderStatus.IN_PROGRESS) {
        return@withContext null
      }
      // The folder id is returned only when assignBeforeWriter reports success; otherwise the
      // result is null.
      folder.id.takeIf { assignBeforeWriter(sessionFolderServiceProvider, fork, it, FORK) }
    }
  }

  override suspend fun leave(fork: LocalSessionIdentity, folderId: SessionFolderId, reason: String) {
    withContext(NonCancellable) {
      unassignAfterFailure(sessionFolderServiceProvider, fork, folderId, FORK, reason)
    }
  }
}
