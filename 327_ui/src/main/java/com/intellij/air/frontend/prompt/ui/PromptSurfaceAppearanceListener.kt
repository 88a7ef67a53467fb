/*
 * Logs a prompt-opened telemetry event the first time the component becomes showing.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.statistics.AgentFrontendTelemetry
import com.intellij.air.shared.core.statistics.AgentPromptSurface
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener
import javax.swing.JComponent

private class PromptSurfaceAppearanceListener(
  private val component: JComponent,
  private val surface: AgentPromptSurface,
) : HierarchyListener {
  override fun hierarchyChanged(event: HierarchyEvent) {
    // The listener removes itself before logging. The event therefore fires once, even if the
    // component is later hidden and shown again.
    if ((event.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong()) != 0L && component.isShowing) {
      component.removeHierarchyListener(this)
      AgentFrontendTelemetry.logPromptOpened(surface)
    }
  }
}
