/*
 * A list popup, opened as a child of a wizard popup, for picking an existing session. It shows at
 * most 12 rows at a fixed width of 420 scaled pixels, draws each row with the shared popup row
 * renderer, and always shows the speed search field with a placeholder.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.AgentPopupRowRenderer
import com.intellij.openapi.project.Project
import com.intellij.ui.components.TextComponentEmptyText
import com.intellij.ui.popup.WizardPopup
import com.intellij.ui.popup.list.ListPopupImpl
import com.intellij.ui.scale.JBUIScale
import javax.swing.JComponent
import javax.swing.ListCellRenderer

internal class AgentPromptExistingSessionChooser(
  project: Project?,
  step: AgentPromptExistingSessionStep,
  parent: WizardPopup,
  parentValue: Any?,
) : ListPopupImpl(project, parent, step, parentValue) {
  init {
    setMaxRowCount(12)
    setSpeedSearchAlwaysShown()
    setSpeedSearchEmptyText(AgentPromptBundle.message("popup.existing.search.placeholder"))
    list.setFixedCellWidth(JBUIScale.scale(420))
  }

  override fun getListElementRenderer(): ListCellRenderer<*> = AgentPopupRowRenderer()

  override fun setHeaderComponent(c: JComponent?) {
    // The placeholder visibility is set up only when the header being installed is the speed
    // search field, and before the parent adds it.
    if (c != null && c === mySpeedSearchPatternField) {
      TextComponentEmptyText.setupPlaceholderVisibility(mySpeedSearchPatternField.textEditor)
    }
    super.setHeaderComponent(c)
  }
}
