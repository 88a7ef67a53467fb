/*
 * Builds the footer strip for the agent threads tool window: a toolbar holding a single settings
 * menu action for the project, placed at the left of a transparent panel with a top separator
 * line. The registry flag reads the footer setting, with true as the fallback value passed to
 * Registry.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.toolbarLayout.ToolbarLayoutStrategy
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.JBColor
import com.intellij.ui.SideBorder
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout

import javax.swing.JComponent
import javax.swing.JPanel

internal val LOG = logger<AgentThreadsSettingsMenuAction>()

const val AGENT_THREADS_FOOTER_ACTION_PLACE = "AgentThreads.ToolWindow.Footer"

const val AIR_ROOT_CONFIGURABLE_ID = "com.intellij.air.settings"

/**
 * Ids of the footer actions, kept in this order.
 */
internal val AGENT_THREADS_FOOTER_ACTION_IDS = listOf(
  "AgentThreads.ToggleCurrentProjectOnly",
  "AgentThreads.OpenOnSingleClick",
  "AgentThreads.AgentActivityPlacement",
  "AgentThreads.Layout",
)

const val AGENT_SESSIONS_FOOTER_SETTINGS_REGISTRY_KEY = "air.agent.sessions.footer.settings"

fun isAgentThreadsToolWindowFooterEnabled(): Boolean = Registry.`is`(AGENT_SESSIONS_FOOTER_SETTINGS_REGISTRY_KEY, true)

internal fun createAgentThreadsToolWindowFooter(project: Project): JComponent {
  val actionGroup = DefaultActionGroup(
    AgentThreadsSettingsMenuAction(project),
  )
  val toolbar = AgentThreadsFooterToolbar(AGENT_THREADS_FOOTER_ACTION_PLACE, actionGroup).apply {
    // The no-wrap strategy keeps the toolbar on one row instead of wrapping its buttons.
    setLayoutStrategy(ToolbarLayoutStrategy.NOWRAP_STRATEGY)
    component.isOpaque = false
    component.isFocusable = false
    component.border = JBUI.Borders.empty()
  }

  return JPanel(BorderLayout()).apply {
    // The panel's name is the same string as the toolbar's action place.
    name = AGENT_THREADS_FOOTER_ACTION_PLACE
    isOpaque = false
    border = JBUI.Borders.compound(
      SideBorder(JBColor.border(), SideBorder.TOP),
      JBUI.Borders.empty(2, 6),
    )
    add(toolbar.component, BorderLayout.WEST)
    // Setting the target to the panel makes the footer panel the component whose data context the
    // toolbar actions use.
    toolbar.targetComponent = this
  }
}
