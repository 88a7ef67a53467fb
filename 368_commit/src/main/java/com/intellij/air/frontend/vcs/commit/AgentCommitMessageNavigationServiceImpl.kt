/*
 * Opens agent sessions, the agents page, the commit message settings dialog and the agent popup
 * for the commit message UI. Session opening goes through a navigation service that the injected
 * provider resolves again on each use, so availability is checked per call. Both popup paths hand
 * an anchor and a data context to the project's AgentCommitMessageAgentPopupManager.
 */
package com.intellij.air.frontend.vcs.commit

import com.intellij.air.frontend.agents.openOrFocusAgentsPage
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentCommitMessageNavigationService
import com.intellij.air.thread.view.AgentSessionLinkNavigationService
import com.intellij.air.thread.view.AgentSessionOpenResult
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.impl.ActionButtonUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.IdeFocusManager
import java.awt.Component
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The default provider asks the application for AgentSessionLinkNavigationService and yields null
 * when there is no application; a caller may pass another lambda.
 */
internal class AgentCommitMessageNavigationServiceImpl(
  private val navigationProvider: () -> AgentSessionLinkNavigationService? = {
    ApplicationManager.getApplication()?.getService<AgentSessionLinkNavigationService>(AgentSessionLinkNavigationService::class.java)
  },
) : AgentCommitMessageNavigationService {
  override val canOpenSession: Boolean
    get() = navigationProvider() != null

  override suspend fun openSession(identity: LocalSessionIdentity, workspaceId: SessionWorkspaceId, project: Project): String? {
    // Callers should check canOpenSession first, because a missing service throws here instead of
    // returning a message.
    val navigation = navigationProvider() ?: throw IllegalStateException("The session navigation service is unavailable")
    // Waits up to two seconds for the session to become available; success maps to null and
    // failure to its message, so any non-null return means the open failed.
    return when (val result = navigation.openSessionWhenAvailable(identity, workspaceId, project, 2.toDuration(DurationUnit.SECONDS))) {
      AgentSessionOpenResult.Opened -> null
      is AgentSessionOpenResult.Failed -> result.message
    }
  }

  override fun openAgents(project: Project) {
    openOrFocusAgentsPage(project)
  }

  override fun openSettings(project: Project) {
    ShowSettingsUtil.getInstance().showSettingsDialog(project, AgentCommitMessageConfigurable::class.java)
  }

  override fun openAgentSettings(project: Project) {
    // When no arrow anchor is found, the data context comes from the project's current focus owner
    // instead.
    val anchor = activeCommitMessageSettingsArrow()
    project.service<AgentCommitMessageAgentPopupManager>().show(anchor, DataManager.getInstance().getDataContext(anchor ?: IdeFocusManager.getInstance(project).focusOwner))
  }

  fun openAgentSettings(project: Project, toolbar: ActionToolbar?, editor: Component) {
    // The arrow button is the anchor only if both the toolbar component and the button are
    // showing; in every other case the anchor is null.
    val anchor = toolbar?.takeIf { it.component.isShowing }
      ?.let { ActionButtonUtil.findToolbarActionButtonById(it, "Air.Vcs.CommitMessageSettingsArrow") }
      ?.takeIf { it.isShowing }
    // Unlike the other overload, the data context always comes from the given editor component,
    // even when an anchor was found.
    project.service<AgentCommitMessageAgentPopupManager>().show(anchor, DataManager.getInstance().getDataContext(editor))
  }
}
