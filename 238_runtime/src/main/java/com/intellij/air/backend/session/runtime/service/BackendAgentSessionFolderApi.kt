/*
 * Implements the session folder API for the backend by forwarding each call to
 * AgentSessionFolderService, or to helpers with undo support for folder creation and deletion. The
 * thread assignment calls unpack a thread reference into workspace, agent, launch target and
 * thread id, and the thread id is passed on as the service's session id. Creating a folder thread
 * goes through AgentThreadLaunchService. Its callbacks supply the prompt as the first message and,
 * when a folder id is given, put the new thread into that folder. Its options carry the title, the
 * single-flight discriminator and the folder access flag. Services are looked up on every call
 * rather than held in fields.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.sessionFolders.AgentSessionFolderService
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.session.AgentSessionFolder
import com.intellij.air.shared.session.AgentSessionFolderAgentThreadRequest
import com.intellij.air.shared.session.AgentSessionFolderApi
import com.intellij.air.shared.session.AgentSessionFolderStatus
import com.intellij.air.shared.session.AgentSessionFolderThreadRef
import com.intellij.openapi.components.service
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull

internal class BackendAgentSessionFolderApi : AgentSessionFolderApi {
  /**
   * Creation and deletion go through undo-aware helpers, while rename, metadata and status changes
   * call the service directly.
   */
  override suspend fun createSessionFolder(workspaceId: SessionWorkspaceId, name: String): AgentSessionFolder =
    createAgentSessionFolderWithUndo(workspaceId = workspaceId, name = name)

  override suspend fun renameSessionFolder(folderId: String, name: String): Boolean =
    sessionFolderService().renameFolder(folderId = folderId, name = name)
  override suspend fun deleteSessionFolderWithUndo(folderId: String, originProjectId: ProjectId): Boolean =
    deleteAgentSessionFolderWithUndo(folderId = folderId, originProjectId = originProjectId)

  /**
   * The reference's threadId becomes the service's sessionId, and the service's Boolean result is
   * returned as is.
   */
  override suspend fun assignThreadToSessionFolder(thread: AgentSessionFolderThreadRef, folderId: String): Boolean =
    sessionFolderService().assignThread(
      workspaceId = thread.workspaceId,
      agentId = thread.agentId,
      launchTargetId = thread.launchTargetId,
      sessionId = thread.threadId,
      folderId = folderId,
    )

  override suspend fun unassignThreadFromSessionFolder(thread: AgentSessionFolderThreadRef): Boolean =
    sessionFolderService().unassignThread(
      workspaceId = thread.workspaceId,
      agentId = thread.agentId,
      launchTargetId = thread.launchTargetId,
      sessionId = thread.threadId,
    )

  override suspend fun replaceSessionFolderMetadata(folderId: String, metadata: Map<String, String>): Boolean =
    sessionFolderService().replaceMetadata(folderId = folderId, metadata = metadata)

  override suspend fun setSessionFolderStatus(folderId: String, status: AgentSessionFolderStatus): Boolean =
    sessionFolderService().setFolderStatus(folderId = folderId, status = status)

  override suspend fun createSessionFolderAgentThread(request: AgentSessionFolderAgentThreadRequest) {
    // When the project directory does not convert to a path, the call returns silently and no
    // thread is launched.
    val projectDirectory = request.projectDirectory.toProjectDirectoryPathOrNull() ?: return
    val service = launchService()
    // A missing invoking project is passed on as null and does not stop the launch.
    val invokingProject = findProjectOrNull(request.invokingProjectId)
    // Both the agent id and the full profile come from request.profile. With no folder id, the
    // folder callback is null, so the thread is created without being assigned to any folder.
    service.createNewThread(
      workspaceId = request.workspaceId,
      projectDirectory = projectDirectory,
      agentId = request.profile.agentId,
      profile = request.profile,
      entryPoint = request.entryPoint,
      invokingProject = invokingProject,
      callbacks = NewSessionLaunchCallbacks(
        initialMessageRequestProvider = { AgentPromptInitialMessageRequest(text = request.prompt) },
        // Once the thread exists, put it into the requested folder
        onThreadCreatedSync = request.folderId?.let { folderId ->
          { threadContext ->
            sessionFolderService().assignThread(
              workspaceId = request.workspaceId,
              agentId = threadContext.agentId,
              launchTargetId = threadContext.launchTargetId,
              sessionId = threadContext.threadId,
              folderId = folderId,
            )
          }
        },
      ),
      options = NewSessionLaunchOptions(
        title = request.threadTitle,
        singleFlightDiscriminator = request.singleFlightDiscriminator,
        sessionFolderAccessRequested = request.sessionFolderAccessRequested,
      ),
    )
  }

  private fun sessionFolderService(): AgentSessionFolderService = service<AgentSessionFolderService>()

  private fun launchService(): AgentThreadLaunchService = service<AgentThreadLaunchService>()
}
