/*
 * Builds the card shown for a plan tool call: a rounded, bordered panel with a header row of plan
 * icon, title and message actions, and a rounded body that renders the plan's details as markdown
 * in an expandable panel. update sets the header status and attaches the body only while the state
 * has non-blank details, detaching it otherwise. accessibleName builds its text from the same
 * status as the visible title, so screen readers announce what the header shows.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.toolcall

import com.intellij.air.frontend.session.view.gui.ui.components.MarkdownPanel
import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.components.toolHeaderPresentation
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderText
import com.intellij.air.frontend.session.view.gui.ui.components.actions.MessageActionsBlock
import com.intellij.air.frontend.session.view.gui.ui.messages.ExpandableContentPanel
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.ui.util.toolIcon
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolModelState
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import com.intellij.air.thread.view.AgentSessionStatusHeader
import com.intellij.ui.RoundedLineBorder
import com.intellij.ui.components.panels.BackgroundRoundedPanel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JPanel

private class PlanBlockCard(actions: MessageActionsBlock) {
  private val title = ToolHeaderText()
  private val markdown = MarkdownPanel().apply {
    border = JBUI.Borders.empty()
  }
  /**
   * update calls refresh on this panel after each new markdown text.
   */
  private val expandableContent = ExpandableContentPanel(markdown, compactHeight = 1)
  /**
   * The editor background is reapplied after every updateUI, so a theme switch still leaves the
   * body in that color.
   */
  private val content = object : BackgroundRoundedPanel(headerArc(), BorderLayout()) {
    override fun updateUI() {
      super.updateUI()
      background = ThreadGuiColors.editorBackground
    }
  }.apply {
    border = JBUI.Borders.empty(CONTENT_VERTICAL_PADDING, CONTENT_HORIZONTAL_PADDING)
    add(expandableContent, BorderLayout.CENTER)
  }
  private val header = JPanel(BorderLayout()).apply {
    isOpaque = false
    border = JBUI.Borders.empty(HEADER_VERTICAL_PADDING, HEADER_LEADING_PADDING, HEADER_VERTICAL_PADDING, HEADER_TRAILING_PADDING)
    add(AgentSessionStatusHeader(ThreadGuiToolType.Plan.toolIcon(), title, actions), BorderLayout.CENTER)
  }
  val component: PlanCardPanel = PlanCardPanel(
    arc = JBUI.scale(CARD_ARC),
    content = content,
    stripeColor = JBUI.CurrentTheme.ToolWindow.stripeBackground(),
  ).apply {
    // The line border uses the same scaled arc as the panel, so its outline follows the card's
    // rounded corners.
    border = RoundedLineBorder(RoundBorder.borderColor, JBUI.scale(CARD_ARC), JBUI.scale(CARD_BORDER_WIDTH))
    add(header, BorderLayout.NORTH)
  }

  fun update(state: ToolModelState) {
    title.update(PLAN_TITLE, planHeaderStatus(state))
    // Blank or missing details detach the body and return early, leaving only the header. The
    // identity checks here and below stop remove and add from running when the body is already
    // where it should be.
    val details = state.details?.takeIf { it.isNotBlank() } ?: run {
      if (content.parent === component) component.remove(content)
      return
    }
    markdown.setText(details)
    if (content.parent !== component) {
      component.add(content, BorderLayout.CENTER)
    }
    expandableContent.refresh()
  }

  fun accessibleName(state: ToolModelState): String = planHeaderStatus(state).toolHeaderPresentation().accessibleText(PLAN_TITLE)

  private companion object {
    // This is a getter rather than a stored value, so the bundle message is looked up again on
    // each use.
    val PLAN_TITLE: String get() = ThreadGuiInterfaceBundle.message("tool.plan.title")
    const val CARD_ARC = 10
    const val CARD_BORDER_WIDTH = 1
    const val HEADER_VERTICAL_PADDING = 4
    const val HEADER_LEADING_PADDING = 8
    const val HEADER_TRAILING_PADDING = 4
    const val CONTENT_VERTICAL_PADDING = 12
    const val CONTENT_HORIZONTAL_PADDING = 16

    // The inner arc is the card arc less the border on both sides, so the body's corners sit
    // inside the border: at scale 1, 10 - 2 * 1 = 8.
    fun headerArc(): Int = JBUI.scale(CARD_ARC) - 2 * JBUI.scale(CARD_BORDER_WIDTH)
  }
}
