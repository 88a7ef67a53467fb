/*
 * Builds the submenu in the agent threads tree popup that moves the selected threads into a
 * session folder. Both update and getChildren rebuild the same menu state through moveMenu, which
 * resolves the popup context, the thread move, the workspace context and the folders the move may
 * target. A null at any of these steps hides the group and leaves it with no children. Every
 * outside effect (listing folders, assigning threads, prompting, creating a folder, launching an
 * agent) is an injected function with a service-backed default, so a caller can replace each one.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionFoldersStore
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.rpc.AgentSessionFolderOperations
import com.intellij.air.frontend.session.toolwindow.service.AgentThreadsSourceWorkspaceContext
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAware

internal class AgentThreadsTreePopupMoveToSessionFolderGroup @JvmOverloads constructor(
  private val resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext? =
    ::resolveAgentThreadsTreePopupActionContext,
  private val listFolders: (SessionWorkspaceId) -> List<com.intellij.air.frontend.session.state.SessionFolder> =
    { workspaceId -> SessionFoldersStore.getInstance().getFolders(workspaceId) },
  private val assignThread: (SessionId, SessionFolderId) -> Unit = { sessionId, folderId ->
    service<AgentSessionFolderOperations>().assignThreadToSessionFolder(sessionId, folderId)
  },
  private val promptForCreateRequest: (com.intellij.openapi.project.Project, Boolean) -> CreateSessionFolderRequest =
    ::showCreateSessionFolderDialog,
  private val createFolder: (SessionWorkspaceId, String, (com.intellij.air.frontend.session.state.SessionFolder) -> Unit) -> Unit =
    { workspaceId, name, onCreated ->
      service<AgentSessionFolderOperations>().createSessionFolder(workspaceId, name, onCreated)
    },
  private val sessionFolderAgentProfile: (com.intellij.openapi.project.Project) -> AgentPromptLaunchProfile =
    ::resolveSessionFolderAgentQuickStartProfile,
  private val openSessionFolderAgent: (
    AgentThreadsSourceWorkspaceContext,
    com.intellij.air.frontend.session.state.SessionFolder?,
    AgentPromptLaunchProfile,
    com.intellij.openapi.project.Project,
  ) -> Unit = { workspaceContext, folder, launchProfile, project ->
    createSessionFolderAgentViaService(
      workspaceContext = workspaceContext,
      profile = launchProfile,
      project = project,
      entryPoint = AgentEntryPoint.TREE_POPUP,
      sessionFolder = folder,
    )
  },
) : ActionGroup(), DumbAware {
  // Accepts a folder factory that returns the created folder and adapts it to the callback form.
  constructor(
    resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext? = ::resolveAgentThreadsTreePopupActionContext,
    listFolders: (SessionWorkspaceId) -> List<com.intellij.air.frontend.session.state.SessionFolder> =
      { workspaceId -> SessionFoldersStore.getInstance().getFolders(workspaceId) },
    assignThread: (SessionId, SessionFolderId) -> Unit = { sessionId, folderId ->
      service<AgentSessionFolderOperations>().assignThreadToSessionFolder(sessionId, folderId)
    },
    promptForCreateRequest: (com.intellij.openapi.project.Project, Boolean) -> CreateSessionFolderRequest =
      ::showCreateSessionFolderDialog,
    createFolder: (SessionWorkspaceId, String) -> com.intellij.air.frontend.session.state.SessionFolder?,
    sessionFolderAgentProfile: (com.intellij.openapi.project.Project) -> AgentPromptLaunchProfile =
      ::resolveSessionFolderAgentQuickStartProfile,
    openSessionFolderAgent: (
      AgentThreadsSourceWorkspaceContext,
      com.intellij.air.frontend.session.state.SessionFolder?,
      AgentPromptLaunchProfile,
      com.intellij.openapi.project.Project,
    ) -> Unit = { workspaceContext, folder, launchProfile, project ->
      createSessionFolderAgentViaService(
        workspaceContext = workspaceContext,
        profile = launchProfile,
        project = project,
        entryPoint = AgentEntryPoint.TREE_POPUP,
        sessionFolder = folder,
      )
    },
  ) : this(
    resolveContext = resolveContext,
    listFolders = listFolders,
    assignThread = assignThread,
    promptForCreateRequest = promptForCreateRequest,
    createFolder = { workspaceId, name, onCreated ->
      createFolder(workspaceId, name)?.let(onCreated)
    },
    sessionFolderAgentProfile = sessionFolderAgentProfile,
    openSessionFolderAgent = openSessionFolderAgent,
  )

  // The menu is computed again on every update and is not cached, so visibility follows the
  // current selection and folder store.
  override fun update(e: AnActionEvent) {
    val menu = moveMenu(e)
    e.presentation.isEnabledAndVisible = menu != null
    // Marking it a popup group shows the children as a nested submenu rather than inline in the
    // parent popup.
    e.presentation.isPopupGroup = true
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> {
    // The platform may ask for children without an event, and then the group offers nothing.
    val event = e ?: return emptyArray()
    // This rebuilds the menu instead of reusing the result from update, so the folder list
    // reflects the store at the moment the submenu expands.
    val menu = moveMenu(event) ?: return emptyArray()
    return buildList {
      menu.folders.forEach { folder ->
        add(MoveToSessionFolderAction(menu.move, folder, assignThread))
      }
      // The separator is added only when folders exist. Two eligible folders give two move
      // actions, a separator and the create action (four entries). No folders give just the create
      // action.
      if (menu.folders.isNotEmpty()) {
        add(Separator.getInstance())
      }
      // The create-and-move entry is always appended last whenever the menu resolves, even when no
      // existing folder qualifies. It receives the same move, project and workspace context as the
      // menu.
      add(
        CreateAndMoveToSessionFolderAction(
          project = menu.context.project,
          move = menu.move,
          promptForCreateRequest = promptForCreateRequest,
          createFolder = createFolder,
          sessionFolderAgentProfile = sessionFolderAgentProfile,
          openSessionFolderAgent = openSessionFolderAgent,
          workspaceContext = menu.workspaceContext,
          assignThread = assignThread,
        )
      )
    }.toTypedArray()
  }

  // BGT runs update and getChildren off the UI thread, so resolveContext and listFolders are also
  // called on a background thread.
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  // Four lookups are chained here, and the first one that yields null makes the whole menu null.
  private fun moveMenu(e: AnActionEvent): MoveToSessionFolderMenu? {
    val context = resolveContext(e) ?: return null
    // The move comes from the clicked target together with the active session ids currently
    // selected in the tree.
    val move = resolveSessionFolderThreadMove(
      target = context.sessionIdTarget,
      selectedActiveSessionIds = context.selectedActiveSessionIds,
    ) ?: return null
    // This looks up the workspace context by the move's workspace id. Without one, the group stays
    // hidden.
    val workspaceContext = sessionWorkspaceContext(move.workspaceId) ?: return null
    // Folders keep the order listFolders returns, minus those that canMoveThreadsToSessionFolder
    // rejects for this move.
    val folders = listFolders(move.workspaceId).filter { folder ->
      canMoveThreadsToSessionFolder(move, folder)
    }
    return MoveToSessionFolderMenu(
      context = context,
      move = move,
      workspaceContext = workspaceContext,
      folders = folders,
    )
  }

  // Bundles the resolved pieces so getChildren can build every child action from one lookup pass.
  private data class MoveToSessionFolderMenu(
    val context: AgentThreadsTreePopupActionContext,
    val move: SessionFolderThreadMove,
    val workspaceContext: AgentThreadsSourceWorkspaceContext,
    val folders: List<com.intellij.air.frontend.session.state.SessionFolder>,
  )

}
