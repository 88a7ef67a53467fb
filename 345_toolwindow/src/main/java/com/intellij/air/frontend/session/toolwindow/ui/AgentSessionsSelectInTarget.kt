/*
 * Provides a Select In entry that reveals the agent session target found in the context through an
 * injectable reveal function when the agent sessions number shortcut setting is on. When the
 * setting is off, it forwards most calls to the bookmarks target held by
 * AgentSessionsSelectInSlot. Every member reads the setting again through getBookmarksFallback on
 * each call, so a change to the setting takes effect without rebuilding the target.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.settings.AgentSettings
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.ide.SelectInContext
import com.intellij.ide.SelectInTarget
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project

/**
 * Select In target which reveals the "Agent Threads" window.
 * When the agent sessions number shortcut is disabled, it delegates to the bookmarks target
 * provided by [AgentSessionsSelectInSlot].
 */
class AgentSessionsSelectInTarget @JvmOverloads constructor(
  private val project: Project,
  private val reveal: (Project, AgentSessionsRevealTarget, Boolean) -> Unit = ::showAgentSessionsToolWindow,
) : SelectInTarget, DumbAware {
  /**
   * Null whenever the shortcut is enabled; when it is disabled this is still null if the slot
   * holds no bookmarks target, and callers then use their own defaults.
   */
  private fun getBookmarksFallback(): SelectInTarget? {
    return if (service<AgentSettings>().agentSessionsNumberShortcutEnabled)
      null
    else
      AgentSessionsSelectInSlot.getInstance(project).bookmarksTarget
  }

  override fun toString(): String {
    return getBookmarksFallback()?.toString() ?: AgentThreadsBundle.message("toolwindow.title")
  }

  override fun getToolWindowId(): String {
    return getBookmarksFallback()?.toolWindowId ?: "air.threads"
  }

  override fun getWeight(): Float = 1.001f

  /**
   * With the shortcut disabled and no bookmarks target, the entry reports itself unavailable.
   */
  override fun isAvailable(project: Project): Boolean =
    if (service<AgentSettings>().agentSessionsNumberShortcutEnabled)
      true
    else
      getBookmarksFallback()?.isAvailable(project) ?: false

  override fun canSelect(context: SelectInContext): Boolean =
    getBookmarksFallback()?.canSelect(context) ?: (context.agentSessionsRevealTargetOrNull() != null)

  override fun selectIn(context: SelectInContext, requestFocus: Boolean) {
    val bookmarksFallback = getBookmarksFallback()
    if (bookmarksFallback != null) {
      bookmarksFallback.selectIn(context, requestFocus)
      return
    }
    // A context that yields no reveal target is ignored.
    val target = context.agentSessionsRevealTargetOrNull() ?: return
    reveal(context.project, target, requestFocus)
  }
}
