package com.intellij.air.frontend.session.toolwindow.codeflight

import com.intellij.air.frontend.session.toolwindow.ui.FloatingFramePanelContent
import com.intellij.air.frontend.session.toolwindow.ui.FloatingFramePanelKind
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.ide.PowerSaveMode
import com.intellij.openapi.project.Project
import com.intellij.util.ui.JBUI

import java.awt.Dimension

import kotlinx.coroutines.CoroutineScope

/**
 * Plugs Code Flight into the shared floating frame. The view model lives as long as the frame's lifetime scope.
 */
internal object CodeFlightPanelKind : FloatingFramePanelKind {

  override val dimensionKey: String = "Air.CodeFlight"

  override val title: String
    get() = AgentThreadsBundle.message("toolwindow.code.flight.title")

  override val minimumSize: Dimension
    get() = JBUI.size(480, 360)

  override fun createContent(project: Project, lifetime: CoroutineScope): FloatingFramePanelContent {
    // The view model lives in the frame's lifetime scope. Power Save mode is read once here, so
    // toggling it later leaves an open frame unchanged.
    val viewModel = CodeFlightViewModelImpl(
      lifetime,
      CodeFlightCityServiceImpl(project),
      CodeFlightLineOpenServiceImpl(project),
      // Off in Power Save mode.
      !PowerSaveMode.isEnabled(),
    )
    return CodeFlightView(viewModel)
  }
}
