/*
 * Builds the header row of a skill tool block: an action text beside a link to the skill's file.
 * update copies the state's action text, presentation, skill name and path into the two
 * components, then relays out the row. It returns a plain-text label built from what is shown.
 * Hover changes reach only the action text.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.skill

import com.intellij.air.frontend.session.view.gui.ui.components.FileActionLink
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolHeaderHoverable
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolHeaderText
import com.intellij.air.frontend.session.view.gui.ui.components.tool.installToolHeaderLayout
import com.intellij.air.frontend.session.view.gui.ui.components.tool.toolHeaderPresentation
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SkillModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SkillViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.headerActionText
import java.awt.Component

internal class SkillHeaderView(viewModel: SkillViewModel) : OpaquePanel(), ToolHeaderHoverable {
  private val actionText = ToolHeaderText()
  /**
   * A click passes its gesture on to viewModel.openSkillFile.
   */
  private val skillLink = FileActionLink { gesture -> viewModel.openSkillFile(gesture) }

  init {
    alignmentX = Component.LEFT_ALIGNMENT
    installToolHeaderLayout(skillLink, actionText)
  }

  fun update(state: SkillModelState, forceShimmer: Boolean = false): String {
    actionText.update(state.headerActionText(), state.status.toolHeaderPresentation(forceShimmer))
    skillLink.text = state.skillName
    skillLink.path = state.skillPath
    // With no skill path the link is shown but cannot be clicked.
    skillLink.isEnabled = state.skillPath != null
    // New text can change the row's size, so layout is redone before painting.
    revalidate()
    repaint()
    // Null or blank parts are dropped. Action text "A" with skill name "B" gives "A B". A blank
    // action text leaves just "B".
    return listOfNotNull(actionText.text, state.skillName).filter(String::isNotBlank).joinToString(" ")
  }

  override fun setHovered(value: Boolean) {
    actionText.setHovered(value)
  }
}
