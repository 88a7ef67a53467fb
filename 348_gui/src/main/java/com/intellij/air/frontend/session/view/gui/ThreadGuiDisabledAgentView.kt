/*
 * Shows a warning banner for a thread session whose agent is disabled or cannot be found, driven
 * by a flow of session metadata. The init block collects that flow on the UI dispatcher and maps
 * each value to a banner state. It then rebuilds the panel's single child for every distinct
 * state. The panel is visible only while that state is non-null.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.composer.createAirPromptProvisioningSlot
import com.intellij.air.frontend.prompt.ui.openAgentsPage
import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.openapi.application.UI
import com.intellij.openapi.project.Project
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.InlineBanner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.awt.BorderLayout
import javax.swing.JPanel

// Shows a warning banner when the session's agent is disabled or missing.
internal class ThreadGuiDisabledAgentView(
  project: Project,
  scope: CoroutineScope,
  metadata: StateFlow<ThreadGuiSessionMetadata?>,
) {
  val component: JPanel = createAirPromptProvisioningSlot(left = 8, right = 8)

  init {
    // Stays hidden until a non-null banner state arrives, so an empty slot takes no space.
    component.isVisible = false
    scope.launch(Dispatchers.UI) {
      // Because repeats are dropped, metadata updates that map to the same banner state leave the
      // current banner untouched.
      metadata
        .map { unavailableAgentBanner(it) }
        .distinctUntilChanged()
        .collect { state ->
          component.removeAll()
          // The removeAll just above clears any earlier banner, so the panel holds at most one.
          when (state) {
            UnavailableAgentBanner.Disabled -> {
              val banner = InlineBanner(
                ThreadGuiBundle.message("thread.gui.agent.disabled"),
                EditorNotificationPanel.Status.Warning,
              ).apply {
                showCloseButton(false)
                // The returned action is made focusable so keyboard users can reach it.
                addAction(
                  ThreadGuiBundle.message("thread.gui.agent.disabled.action"),
                  null,
                ) {
                  openAgentsPage(project, "AirSessionDisabledAgentBanner")
                }.isFocusable = true
              }
              component.add(banner, BorderLayout.CENTER)
            }
            is UnavailableAgentBanner.NotFound -> {
              val banner = InlineBanner(
                state.message,
                EditorNotificationPanel.Status.Warning,
              ).apply {
                showCloseButton(false)
              }
              component.add(banner, BorderLayout.CENTER)
            }
            null -> Unit
          }
          // Swing needs revalidate and repaint after children change to redo layout and redraw.
          component.isVisible = state != null
          component.revalidate()
          component.repaint()
        }
    }
  }
}
