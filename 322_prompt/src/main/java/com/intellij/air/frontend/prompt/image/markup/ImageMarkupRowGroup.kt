/*
 * Wraps an ImageMarkupRowChoice as a toolbar group with no children. On each update it refreshes
 * the icon and toggled state from the choice. When performed, it notifies the choice and then
 * builds a fresh ImageMarkupRowView to show.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Toggleable
import com.intellij.openapi.project.DumbAware
import java.awt.event.MouseEvent
import javax.swing.JComponent

// A toolbar button for a row choice that, when performed, opens the row's popup under the clicked button.
internal class ImageMarkupRowGroup(private val choice: ImageMarkupRowChoice) : ActionGroup(), DumbAware {

  /**
   * A popup group that is also a perform group runs actionPerformed when clicked, instead of
   * listing its children.
   */
  init {
    templatePresentation.text = choice.text
    templatePresentation.icon = choice.currentIcon()
    templatePresentation.isPopupGroup = true
    templatePresentation.isPerformGroup = true
  }

  override fun getActionUpdateThread() = ActionUpdateThread.EDT

  /**
   * The row's content comes from the row view built in actionPerformed, not from child actions.
   */
  override fun getChildren(event: AnActionEvent?) = EMPTY_ARRAY

  override fun update(event: AnActionEvent) {
    // The icon is read again on each update, because the choice's current icon can differ from the
    // one set in init.
    event.presentation.icon = choice.currentIcon()
    Toggleable.setSelected(event.presentation, choice.isSelected)
  }

  override fun actionPerformed(event: AnActionEvent) {
    choice.clicked()

    // This is null when the action was not started by a mouse event on a JComponent.
    val button = (event.inputEvent as? MouseEvent)?.component as? JComponent
    ImageMarkupRowView(choice).showUnderneathOf(button, event.dataContext)
  }
}
