/*
 * Popup entry that opens a session's linked issues in the browser: hidden with no links, a single
 * clickable item with one link, and a submenu of per-link actions with several. The links are
 * re-read from the event through the injectable context resolver in update, getChildren and
 * actionPerformed.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.shared.session.SessionIssueLink
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware

internal class AgentThreadsTreePopupOpenLinkedIssueGroup(
  private val resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext? = ::resolveAgentThreadsTreePopupActionContext,
  private val browse: (String) -> Unit = BrowserUtil::browse,
) : ActionGroup(), DumbAware {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  /**
   * With one link, isPerformGroup makes clicking the group call actionPerformed, and isPopupGroup
   * is set only for two or more links.
   */
  override fun update(e: AnActionEvent) {
    val links = linksOf(e)
    e.presentation.isVisible = links.isNotEmpty()
    e.presentation.isEnabled = links.isNotEmpty()
    e.presentation.isPopupGroup = links.size > 1
    e.presentation.isPerformGroup = links.size == 1
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> {
    val links = e?.let(::linksOf).orEmpty()
    // a single link is opened directly by actionPerformed, so only several links become children
    if (links.size < 2) return EMPTY_ARRAY
    return links.map { link -> OpenIssueLinkAction(link, browse) }.toTypedArray()
  }

  override fun actionPerformed(e: AnActionEvent) {
    // singleOrNull makes this do nothing unless there is exactly one link, since several links are
    // opened through the children.
    linksOf(e).singleOrNull()?.let { link ->
      browse(link.url)
    }
  }

  private fun linksOf(e: AnActionEvent): List<SessionIssueLink> =
    resolveContext(e)?.issueLinks.orEmpty()
}
