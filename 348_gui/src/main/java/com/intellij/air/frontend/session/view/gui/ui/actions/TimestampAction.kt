/*
 * Shows the current message's update time as a small, non-clickable toolbar label. update reads a
 * TimestampedMessageComponent from the data context, formats its time with formatMessageTime and
 * puts the text in the presentation; the platform then copies that text into the label through
 * updateCustomComponent.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.ui.components.interfaces.TimestampedMessageComponent
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI

import javax.swing.JComponent

/**
 * Renders the message's last update time as a toolbar label.
 */
internal class TimestampAction : DumbAwareAction(), CustomComponentAction {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    val timeText = (e.getData(GuiMessageDataKeys.MESSAGE_COMPONENT) as? TimestampedMessageComponent)
      ?.let { formatMessageTime(it.messageUpdatedAt) }
    // false turns off mnemonic parsing, so the time text is shown exactly as formatted.
    e.presentation.setText(timeText.orEmpty(), false)
    e.presentation.setEnabled(false)
    // Hidden when there is no such component or its time is zero or negative.
    e.presentation.setVisible(timeText != null)
  }

  /**
   * Empty on purpose: update disables the action each time, so it only acts as a label.
   */
  override fun actionPerformed(e: AnActionEvent) {
  }

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
    return JBLabel().apply {
      font = JBFont.small()
      foreground = ThreadGuiColors.secondaryForeground
      border = JBUI.Borders.empty(0, TIME_LABEL_HORIZONTAL_INSET)
    }
  }

  /**
   * The cast holds because createCustomComponent always returns a JBLabel.
   */
  override fun updateCustomComponent(component: JComponent, presentation: Presentation) {
    (component as JBLabel).text = presentation.text
  }
}
