/*
 * Shows the Status selector as a custom status component rather than a plain button. It is always
 * enabled, clicking it does nothing, and each presentation update is copied into the component.
 */
package com.intellij.air.frontend.prompt.composer.actions.toolbar

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import javax.swing.JComponent

class AirPromptStatusAction : AirPromptSelectorAction(AirPromptSelectorId.Status) {
  override fun update(e: AnActionEvent) {
    super.update(e)
    // Overrides whatever enabled state the base selector update chose.
    e.presentation.isEnabled = true
  }

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent =
    AirPromptStatusComponent().also { updateCustomComponent(it, presentation) }

  override fun actionPerformed(e: AnActionEvent) = Unit

  override fun updateCustomComponent(component: JComponent, presentation: Presentation) {
    (component as AirPromptStatusComponent).update(presentation)
  }
}
