/*
 * Shows a turn's cost as the action text, with a tooltip description chosen by cost kind. After
 * the base class updates the custom component, it copies the presentation into accessibility
 * properties so screen readers get the cost too.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.openapi.actionSystem.Presentation
import javax.swing.JComponent

internal class TurnCostAction : MessageFactAction() {
  override fun text(facts: GuiMessageFacts): String? = facts.turnCost?.amountText()

  override fun description(facts: GuiMessageFacts): String? = facts.turnCost?.kind?.toolTipText()

  override fun updateCustomComponent(component: JComponent, presentation: Presentation) {
    super.updateCustomComponent(component, presentation)
    // The accessible name wraps the cost text only while the action is visible; a hidden component
    // gets a null name.
    component.accessibleContext.accessibleName = if (presentation.isVisible) {
      ThreadGuiBundle.message("chat.turn.cost.accessible.name", presentation.text)
    }
    else {
      null
    }
    component.accessibleContext.accessibleDescription = presentation.description
  }
}
