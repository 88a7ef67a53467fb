/*
 * Serves session-folder commands for an agent thread. handle parses the JSON arguments first, then
 * dispatches on the trimmed operation name. Each branch resolves a folder from the context and
 * arguments, calls the matching AgentSessionFolderService method and reports the outcome through
 * sendResponse; several branches instead pass sendResponse to helpers that answer on their own.
 * Services are fetched through provider lambdas at the moment each is needed. handle performs no
 * access check of its own; that decision is exposed separately through isAccessAllowed.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionFolderCommand
import com.intellij.air.backend.session.api.AgentSessionFolderCommandContext
import com.intellij.air.backend.session.api.AgentSessionFolderCommandService
import com.intellij.air.backend.session.sessionFolders.AgentSessionFolderService
import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus

/**
 * Takes providers instead of services, so each lookup happens when a method runs, and any caller
 * of this constructor can supply its own lambdas.
 */
@ApiStatus.Internal
internal class AgentSessionFolderCommandServiceImpl(
  private val sessionFolderServiceProvider: () -> AgentSessionFolderService,
  private val threadReadServiceProvider: () -> AgentThreadReadService,
  private val archiveServiceProvider: () -> AgentThreadArchiveService,
) : AgentSessionFolderCommandService() {
  /**
   * The no-argument form resolves all three as application services through service<T>(), called
   * again each time a provider is invoked.
   */
  constructor() : this(
    { service<AgentSessionFolderService>() },
    { service<AgentThreadReadService>() },
    { service<AgentThreadArchiveService>() },
  )

  /**
   * Leaves the whole decision to isAgentSessionFolderAccessAllowed and forwards whether the user
   * explicitly consented.
   */
  override fun isAccessAllowed(context: AgentSessionFolderCommandContext, explicitUserConsent: Boolean): Boolean {
    return isAgentSessionFolderAccessAllowed(
      sessionFolderService = sessionFolderServiceProvider(),
      context = context,
      explicitUserConsent = explicitUserConsent,
    )
  }

  override fun handle(context: AgentSessionFolderCommandContext, request: AgentSessionFolderCommand, sendResponse: (String) -> Unit) {
    // Arguments are parsed before the operation is examined, so malformed JSON yields
    // invalid_arguments even when the operation name would otherwise be unsupported.
    val arguments = parseSessionFolderRequestArguments(request.argumentsJson)
    if (arguments == null) {
      sendResponse(buildAgentSessionFolderErrorResponse("invalid_arguments", "Malformed session folder request arguments"))
      return
    }
    // Resolved only after the arguments parse, so a malformed request never reaches the folder
    // service.
    val sessionFolderService = sessionFolderServiceProvider()
    // After trimming, " rename " matches rename. Matching stays case-sensitive, and a null
    // operation matches no branch. Every branch returns, so only an unmatched name reaches the
    // unsupported_operation response at the end.
    when (request.operation?.trim()) {
      "listFolders" -> {
        // includeDone is true only for an explicit true; a missing flag and a false flag both pass
        // false.
        val folders = sessionFolderService.listFolders(
          workspaceId = context.workspaceId,
          includeDone = arguments.includeDone == true,
        )
        sendResponse(buildSessionFoldersResponse(folders))
        return
      }
      "getCurrent" -> {
        // The current thread is identified by four context fields together: workspace, agent,
        // launch target and thread id.
        val folder = sessionFolderService.getFolderForThread(
          workspaceId = context.workspaceId,
          agentId = context.agentId,
          launchTargetId = context.launchTargetId,
          threadId = context.threadId,
        )
        sendResponse(buildSessionFolderResponse(folder))
        return
      }
      "createAndAssign" -> {
        // The helper sends its own response, which is why this branch does not call sendResponse
        // itself.
        createSessionFolder(
          sessionFolderService = sessionFolderService,
          context = context,
          arguments = arguments,
          sendResponse = sendResponse,
        )
        return
      }
      "rename" -> {
        val folder = resolveSessionFolder(
          sessionFolderService = sessionFolderService,
          context = context,
          arguments = arguments,
        )
        // A blank name such as "   " trims to an empty string and becomes null, so it is rejected
        // the same way as a missing name.
        val name = arguments.name?.trim()?.takeIf { it.isNotEmpty() }
        // Here an unresolved folder reports invalid_arguments, not the folder_not_found used by
        // the other lookups.
        if (folder == null || name == null) {
          sendResponse(buildAgentSessionFolderErrorResponse("invalid_arguments", "Session folder rename request is incomplete"))
          return
        }
        // Kotlin evaluates arguments left to right, so renameFolder runs before refreshedFolder,
        // and the folder in the response is read after the rename.
        sendResponse(buildSessionFolderMutationResponse(sessionFolderService.renameFolder(folder.id, name), refreshedFolder(sessionFolderService, context, folder.id)))
        return
      }
      "listThreads" -> {
        val folder = resolveSessionFolder(
          sessionFolderService = sessionFolderService,
          context = context,
          arguments = arguments,
        )
        if (folder == null) {
          sendResponse(buildAgentSessionFolderErrorResponse("folder_not_found", "Session folder is not available"))
          return
        }
        sendResponse(buildSessionFolderAssignmentsResponse(sessionFolderService.listFolderThreadAssignments(folder.id)))
        return
      }
      "listProjectThreads" -> {
        // This operation also needs the thread read service, which is fetched only here and in the
        // two thread-moving branches.
        val threads = listLoadedProjectThreads(
          sessionFolderService = sessionFolderService,
          threadReadService = threadReadServiceProvider(),
          context = context,
        )
        sendResponse(buildProjectThreadsResponse(threads))
        return
      }
      "delete" -> {
        val folder = resolveSessionFolder(
          sessionFolderService = sessionFolderService,
          context = context,
          arguments = arguments,
        )
        if (folder == null) {
          sendResponse(buildAgentSessionFolderErrorResponse("folder_not_found", "Session folder is not available"))
          return
        }
        // The response carries the folder resolved before deletion, not a refreshed copy.
        sendResponse(buildSessionFolderMutationResponse(sessionFolderService.deleteFolder(folder.id), folder))
        return
      }
      "assignCurrentThread" -> {
        val folder = resolveSessionFolder(
          sessionFolderService = sessionFolderService,
          context = context,
          arguments = arguments,
        )
        if (folder == null) {
          sendResponse(buildAgentSessionFolderErrorResponse("folder_not_found", "Session folder is not available"))
          return
        }
        sendResponse(
          buildSessionFolderMutationResponse(
            changed = sessionFolderService.assignThread(
              workspaceId = context.workspaceId,
              agentId = context.agentId,
              launchTargetId = context.launchTargetId,
              threadId = context.threadId,
              folderId = folder.id,
            ),
            folder = refreshedFolder(sessionFolderService, context, folder.id),
          ),
        )
        return
      }
      "removeThreadFromFolder" -> {
        // Like createAndAssign, both this removal and the move below answer through sendResponse
        // inside their helpers.
        removeLoadedThreadFromFolder(
          sessionFolderService = sessionFolderService,
          threadReadService = threadReadServiceProvider(),
          context = context,
          arguments = arguments,
          sendResponse = sendResponse,
        )
        return
      }
      "moveThreadToFolder" -> {
        moveLoadedThreadToFolder(
          sessionFolderService = sessionFolderService,
          threadReadService = threadReadServiceProvider(),
          context = context,
          arguments = arguments,
          sendResponse = sendResponse,
        )
        return
      }
      "setMetadata" -> {
        val folder = resolveSessionFolder(
          sessionFolderService = sessionFolderService,
          context = context,
          arguments = arguments,
        )
        // The key is trimmed and must not be empty, while the value is used as given: an
        // empty-string value is accepted, and only null is rejected.
        val key = arguments.key?.trim()?.takeIf { it.isNotEmpty() }
        val value = arguments.value
        if (folder == null || key == null || value == null) {
          sendResponse(buildAgentSessionFolderErrorResponse("invalid_arguments", "Session folder metadata request is incomplete"))
          return
        }
        sendResponse(
          buildSessionFolderMutationResponse(
            changed = sessionFolderService.setMetadata(folder.id, key, value),
            folder = refreshedFolder(sessionFolderService, context, folder.id),
          ),
        )
        return
      }
      "deleteMetadata" -> {
        val folder = resolveSessionFolder(
          sessionFolderService = sessionFolderService,
          context = context,
          arguments = arguments,
        )
        // Deletion needs only a non-blank key; no value is read.
        val key = arguments.key?.trim()?.takeIf { it.isNotEmpty() }
        if (folder == null || key == null) {
          sendResponse(buildAgentSessionFolderErrorResponse("invalid_arguments", "Session folder metadata request is incomplete"))
          return
        }
        sendResponse(
          buildSessionFolderMutationResponse(
            changed = sessionFolderService.deleteMetadata(folder.id, key),
            folder = refreshedFolder(sessionFolderService, context, folder.id),
          ),
        )
        return
      }
      "unassignCurrentThread" -> {
        // Captured before unassignThread runs, so the response names the folder the thread was in
        // when the request started.
        val folder = sessionFolderService.getFolderForThread(
          workspaceId = context.workspaceId,
          agentId = context.agentId,
          launchTargetId = context.launchTargetId,
          threadId = context.threadId,
        )
        sendResponse(
          buildSessionFolderMutationResponse(
            changed = sessionFolderService.unassignThread(
              workspaceId = context.workspaceId,
              agentId = context.agentId,
              launchTargetId = context.launchTargetId,
              threadId = context.threadId,
            ),
            folder = folder,
          ),
        )
        return
      }
      "markDone" -> {
        val folder = resolveSessionFolder(
          sessionFolderService = sessionFolderService,
          context = context,
          arguments = arguments,
        )
        if (folder == null) {
          sendResponse(buildAgentSessionFolderErrorResponse("folder_not_found", "Session folder is not available"))
          return
        }
        // The archive provider is passed without being invoked, so the archive service is looked
        // up only if markDone calls it.
        markDone(
          sessionFolderService = sessionFolderService,
          archiveServiceProvider = archiveServiceProvider,
          context = context,
          folder = folder,
          sendResponse = sendResponse,
        )
        return
      }
    }

    sendResponse(buildAgentSessionFolderErrorResponse("unsupported_operation", "Unsupported session folder operation"))
  }
}
