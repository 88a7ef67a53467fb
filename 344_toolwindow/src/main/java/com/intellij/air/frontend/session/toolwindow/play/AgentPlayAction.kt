/*
 * Opens a floating game panel for the current project from an action. actionPerformed gets the
 * application-level panel service, builds the game list for the current product mode, and passes
 * the service's currently shown kind to pickPlayGame, so invoking the action again picks a
 * different game whenever one exists.
 */
package com.intellij.air.frontend.session.toolwindow.play

import com.intellij.air.frontend.session.toolwindow.ui.FloatingFramePanelService
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.platform.ide.productMode.IdeProductMode
import kotlin.random.Random

/** Opens the Play panel with a randomly picked game other than the one currently shown. */
internal class AgentPlayAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val project = e.project
    // Disabled and hidden when there is no project or when it is the default project.
    e.presentation.isEnabledAndVisible = project != null && !project.isDefault
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val service: FloatingFramePanelService = ApplicationManager.getApplication().getService(FloatingFramePanelService::class.java)
                                             ?: throw RuntimeException(
                                               "Cannot find service ${FloatingFramePanelService::class.java.name} (classloader=${FloatingFramePanelService::class.java.classLoader}, client=${ClientId.currentOrNull})")
    // Frontend product mode counts as a remote client, so only Solitaire is offered there.
    val games = playGames(IdeProductMode.isFrontend())
    service.open(project, pickPlayGame(games, service.shownKind, Random.Default))
  }
}
