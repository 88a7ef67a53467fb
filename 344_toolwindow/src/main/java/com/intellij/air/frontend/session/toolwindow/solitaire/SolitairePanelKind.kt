/*
 * Describes the floating Solitaire panel: its storage key, title and minimum size, and how its
 * content is built. createContent starts the activity consumers, then builds a view model. The
 * model gets the application-level game state, the project's activity service as a frame activity
 * source and the notification open service, and the result is wrapped in a SolitaireView.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsActivityConsumersStarter
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsActivityService
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsFrameActivitySource
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsNotificationOpenService
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsNotificationOpenServiceImpl
import com.intellij.air.frontend.session.toolwindow.ui.FloatingFramePanelContent
import com.intellij.air.frontend.session.toolwindow.ui.FloatingFramePanelKind
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import kotlinx.coroutines.CoroutineScope

/**
 * Floating Solitaire panel. The game state is an application service, so it outlives the panel.
 */
object SolitairePanelKind : FloatingFramePanelKind {
  override val dimensionKey: String = "Air.Solitaire"

  override val title: String
    get() = AgentThreadsBundle.message("toolwindow.solitaire.title")

  override val minimumSize: Dimension
    get() = JBUI.size(420, 380)

  override fun createContent(project: Project, lifetime: CoroutineScope): FloatingFramePanelContent {
    // This runs on every content creation, before the model that consumes the activity is built.
    service<AgentThreadsActivityConsumersStarter>().start()
    // The game state comes from an application service, but the activity source is project-scoped.
    // The cast requires the registered AgentThreadsActivityService to also be an
    // AgentThreadsFrameActivitySource.
    val model = SolitaireViewModelImpl(
      lifetime = lifetime,
      project = project,
      state = service<SolitaireGameState>(),
      agentThreadsActivitySource = project.service<AgentThreadsActivityService>() as AgentThreadsFrameActivitySource,
      notificationOpenService = AgentThreadsNotificationOpenServiceImpl as AgentThreadsNotificationOpenService,
    )
    return SolitaireView(model)
  }
}
