/*
 * Supplies the terminal context-menu group of an agent session view, visible and enabled only when
 * the event carries a session-view tab context. Its children are a leading separator plus, when
 * available, an action that opens the clicked file hyperlink in the session's source project and
 * the session actions fetched by id. The action and the source-project service are reached through
 * function parameters invoked on each children request. The no-argument constructor binds them to
 * the action manager, the service singleton and the default hyperlink service.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.frontend.session.view.api.AGENT_SESSION_VIEW_TAB_CONTEXT
import com.intellij.air.shared.threads.SessionLinkTarget
import com.intellij.air.thread.view.AgentSessionSourceProjectService
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.project.DumbAware
import com.intellij.platform.project.projectIdOrNull
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.plugins.terminal.hyperlinks.TerminalHyperlinkDataKeys

@ApiStatus.Internal
class AgentSessionViewTerminalMenuGroup(
  private val sessionActions: () -> AnAction?,
  private val sourceProjects: () -> AgentSessionSourceProjectService,
  private val fileHyperlinks: TerminalFileHyperlinkService,
) : ActionGroup(), DumbAware {
  constructor() : this(
    sessionActions = { ActionManager.getInstance().getAction("AgentThreads.SessionView.SessionActions") },
    sourceProjects = { AgentSessionSourceProjectService.getInstance() },
    fileHyperlinks = TerminalFileHyperlinkServiceImpl,
  )

  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }

  override fun update(e: AnActionEvent) {
    e.presentation.setEnabledAndVisible(e.getData(AGENT_SESSION_VIEW_TAB_CONTEXT) != null)
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> {
    val entries = listOfNotNull(
      e?.openInSourceProjectAction(),
      sessionActions(),
    )
    // Without entries the group yields nothing rather than a lone separator.
    if (entries.isEmpty()) return EMPTY_ARRAY
    return (listOf(Separator.getInstance()) + entries).toTypedArray()
  }

  /**
   * Each guard returns null, dropping this entry, when tab, terminal session, hyperlink or editor
   * data is missing, when the link is not a file link, or when the project id or source project
   * name cannot be found.
   */
  private fun AnActionEvent.openInSourceProjectAction(): AnAction? {
    val tab = getData(AGENT_SESSION_VIEW_TAB_CONTEXT) ?: return null
    val sessionId = getData(TerminalHyperlinkDataKeys.SESSION_ID) ?: return null
    val hyperlinkId = getData(TerminalHyperlinkDataKeys.HYPERLINK_ID) ?: return null
    val editor = getData(CommonDataKeys.EDITOR) ?: return null
    if (!fileHyperlinks.isFileHyperlink(editor, hyperlinkId)) return null
    val project = editor.project ?: return null
    val ownerProjectId = project.projectIdOrNull() ?: return null
    val sourceProjectName = sourceProjects().sourceProjectName(tab.project, tab.workspaceId) ?: return null
    return OpenTerminalHyperlinkInSourceProjectAction(
      sourceProjectName = sourceProjectName,
      threadBackedProjectId = tab.project,
      sessionWorkspaceId = tab.workspaceId,
      linkTarget = SessionLinkTarget.TerminalHyperlink(ownerProjectId, sessionId.id, hyperlinkId.value),
      sourceProjects = sourceProjects,
    )
  }
}
