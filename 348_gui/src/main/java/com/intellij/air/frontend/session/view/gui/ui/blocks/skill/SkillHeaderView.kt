/*
 * Builds the header row of a skill block from a clickable skill-file link and a status text,
 * arranged by installToolHeaderLayout. Each new SkillModelState goes through update, which
 * refreshes both parts and returns a plain-text label of the header. Hover changes reach only the
 * status text.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.skill

import com.intellij.air.frontend.session.view.gui.ui.components.FileActionLink
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderHoverable
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderText
import com.intellij.air.frontend.session.view.gui.ui.components.installToolHeaderLayout
import com.intellij.air.frontend.session.view.gui.ui.components.toolHeaderPresentation
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SkillModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SkillViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.headerActionText

internal class SkillHeaderView(
  viewModel: SkillViewModel,
) : OpaquePanel(), ToolHeaderHoverable {
  private val actionText = ToolHeaderText()
  private val skillLink = FileActionLink { viewModel.openSkillFile() }

  init {
    alignmentX = LEFT_ALIGNMENT
    installToolHeaderLayout(skillLink, actionText)
  }

  fun update(state: SkillModelState, forceShimmer: Boolean = false): String {
    actionText.update(
      text = headerActionText(state),
      presentation = toolHeaderPresentation(state.status, forceShimmer),
    )
    skillLink.text = state.skillName
    skillLink.path = state.skillPath
    // The link can be clicked only when the state carries a skill path.
    skillLink.isEnabled = state.skillPath != null
    // New texts can change the preferred size, so layout is redone before repainting.
    revalidate()
    repaint()
    // Null and blank parts are dropped before joining with a space: action "Running" and name
    // "lint" give "Running lint", while a blank name gives just "Running".
    return listOfNotNull(actionText.text, state.skillName).filter { it.isNotBlank() }.joinToString(" ")
  }

  override fun setHovered(value: Boolean) {
    actionText.isHovered = value
  }
}
