/*
 * Forwards session folder commands from the frontend to AgentSessionFolderApi, each as a
 * fire-and-forget coroutine on the injected application-level scope. Every public method wraps one
 * API call in launchCommand, which looks up the API instance inside the coroutine. Methods that
 * need a project id return silently, without launching anything, when projectIdOrNull gives null.
 * Callers get no result back except through the onCreated callback of createSessionFolder.
 */
package com.intellij.air.frontend.session.state.rpc

import com.intellij.air.frontend.session.state.SessionFolder
import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionFolderStatus
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.isMissingRemoteApi
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentSessionFolderAgentThreadRequest
import com.intellij.air.shared.session.AgentSessionFolderApi
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
internal class AgentSessionFolderOperations(
  private val scope: CoroutineScope,
) {
  fun createSessionFolderAgentThread(
    workspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    project: Project,
    entryPoint: AgentEntryPoint,
    folder: SessionFolder?,
    prompt: String,
    singleFlightDiscriminator: String,
  ) {
    // A project without an id drops the request here with no error and no log entry.
    val invokingProjectId = project.projectIdOrNull() ?: return
    // With a null folder, both folderId and pendingFolderName are sent as null; otherwise the
    // folder's id and name go together, and the request is always marked as user-initiated.
    launchCommand { api ->
      api.createSessionFolderAgentThread(
        AgentSessionFolderAgentThreadRequest(
          workspaceId = workspaceId,
          projectDirectory = projectDirectory,
          profile = profile,
          invokingProjectId = invokingProjectId,
          entryPoint = entryPoint,
          folderId = folder?.id?.value,
          prompt = prompt,
          singleFlightDiscriminator = singleFlightDiscriminator,
          pendingFolderName = folder?.name,
          userInitiated = true,
        ),
      )
    }
  }

  fun createSessionFolder(
    workspaceId: SessionWorkspaceId,
    name: String,
    onCreated: (SessionFolder) -> Unit = {},
  ) {
    // onCreated runs inside the launched coroutine, and only when the API returns a folder; a null
    // result skips it silently.
    launchCommand { api ->
      api.createSessionFolder(workspaceId, name)?.toSessionFolder()?.let(onCreated)
    }
  }

  fun renameSessionFolder(folderId: SessionFolderId, name: String) {
    launchCommand { api -> api.renameSessionFolder(folderId.value, name) }
  }

  fun deleteSessionFolderWithUndo(folderId: SessionFolderId, project: Project) {
    val projectId = project.projectIdOrNull() ?: return
    launchCommand { api -> api.deleteSessionFolderWithUndo(folderId.value, projectId) }
  }

  fun assignThreadToSessionFolder(sessionId: SessionId, folderId: SessionFolderId) {
    // The session id is converted to a folder thread reference before the call, and the same
    // conversion is used when unassigning.
    launchCommand { api -> api.assignThreadToSessionFolder(sessionId.toSessionFolderThreadRef(), folderId.value) }
  }

  fun unassignThreadFromSessionFolder(sessionId: SessionId) {
    launchCommand { api -> api.unassignThreadFromSessionFolder(sessionId.toSessionFolderThreadRef()) }
  }

  fun replaceSessionFolderMetadata(folderId: SessionFolderId, metadata: Map<String, String>) {
    launchCommand { api -> api.replaceSessionFolderMetadata(folderId.value, metadata) }
  }

  fun setSessionFolderStatus(folderId: SessionFolderId, status: SessionFolderStatus) {
    launchCommand { api -> api.setSessionFolderStatus(folderId.value, status.toApiStatus()) }
  }

  // Failures caused by a missing remote API are only logged; anything else is rethrown.
  private fun launchCommand(command: suspend (AgentSessionFolderApi) -> Unit) {
    // Each command gets its own coroutine and the method returns at once, so this class does not
    // order two commands issued back to back.
    scope.launch {
      runCatching { command(AgentSessionFolderApi.getInstance()) }.onFailure { throwable ->
        if (throwable.isMissingRemoteApi()) {
          LOG.debug("Agent Session folder RPC command is unavailable", throwable)
        }
        else {
          // Rethrowing fails this coroutine, so the error goes to whatever failure handling the
          // injected scope has.
          throw throwable
        }
      }
    }
  }
}

private val LOG = logger<AgentSessionFolderOperations>()
