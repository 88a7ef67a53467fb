/*
 * A tree-popup action that creates a session folder in the workspace resolved from the popup
 * context, and may then move the selected threads into it. Its collaborators are stored as
 * function fields. The no-argument constructor binds them to application services, and the other
 * constructors accept replacements. The synchronous-factory constructor calls the callback only
 * when its factory returns a folder. update and actionPerformed each resolve the context,
 * workspace and creation target on their own. The folder is created through
 * createSessionFolderFromPrompt, and its completion callback assigns threads.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionFolder
import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.rpc.AgentSessionFolderOperations
import com.intellij.air.frontend.session.toolwindow.service.AgentThreadsSourceWorkspaceContext
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

class AgentThreadsTreePopupCreateSessionFolderAction : DumbAwareAction {
  /**
   * These are assigned exactly once, in whichever constructor runs, so they can be vals declared
   * without initializers.
   */
  private val resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext?
  private val promptForCreateRequest: (Project, Boolean) -> CreateSessionFolderRequest?
  private val createFolder: (SessionWorkspaceId, String, (SessionFolder) -> Unit) -> Unit
  private val assignThread: (SessionId, SessionFolderId) -> Unit
  private val sessionFolderAgentProfile: (Project) -> AgentPromptLaunchProfile?
  private val openSessionFolderAgent: (AgentThreadsSourceWorkspaceContext, SessionFolder?, AgentPromptLaunchProfile, Project) -> Unit

  // Wires the action to the application-level session folder services.
  constructor() : super() {
    resolveContext = defaultResolveContext()
    promptForCreateRequest = defaultPromptForCreateRequest()
    // The AgentSessionFolderOperations service is looked up on each call rather than captured when
    // the action is constructed.
    createFolder = { workspaceId, name, onCreated ->
      ApplicationManager.getApplication()
        .service<AgentSessionFolderOperations>()
        .createSessionFolder(workspaceId, name, onCreated)
    }
    assignThread = { sessionId, sessionFolderId ->
      ApplicationManager.getApplication()
        .service<AgentSessionFolderOperations>()
        .assignThreadToSessionFolder(sessionId, sessionFolderId)
    }
    sessionFolderAgentProfile = defaultSessionFolderAgentProfile()
    openSessionFolderAgent = { workspaceContext, folder, profile, project ->
      createSessionFolderAgentViaService(
        workspaceContext = workspaceContext,
        profile = profile,
        project = project,
        source = AgentEntryPoint.TREE_POPUP,
        folder = folder,
      )
    }
  }

  /**
   * The defaults make thread assignment and agent opening no-ops and report no agent profile, so
   * only context resolution, prompting and folder creation must be supplied.
   */
  constructor(
    resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext?,
    promptForCreateRequest: (Project, Boolean) -> CreateSessionFolderRequest?,
    createFolder: (SessionWorkspaceId, String, (SessionFolder) -> Unit) -> Unit,
    assignThread: (SessionId, SessionFolderId) -> Unit = { _, _ -> },
    sessionFolderAgentProfile: (Project) -> AgentPromptLaunchProfile? = { null },
    openSessionFolderAgent: (AgentThreadsSourceWorkspaceContext, SessionFolder?, AgentPromptLaunchProfile, Project) -> Unit = { _, _, _, _ -> },
  ) : super() {
    this.resolveContext = resolveContext
    this.promptForCreateRequest = promptForCreateRequest
    this.createFolder = createFolder
    this.assignThread = assignThread
    this.sessionFolderAgentProfile = sessionFolderAgentProfile
    this.openSessionFolderAgent = openSessionFolderAgent
  }

  // Adapts a synchronous folder factory to the callback-based form.
  constructor(
    resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext?,
    promptForCreateRequest: (Project, Boolean) -> CreateSessionFolderRequest?,
    createFolder: (SessionWorkspaceId, String) -> SessionFolder?,
    assignThread: (SessionId, SessionFolderId) -> Unit = { _, _ -> },
    sessionFolderAgentProfile: (Project) -> AgentPromptLaunchProfile? = { null },
    openSessionFolderAgent: (AgentThreadsSourceWorkspaceContext, SessionFolder?, AgentPromptLaunchProfile, Project) -> Unit = { _, _, _, _ -> },
  ) : this(
    resolveContext = resolveContext,
    promptForCreateRequest = promptForCreateRequest,
    createFolder = { workspaceId, name, onCreated ->
      createFolder(workspaceId, name)?.let(onCreated)
    },
    assignThread = assignThread,
    sessionFolderAgentProfile = sessionFolderAgentProfile,
    openSessionFolderAgent = openSessionFolderAgent,
  )

  /**
   * update is called on a background thread, so resolveContext and target resolution must not
   * require the UI thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread =
    ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val context = resolveContext(e)
    // The workspace context controls visibility. The creation target, which also depends on the
    // selected active sessions, controls enablement.
    val fallbackWorkspaceContext = context?.sessionFolderCreationWorkspaceContext()
    // Target resolution runs only when a workspace context exists, so a null context or workspace
    // yields a null target.
    val creationTarget = context?.takeIf { fallbackWorkspaceContext != null }
      ?.let { actionContext ->
        fallbackWorkspaceContext?.resolveSessionFolderCreationTarget(
          selectedActiveSessionIds = actionContext.selectedActiveSessionIds,
        )
      }
    // When a workspace exists but no target resolves, the action stays visible but disabled, and
    // its description switches to the disabled-reason message.
    e.presentation.isVisible = fallbackWorkspaceContext != null
    e.presentation.isEnabled = creationTarget != null
    e.presentation.description = if (fallbackWorkspaceContext != null && creationTarget == null) {
      AgentThreadsBundle.message("toolwindow.session.folder.create.mixed.paths.disabled.description")
    }
    else {
      AgentThreadsBundle.message("action.AgentThreads.TreePopup.CreateSessionFolder.description")
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    // These checks repeat update's checks against a freshly resolved context, and the action
    // returns silently at the first null.
    val context = resolveContext(e) ?: return
    val fallbackWorkspaceContext = context.sessionFolderCreationWorkspaceContext() ?: return
    val creationTarget = fallbackWorkspaceContext.resolveSessionFolderCreationTarget(
      selectedActiveSessionIds = context.selectedActiveSessionIds,
    ) ?: return
    // The folder is created in the creation target's workspace, not the fallback one. The trailing
    // callback receives the created folder and assigns threads only when the target carries a
    // move.
    createSessionFolderFromPrompt(
      project = context.project,
      workspaceContext = creationTarget.workspaceContext,
      promptForCreateRequest = promptForCreateRequest,
      createFolder = createFolder,
      sessionFolderAgentProfile = sessionFolderAgentProfile,
      openSessionFolderAgent = openSessionFolderAgent,
    ) { sessionFolder ->
      creationTarget.move?.let { move ->
        assignThreadsToSessionFolder(
          move = move,
          sessionFolderId = sessionFolder.id,
          assignThread = assignThread,
        )
      }
    }
  }
}
