/*
 * Shows deployment progress as a toolbar widget, only in light product mode. Each update reads the
 * current state from DeploymentProgressService, stores it on the presentation under
 * WIDGET_STATE_KEY, and hides the action when the state is Hidden. The platform then creates or
 * refreshes DeploymentProgressPanel. The panel reads the same client property and shows a label
 * with either a progress bar or a warning icon.
 */
package com.intellij.platform.daemon.light

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.util.Key
import com.intellij.platform.ide.productMode.IdeProductMode
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JProgressBar

/**
 * Carries the state taken in update to the component methods, which receive only the presentation.
 */
private val WIDGET_STATE_KEY: Key<DaemonLightWidgetState> = Key.create("light.deployment.progress.widget.state")

internal class DeploymentProgressWidgetAction : AnAction(), CustomComponentAction, DumbAware {
  // update runs on a background thread, so the service read happens there; Swing changes happen
  // only in the custom component methods.
  override fun getActionUpdateThread(): ActionUpdateThread= ActionUpdateThread.BGT

  override fun actionPerformed(e: AnActionEvent) {}

  override fun update(e: AnActionEvent) {
    if (!IdeProductMode.isLight) {
      e.presentation.isEnabledAndVisible = false
      return
    }

    val state = DeploymentProgressService.getInstance().state.value
    e.presentation.putClientProperty(WIDGET_STATE_KEY, state)
    e.presentation.isEnabledAndVisible = state != DaemonLightWidgetState.Hidden
  }

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
    return DeploymentProgressPanel().also { 
      // Before any update has stored a state, the fallback Hidden renders nothing, so the panel
      // starts with an empty label and bar.
      it.render(presentation.getClientProperty(WIDGET_STATE_KEY) ?: DaemonLightWidgetState.Hidden)
    }
  }

  override fun updateCustomComponent(component: JComponent, presentation: Presentation) {
    (component as? DeploymentProgressPanel)?.render(presentation.getClientProperty(WIDGET_STATE_KEY) ?: DaemonLightWidgetState.Hidden)
  }

  private class DeploymentProgressPanel : JPanel(
    HorizontalLayout(JBUI.scale(6))
  ) {
    private val label = JBLabel()
    private val progressBar = JProgressBar(0, 100).apply {
      isOpaque = false
      UIUtil.applyStyle(UIUtil.ComponentStyle.MINI, this)
      preferredSize = Dimension(JBUI.scale(100), JProgressBar().preferredSize.height)
    }

    init {
      isOpaque = false
      border = JBUI.Borders.empty(0, 6)
      add(label)
      add(progressBar)
    }

    fun render(state: DaemonLightWidgetState) {
      when (state) {
        // Leaves the previous text and bar as they were, because update has already hidden the
        // action for this state.
        DaemonLightWidgetState.Hidden -> return
        is DaemonLightWidgetState.InProgress -> {
          label.text = state.text
          label.icon = null
          progressBar.isVisible = true

          val fraction = state.fraction
          if (fraction == null) {
            progressBar.isIndeterminate = true
          }
          else {
            progressBar.isIndeterminate = false
            // map the fraction onto 1..100 so a started deployment never shows an empty bar
            progressBar.value = (fraction * 99 + 1).toInt().coerceIn(0, 100)
          }

          // Gives the bar the same name as the label text, for screen readers.
          progressBar.accessibleContext.accessibleName = state.text
        }
        is DaemonLightWidgetState.Failed -> {
          label.text = state.text
          label.icon = AllIcons.General.Warning
          progressBar.isVisible = false
        }
      }
    }
  }
}
