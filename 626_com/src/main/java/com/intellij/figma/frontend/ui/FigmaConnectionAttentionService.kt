/*
 * Keeps the "Figma" tool window's stripe icon in step with the Figma server state and, while
 * approval is pending, brings this project's window forward after a delay. A coroutine started at
 * construction collects the server state flow. Each state picks a badged or plain icon, which is
 * applied on the EDT, and a pending-approval state then waits and focuses the window.
 */
package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.FigmaService
import com.intellij.figma.frontend.model.FigmaServerState
import com.intellij.figma.shared.icons.FigmaSharedIcons
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.BadgeIcon
import com.intellij.util.ui.JBUI
import javax.swing.Icon
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Service(Service.Level.PROJECT)
class FigmaConnectionAttentionService(private val project: Project, scope: CoroutineScope) {

  private val baseIcon: Icon = FigmaSharedIcons.Figma
  private val pendingApprovalIcon: Icon = BadgeIcon(baseIcon, JBUI.CurrentTheme.IconBadge.INFORMATION)
  private val connectedIcon: Icon = BadgeIcon(baseIcon, JBUI.CurrentTheme.IconBadge.SUCCESS)

  /**
   * Last icon actually set on the tool window. It stays null until a tool window exists.
   */
  @Volatile
  private var appliedIcon: Icon? = null

  init {
    // Reflect the server state in the stripe icon; while approval is pending, bring the IDE forward after a delay.
    scope.launch {
      // collectLatest cancels the previous block when a new state arrives, so the window is
      // focused only if the state stays PendingApproval for the whole delay.
      FigmaService.getInstance().serverState.collectLatest { serverState ->
        setStripeIcon(stripeIconFor(serverState))

        if (serverState !is FigmaServerState.PendingApproval) return@collectLatest
        delay(serverState.ideFocusDelayMs.toDuration(DurationUnit.MILLISECONDS))
        focusWindowIfMostRecent()
      }
    }
  }

  private fun stripeIconFor(serverState: FigmaServerState): Icon = when (serverState) {
    is FigmaServerState.PendingApproval -> pendingApprovalIcon
    is FigmaServerState.Connected -> connectedIcon
    else -> baseIcon
  }

  private suspend fun setStripeIcon(icon: Icon) {
    // Identity check against the three cached instances skips the lookup and the EDT hop when
    // nothing changed.
    if (icon === appliedIcon) return
    // With no registered tool window, appliedIcon is left unchanged, so a later state retries.
    val toolWindow = getToolWindow() ?: return
    withContext(Dispatchers.EDT) {
      toolWindow.setIcon(icon)
    }
    appliedIcon = icon
  }

  private suspend fun focusWindowIfMostRecent() {
    val toolWindow = getToolWindow()
    withContext(Dispatchers.EDT) {
      // Focus is checked on the EDT right before acting, so nothing happens if another project's
      // window was focused more recently.
      if (!isMostRecentlyFocusedProject()) return@withContext
      ProjectUtil.focusProjectWindow(project, true)
      toolWindow?.activate(null)
    }
  }

  private fun isMostRecentlyFocusedProject(): Boolean {
    // No recently focused window counts as not this project.
    val focusedWindow = WindowManager.getInstance().mostRecentFocusedWindow ?: return false
    return ProjectUtil.getProjectForWindow(focusedWindow) == project
  }

  private suspend fun getToolWindow(): ToolWindow? = project.serviceAsync<ToolWindowManager>()
    .getToolWindow("Figma")
}
