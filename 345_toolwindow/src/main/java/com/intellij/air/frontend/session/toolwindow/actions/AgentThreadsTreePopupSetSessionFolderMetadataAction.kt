/*
 * This tree-popup action edits the metadata of one session folder. It can then hand that folder to
 * an agent thread for further metadata work. Every collaborator is an injected function, and the
 * no-argument constructor wires in the real services. A run resolves the popup context and
 * requires exactly one folder target. It prompts the user and saves the resolved metadata. Only
 * when the edit asks for an agent does it resolve a profile and workspace context and launch the
 * agent.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionFolder
import com.intellij.air.frontend.session.state.rpc.AgentSessionFolderOperations
import com.intellij.air.frontend.session.toolwindow.service.AgentThreadsSourceWorkspaceContext
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

/**
 * The defaults return no profile and launch nothing, so an instance built with only the first
 * three functions never starts an agent.
 */
internal class AgentThreadsTreePopupSetSessionFolderMetadataAction(
  private val resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext?,
  private val promptForMetadata: (Project, SessionFolderActionTarget, Boolean) -> SessionFolderMetadataEdit?,
  private val replaceMetadata: (SessionFolderActionTarget, Map<String, String>) -> Unit,
  private val sessionFolderAgentProfile: (Project) -> AgentPromptLaunchProfile? = { _ -> null },
  private val openSessionFolderAgent: (AgentThreadsSourceWorkspaceContext, SessionFolder, AgentPromptLaunchProfile, Project) -> Unit = { _, _, _, _ -> },
) : DumbAwareAction() {
  constructor() : this(
    resolveContext = ::resolveAgentThreadsTreePopupActionContext,
    promptForMetadata = ::promptForSessionFolderMetadata,
    replaceMetadata = { target, metadata ->
      service<AgentSessionFolderOperations>().replaceSessionFolderMetadata(target.folderId, metadata)
    },
    sessionFolderAgentProfile = ::resolveSessionFolderAgentQuickStartProfile,
    openSessionFolderAgent = { workspaceContext, folder, profile, project ->
      editSessionFolderMetadataWithAgentViaService(
        workspaceContext = workspaceContext,
        profile = profile,
        project = project,
        entryPoint = AgentEntryPoint.TREE_POPUP,
        folder = folder,
      )
    },
  )

  // update calls resolveContext, so it runs on a background thread.
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val context = resolveContext(e)
    // A multi-folder selection keeps the action visible but disabled. Only a single target enables
    // it.
    e.presentation.isVisible = context?.sessionFolderTarget != null
    e.presentation.isEnabled = context?.sessionFolderTargets?.singleOrNull() != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val context = resolveContext(e) ?: return
    val target = context.sessionFolderTargets.singleOrNull() ?: return
    val quickStartProfile = sessionFolderAgentProfile(context.project)
    // The flag tells the dialog whether an agent is available, based on the profile resolved
    // before prompting.
    val edit = promptForMetadata(context.project, target, quickStartProfile != null) ?: return
    // A null update stops the run before anything is written.
    val metadata = resolveSessionFolderMetadataUpdate(edit) ?: return
    // Metadata is replaced before the agent launches, so the folder passed to the agent already
    // carries the new values.
    replaceMetadata(target, metadata.metadata)
    if (edit.editWithAgent) {
      // If no profile existed at prompt time, it is resolved again. If that also fails, the saved
      // metadata stays and no agent starts.
      val profile = quickStartProfile ?: sessionFolderAgentProfile(context.project) ?: return
      // Without a workspace context the metadata change still stands, but no agent thread is
      // opened.
      val workspaceContext = target.workspaceId.sessionWorkspaceContext() ?: return
      openSessionFolderAgent(workspaceContext, target.toSessionFolder(metadata.metadata), profile, context.project)
    }
  }
}
